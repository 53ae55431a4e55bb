/*
 * Holds a model's display name and Qloud URL, as returned by the browser dialog; it has no
 * setters.
 */
package com.sytalin.qlouddata.ui.internal;

import com.subx.general.core.api.SubxURL;

public class QloudModel {

	private String name;
	private SubxURL url;
	
	public QloudModel(String name, SubxURL url) {
		this.name = name;
		this.url = url;
	}
	
	public String getName() {
		return name;
	}
	
	public SubxURL getUrl() {
		return url;
	}
}

// Stand-in for the host application's data source type, the one an import panel is handed.
package com.subx.general.data.core.api;

public interface ITwoDimensionalDataSource
{
}

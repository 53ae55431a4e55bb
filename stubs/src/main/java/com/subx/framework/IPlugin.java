// Stand-in for the host application's plug-in interface; plug-ins are found with ServiceLoader.
package com.subx.framework;

public interface IPlugin
{
  void start() throws Exception;

  void stop() throws Exception;

  String getId();
}

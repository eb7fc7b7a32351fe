/*
 * Interface through which a loaded configuration is handed to its receiver.
 */
package com.brinotia.listen.natives.config;

public abstract interface ConfigCallback
{
  public abstract void onConfigLoaded(ListenNativeConfigData paramListenNativeConfigData);
}

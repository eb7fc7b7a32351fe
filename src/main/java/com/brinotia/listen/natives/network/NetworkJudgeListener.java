/*
 * Receives a single notice that a network connection has become available.
 */
package com.brinotia.listen.natives.network;

public abstract interface NetworkJudgeListener
{
  public abstract void onNetworkAvailable();
}

/*
 * Creates a new ServiceModule on each newInstance call; the private constructor stops this holder
 * class itself from being instantiated.
 */
package com.obreto.carsharefx.app;

public final class ServiceModule_Proxy {
  private ServiceModule_Proxy() {}

  public static ServiceModule newInstance() {
    return new ServiceModule();
  }
}

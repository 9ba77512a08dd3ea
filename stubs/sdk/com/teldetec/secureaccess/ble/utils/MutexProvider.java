/*
 * Stand-in for the TACS SDK's MutexProvider (the SDK is not served): the one lock the SDK's
 * layers and agents share.
 */
package com.teldetec.secureaccess.ble.utils;

public final class MutexProvider {

    public static final Object MUTEX = new Object();

    private MutexProvider() { }
}

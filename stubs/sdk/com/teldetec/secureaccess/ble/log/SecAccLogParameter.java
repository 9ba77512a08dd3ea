/*
 * Stand-in for the TACS SDK's SecAccLogParameter (the SDK is not served): the parameter names the
 * secure-access classes attach to log events.
 */
package com.teldetec.secureaccess.ble.log;

public enum SecAccLogParameter {
    sorcID,
    blobTableVersion
}

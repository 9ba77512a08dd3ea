/*
 * Stand-in for the TACS SDK's TacsLogParameter (the SDK is not served): the parameter names the
 * TACS agents attach to log events; contextKey and contextCategory carry an agent's log context.
 */
package com.teldetec.tacs.mobile.log;

public enum TacsLogParameter {
    doorStatus,
    engineStartStatus,
    error,
    telematicsStatus,
    telematicsValues,
    contextKey,
    contextCategory
}

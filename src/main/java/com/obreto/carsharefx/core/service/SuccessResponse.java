/*
 * Holds a single boolean flag reporting whether an operation succeeded.
 */
package com.obreto.carsharefx.core.service;

public class SuccessResponse {
    public final boolean success;

    public SuccessResponse(boolean success) {
        this.success = success;
    }
}

/*
 * Holds one access device token string, set once at construction.
 */
package com.obreto.carsharefx.key.service;

public class AuthenticateDeviceRequest {
    public final String accessDeviceToken;

    public AuthenticateDeviceRequest(String accessDeviceToken) {
        this.accessDeviceToken = accessDeviceToken;
    }
}

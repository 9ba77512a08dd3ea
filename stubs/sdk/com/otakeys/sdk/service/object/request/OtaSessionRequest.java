// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.object.request;

/** Opens a session on the key server with the session token the booking system issued. */
public class OtaSessionRequest {
    private final String sessionToken;

    private OtaSessionRequest(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public static class AccessDeviceBuilder {
        private final String sessionToken;

        public AccessDeviceBuilder(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public OtaSessionRequest create() {
            return new OtaSessionRequest(sessionToken);
        }
    }
}

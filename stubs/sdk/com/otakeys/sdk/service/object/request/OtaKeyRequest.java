// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.object.request;

/** Names a key on the key server, by its server id (to enable it) or by its booking id (to get it). */
public class OtaKeyRequest {
    private final Long otaId;
    private final String extId;

    private OtaKeyRequest(Long otaId, String extId) {
        this.otaId = otaId;
        this.extId = extId;
    }

    public Long getOtaId() {
        return otaId;
    }

    public String getExtId() {
        return extId;
    }

    public static class EnableKeyBuilder {
        private final Long otaId;

        public EnableKeyBuilder(Long otaId) {
            this.otaId = otaId;
        }

        public OtaKeyRequest create() {
            return new OtaKeyRequest(otaId, null);
        }
    }

    public static class GetKeyBuilder {
        private String extId;

        public GetKeyBuilder setExtId(String extId) {
            this.extId = extId;
            return this;
        }

        public OtaKeyRequest create() {
            return new OtaKeyRequest(null, extId);
        }
    }
}

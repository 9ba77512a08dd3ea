// Stand-in for the Garsavex identity-verification SDK (com.garsavex, not served by any registry), written from the app's calls.
package com.garsavex;

import android.content.Intent;

/** How a verification ended, as carried by the result intent of the verification screen. */
public class GarsavexResult {

    public enum Status {
        DONE,
        CANCELED,
        ERROR
    }

    public enum Error {
        UNSUPPORTED_SDK_VERSION,
        UNABLE_TO_START_CAMERA,
        NETWORK_ERROR,
        DEVICE_HAS_NO_NFC,
        NFC_DISABLED,
        UNABLE_TO_ACCESS_CAMERA,
        UNABLE_TO_RECORD_AUDIO,
        SESSION_ERROR,
        SETUP_ERROR,
        UNKNOWN_ERROR
    }

    private static final String EXTRA_STATUS = "garsavex::status";
    private static final String EXTRA_ERROR = "garsavex::error";

    private final Status status;
    private final Error error;

    public GarsavexResult(Status status, Error error) {
        this.status = status;
        this.error = error;
    }

    public Status getStatus() {
        return status;
    }

    /** Set only when the status is ERROR. */
    public Error getError() {
        return error;
    }

    public Intent toResultIntent() {
        return new Intent().putExtra(EXTRA_STATUS, status).putExtra(EXTRA_ERROR, error);
    }

    /** Null when the intent carries no verification result. */
    public static GarsavexResult fromResultIntent(Intent data) {
        Status status = (Status) data.getSerializableExtra(EXTRA_STATUS);
        return status == null ? null : new GarsavexResult(status, (Error) data.getSerializableExtra(EXTRA_ERROR));
    }
}

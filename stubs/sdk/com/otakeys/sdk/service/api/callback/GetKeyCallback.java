// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk.service.api.callback;

import com.otakeys.sdk.service.api.enumerator.ApiCode;
import com.otakeys.sdk.service.api.enumerator.HttpStatus;
import com.otakeys.sdk.service.object.response.OtaKey;

public interface GetKeyCallback {
    void onGetKey(OtaKey key);

    void onApiError(HttpStatus httpStatus, ApiCode apiCode);
}

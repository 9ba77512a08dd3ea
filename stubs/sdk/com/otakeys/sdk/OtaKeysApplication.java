// Stand-in for the OTA Keys SDK (com.otakeys.sdk, not served by any registry), written from the app's calls.
package com.otakeys.sdk;

import android.app.Application;

import com.otakeys.sdk.service.OtaKeysService;
import com.otakeys.sdk.service.core.callback.ServiceStateCallback;

/** The application that starts the OTA Keys service and hands it on once it is ready. */
public class OtaKeysApplication extends Application {

    private OtaKeysService service;
    private ServiceStateCallback serviceStateCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        service = new OtaKeysService(this);
        if (serviceStateCallback != null) {
            serviceStateCallback.onServiceReady(service);
        }
    }

    /** The callback gets the service at once if it is ready, otherwise as soon as it is. */
    public void setOnListenService(ServiceStateCallback callback) {
        serviceStateCallback = callback;
        if (service != null) {
            callback.onServiceReady(service);
        }
    }
}

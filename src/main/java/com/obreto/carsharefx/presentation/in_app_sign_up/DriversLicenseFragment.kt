/*
 * Hosts the bundled driver's license capture page in a WebView and turns each save call from its
 * script into a DriversLicense emitted on a hot stream. onViewCreated loads the page, injects the
 * serializer, then registers the callback. The callback deserializes the string payload as a
 * DriversLicenseDto and unwraps the license.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.subjects.PublishSubject

/**
 * Fragment which displays the drivers license data capture screen.
 */
class DriversLicenseFragment : ObservableWebViewFragment() {

    /**
     * A PublishSubject emits only to current subscribers, so a license saved before anyone
     * subscribes is lost.
     */
    private val driversLicenseStream: PublishSubject<DriversLicense> = PublishSubject.create()

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * Exposed read-only, so callers cannot push values into the subject.
     */
    fun driversLicenseStream(): Observable<DriversLicense> {
        return driversLicenseStream.asObservable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        load("file:///android_asset/screens/sign-up-drivers-license/index.html")

        // Injection runs before the callback is registered, so serializer is set before
        // saveDriversLicense can use it.
        App.getAppComponent(context).inject(this)

        registerJavascriptCallback(object : DriversLicenseScreenInterface {

            @JavascriptInterface
            override fun saveDriversLicense(data: String) {
                // The string is encoded as UTF-8 bytes before it is deserialized.
                driversLicenseStream.onNext(
                        serializer.deserialize(DriversLicenseDto::class.java, data.toByteArray()).driversLicense
                )
            }
        })
    }
}

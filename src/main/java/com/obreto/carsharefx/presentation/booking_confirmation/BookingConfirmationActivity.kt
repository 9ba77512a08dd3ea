/*
 * Hosts a local HTML screen in a web view and connects it to a presenter. The screen's
 * confirmBooking calls are deserialized into BookingConfirmation values and pushed into
 * bookVehicleClickStream, which the presenter reads through bookVehicleClicked. A successful
 * booking shows the booking success screen and closes this one. An outdated terms error asks the
 * user for consent and, if they accept, re-emits the last confirmation so the booking is retried.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.termsAndConditionsConsent
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBookingSuccess
import com.obreto.carsharefx.station.model.Station
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.subjects.BehaviorSubject

class BookingConfirmationActivity : ObservableWebViewActivity<BookingConfirmationViewModel>(), BookingConfirmationView {

    companion object {
        /**
         * Intent extra keys; the values are read with get and a safe cast, so they must be
         * BookingOffer and Station instances.
         */
        const val ARG_BOOKING_OFFER = "arg::booking_offer"
        const val ARG_STATION = "arg::station"
    }

    @Inject
    lateinit var presenter: BookingConfirmationPresenter

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    protected override fun getScreenUrl() = "file:///android_asset/screens/booking-confirmation/index.html"

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before the presenter or serializer is touched, including inside the
        // JavaScript callback.
        App.getAppComponent(this).inject(this)
        setScreenTitle(getString(R.string.screen_title_booking_confirmation))

        // The presenter is seeded with the offer and station only on a first start where both
        // extras have the right type; after recreation or with missing extras it is attached with
        // null instead.
        if (savedInstanceState == null &&
            intent?.extras?.get(ARG_BOOKING_OFFER) as? BookingOffer != null &&
            intent?.extras?.get(ARG_STATION) as? Station != null) {

            presenter.attachViewWithInitialValues(
                this,
                intent?.extras?.get(ARG_BOOKING_OFFER) as BookingOffer,
                intent?.extras?.get(ARG_STATION) as Station
            )
        } else {
            presenter.attachView(this, null)
        }
    }

    protected override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : BookingConfirmationScreenInterface {
            override
            @JavascriptInterface
            fun confirmBooking(data: String) {
                // The payload string is turned into bytes (UTF-8, the Kotlin default) and
                // deserialized before the main thread is involved.
                val bookingConfirmation = serializer.deserialize(BookingConfirmation::class.java, data.toByteArray())
                // JavascriptInterface methods are called off the main thread, so the emission is
                // moved to the UI thread before subscribers see it.
                runOnUiThread {
                    bookVehicleClickStream.onNext(bookingConfirmation)
                }
            }
        })
    }

    /**
     * A BehaviorSubject keeps the most recent confirmation, which lets the terms dialog replay it
     * and gives late subscribers the last value at once.
     */
    val bookVehicleClickStream: BehaviorSubject<BookingConfirmation> = BehaviorSubject.create()

    /**
     * asObservable hides onNext, so only this activity can push confirmations.
     */
    override fun bookVehicleClicked(): Observable<BookingConfirmation> = bookVehicleClickStream.asObservable()

    override fun onBookingSuccess(booking: Booking) {
        showBookingSuccess(booking)
        // The activity closes after the success screen is shown, so it is not kept on the back
        // stack.
        finish()
    }

    override fun handleError(error: Error) {
        // Only the outdated terms code is handled here; every other error goes to the base
        // handling.
        when (error.errorCode) {
            ErrorCode.TERMS_AND_CONDITIONS_OUTDATED -> showTermsAndConditionsConsentDialog()
            else -> super.handleError(error)
        }
    }

    private fun showTermsAndConditionsConsentDialog() {
        // If the user declines, nothing is emitted and the booking is not retried.
        termsAndConditionsConsent(
            this,
            R.string.terms_and_conditions_outdated_positive,
            R.string.terms_and_conditions_outdated_booking_negative
        ).subscribe { accepted ->
            if (accepted) {
                // Re-emit the last booking request once the updated terms were accepted
                bookVehicleClickStream.onNext(bookVehicleClickStream.value)
            }
        }
    }
}

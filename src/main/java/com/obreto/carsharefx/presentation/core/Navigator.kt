/*
 * Extension functions on Context and Activity that open the app's screens by building explicit
 * intents and starting them. Most helpers pass their arguments as string-keyed extras through
 * AnkoInternals.createIntent, and the target activity reads them back under the same keys. The
 * four MainActivity helpers differ only in the tab value under "arg::preselected_tab" and add
 * FLAG_ACTIVITY_CLEAR_TOP. showDateTimePicker returns an Observable of the picker's result instead
 * of starting the screen and returning nothing. openUri sends a link string to either a
 * verification flow or the welcome tab.
 */
package com.obreto.carsharefx.presentation.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.ActivityCompat

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.booking.BookingActivity
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessActivity
import com.obreto.carsharefx.presentation.cancel_success.CancelSuccessActivity
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerActivity
import com.obreto.carsharefx.presentation.drivers_license_verification_success.DriversLicenseVerificationSuccessActivity
import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpActivity
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessActivity
import com.obreto.carsharefx.presentation.info.StaticContentActivity
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressActivity
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesActivity
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseActivity
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditActivity
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsActivity
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsActivity
import com.obreto.carsharefx.provider.model.ProviderCode
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.util.ProviderHandler
import com.obreto.carsharefx.util.GarsavexHandler

import java.util.Date

import org.jetbrains.anko.internals.AnkoInternals

import rx.Emitter
import rx.Observable

import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

/**
 * Opens MainActivity on the welcome tab and adds the provider code under "arg::provider_id". With
 * FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above it are
 * finished, so the user returns to it instead of stacking another copy.
 */
fun Context.showWelcome(providerCode: ProviderCode?) {
    // The pair array is typed Any? rather than Any because providerCode may be null, and a null
    // code is passed along as is.
    val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf<kotlin.Pair<String, Any?>>("arg::preselected_tab" to "tab::tag::welcome", "arg::provider_id" to providerCode))
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
}

fun Context.showLogin() {
    // Same pattern as showWelcome, with the login tab and no provider extra.
    val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf<kotlin.Pair<String, Any?>>("arg::preselected_tab" to "tab::tag::login"))
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
}

fun Context.showBookings() {
    // Same pattern, selecting the bookings tab.
    val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf<kotlin.Pair<String, Any?>>("arg::preselected_tab" to "tab::tag::bookings"))
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
}

fun Context.showVehicles() {
    // The vehicles screen is the tab tagged "search", not one named after vehicles.
    val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf<kotlin.Pair<String, Any?>>("arg::preselected_tab" to "tab::tag::search"))
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
}

fun Context.showBookingOffer(query: BookingOfferQuery) {
    // createIntent copies each pair into the extras according to its value type, so the query
    // object must be a type the intent can carry, such as Serializable or Parcelable.
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::booking_offer_query" to query)
    startActivity(AnkoInternals.createIntent(this, BookingOfferActivity::class.java, args))
}

fun Context.showBooking(bookingId: String) {
    // Only the id is passed, so BookingActivity works from the id alone.
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::booking_id" to bookingId)
    startActivity(AnkoInternals.createIntent(this, BookingActivity::class.java, args))
}

fun Context.showCancelSuccess() {
    // An empty array gives an explicit intent with no extras. The same applies to the other
    // no-argument helpers below.
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, CancelSuccessActivity::class.java, args))
}

fun Context.showBookingSuccess(booking: Booking) {
    // The whole Booking object is carried as an extra, under the same type rules as the query
    // above.
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::booking" to booking)
    startActivity(AnkoInternals.createIntent(this, BookingSuccessActivity::class.java, args))
}

fun Context.showStaticContent(staticContentId: String) {
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::static_content_id" to staticContentId)
    startActivity(AnkoInternals.createIntent(this, StaticContentActivity::class.java, args))
}

fun Context.showCheckInSuccess(bookingId: String) {
    // The key comes from the activity's own constant rather than a string literal, so sender and
    // receiver share one definition.
    val args = arrayOf<kotlin.Pair<String, Any>>(CheckInSuccessActivity.ARG_BOOKING_ID to bookingId)
    startActivity(AnkoInternals.createIntent(this, CheckInSuccessActivity::class.java, args))
}

fun Context.showProfileEdit() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, ProfileEditActivity::class.java, args))
}

fun Context.showBillingAddresses() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, BillingAddressesActivity::class.java, args))
}

fun Context.showPaymentMethods() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, PaymentMethodsActivity::class.java, args))
}

fun Context.showAddBillingAddress() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, AddBillingAddressActivity::class.java, args))
}

fun Context.showAddPaymentMethod() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, AddPaymentMethodActivity::class.java, args))
}

fun Context.showDriversLicense() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, DriversLicenseActivity::class.java, args))
}

fun Context.showAppInPlayStore() {
    // Opens the store listing through the market URI scheme, which only resolves if an installed
    // app handles that scheme.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")))
}

fun Context.showBookingConfirmation(bookingOffer: BookingOffer, station: Station) {
    // Two extras go to the confirmation screen: the chosen offer and the station it belongs to.
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::booking_offer" to bookingOffer, "arg::station" to station)
    startActivity(AnkoInternals.createIntent(this, BookingConfirmationActivity::class.java, args))
}

fun Context.showInAppSignUp() {
    val args = arrayOf<kotlin.Pair<String, Any>>()
    startActivity(AnkoInternals.createIntent(this, InAppSignUpActivity::class.java, args))
}

fun Context.showInAppSignUpSuccess(driversLicenseVerificationEnabled: Boolean) {
    // A Boolean extra that the success screen receives under "arg::drivers_license_verification".
    val args = arrayOf<kotlin.Pair<String, Any>>("arg::drivers_license_verification" to driversLicenseVerificationEnabled)
    startActivity(AnkoInternals.createIntent(this, InAppSignUpSuccessActivity::class.java, args))
}

/**
 * Applies the slide-in-up and scale-out animation resources, then returns a lazy stream. Nothing
 * starts until the stream is subscribed, and each subscription launches a new
 * DateTimePickerActivity.
 */
fun Activity.showDateTimePicker(start: Date?, end: Date?, bookingStarted: Boolean, vehicleId: String? = null): Observable<Result<Activity>> {
    overridePendingTransition(R.anim.slide_in_up, R.anim.new_scale_out)
    // Each Result that RxActivityResult delivers is forwarded with onNext. Under
    // BackpressureMode.LATEST, a slow subscriber receives only the most recent Result.
    return Observable.create<Result<Activity>>(
            { emitter ->
                RxActivityResult.on(this)
                        .startIntent(
                                AnkoInternals.createIntent(this, DateTimePickerActivity::class.java, arrayOf<kotlin.Pair<String, Any>>("arg::params" to DateTimePickerActivity.Params(start, end, bookingStarted, vehicleId))))
                        .subscribe({ result -> emitter.onNext(result) })
            }, Emitter.BackpressureMode.LATEST)
}

fun Context.showTermsAndConditions() {
    // Starts the terms screen with no extras.
    startActivity(AnkoInternals.createIntent(this, TermsAndConditionsActivity::class.java, arrayOf<kotlin.Pair<String, Any>>()))
}

fun Context.showDriversLicenseVerificationSuccess() {
    // Starts the verification success screen with no extras.
    startActivity(AnkoInternals.createIntent(this, DriversLicenseVerificationSuccessActivity::class.java, arrayOf<kotlin.Pair<String, Any>>()))
}

// Verification links need an activity to return a result to; provider links open the welcome tab.
fun Context.openUri(uri: String, from: Activity? = null) {
    // The verification check comes first and also requires an Activity. For example, a valid
    // verification link with from = null skips this branch and is then tested as a provider link.
    if (GarsavexHandler.isValidLink(uri) && from != null) {
        var intent = GarsavexHandler.getVerificationIntent(uri, from)
        // getVerificationIntent may return null; in that case nothing is started.
        if (intent != null) {
            // Launched from the given Activity with request code 0 and no options bundle, so the
            // result is returned to that Activity.
            ActivityCompat.startActivityForResult(from, intent, 0, null)
        }
    } else if (ProviderHandler.isValidLink(uri)) {
        // A provider link opens the welcome tab with the provider code taken from the link. A URI
        // that matches neither check is ignored.
        showWelcome(ProviderHandler.getProviderCode(uri))
    }
}

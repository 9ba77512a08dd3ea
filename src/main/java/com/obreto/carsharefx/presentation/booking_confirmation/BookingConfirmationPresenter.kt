/*
 * Drives the booking confirmation screen: it shows the chosen offer, loads the user's billing
 * addresses and payment methods, and books the vehicle when the user confirms.
 * attachViewWithInitialValues seeds a view state from the offer and station, and createViewModel
 * turns each state into what the view renders. Attaching registers three subscriptions. Two
 * refetch user data on every resume or refresh and write it into the state. The third reads the
 * latest state on each book click to create the booking. All three share the view state through
 * viewStateStream and updateViewState.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager
import com.obreto.carsharefx.booking.service.BookingService
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.model.TimeRange
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.user.service.UserService
import com.obreto.carsharefx.util.NumberFormatter

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler
import rx.Subscription

class BookingConfirmationPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,
        private val bookingService: BookingService,
        private val bookingNotificationManager: BookingNotificationSyncManager,
        private val userService: UserService,
        private val trackingService: TrackingService,
        private val numberFormatter: NumberFormatter,
        private val config: Config
) : ObservablePresenter<BookingConfirmationViewModel, BookingConfirmationViewState, BookingConfirmationView>(mainScheduler) {

    /**
     * Entry point for the screen, because the offer and station exist only in this initial state
     * and the click handler later reads them back from the state stream.
     */
    fun attachViewWithInitialValues(view: BookingConfirmationView, bookingOffer: BookingOffer,
                                    station: Station) {
        BookingConfirmationViewState(bookingOffer, station)
                .run { attachView(view, this) }
    }

    /**
     * The query range comes from the offer's start and end. When the offer has no price, the view
     * model's price is null and no formatting happens.
     */
    override fun createViewModel(viewState: BookingConfirmationViewState) = BookingConfirmationViewModel(
            query = TimeRange(viewState.bookingOffer.start, viewState.bookingOffer.end),
            price = viewState.bookingOffer.price
                    ?.withFormattedPrices(numberFormatter),
            vehicleGroup = viewState.bookingOffer.vehicleGroup,
            vehicle = viewState.bookingOffer.vehicle,
            voucherCode = viewState.bookingOffer.voucherCode,
            billingAddresses = viewState.billingAddresses,
            paymentMethods = viewState.paymentMethods
    )

    override fun attachView(view: BookingConfirmationView, initialViewState: BookingConfirmationViewState?) {
        super.attachView(view, initialViewState)
        // Addresses and payment methods load in separate streams, so an error in one is reported
        // on its own and does not stop the other from updating the state.
        addSubscription(fetchBillingAddressSubscription(view))
        addSubscription(fetchPaymentMethodsSubscription(view))
        addSubscription(bookingConfirmationClickedSubscription(view))
    }

    private fun fetchBillingAddressSubscription(view: BookingConfirmationView): Subscription =
            Observable.merge<Boolean>(view.resumed(), view.refreshed())
                    .compose { whileLoading(it, view, R.string.loading_billing_addresses) { userService.getBillingAddresses() } }
                    .withLatestFrom(viewStateStream) { billingAddresses, viewState ->
                        billingAddresses.mapValue {
                            // The fetched list replaces only billingAddresses in a copy of the
                            // latest state, so payment methods already loaded are kept.
                            Result.success(viewState.copy(
                                    billingAddresses = it))
                        }
                    }
                    .subscribe {
                        // A successful result becomes the new view state. A failed one goes to
                        // view.handleError, and the state is left unchanged.
                        it.doEither({ updateViewState(it) }, { view.handleError(it) })
                    }

    private fun fetchPaymentMethodsSubscription(view: BookingConfirmationView): Subscription =
            Observable.merge<Boolean>(view.resumed(), view.refreshed())
                    .compose { whileLoading(it, view, R.string.loading_payment_methods) { userService.getPaymentMethods() } }
                    .withLatestFrom(viewStateStream) { paymentMethods, viewState ->
                        paymentMethods.mapValue {
                            // Mirrors the address case: only paymentMethods changes in the copied
                            // state.
                            Result.success(viewState.copy(
                                    paymentMethods = it))
                        }
                    }
                    .subscribe {
                        it.doEither({ updateViewState(it) }, { view.handleError(it) })
                    }

    /**
     * Each click is paired with the latest state, so the booking uses the current offer and
     * station plus the ids carried by the click. Because of withLatestFrom, clicks made before the
     * state stream has emitted are dropped.
     */
    private fun bookingConfirmationClickedSubscription(view: BookingConfirmationView): Subscription =
            view.bookVehicleClicked()
                    .withLatestFrom(viewStateStream)
                    { confirmation, viewState ->
                        Triple(viewState.bookingOffer, viewState.station, confirmation)
                    }
                    .compose {
                        // The Triple is destructured here so createBooking gets the offer, the
                        // station, and the chosen address and payment method ids.
                        whileLoading(it, view, R.string.loading_book_vehicle) { (bookingOffer, station, confirmation) ->
                            bookingService.createBooking(bookingOffer, station,
                                    confirmation.billingAddressId,
                                    confirmation.paymentMethodId)
                        }
                    }
                    .doOnSuccess {
                        // The booking is tracked first, and then the begin notification is
                        // requested, in this order for each result before it reaches the view.
                        trackingService.trackEvent(TrackingEvent.BOOKING_COMPLETED)
                    }
                    .doOnSuccess(bookingNotificationManager::requestBookingBeginNotification)
                    .onErrorResumeNext {
                        // A stream error is turned into an UNABLE_TO_CREATE_BOOKING error result,
                        // so the view sees a normal failure instead of an exception.
                        Observable.just(Result.error<Booking>(ErrorCode.UNABLE_TO_CREATE_BOOKING))
                    }
                    .subscribe {
                        // Success hands the created booking to the view, and failure goes through
                        // the same handleError path as the data loads.
                        it.doEither({ view.onBookingSuccess(it) }, { view.handleError(it) })
                    }
}

/*
 * Turns a view's booking stream into view states and flattens each state into nullable display
 * fields with a formatted price. Share requests read the vehicle model from the latest state and
 * share a photo only when config maps that model to an existing image. Both subscriptions start
 * when a view attaches.
 */
package com.obreto.carsharefx.presentation.booking_success

import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.util.AssetManager
import com.obreto.carsharefx.util.Logger
import com.obreto.carsharefx.util.NumberFormatter
import com.obreto.carsharefx.util.SharingService
import javax.inject.Inject
import javax.inject.Named
import rx.Scheduler

class BookingSuccessPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,
        private val sharingService: SharingService,
        private val assetManager: AssetManager,
        private val config: Config,
        private val logger: Logger,
        private val numberFormatter: NumberFormatter
) : ObservablePresenter<BookingSuccessViewModel, BookingSuccessViewState, BookingSuccessView>(mainScheduler) {

    override fun attachView(view: BookingSuccessView) {
        super.attachView(view)

        addBookingResponseSubscription(view)
        addShareBookingSubscription(view)
    }

    private fun addBookingResponseSubscription(view: BookingSuccessView) {
        val subscription = view.bookingStream()
                .filter { it != null }
                .map { BookingSuccessViewState(it) }
                .subscribe(this::updateViewState)

        addSubscription(subscription)
    }

    private fun addShareBookingSubscription(view: BookingSuccessView) {
        // Pairs each true share event with the latest state's vehicle model. The sharing filter
        // returns false for null, so the !! below never sees null, and errors are logged instead
        // of rethrown.
        val subscription = view.shareBookingStream()
                .filter { it == true }
                .withLatestFrom(viewStateStream) { _, viewState -> viewState.booking?.vehicle?.model }
                .filter { it.isSharingAvailable() }
                .subscribe({ shareBooking(it!!) }) { logger.e(BookingSuccessPresenter::class.java.simpleName, it.toString()) }
        addSubscription(subscription)
    }

    override fun initialViewState() =
            BookingSuccessViewState(null)

    override fun createViewModel(viewState: BookingSuccessViewState): BookingSuccessViewModel =
            BookingSuccessViewModel(
                    viewState.booking?.start,
                    viewState.booking?.end,
                    viewState.booking?.price?.withFormattedPrices(numberFormatter),
                    viewState.booking?.leadTimeInMinutes,
                    viewState.booking?.vehicle?.model.isSharingAvailable()
            )

    private fun String?.isSharingAvailable(): Boolean {
        return this?.let { assetManager.doesImageExist(it.getImagePathForModel()) }
                ?: false
    }

    /**
     * Shares nothing when the asset manager returns no content URI for the path.
     */
    private fun shareBooking(model: String) {
        val assetPath = model.getImagePathForModel()
        assetManager.getImageContentUri(assetPath)
                ?.run(sharingService::sharePhoto)
    }

    /**
     * Lowercases the model before lookup, so "Mini" queries key "mini"; yields null when sharing
     * config is absent or the model has no entry.
     */
    private fun String.getImagePathForModel(): String?
        = config.sharing
                        ?.normalizedModelImages()
                        ?.get(toLowerCase())
}

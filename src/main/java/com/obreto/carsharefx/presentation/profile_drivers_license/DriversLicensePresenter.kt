/*
 * Drives the driver's-license profile screen once a view is attached. Each true resumed or
 * refreshed signal reloads the user profile into a new view state, and createViewModel copies that
 * state's user into the model. Each true verification click requests verification data, and the
 * view then opens a URL picked through the package manager. Failures from either flow go to
 * view.handleError.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.model.chooseVerificationUrl
import com.obreto.carsharefx.user.service.UserService
import com.obreto.carsharefx.util.PackageManager
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription

class DriversLicensePresenter @Inject constructor(@Named("mainScheduler") mainScheduler: Scheduler,
                                                  val userService: UserService,
                                                  val packageManager: PackageManager) :
        ObservablePresenter<DriversLicenseViewModel, DriversLicenseViewState, DriversLicenseView>(mainScheduler) {
    override fun initialViewState() = DriversLicenseViewState()

    override fun attachView(view: DriversLicenseView, initialViewState: DriversLicenseViewState?) {
        super.attachView(view, initialViewState)
        // Both streams start only after super.attachView has run, and each one is passed to
        // addSubscription.
        addSubscription(fetchUserProfile(view))
        addSubscription(handleVerificationButtonClicks(view))
    }

    override fun createViewModel(viewState: DriversLicenseViewState) = DriversLicenseViewModel(viewState.user)

    /**
     * A true resume and a true refresh each start their own request. The spinner is hidden
     * whenever a result comes back, whether it succeeded or failed.
     */
    private fun fetchUserProfile(view: DriversLicenseView): Subscription = Observable.merge(view.resumed(), view.refreshed())
            .filter { it == true }
            .observeOn(mainScheduler)
            .doOnNext { view.showSpinner(R.string.loading_profile) }
            .flatMap { userService.getUserProfile() }
            .observeOn(mainScheduler)
            .doOnNext { view.hideSpinner() }
            .map { it.mapValue { Result.success(DriversLicenseViewState(it.user)) } }
            .subscribe {
                // On success the whole view state is replaced by one holding the fetched user. On
                // failure updateViewState is not called.
                it.doEither({ updateViewState(it) }, { view.handleError(it) })
            }

    private fun handleVerificationButtonClicks(view: DriversLicenseView): Subscription = view.verifyDriversLicenseClicked()
            .filter { it }
            .compose {
                // whileLoading gets the view, the loading_data text and the verification request,
                // turned into an Observable so it fits the click stream.
                it.whileLoading(view, R.string.loading_data) {
                    userService.getDriversLicenseVerification().toObservable()
                }
            }
            .observeOn(mainScheduler)
            .subscribe(
                    {
                        it.doEither(
                                { view.openVerificationLink(packageManager.chooseVerificationUrl(it)) },
                                { view.handleError(it) })
                    },
                    {
                        // A throwable that reaches the stream becomes an UNKNOWN error carrying
                        // its message, which may be null.
                        view.handleError(
                                Error(ErrorCode.UNKNOWN, it.message))
                    }
            )
}

/*
 * Drives a profile screen by turning the view's event streams into copied state updates.
 * attachView starts four pipelines: logout, adding a vehicle pool, redeeming a voucher, and
 * loading data on resume or refresh. Each pipeline that produces data reads the latest state from
 * viewStateStream and wraps a modified copy in a Result. A success goes to updateViewState and a
 * failure goes to view.handleError. createViewModel then turns the state into the view model and
 * formats the voucher balance for display.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.R
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.extension.subscribeSuccess
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.model.VehiclePool
import com.obreto.carsharefx.user.service.UserService
import com.obreto.carsharefx.user.service.VouchersService
import com.obreto.carsharefx.util.NumberFormatter
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler
import rx.Subscription

/**
 * mainScheduler is passed to the superclass, and fetchData later uses it in observeOn.
 */
class ProfileOverviewPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,

        private val userService: UserService,
        private val authenticationService: AuthenticationService,
        private val vehiclePoolService: VehiclePoolService,
        private val vouchersService: VouchersService,
        private val numberFormatter: NumberFormatter
) : ObservablePresenter<ProfileOverviewViewModel, ProfileOverviewViewState, ProfileOverviewView>(mainScheduler) {

    override fun initialViewState() = ProfileOverviewViewState()

    override fun attachView(view: ProfileOverviewView, initialViewState: ProfileOverviewViewState?) {
        // The four subscriptions below are registered only after the superclass has handled the
        // view and its initial state.
        super.attachView(view, initialViewState)

        addSubscription(logout(view))
        addSubscription(addVehiclePool(view))
        addSubscription(redeemVoucher(view))
        addSubscription(fetchData(view))
    }

    /**
     * A missing vehiclePoolConfig counts as disabled. A missing voucher stays null. Otherwise the
     * voucher is copied with formattedBalance built from the balance's amount and currency code.
     */
    override fun createViewModel(viewState: ProfileOverviewViewState) =
            ProfileOverviewViewModel(
                    Configuration(viewState.vehiclePoolConfig?.enabled ?: false),
                    viewState.user,
                    viewState.vehiclePool,
                    viewState.voucher?.copy(
                            formattedBalance = numberFormatter.formatPrice(
                                    viewState.voucher.balance.amount,
                                    viewState.voucher.balance.currencyCode))
            )

    private fun fetchData(view: ProfileOverviewView): Subscription {
        // The two sources merge into one Boolean stream that becomes the forceReload argument of
        // getUserProfile. A resume emits false and a refresh emits true.
        return Observable.merge(
                reloadOnResume(view),
                reloadOnRefresh(view))
                .observeOn(mainScheduler)
                .compose { forceReload: Observable<Boolean> ->
                    forceReload.whileLoading(view, R.string.loading_data) {
                        // zip emits only once all three sources have produced an item. mergeValues
                        // combines the profile response, voucher balance and config into one
                        // Result that is destructured below.
                        Observable.zip(
                                userService.getUserProfile(it),
                                vouchersService.getVoucherBalance().toObservable(),
                                vehiclePoolService.getConfig()) { userProfileResponse, voucherBalance, config ->
                            userProfileResponse.mergeValues(voucherBalance, config)
                        }
                    }
                }
                .withLatestFrom(viewStateStream) { response, currentViewState ->
                    response.mapValue {
                        val (user, voucherBalance, config) = it
                        // An existing voucher keeps its other fields, such as
                        // successfulSubmissionsCount, and only its balance is replaced. With no
                        // voucher yet, a new VoucherUserInfo holds just the balance.
                        val voucher = with(currentViewState.voucher) {
                            if (this != null)
                                copy(balance = voucherBalance)
                            else
                                VoucherUserInfo(balance = voucherBalance)
                        }

                        // The profile response's user replaces the stored user, and the config
                        // replaces vehiclePoolConfig. vehiclePool is left as it was.
                        Result.success(currentViewState.copy(user = user.user, vehiclePoolConfig = config, voucher = voucher))
                    }
                }
                .subscribeSuccess {
                    // The same success-or-error split is used by the other two pipelines that
                    // produce state.
                    it.doEither({ updateViewState(it) }, { view.handleError(it) })
                }
    }

    /**
     * Only true emissions trigger a load, for example when the view reports it was resumed. The
     * map then fixes the forceReload flag for each source.
     */
    private fun reloadOnResume(view: ProfileOverviewView) = view.resumed().filter { it }.map { false }
    private fun reloadOnRefresh(view: ProfileOverviewView) = view.refreshed().filter { it }.map { true }

    private fun logout(view: ProfileOverviewView) =
            view.logoutClicked().subscribe {
                // The returned value is not used here, so this subscription produces no view
                // state.
                authenticationService.logout()
            }

    /**
     * Before each request, addVehiclePoolSuccess is reset to false. The later success is therefore
     * written over a state where the flag was cleared first.
     */
    private fun addVehiclePool(view: ProfileOverviewView) =
            view.addVehiclePoolStream
                    .withLatestFrom(viewStateStream) { vehiclePool, currentViewState ->
                        updateViewState(currentViewState.copy(vehiclePool = currentViewState.vehiclePool.copy(addVehiclePoolSuccess = false)))
                        // The emitted pool is passed on unchanged as the request argument.
                        vehiclePool
                    }
                    .compose { vehiclePools: Observable<VehiclePool> ->
                        vehiclePools.whileLoading(view, R.string.loading_add_vehicle_pool) {
                            // One addVehiclePool request is made for each pool that reaches this
                            // step. Its result carries the updated user that replaces the stored
                            // one.
                            userService.addVehiclePool(it)
                        }
                    }
                    .withLatestFrom(viewStateStream) { response, currentViewState ->
                        response.mapValue {
                            // Counting each success makes repeated successful adds produce
                            // differing states, even though addVehiclePoolSuccess stays true.
                            Result.success(currentViewState.copy(user = it.user, vehiclePool = currentViewState.vehiclePool.copy(
                                    addVehiclePoolSuccess = true,
                                    addVehiclePoolSuccessCount = currentViewState.vehiclePool.addVehiclePoolSuccessCount + 1)))
                        }
                    }
                    .subscribeSuccess {
                        it.doEither({ updateViewState(it) }, { view.handleError(it) })
                    }

    /**
     * Each submitted code is sent to redeemVoucher. On success the returned balance replaces the
     * stored one and the submission counter goes up.
     */
    private fun redeemVoucher(view: ProfileOverviewView) =
            view.voucherRedemptionStream
                    .compose { code: Observable<String> ->
                        code.whileLoading(view, R.string.redeeming_voucher) {
                            vouchersService.redeemVoucher(it).toObservable()
                        }
                    }
                    .withLatestFrom(viewStateStream) { response, currentViewState ->
                        response.mapValue {
                            // With an existing voucher, a count of 2 becomes 3. With none yet, the
                            // first success starts the count at 1, so each success yields a
                            // distinct state.
                            Result.success(currentViewState.copy(voucher = with(currentViewState.voucher) {
                                if (this != null)
                                    copy(
                                            balance = it,
                                            successfulSubmissionsCount = successfulSubmissionsCount + 1
                                    )
                                else
                                    VoucherUserInfo(
                                            balance = it,
                                            successfulSubmissionsCount = 1
                                    )
                            }))
                        }
                    }
                    .subscribeSuccess {
                        // A failed redemption leaves the stored voucher and counter untouched and
                        // only reports the error to the view.
                        it.doEither({ updateViewState(it) }, { view.handleError(it) })
                    }
}

/*
 * Presenter for the success screen whose only state is whether driver's licence verification is
 * enabled. That flag defaults to false and is copied directly into the view model.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.presentation.core.ObservableView

import javax.inject.Inject
import javax.inject.Named

import rx.Scheduler

class InAppSignUpSuccessPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler
) : ObservablePresenter<InAppSignUpSuccessViewModel, InAppSignUpSuccessViewState, InAppSignUpSuccessView> (mainScheduler) {
    override fun initialViewState(): InAppSignUpSuccessViewState {
        return InAppSignUpSuccessViewState(false)
    }

    override fun createViewModel(viewState: InAppSignUpSuccessViewState): InAppSignUpSuccessViewModel {
        return InAppSignUpSuccessViewModel(viewState.driversLicenseVerificationEnabled)
    }

    /**
     * Starts from the default state with the flag replaced, so passing true gives a view model
     * with driversLicenseVerificationAvailable true, then attaches the view with that state.
     */
    fun attachViewWithInitialValues(view: InAppSignUpSuccessView, driversLicenseVerificationEnabled: Boolean) {
        val initialViewState = initialViewState().copy(driversLicenseVerificationEnabled = driversLicenseVerificationEnabled)
        attachView(view, initialViewState)
    }
}

/*
 * Drives the profile-edit screen by wiring three independent streams from the view to service
 * calls when the view is attached. Loading joins the user profile with the country list into one
 * view state; saving sends the edited profile and closes the screen on success; a password-reset
 * request looks up the current email and asks the authentication service to reset it. Each stream
 * shows a spinner before its work and hides it on the main scheduler afterwards. Each stream
 * passes its failures to the view's error handler.
 */
package com.obreto.carsharefx.presentation.profile_edit

import com.obreto.carsharefx.R
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.countries.model.CountriesResponse
import com.obreto.carsharefx.countries.service.CountriesService
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.user.service.UserService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription

/**
 * The injected main scheduler goes to the base presenter, and each stream below uses it to deliver
 * its view calls.
 */
class ProfileEditPresenter @Inject constructor(@Named("mainScheduler") mainScheduler: Scheduler,
                                               private val userService: UserService,
                                               private val authenticationService: AuthenticationService,
                                               private val countriesService: CountriesService)
    : ObservablePresenter<ProfileEditViewState, ProfileEditViewState, ProfileEditView>(mainScheduler) {

    /**
     * Starts from an empty state until the first combined load replaces it through
     * updateViewState.
     */
    override fun initialViewState(): ProfileEditViewState {
        return ProfileEditViewState()
    }

    override fun attachView(view: ProfileEditView) {
        super.attachView(view)
        // The three subscriptions run side by side and do not depend on each other's order.
        addSubscription(fetchUserProfile(view))
        addSubscription(updateUserProfile(view))
        addSubscription(resetPasswordViaApi(view))
    }

    private fun fetchUserProfile(view: ProfileEditView): Subscription {
        // Only a true from ready() triggers a load. Because flatMap merges inner streams, two true
        // signals start two overlapping loads.
        return view.ready()
                .filter { it == true }
                .observeOn(mainScheduler)
                .doOnNext { view.showSpinner(R.string.loading_profile) }
                .flatMap {
                    // combineLatest waits until both sources have emitted. After that it emits
                    // again whenever either source emits, so a later profile emission is paired
                    // with the last country list.
                    Observable.combineLatest(userService.getUserProfile(true), countriesService.getCountries(), { result, collection ->
                        combineUserProfileAndCountries(result, collection)
                    })
                }
                .observeOn(mainScheduler)
                .doOnNext { view.hideSpinner() }
                .subscribe { result ->
                    result.doEither(
                            { updateViewState(it) },
                            { view.handleError(it) }
                    )
                }
    }

    /**
     * A successful save closes the screen; the merged state it produces is used only to choose
     * between closing and showing an error.
     */
    private fun updateUserProfile(view: ProfileEditView): Subscription {
        return view.saveUserProfileStream
                .observeOn(mainScheduler)
                .doOnNext { view.showSpinner(R.string.updating_profile) }
                .flatMap { profile -> userService.updateUserProfile(profile) }
                .withLatestFrom(viewStateStream, { result: Result<UserProfile>, oldViewState ->
                    mergeUserProfile(result, oldViewState)
                })
                .observeOn(mainScheduler)
                .doOnNext { view.hideSpinner() }
                .subscribe { result ->
                    result.doEither(
                            { view.close() },
                            { view.handleError(it) }
                    )
                }
    }

    /**
     * The profile error is checked first, so if both calls fail only the profile's error reaches
     * the view. Countries are used only when both results succeed.
     */
    internal fun combineUserProfileAndCountries(userProfileResult: Result<UserProfile>,
                                                countriesResult: Result<CountriesResponse>): Result<ProfileEditViewState> {
        return when {
            userProfileResult.isError -> Result.error(userProfileResult.error)
            countriesResult.isError -> Result.error(countriesResult.error)
            else -> Result.success(ProfileEditViewState(userProfileResult.value.user,
                    countriesResult.value.countries))
        }
    }

    /**
     * The user comes from the save response, while the countries are carried over from the current
     * view state so the list is not fetched again.
     */
    private fun mergeUserProfile(userProfileResult: Result<UserProfile>,
                                 oldViewState: ProfileEditViewState): Result<ProfileEditViewState> {
        return when {
            userProfileResult.isError -> Result.error(userProfileResult.error)
            else -> Result.success(ProfileEditViewState(user = userProfileResult.value.user,
                    countries = oldViewState.countries))
        }
    }

    /**
     * View state and view model are the same type, so the state passes through unchanged.
     */
    override fun createViewModel(viewState: ProfileEditViewState): ProfileEditViewState {
        return viewState
    }

    private fun resetPasswordViaApi(view: ProfileEditView): Subscription {
        // last() waits for getUserProfile() to complete and keeps only its final emission. In
        // RxJava, completing without any item raises an error, which the onErrorReturn below
        // reports as UNABLE_TO_RESET_PASSWORD for that request only.
        return view.editPasswordStream
                .observeOn(mainScheduler)
                .filter { it == true }
                .doOnNext { view.showSpinner(R.string.loading_reset_password) }
                // get current mail
                .flatMap {
                    // valueOrNull turns a failed profile result into null. getMail then reports it
                    // as USER_NOT_FOUND instead of the fetch's original error.
                    userService.getUserProfile().last().map { it.valueOrNull }
                            .flatMap { profile: UserProfile? -> getMail(profile) }
                            // reset password
                            .flatMap { mail: Result<String> ->
                                if (mail.isError) Observable.just<Result<Void>>(Result.error(mail.error))
                                else authenticationService.resetPassword(mail.value)
                            }
                            .onErrorReturn { Result.error(ErrorCode.UNABLE_TO_RESET_PASSWORD) }
                }
                .observeOn(mainScheduler)
                .doOnNext { view.hideSpinner() }
                .subscribe { result: Result<Void> ->
                    result.doEither(
                            { view.onResetPasswordSuccess() },
                            { error -> view.handleError(error) })
                }
    }

    /**
     * Yields the email on success. It yields USER_NOT_FOUND for a missing profile and
     * UNABLE_TO_CHECK_EMAIL when the profile has no email, so the reset step always receives a
     * Result.
     */
    private fun getMail(userProfile: UserProfile?): Observable<Result<String>> {
        return when {
            userProfile == null -> Observable.just(Result.error(ErrorCode.USER_NOT_FOUND))
            userProfile.user.email != null -> Observable.just(Result.success(userProfile.user.email))
            else -> Observable.just(Result.error(ErrorCode.UNABLE_TO_CHECK_EMAIL))
        }
    }
}

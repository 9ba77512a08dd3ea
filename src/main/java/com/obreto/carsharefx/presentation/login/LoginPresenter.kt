/*
 * Drives the login screen with RxJava streams. It builds the first view state from stored
 * credentials and asset image paths, then on attachView subscribes to the view's credential,
 * sign-up and reset-password streams. Submitted credentials go through AuthenticationService.login
 * between showSpinner and hideSpinner. Success is reported through notifyLoginState, after a terms
 * consent request when the profile's terms flag is false, and failures reach view.handleError.
 * Reset clicks ask the view for an email pre-filled from the repository and call resetPassword.
 * Sign-up clicks are tracked, then either start sign-up or show the configured hint.
 */
package com.obreto.carsharefx.presentation.login

import com.obreto.carsharefx.R
import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.authentication.model.Session
import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.util.AssetManager

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler
import rx.Subscription

class LoginPresenter @Inject constructor(
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val loginCredentialsRepository: LoginCredentialsRepository,
    private val authenticationService: AuthenticationService,
    private val config: Config,
    private val assetManager: AssetManager,
    private val trackingService: TrackingService)
    : ObservablePresenter<LoginViewState, LoginViewState, LoginView>(mainScheduler) {

    override fun initialViewState(): LoginViewState {
        val credentials = loginCredentialsRepository.load()

        // With no stored credentials, the email and password fields start as empty strings rather
        // than null.
        val email = credentials?.email ?: ""
        val password = credentials?.password ?: ""

        val signUpHint = if (config.signUp.enabled) null else config.signUp.hint

        return LoginViewState(email, password, assetManager.getImagePath("login_background.jpg"), assetManager.getImagePath("login_brand_logo.png"))
    }

    /**
     * LoginViewState also implements ViewModel, so the state is passed to the view unchanged.
     */
    override fun createViewModel(viewState: LoginViewState) = viewState

    override fun attachView(view: LoginView) {
        super.attachView(view)

        // Each stream's subscription is handed to addSubscription. The sign-up one is returned and
        // registered here, while the other two register themselves.
        addLoginSubscription(view)
        addSubscription(signUpSubscription(view))
        addResetPasswordSubscription(view)
    }

    private fun addResetPasswordSubscription(view: LoginView) {
        // Only true emissions count as clicks, and false values are ignored.
        val resetPasswordObservable = view.resetPasswordClicks().filter { it }
        addResetViaApiSubscription(resetPasswordObservable, view)
    }

    private fun signUpSubscription(view: LoginView): Subscription {
        return view.signUpClicks()
            .filter { it }
            .doOnNext { trackingService.trackEvent(TrackingEvent.REGISTRATION_BUTTON_TAPPED) }
            .subscribe {
            startSignUpOrShowSignUpHint(view)
        }
    }

    private fun addResetViaApiSubscription(resetPassword: Observable<Boolean>, view: LoginView) {
        // A null email from the view is dropped, so no spinner or request starts. hideSpinner
        // comes after onErrorReturn, so the spinner is also hidden when the request errors, and
        // UNABLE_TO_RESET_PASSWORD then goes to handleError.
        val subscription = resetPassword
            .flatMap { view.requestEmail(loginCredentialsRepository.load()?.email) }
            .filter { it != null }
            .doOnNext { view.showSpinner(R.string.loading_reset_password) }
            .flatMap { authenticationService.resetPassword(it) }
            .observeOn(mainScheduler)
            .onErrorReturn { Result.error(ErrorCode.UNABLE_TO_RESET_PASSWORD) }
            .doOnNext { view.hideSpinner() }
            .subscribe {
                it.doEither(
                    { view.onResetPasswordSuccess() },
                    { view.handleError(it) }
                )
            }
        addSubscription(subscription)
    }

    private fun addLoginSubscription(view: LoginView) {
        // Null credentials are filtered out. Spinner calls and the login result both run on
        // mainScheduler, because login itself observes on it.
        val subscription = view.credentials()
            .filter { it != null }
            .observeOn(mainScheduler)
            .doOnNext { view.showSpinner(R.string.loading_login) }
            .flatMap { login(it) }
            .doOnNext { view.hideSpinner() }
            .flatMap { result ->
                result.either(
                    { loginResult ->
                        val (session, userProfile) = loginResult

                        // Outdated terms: ask for consent before reporting the login state
                        if (userProfile.user.termsAndConditionsUpToDate == false)
                            // Here the login state is reported only after the consent Single
                            // emits. In the else branch it is reported at once.
                            view.requestTermsAndConditionsConsent()
                                .toObservable()
                                .map { Result.success(session) }
                                .doOnNext { authenticationService.notifyLoginState(it) }
                        else
                            Observable.just(Result.success(session))
                                .doOnNext { authenticationService.notifyLoginState(it) }
                    },
                    { error -> Observable.just(Result.error<Session>(error)) }
                )
            }
            .subscribe {
                // Success needs no handling here because notifyLoginState already ran upstream, so
                // only errors reach the view.
                it.onError {
                    view.handleError(it)
                }
            }

        addSubscription(subscription)
    }

    /**
     * Results are moved to mainScheduler so callers can update the view directly.
     */
    fun login(credentials: LoginCredentials): Observable<Result<Pair<Session, UserProfile>>> = authenticationService.login(credentials).observeOn(mainScheduler)

    private fun startSignUpOrShowSignUpHint(view: LoginView) {
        // With sign-up disabled and no hint configured, the click does nothing beyond the tracking
        // event.
        if (config.signUp.enabled)
            view.startSignUp()
        else if (config.signUp.hint != null)
            view.showSignUpHint(config.signUp.hint)
    }
}

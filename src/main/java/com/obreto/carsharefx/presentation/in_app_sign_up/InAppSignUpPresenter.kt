/*
 * Runs a multi-step in-app sign-up flow as a reactive presenter over a single
 * InAppSignUpViewState. When the view attaches, one stream loads the sign-up presets and other
 * streams react to the view's steps in turn: credentials and consent, personal data, payment
 * method and driver's license. Each step reads the latest state from viewStateStream with
 * withLatestFrom, copies its input into that state and stores the result with updateViewState. The
 * last step builds the sign-up user from that state, so it relies on the earlier steps already
 * being stored. Failures become Result errors and are passed to view.handleError instead of ending
 * the streams.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.R
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.config.Internationalization
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.countries.model.CountriesResponse
import com.obreto.carsharefx.countries.service.CountriesService
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.provider.service.ProviderService
import com.obreto.carsharefx.static_content.model.StaticContentItem
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.user.model.User
import com.obreto.carsharefx.user.service.SignUpService
import com.obreto.carsharefx.user.service.toSignUpUser
import com.obreto.carsharefx.vehicle_pool.model.VehiclePoolConfig
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2

class InAppSignUpPresenter @Inject constructor(
    @Named("mainScheduler")
    mainScheduler: Scheduler,
    private val countriesService: CountriesService,
    private val signUpService: SignUpService,
    private val config: Config,
    private val vehiclePoolService: VehiclePoolService,
    private val trackingService: TrackingService,
    private val creditCardServiceFactory: CreditCardServiceFactory,
    private val termsAndConditionsService: TermsAndConditionsService,
    private val internationalization: Internationalization,
    private val providerRepository: ProviderRepository,
    private val providerService: ProviderService
) :
    ObservablePresenter<InAppSignUpViewModel, InAppSignUpViewState, InAppSignUpView>(mainScheduler) {

    /**
     * Keeps the six preset lookups as separate Results so the zip step can pass them along
     * unchanged, and withLatestFrom can then combine them with mergeValues in one place.
     */
    data class SignUpResults(
        val vehiclePoolConfig: Result<VehiclePoolConfig>,
        val countriesResult: Result<CountriesResponse>,
        val validationRulesResult: Result<Map<String, Any>>,
        val creditCardServiceResult: Result<CreditCardService>,
        val termsAndConditionResult: Result<StaticContentItem>,
        val providerName: Result<String?>
    )

    /**
     * super.attachView runs before any subscription is built, and each of the seven streams is
     * registered through addSubscription.
     */
    override fun attachView(view: InAppSignUpView, initialViewState: InAppSignUpViewState?) {
        super.attachView(view, initialViewState)

        addSubscription(fetchSignUpPresetsSubscription(view))
        addSubscription(userDataSubscription(view))
        addSubscription(personalDataSubscription(view))
        addSubscription(creditCardAssistantInvocationSubscription(view))
        addSubscription(paymentMethodSubscription(view))
        addSubscription(creditCardConfirmationSubscription(view))
        addSubscription(driversLicenseSubscription(view))
    }

    private fun fetchSignUpPresetsSubscription(view: InAppSignUpView): Subscription =
        view.ready()
            .compose {
                // Presets are requested only after the view signals ready, and the fetch runs
                // under the loading_data message.
                it.whileLoading(view, R.string.loading_data) {
                    fetchSignUpPresets()
                }
            }
            .subscribe { result ->
                result.doEither(
                    { viewState ->
                        updateViewState(viewState)
                    },
                    { error ->
                        view.handleError(error)
                    }
                )
            }

    /**
     * Validates credentials in two stages. First the e-mail check, then the vehicle pool check
     * against the current state. If the e-mail already exists, the error skips the pool check.
     * hideSpinner still runs because it is a doOnNext placed before the success-only steps, and
     * the error then reaches handleError.
     */
    private fun userDataSubscription(view: InAppSignUpView): Subscription =
        view.setupAndConsentStream()
            .doOnNext { view.showSpinner(R.string.validating_data) }
            .flatMap { setupAndConsent ->
                checkEmailAlreadyExists(setupAndConsent)
            }
            .observeOn(mainScheduler)
            .withLatestFrom(viewStateStream, { result, viewState -> Pair(result, viewState) })
            .flatMap {
                // A success continues to the pool check with the state read just before it. An
                // error is wrapped back into an Observable so the chain keeps emitting Result
                // values.
                it.first.either(
                    { setupAndConsent ->
                        checkVehiclePoolExists(setupAndConsent, it.second)
                    },
                    { error ->
                        Observable.just(Result.error(error))
                    }
                )
            }
            .observeOn(mainScheduler)
            .withLatestFrom(viewStateStream, { result, viewState ->
                result.mapValue { setupAndConsent -> Result.success(viewState.copy(setupAndConsent = setupAndConsent)) }
            })
            .doOnNext { view.hideSpinner() }
            .doOnSuccess {
                // Tracking and the view's success callback fire only for a Result that passed both
                // checks.
                trackingService.trackEvent(TrackingEvent.REGISTRATION_CREDENTIALS_COMPLETED)
            }
            .doOnSuccess { view.onSetupAndConsentCheckSuccessfully() }
            .subscribe { result ->
                result.doEither(
                    { viewState ->
                        updateViewState(viewState)
                    },
                    { error ->
                        view.handleError(error)
                    }
                )
            }

    /**
     * The service reports whether the address is taken. Only true is treated as a failure.
     */
    private fun checkEmailAlreadyExists(setupAndConsent: SetupAndConsent): Observable<Result<SetupAndConsent>> =
        signUpService.emailAlreadyExists(setupAndConsent.email) // if email exists we can't proceed
            .map { result ->
                result.mapValue {
                    when (it) {
                        // For example, emailAlreadyExists returning true yields
                        // EMAIL_ALREADY_EXISTS. Any other value forwards the unchanged
                        // setupAndConsent.
                        true -> Result.error(ErrorCode.EMAIL_ALREADY_EXISTS)
                        else -> Result.success(setupAndConsent)
                    }
                }
            }
            .toObservable()

    private fun checkVehiclePoolExists(
        setupAndConsent: SetupAndConsent,
        viewState: InAppSignUpViewState
    ): Observable<Result<SetupAndConsent>> =
        when {
            // The remote check runs only when the presets enabled vehicle pools and a code was
            // entered. For example, a code "X1" with vehiclePoolsEnabled false succeeds at once
            // without a service call.
            viewState.vehiclePoolsEnabled && setupAndConsent.vehiclePoolCode.isNotEmpty() ->
                vehiclePoolService.checkVehiclePoolExists(setupAndConsent.vehiclePoolCode)
                    .map { result ->
                        result.mapValue { exists ->
                            when {
                                // A pool code the service does not recognise is reported as
                                // UNABLE_TO_ADD_VEHICLE_POOL.
                                exists.not() -> Result.error(ErrorCode.UNABLE_TO_ADD_VEHICLE_POOL)
                                else -> Result.success(setupAndConsent)
                            }
                        }
                    }
            else -> Observable.just(Result.success(setupAndConsent))
        }

    /**
     * Stores the submitted User into the state, then builds the payment step's view model from
     * that updated state, so presets already in the state carry over.
     */
    private fun personalDataSubscription(view: InAppSignUpView): Subscription =
        view.personalDataStream()
            .withLatestFrom(viewStateStream, Func2 { user: User, viewState: InAppSignUpViewState ->
                viewState.copy(personalData = user)
            })
            .doOnNext { trackingService.trackEvent(TrackingEvent.REGISTRATION_PERSONAL_DATA_COMPLETED) }
            .doOnNext { updateViewState(it) }
            .subscribe { viewState ->
                view.onPersonalDataSubmitted(
                    viewState.toPaymentMethodViewModel()
                )
            }

    /**
     * The credit card assistant uses the CreditCardService stored by the presets. If the state
     * holds null there, MISSING_CREDIT_CARD_SERVICE is shown instead.
     */
    private fun creditCardAssistantInvocationSubscription(view: InAppSignUpView) =
        view.creditCardAssistantInvocationStream()
            .doOnNext { trackingService.trackEvent(TrackingEvent.REGISTRATION_PAYMENT_CREDIT_CARD_SELECTED) }
            .withLatestFrom(viewStateStream) { _, viewState -> viewState.creditCardService }
            .subscribe { creditCardService ->
                when {
                    // The null check is needed because the service field on the state is nullable.
                    creditCardService != null -> view.showCreditCardAssistant(creditCardService)
                    else -> view.handleError(
                        Error(
                            ErrorCode.MISSING_CREDIT_CARD_SERVICE
                        )
                    )
                }
            }

    /**
     * paymentMethod is copied into the emitted state just before subscribe, so the non-null
     * assertion on that same state object holds.
     */
    private fun paymentMethodSubscription(view: InAppSignUpView): Subscription =
        view.paymentMethodStream()
            .withLatestFrom(viewStateStream, Func2 { paymentMethod: UnpersistedPaymentMethod, viewState: InAppSignUpViewState ->
                viewState.copy(paymentMethod = paymentMethod)
            })
            .doOnNext { trackingService.trackEvent(TrackingEvent.REGISTRATION_PAYMENT_COMPLETED) }
            .doOnNext { updateViewState(it) }
            .subscribe { view.onPaymentMethodSaved(it.paymentMethod!!.type) }

    /**
     * Confirmation changes no state and is forwarded to the view directly.
     */
    private fun creditCardConfirmationSubscription(view: InAppSignUpView) =
        view.paymentMethodConfirmationStream()
            .subscribe { view.onPaymentMethodConfirmed() }

    /**
     * Final step. The license is stored, then sign-up is sent with the whole state. The view gets
     * true only when the response is non-null, verification is enabled and
     * driversLicenseVerificationSuccess is exactly true. A null success flag counts as false.
     */
    private fun driversLicenseSubscription(view: InAppSignUpView): Subscription =
        view.driversLicenseStream()
            .withLatestFrom(viewStateStream, Func2 { driversLicense: DriversLicense, viewState: InAppSignUpViewState ->
                viewState.copy(driversLicense = driversLicense)
            })
            .doOnNext { trackingService.trackEvent(TrackingEvent.REGISTRATION_DRIVERS_LICENSE_COMPLETED) }
            .doOnNext { updateViewState(it) }
            .compose {
                // The state emitted here already contains the driver's license, so toSignUpUser
                // sees every step's data.
                it.whileLoading(view, R.string.loading_signup) { viewState ->
                    signUpService.signUp(viewState.toSignUpUser()).toObservable()
                }
            }
            .doOnSuccess { trackingService.trackEvent(TrackingEvent.REGISTRATION_COMPLETED) }
            .subscribe { result ->
                result.doEither(
                    { signUpResponse ->
                        view.onSignUpSuccess(
                            signUpResponse != null &&
                                    signUpResponse.driversLicenseVerificationEnabled &&
                                    signUpResponse.driversLicenseVerificationSuccess == true
                        )
                    },
                    {
                        // Sign-up failures reach the view as the error itself, without
                        // REGISTRATION_COMPLETED being tracked.
                        view.handleError(it)
                    }
                )
            }

    /**
     * Never yields an error Result. With no active provider code it emits success(null) without a
     * call. If the lookup fails, onErrorReturn also turns that into success(null), so the provider
     * name can't make the preset zip fail.
     */
    private fun getProviderName(): Observable<Result<String?>> {
        val providerCode = providerRepository.loadActiveProviderCode()

        return when {
            // A null provider code is the only case that skips the provider service.
            providerCode == null -> Observable.just(Result.success(null))
            else -> providerService.getProviderName(providerCode)
                .map { Result.success(it.value) }
                .onErrorReturn { Result.success(null) }
                .observeOn(mainScheduler)
        }
    }

    /**
     * The whole screen model is rebuilt from one state, with one sub-model per sign-up step.
     */
    override fun createViewModel(viewState: InAppSignUpViewState): InAppSignUpViewModel =
        viewState.run {
            InAppSignUpViewModel(
                setupAndConsentViewModel = toSetupAndConsentViewModel(),
                personalDataViewModel = toPersonalDataViewModel(),
                paymentMethodViewModel = toPaymentMethodViewModel(),
                driversLicenseViewModel = toDriversLicenseViewModel()
            )
        }

    /**
     * Every field starts from the state's defaults until presets and step input are copied in.
     */
    override fun initialViewState(): InAppSignUpViewState = InAppSignUpViewState()

    /**
     * zip waits for one emission from each of the six sources before combining them. The combined
     * results are then applied to the latest state. The terms version falls back in order: the
     * item's version, then config.termsAndConditionsVersion, then "1.0". For example, an item with
     * a null version and a null config value gives "1.0".
     */
    private fun fetchSignUpPresets(): Observable<Result<InAppSignUpViewState>> =
        Observable.zip(
            vehiclePoolService.getConfig(),
            countriesService.getCountries(),
            signUpService.getValidationRules().toObservable(),
            creditCardServiceFactory.getCreditCardService().toObservable(),
            termsAndConditionsService.getTermsAndConditions(internationalization.locale, false).toObservable(),
            getProviderName()
        ) { vehiclePoolConfigResult, countriesResult, validationRulesResult, creditCardServiceResult, termsAndConditionResult, providerName ->
            SignUpResults(
                vehiclePoolConfigResult,
                countriesResult,
                validationRulesResult,
                creditCardServiceResult,
                termsAndConditionResult,
                providerName
            )
        }
            .withLatestFrom(viewStateStream, { (vehiclePoolConfig, countriesResult, validationRulesResult, creditCardServiceResult, termsAndConditionResult, providerName), viewState ->
                vehiclePoolConfig
                    .mergeValues(
                        countriesResult,
                        validationRulesResult,
                        creditCardServiceResult,
                        termsAndConditionResult,
                        providerName
                    ) { vehiclePool, countries, validationRules, creditCardService, termsAndConditions, providerName ->
                        viewState.copy(
                            countries = countries.countries,
                            validationRules = validationRules,
                            termsAndConditionsVersion = termsAndConditions.version
                                ?: config.termsAndConditionsVersion
                                ?: "1.0",
                            creditCardService = creditCardService,
                            vehiclePoolsEnabled = vehiclePool.enabled,
                            providerName = providerName
                        )
                    }
            })
            .map {
                // Every preset error is replaced by MISSING_SIGN_UP_PRESETS, so the view never
                // sees which lookup failed.
                it.mapError { Error(ErrorCode.MISSING_SIGN_UP_PRESETS) }
            }
}

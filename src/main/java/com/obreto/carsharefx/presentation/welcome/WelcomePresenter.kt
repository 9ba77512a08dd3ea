/*
 * Drives the welcome screen. It builds a starting state from a bundled image and the stored active
 * provider code. When provider codes are enabled in config, it validates each code the view emits,
 * looks up that code's name at the same time, and folds both into the latest view state. A second
 * stream waits for the view to be ready and then fills in the name of the code already stored.
 * Both streams emit Result values: successes go to updateViewState and failures go to the view's
 * error handler.
 */
package com.obreto.carsharefx.presentation.welcome

import com.obreto.carsharefx.R
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.provider.model.ProviderCode
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.provider.service.ProviderService
import com.obreto.carsharefx.util.AssetManager
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2

class WelcomePresenter
@Inject
constructor(@param:Named("mainScheduler") mainScheduler: Scheduler,
            private val assetManager: AssetManager,
            private val sharedConfig: Config,
            private val providerService: ProviderService,
            private val providerRepository: ProviderRepository
) : ObservablePresenter<WelcomeViewModel, WelcomeViewState, WelcomeView>(mainScheduler) {

    override fun attachView(view: WelcomeView) {
        super.attachView(view)

        // Both helpers do nothing unless providerCodesEnabled is set, so with the flag off the
        // view keeps its initial state.
        addValidateProviderSubscription(view)
        addFetchInitialProviderNameSubscription(view)
    }

    private fun addValidateProviderSubscription(view: WelcomeView) {
        if (sharedConfig.providerCodesEnabled) {
            // Each entered code shows a loading message while validation and name lookup run. The
            // combined triple is then paired by withLatestFrom with the most recent view state
            // before it is reduced into a new state.
            val validateProvider: Subscription = view.providerCodes()
                    .observeOn(mainScheduler)
                    .compose { observable ->
                        whileLoading(observable, view, R.string.validate_provider_code) { providerCode ->
                            // Validation and name lookup run together; their results are combined into one triple
                            Observable.zip(validateProvider(providerCode), getProviderName(providerCode),
                                    Func2 { validationResult, nameResult ->
                                        validationResult.mergeValues(nameResult) { valid, name -> Triple(providerCode, valid, name) }
                                    })
                        }
                    }
                    .withLatestFrom(viewStateStream,
                            Func2 { result, viewState -> handleValidationResult(result, viewState) })
                    .subscribe({ result -> result.doEither(this::updateViewState, { error -> view.handleError(error) }) })
            addSubscription(validateProvider)
        }
    }

    private fun addFetchInitialProviderNameSubscription(view: WelcomeView) {
        if (sharedConfig.providerCodesEnabled) {
            // The stored code is read once when the view attaches, not when ready fires. If no
            // code is stored, no fetch subscription is created.
            providerRepository.loadActiveProviderCode()?.let { providerCode ->
                val fetchInitialProviderName: Subscription = view.ready()
                        .compose { observable -> whileLoading(observable, view, R.string.loading_data) { fetchInitialProviderName(providerCode) } }
                        .subscribe({ result -> result.doEither(this::updateViewState, view::handleError) })
                addSubscription(fetchInitialProviderName)
            }
        }
    }

    override fun initialViewState(): WelcomeViewState {
        val welcomeScreenConfiguration = WelcomeScreenConfiguration(assetManager.getImagePath("welcome_screen_image.jpg"))

        val activeProviderCode = providerRepository.loadActiveProviderCode()
        // The provider starts as not invalid with no name. It counts as validated exactly when a
        // stored code exists, and that stored code becomes its validatedCode.
        val provider = Provider(false, activeProviderCode != null, activeProviderCode?.providerCode, null)
        return WelcomeViewState(welcomeScreenConfiguration, provider)
    }

    override fun createViewModel(viewState: WelcomeViewState): WelcomeViewModel {
        return WelcomeViewModel(viewState.configuration, viewState.provider)
    }

    // Only a valid result replaces the code and name. An invalid one just raises the invalid flag
    // and keeps everything earlier.
    private fun handleValidationResult(result: Result<Triple<ProviderCode, Boolean, String>>, viewState: WelcomeViewState): Result<WelcomeViewState> =
            result.mapValue { (providerCode, valid, name) ->
                val configuration = viewState.configuration
                val providerInvalid = !valid
                // Validated is sticky. For example, a valid code followed by an invalid one yields
                // invalid=true and validated=true, with the first code still kept.
                val providerValidated = viewState.provider.validated || valid
                val validatedCode = if (valid) providerCode.providerCode else viewState.provider.validatedCode
                val providerName = if (!valid) viewState.provider.name else name
                val newProvider = Provider(providerInvalid, providerValidated, validatedCode, providerName)

                Result.success(WelcomeViewState(configuration, newProvider))
            }

    internal fun fetchInitialProviderName(providerCode: ProviderCode): Observable<Result<WelcomeViewState>> =
            getProviderName(providerCode)
                    .withLatestFrom(viewStateStream,
                            Func2 { result, viewState ->
                                val configuration = viewState.configuration
                                val new = viewState.provider
                                // A null name from a failed lookup keeps the previous name instead
                                // of clearing it.
                                val provider = Provider(new.invalid, new.validated, new.validatedCode, result.value ?: new.name)
                                Result.success(viewState.copy(configuration, provider))
                            })

    // Lookup errors become a success carrying null. Because of this, the name call never fails the
    // zip in validation, and a missing name falls back in the state reducers.
    internal fun getProviderName(providerCode: ProviderCode): Observable<Result<String>> =
            providerService.getProviderName(providerCode)
                    .map { providerName -> Result.success(providerName.value) }
                    .onErrorReturn { Result.success(null) }
                    .observeOn(mainScheduler)

    // Unlike getProviderName, errors from this call are passed on unchanged.
    internal fun validateProvider(providerCode: ProviderCode): Observable<Result<Boolean>> =
            providerService.validateProviderCode(providerCode)
                    .observeOn(mainScheduler)
}

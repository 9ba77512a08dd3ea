/*
 * Runs the add-payment-method screen: attaching a view starts three subscriptions that load
 * presets, start card addition and submit created payment methods. The presets load writes the
 * account holder name, validation rules and credit card service into the view state. The
 * card-addition handler reads that service back from the state. If it is absent, for example
 * because the presets have not yet arrived, the handler reports a missing-service error instead.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.user.service.SignUpService
import com.obreto.carsharefx.user.service.UserService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2
import rx.functions.Func3

class AddPaymentMethodPresenter @Inject constructor(@Named("mainScheduler") mainScheduler: Scheduler,
                                                    private val signUpService: SignUpService,
                                                    private val userService: UserService,
                                                    private val creditCardServiceFactory: CreditCardServiceFactory
) : ObservablePresenter<AddPaymentMethodViewModel, AddPaymentMethodViewState, AddPaymentMethodView>(mainScheduler) {

    override fun attachView(view: AddPaymentMethodView) {
        super.attachView(view)
        // Starting the load shows the spinner at once, before the card-addition and payment-method
        // streams are subscribed.
        addSubscription(fetchPresets(view))
        addSubscription(startCreditCardAdditionProcess(view))
        addSubscription(createPaymentMethod(view))
    }

    override fun initialViewState(): AddPaymentMethodViewState {
        return AddPaymentMethodViewState()
    }

    /**
     * Only the banking account and validation rules reach the view model; the credit card service
     * stays in the view state.
     */
    override fun createViewModel(viewState: AddPaymentMethodViewState): AddPaymentMethodViewModel {
        return AddPaymentMethodViewModel(viewState.bankingAccount,
            viewState.validationRules)
    }

    /**
     * Joins the non-null name parts with a space: "Ann" and null give "Ann", two nulls give "",
     * and a failed result gives null.
     */
    private fun userName(result: Result<UserProfile>): String? {
        return result.valueOrNull?.user
            ?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }
    }

    private fun fetchPresets(view: AddPaymentMethodView): Subscription {
        view.showSpinner(R.string.loading_data)
        // Zip waits for one value from each of the three sources; only the validation rules and
        // the card service are combined through mergeValues.
        return Observable.zip(
            userService.getUserProfile(),
            signUpService.getValidationRules().toObservable(),
            creditCardServiceFactory.getCreditCardService().toObservable(),
            Func3<Result<UserProfile>, Result<Map<String, Any>>, Result<CreditCardService>, Result<Triple<String, Map<String, Any>, CreditCardService>>> { userProfileResult, validationRulesMaybe, cardServiceMaybe ->
                validationRulesMaybe.mergeValues(cardServiceMaybe) { validationRules, cardService ->
                    // A missing user profile only leaves the account holder name empty.
                    Triple(userName(userProfileResult) ?: "", validationRules, cardService)
                }
            })
            .withLatestFrom(
                viewStateStream,
                Func2<Result<Triple<String, Map<String, Any>, CreditCardService>>, AddPaymentMethodViewState, Result<AddPaymentMethodViewState>> { triple, viewState ->
                    triple.mapValue { (name, validationRules, cardSerevice) ->
                        val bankingAccount = viewState.bankingAccount.copy(name)
                        // Takes the other state fields from the latest view state, so only the
                        // name, rules and service change.
                        Result.success(viewState.copy(bankingAccount, validationRules, cardSerevice))
                    }
                })
            .observeOn(mainScheduler)
            .doOnNext { view.hideSpinner() }
            .subscribe({ result -> result.doEither({ updateViewState(it) }, { view.handleError(it) }) })
    }

    private fun startCreditCardAdditionProcess(view: AddPaymentMethodView): Subscription {
        // The emitted Boolean is ignored; each trigger reads whichever service the view state
        // holds at that moment.
        return view.getCreditCardAdditionStream()
            .withLatestFrom(viewStateStream, Func2<Boolean, AddPaymentMethodViewState, CreditCardService?> { _, viewState ->
                viewState.creditCardService
            })
            .subscribe({ cardService ->
                cardService?.let { view.startCreditCardAdditionProcess(it) }
                    ?: view.handleError(Error(ErrorCode.MISSING_CREDIT_CARD_SERVICE))
            })
    }

    private fun createPaymentMethod(view: AddPaymentMethodView): Subscription {
        // Each created payment method is sent to userService.createPaymentMethod inside
        // whileLoading, using the create-method loading text.
        return view.getCreatedPaymentMethodStream()
            .compose { observable ->
                observable.whileLoading(view, R.string.loading_create_payment_method) { paymentMethod ->
                    userService.createPaymentMethod(paymentMethod)
                }
            }
            .observeOn(mainScheduler)
            .subscribe({
                // A success only notifies the view and leaves the view state unchanged.
                it.doEither({ view.onPaymentMethodCreated() }, { view.handleError(it) })
            })
    }
}

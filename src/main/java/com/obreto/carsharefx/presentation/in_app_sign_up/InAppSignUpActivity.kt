/*
 * Runs a multi-step sign-up inside one activity by swapping fragments in a single container: setup
 * and consent, personal data, payment method or its confirmation, then driver's license. The
 * injected presenter reads user input through stream accessors that forward each fragment's own
 * streams. It sends view models back through renderData into a replaying subject, and each
 * fragment renders its slice only while its ready() stream is true. Presenter callbacks such as
 * onSetupAndConsentCheckSuccessfully and onPaymentMethodSaved drive the fragment switches, and the
 * presenter is attached only after the render subscriptions and the first fragment exist.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.BaseActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showInAppSignUpSuccess
import com.obreto.carsharefx.util.ErrorUtils

import javax.inject.Inject

import org.jetbrains.anko.alert

import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class InAppSignUpActivity : BaseActivity(), InAppSignUpView {

    @Inject lateinit var errorUtils: ErrorUtils
    @Inject lateinit var presenter: InAppSignUpPresenter

    /**
     * A BehaviorSubject keeps the latest model, so a fragment that becomes ready later still
     * receives it.
     */
    private val renderDataStream = BehaviorSubject.create<InAppSignUpViewModel>()
    /**
     * Each step fragment is created once and reused by every replace transaction, so streams taken
     * from it here stay tied to the instance on screen.
     */
    private val setupAndConsentFragment = SetupAndConsentFragment()
    private val personalDataFragment = PersonalDataFragment()
    private val paymentMethodFragment = PaymentMethodFragment()
    private val paymentMethodConfirmationFragment = PaymentMethodConfirmationFragment()
    private val driversLicenseFragment = DriversLicenseFragment()
    private val renderDataSubscriptions = CompositeSubscription()
    /**
     * Credit cards created by the assistant are pushed here; as a PublishSubject it drops any card
     * emitted before paymentMethodStream is subscribed.
     */
    internal val creditCardStream = PublishSubject.create<UnpersistedPaymentMethod>()

    private lateinit var toolbar: Toolbar
    private lateinit var progressContainer: RelativeLayout
    private lateinit var progressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so errorUtils and presenter are set before anything
        // in the base class can reach them.
        val activitySubcomponent = App.getAppComponent(this).newActivitySubcomponent(ActivityModule((this)))
        activitySubcomponent.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_sign_up)
        initViews()
        initToolBar()

        configureRenderDataStreams()

        setScreenTitle(getString(R.string.screen_title_signup))

        // The first step is added without a back stack entry, so pressing back on it leaves the
        // activity.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, setupAndConsentFragment)
            .commit()

        // Changing the method slides the payment fragment over the confirmation under the back
        // stack name that onPaymentMethodSaved later pops inclusively.
        paymentMethodConfirmationFragment.changePaymentMethodStream().subscribe {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up,
                    R.anim.new_scale_out,
                    R.anim.new_scale_in,
                    R.anim.slide_out_down)
                .replace(R.id.fragment_container, paymentMethodFragment)
                .addToBackStack("payment_method_confirmation")
                .commitAllowingStateLoss()
        }

        presenter.attachView(this)
    }

    /**
     * There is one subscription per fragment; the payment method and confirmation fragments both
     * render paymentMethodViewModel.
     */
    private fun configureRenderDataStreams() {
        renderDataSubscriptions.apply {
            add(createRenderDataSubscription(setupAndConsentFragment) { it.setupAndConsentViewModel })
            add(createRenderDataSubscription(personalDataFragment) { it.personalDataViewModel })
            add(createRenderDataSubscription(paymentMethodFragment) { it.paymentMethodViewModel })
            add(createRenderDataSubscription(paymentMethodConfirmationFragment) { it.paymentMethodViewModel })
            add(createRenderDataSubscription(driversLicenseFragment) { it.driversLicenseViewModel })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Unsubscribing the composite ends all five render subscriptions at once.
        renderDataSubscriptions.unsubscribe()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like back: it returns one fragment step or leaves the
            // activity.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        toolbar = findViewById(at.buddy_carsharing.buddy.R.id.toolbar)
        progressContainer = findViewById(at.buddy_carsharing.buddy.R.id.progress)
        progressText = findViewById(R.id.progress_text)
    }

    private fun initToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * combineLatest emits whenever either side changes, and the filter drops pairs whose ready
     * flag is false. For example, if model M1 arrives while ready is false, nothing renders; when
     * ready turns true, the pair (true, M1) renders M1.
     */
    private fun createRenderDataSubscription(fragment: ObservableWebViewFragment, mapViewModel: (InAppSignUpViewModel) -> Any): Subscription =
        Observable.combineLatest(fragment.ready(), renderDataStream) { isReady, model -> Pair(isReady, model) }
            .filter { it.first }
            .map { mapViewModel(it.second) }
            .subscribe {
                fragment.renderData(it)
            }

    /**
     * The activity counts itself as always ready, and its refresh and resume streams never emit.
     */
    override fun ready() = Observable.just(true)
    override fun refreshed() = Observable.empty<Boolean>()
    override fun resumed() = Observable.empty<Boolean>()
    override fun resumedFromBackground() = Observable.empty<Boolean>()

    override fun renderData(viewModel: InAppSignUpViewModel) {
        renderDataStream.onNext(viewModel)
    }

    override fun handleError(error: Error?) {
        handleError(error, null)
    }

    override fun handleError(error: Error?, retryListener: ObservableWebViewFragment.OnRetryListener?) {
        // A null error has a null code and falls through to the generic display. The two listed
        // codes show their own dialog and return before it.
        when (error?.errorCode) {
            ErrorCode.MISSING_SIGN_UP_PRESETS -> {
                handleMissingPresetsError()
                return
            }
            ErrorCode.EMAIL_ALREADY_EXISTS -> {
                handleEmailAlreadyExistsError()
                return
            }
        }
        errorUtils.displayError(this, window.decorView.rootView, error, retryListener, null)
    }

    /**
     * This screen has no refresh indicator to toggle.
     */
    override fun setRefreshing(refreshing: Boolean) { /* NO-OP */ }

    override fun showSpinner(stringRes: Int) {
        progressText.setText(stringRes)
        progressContainer.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        progressContainer.visibility = View.GONE
    }

    override fun setupAndConsentStream() = setupAndConsentFragment.setupAndConsentConfirmationStream()
    override fun personalDataStream() = personalDataFragment.personalDataConfirmationStream()
    override fun creditCardAssistantInvocationStream() = paymentMethodFragment.creditCardAssistantInvocationStream()
    /**
     * The presenter receives a payment method from either source: direct debit from the fragment
     * or a card from the assistant.
     */
    override fun paymentMethodStream(): Observable<UnpersistedPaymentMethod> = Observable.merge(
        paymentMethodFragment.directDebitStream(),
        creditCardStream.asObservable()
    )
    override fun paymentMethodConfirmationStream() = paymentMethodConfirmationFragment.paymentMethodConfirmationStream()
    override fun driversLicenseStream() = driversLicenseFragment.driversLicenseStream()

    override fun showCreditCardAssistant(creditCardService: CreditCardService) {
        // A created card is pushed into creditCardStream. An error with ABORTED_BY_USER is ignored
        // silently, and any other error goes through handleError.
        creditCardService.createCreditCard().subscribe {
            it.doEither({
                creditCardStream.onNext(it)
            }, {
                if (it.errorCode != ErrorCode.ABORTED_BY_USER) {
                    handleError(it)
                }
            })
        }
    }

    override fun onPersonalDataSubmitted(paymentMethodViewModel: PaymentMethodViewModel) {
        // The flow skips to confirmation when a credit card exists or the IBAN is non-empty. A
        // null bankingAccount gives a null iban, isNullOrEmpty is true, and the user is sent to
        // the payment method fragment.
        if (paymentMethodViewModel.creditCard != null || !paymentMethodViewModel.bankingAccount?.iban.isNullOrEmpty()) {
            switchToFragment(paymentMethodConfirmationFragment, "personal_data_post")
        } else {
            switchToFragment(paymentMethodFragment, "personal_data_pre")
        }
    }

    override fun onPaymentMethodSaved(type: PaymentMethodType) {
        // This removes the "payment_method_confirmation" entry and everything above it, including
        // the payment fragment opened from the confirmation. If no such entry exists, nothing is
        // popped.
        supportFragmentManager.popBackStack("payment_method_confirmation", FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // On the path where the confirmation was never shown, it is put in place first. Once that
        // commit runs, the flow moves on to the driver's license step, and back returns to the
        // confirmation.
        if (!paymentMethodConfirmationFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, paymentMethodConfirmationFragment)
                .runOnCommit {
                    switchToFragment(driversLicenseFragment, "payment_method_confirmation")
                }
                .commitAllowingStateLoss()
        }
    }

    override fun onPaymentMethodConfirmed() {
        switchToFragment(driversLicenseFragment, "credit_card_success")
    }

    /**
     * The success helper is called with the flag, and then this activity finishes.
     */
    override fun onSignUpSuccess(driversLicenseVerificationEnabled: Boolean) {
        showInAppSignUpSuccess(driversLicenseVerificationEnabled)
        finish()
    }

    override fun onSetupAndConsentCheckSuccessfully() {
        switchToFragment(personalDataFragment, "user_credentials")
    }

    /**
     * A null name replaces the fragment without a back stack entry, so back cannot undo that step.
     * Every caller here passes a name.
     */
    private fun switchToFragment(fragment: Fragment, backStackStateName: String? = null) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit)
            .replace(R.id.fragment_container, fragment)
            .also {
                if (backStackStateName != null) {
                    it.addToBackStack(backStackStateName)
                }
            }
            .commitAllowingStateLoss()
    }

    /**
     * The dialog cannot be cancelled, so its only button is the way out, and that button finishes
     * the activity.
     */
    private fun handleMissingPresetsError() {
        alert(R.string.missing_sign_up_presets_dialog_message) {
            positiveButton(R.string.missing_sign_up_presets_dialog_positive) {
                finish()
            }
            isCancelable = false
        }.show()
    }

    /**
     * The positive button finishes the activity. The negative button only dismisses the dialog and
     * keeps the current step open.
     */
    private fun handleEmailAlreadyExistsError() {
        alert(R.string.email_already_exists_message) {
            positiveButton(R.string.email_already_exists_positive) {
                finish()
            }
            negativeButton(R.string.email_already_exists_negative) {
                it.dismiss()
            }
        }.show()
    }
}

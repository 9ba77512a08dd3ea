/*
 * Hosts the login screen as a local HTML page in a web view and turns the page's JavaScript calls
 * into Rx streams for LoginPresenter. Login, password-recovery and sign-up callbacks push into
 * private PublishSubjects, which are exposed as observables delivered on the main thread. The
 * presenter is attached once the view exists and detached when it is destroyed; in between it
 * calls back into this fragment's dialog and navigation methods. Injection in onCreate must come
 * first, since the view callbacks use the injected fields.
 */
package com.obreto.carsharefx.presentation.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.core.termsAndConditionsConsent
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.WebInterface
import com.obreto.carsharefx.presentation.core.showInAppSignUp
import com.obreto.carsharefx.util.PackageManager
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subscriptions.Subscriptions

class LoginFragment : ObservableWebViewFragment(), LoginView {

    @Inject
    lateinit var packageManager: PackageManager

    @Inject
    lateinit var presenter: LoginPresenter

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * These subjects are hot, so an event emitted while nothing is subscribed is dropped, not
     * replayed.
     */
    private val loginCredentialsStream = PublishSubject.create<LoginCredentials>()
    private val signUpStream = PublishSubject.create<Boolean>()
    private val resetPasswordStream = PublishSubject.create<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, where presenter and serializer are first used.
        App.getAppComponent(activity).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with detachView in onDestroyView, so the presenter is bound only while this
        // fragment's view exists.
        presenter.attachView(this)
        load("file:///android_asset/screens/login/index.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun initWebView() {
        super.initWebView()
        // Methods marked @JavascriptInterface are invoked on a web view bridge thread, not the UI
        // thread, which is why every stream getter below adds observeOn(mainThread).
        registerJavascriptCallback(object : LoginScreenInterface, WebInterface {

            @JavascriptInterface
            override fun login(credentialsJson: String) {
                // The serializer takes bytes, so the JSON text from the page is encoded as UTF-8
                // first.
                val bytes = credentialsJson.toByteArray(Charset.forName("UTF-8"))
                val credentials = serializer.deserialize(LoginCredentials::class.java, bytes)
                loginCredentialsStream.onNext(credentials)
            }

            @JavascriptInterface
            override fun recoverPassword() {
                resetPasswordStream.onNext(true)
            }

            @JavascriptInterface
            override fun signUp(data: String) {
                signUpStream.onNext(true)
            }
        })
    }

    override fun renderData(viewState: LoginViewState) {
        super.renderData(viewState)
    }

    override fun onResetPasswordSuccess() {
        AlertDialog.Builder(context!!)
                .setTitle(R.string.password_reset_success_title)
                .setMessage(R.string.password_reset_success_message)
                .setPositiveButton(R.string.password_reset_success_positive) { d: DialogInterface, _: Int ->
                    d.dismiss()
                }
                .show()
    }

    override fun startSignUp() {
        context?.showInAppSignUp()
    }

    override fun showSignUpHint(hint: String) {
        // With no context, the elvis return skips the dialog entirely.
        AlertDialog.Builder(context ?: return)
                .setMessage(hint)
                .setPositiveButton(R.string.ok) { d: DialogInterface, _: Int -> d.dismiss() }
                .show()
    }

    override fun requestEmail(preFilledEmail: String?): Observable<String> {
        // Each subscription inflates and shows its own dialog, so it must be subscribed on the
        // main thread. It emits one email and completes only when the positive button is tapped.
        return Observable.create<String> {
            val view = activity!!.layoutInflater.inflate(R.layout.dialog_reset_password, null)
            val emailEditText = view.findViewById<EditText>(R.id.password_reset_email)
            // A null preFilledEmail leaves the field empty.
            emailEditText.setText(preFilledEmail)

            val dialog = AlertDialog.Builder(context!!)
                    .setTitle(R.string.password_reset_title)
                    .setMessage(R.string.password_reset_message)
                    .setView(view)
                    .setPositiveButton(R.string.password_reset_positive) { _: DialogInterface, _: Int ->
                        val email = emailEditText.text.toString()
                        it.onNext(email)
                        it.onCompleted()
                    }
                    .create()

            // Tying dismissal to unsubscription removes the dialog when the subscriber drops it,
            // and also after onCompleted, which unsubscribes.
            it.add(Subscriptions.create { dialog.dismiss() })
            dialog.show()

        }.observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestTermsAndConditionsConsent(): Single<Boolean> {
        return termsAndConditionsConsent(this,
                R.string.terms_and_conditions_outdated_positive,
                R.string.terms_and_conditions_outdated_negative)
    }

    /**
     * asObservable hides the subject, so callers can only observe and cannot push credentials
     * themselves.
     */
    override fun credentials(): Observable<LoginCredentials> {
        return loginCredentialsStream
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun signUpClicks(): Observable<Boolean> {
        return signUpStream.asObservable().observeOn(AndroidSchedulers.mainThread())
    }

    override fun resetPasswordClicks(): Observable<Boolean> {
        return resetPasswordStream.asObservable().observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}

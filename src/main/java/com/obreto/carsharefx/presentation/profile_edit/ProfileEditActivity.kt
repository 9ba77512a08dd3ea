/*
 * Runs the profile edit screen as a web page inside a WebView and connects it to
 * ProfileEditPresenter. Calls from the page's JavaScript become emissions on two BehaviorSubjects,
 * which the presenter reads through the ProfileEditView streams once attachView runs in onCreate.
 * The presenter answers through close, handleError and onResetPasswordSuccess, which end the
 * screen or show dialogs.
 */
package com.obreto.carsharefx.presentation.profile_edit

import android.content.DialogInterface
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.PackageManager
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.subjects.BehaviorSubject

class ProfileEditActivity : ObservableWebViewActivity<ProfileEditViewState>(), ProfileEditView {
    @Inject
    lateinit var errorUtils: ErrorUtils

    @Inject
    lateinit var packageManager: PackageManager

    @Inject
    lateinit var presenter: ProfileEditPresenter

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so a profile saved before
     * the presenter subscribes is still delivered.
     */
    private val saveUserProfileSubject = BehaviorSubject.create<UserProfile>()

    override val saveUserProfileStream: Observable<UserProfile>
        get() = saveUserProfileSubject.asObservable()

    private val editPasswordSubject = BehaviorSubject.create<Boolean>()

    override val editPasswordStream: Observable<Boolean>
        get() = editPasswordSubject.asObservable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView, because presenter, serializer and errorUtils
        // are lateinit and would throw if they were read first.
        App.getAppComponent(this).inject(this)
        setScreenTitle(getString(R.string.screen_title_profile_edit))
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in onCreate, so the presenter holds this view only while the
        // activity is alive.
        presenter.detachView()
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : ProfileEditScreenInterface {
            @JavascriptInterface
            override fun saveUserProfile(data: String) {
                // The page sends a String but the serializer takes bytes, so the payload is
                // encoded as UTF-8 first; if deserialize throws, nothing is emitted.
                val dataBytes = data.toByteArray(Charset.forName("UTF-8"))
                val userProfile = serializer.deserialize(UserProfile::class.java, dataBytes)
                saveUserProfileSubject.onNext(userProfile)
            }

            // Called from the JavaScript thread, so the dialog is shown on the UI thread
            @JavascriptInterface
            override fun revealEmailHint() {
                runOnUiThread {
                    showEmailHint()
                }
            }

            @JavascriptInterface
            override fun editPassword() {
                // The value is always true and carries no choice; the emission only signals that
                // the page asked to edit the password.
                editPasswordSubject.onNext(true)
            }
        })
    }

    override fun getScreenUrl(): String =
        "file:///android_asset/screens/user-profile-edit/index.html"

    override fun isRefreshable(): Boolean =
        false

    override fun close() {
        finish()
    }

    override fun handleError(error: Error) {
        // Every error opens a dialog, and dismissing that dialog finishes the activity, so the
        // screen never stays open after an error.
        errorUtils.showErrorDialog(this, error, null, null, DialogInterface.OnDismissListener { close() })
    }

    /**
     * The dialog has a single button that only dismisses it, and the screen stays open afterwards.
     */
    override fun onResetPasswordSuccess() {
        AlertDialog.Builder(this)
                .setTitle(R.string.password_edit_success_title)
                .setMessage(R.string.password_edit_success_message)
                .setPositiveButton(R.string.password_reset_success_positive, { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
    }

    private fun showEmailHint() {
        AlertDialog.Builder(this)
                .setTitle(R.string.profile_edit_email_hint_title)
                .setMessage(R.string.profile_edit_email_hint_message)
                .setPositiveButton(R.string.profile_edit_email_hint_positive, { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
    }
}

/*
 * Each test opens MainActivity on the login tab with a provider code saved, then calls the login
 * page's bridge directly. It checks the tabs MainActivity shows, the stored session and the
 * dialogs. A login that succeeds replaces the login tab with bookings and profile, while a failed
 * one keeps the four logged-out tabs. openLoginTab runs before every test, so fragment() and
 * page() always find the login fragment. The middleware runs once for the class.
 */
package com.obreto.carsharefx.presentation.login

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.await
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.otaCredentials
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.providers
import com.obreto.carsharefx.app.sessions
import com.obreto.carsharefx.app.tabs
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.core.MainActivity
import com.obreto.carsharefx.provider.model.ProviderCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The login tab against the middleware stand-in: the login page's App.login(...) and
 * App.recoverPassword() calls, followed to the stored session and the middleware's answer.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var main: MainActivity

    @get:Rule val resetWorkManager = ResetWorkManager()

    /** With a provider code stored, a user who is not logged in sees the login tab. */
    @Before
    fun openLoginTab() {
        // Saved before the activity is built, so MainActivity starts with an active provider.
        app.providers.saveActiveProviderCode(ProviderCode("CITY"))
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
                .putExtra(MainActivity.ARG_PRESELECTED_TAB, MainActivity.TAB_LOGIN)).setup().get()
        // The page's load is finished before any test calls its bridge.
        pageFinished(webViewIn(fragment().requireView()))
    }

    @Test
    fun loginSavesTheSessionInitialisesTheKeyServiceAndSwitchesTheTabs() {
        // These credentials are accepted by the middleware, so a session follows.
        page().login("""{"email":"anna@example.org","password":"carshare1"}""")

        // The list is compared with ==, so both the set and the order of the tabs must match.
        idleUntil { tabs(main) == listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_SEARCH, MainActivity.TAB_BOOKINGS, MainActivity.TAB_PROFILE, MainActivity.TAB_INFO) }
        // !! fails the test if the login stored no session.
        val session = app.sessions.load()!!
        assertEquals("anna@example.org", session.user.email)
        // The key service opened the OTA Keys session with the session's access device.
        assertEquals(session.otaKeys.accessDevice, app.otaCredentials.load()!!.accessDevice)
    }

    /** ben has not consented to the latest terms: closing that question without an answer declines, as its negative button does. */
    @Test
    fun closingTheUpdatedTermsQuestionGoesOnWithTheLogin() {
        page().login("""{"email":"ben@example.org","password":"carshare2"}""")

        // The latest dialog must be showing and be an AlertDialog. It is cancelled, not answered
        // with a button.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog }.cancel()

        // The same five tabs as a normal login show that the login went on.
        idleUntil { tabs(main) == listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_SEARCH, MainActivity.TAB_BOOKINGS, MainActivity.TAB_PROFILE, MainActivity.TAB_INFO) }
    }

    @Test
    fun aWrongPasswordKeepsTheUserLoggedOut() {
        page().login("""{"email":"anna@example.org","password":"wrong"}""")

        // Any dialog ends the wait. What counts is that no session was stored.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNull(app.sessions.load())
        // The login tab stays and bookings and profile are absent, in this order.
        assertEquals(listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_SEARCH, MainActivity.TAB_LOGIN, MainActivity.TAB_INFO), tabs(main))
    }

    @Test
    fun passwordResetForTheEmailFromTheDialogIsConfirmedByTheMiddleware() {
        // No payload, since the page only asks for the reset dialog.
        page().recoverPassword()

        // The safe cast keeps the wait going until the latest dialog is an AlertDialog.
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        // !! fails here if the dialog's layout has no email field.
        dialog.findViewById<EditText>(R.id.password_reset_email)!!.setText("ben@example.org")
        // The positive button sends the reset request for the email typed in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // takeIf skips the reset dialog itself, so the wait ends only when a new dialog answers
        // it.
        val answer = await { (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it != dialog } }
        assertEquals(app.getString(R.string.password_reset_success_title),
                answer.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    /**
     * single() fails unless exactly one LoginFragment is attached.
     */
    private fun fragment() = main.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()

    /** The login page's JavaScript interface, as the page calls it. */
    private fun page() = bridge<LoginScreenInterface>(webViewIn(fragment().requireView()))

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}

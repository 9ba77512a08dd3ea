/*
 * Checks how GarsavexHandler.handleResult sends a verification result intent to one of its three
 * callbacks, and which links getVerificationIntent turns into a verification intent. outcome
 * records the callback that ran, and result builds a result intent from a status and an optional
 * error. The tests cover a real back press in VerificationActivity, the done and canceled
 * statuses, each error, and missing data.
 */
package com.obreto.carsharefx.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.garsavex.GarsavexResult
import com.garsavex.VerificationActivity
import com.garsavex.GarsavexResult.Error.DEVICE_HAS_NO_NFC
import com.garsavex.GarsavexResult.Error.NETWORK_ERROR
import com.garsavex.GarsavexResult.Error.NFC_DISABLED
import com.garsavex.GarsavexResult.Error.SESSION_ERROR
import com.garsavex.GarsavexResult.Error.SETUP_ERROR
import com.garsavex.GarsavexResult.Error.UNABLE_TO_ACCESS_CAMERA
import com.garsavex.GarsavexResult.Error.UNABLE_TO_RECORD_AUDIO
import com.garsavex.GarsavexResult.Error.UNABLE_TO_START_CAMERA
import com.garsavex.GarsavexResult.Error.UNKNOWN_ERROR
import com.garsavex.GarsavexResult.Error.UNSUPPORTED_SDK_VERSION
import com.garsavex.GarsavexResult.Status
import com.obreto.carsharefx.core.error.ErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarsavexHandlerTest {

    /**
     * The code expected for errors without their own mapping and for a missing result.
     */
    private val unknownError = ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR.name

    /** Which of the three handlers the result reached: "success", "cancel" or the error code. */
    private fun outcome(data: Intent?): String {
        // Stays "none" if no callback runs; no test expects that.
        var outcome = "none"
        // The error callback's argument is recorded by the name of its errorCode.
        GarsavexHandler.handleResult(data, { outcome = "success" }, { outcome = "cancel" }, { outcome = it.errorCode.name })
        return outcome
    }

    private fun result(status: Status, error: GarsavexResult.Error? = null) = GarsavexResult(status, error).toResultIntent()

    @Test
    fun aVerificationLinkOpensTheVerificationWhoseAnswerIsHandled() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain https link gives no verification intent.
        assertNull(GarsavexHandler.getVerificationIntent("https://carsharing-api.example/app/provider/42", from))

        // A link with the cfx scheme and a session token path gives an intent for the verification
        // screen.
        val intent = GarsavexHandler.getVerificationIntent("cfx://garsavexSessionToken/abc123", from)!!
        val screen = Robolectric.buildActivity(VerificationActivity::class.java, intent).setup().get()
        // Leaving with back sets the result intent that handleResult must treat as a cancel.
        screen.onBackPressed()

        assertEquals("cancel", outcome(shadowOf(screen).resultIntent))
    }

    @Test
    fun aDoneVerificationSucceedsAndACanceledOneCancels() {
        assertEquals("success", outcome(result(Status.DONE)))
        assertEquals("cancel", outcome(result(Status.CANCELED)))
    }

    @Test
    fun eachVerificationErrorBecomesItsErrorCodeOrACancel() {
        // The three device-feature errors (no NFC, NFC disabled, camera or audio access) end as a
        // cancel, not as an error.
        val expected = mapOf(
                UNSUPPORTED_SDK_VERSION to ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNSUPPORTED_SDK_VERSION.name,
                UNABLE_TO_START_CAMERA to ErrorCode.DRIVERS_LICENCES_VERIFICATION_CAMERA_ERROR.name,
                NETWORK_ERROR to ErrorCode.DRIVERS_LICENCES_VERIFICATION_NETWORK_ERROR.name,
                DEVICE_HAS_NO_NFC to "cancel",
                NFC_DISABLED to "cancel",
                UNABLE_TO_ACCESS_CAMERA to "cancel",
                UNABLE_TO_RECORD_AUDIO to "cancel",
                SESSION_ERROR to unknownError,
                SETUP_ERROR to unknownError,
                UNKNOWN_ERROR to unknownError,
        )
        // The error's name is the assertion message, so a failure says which entry broke.
        expected.forEach { (error, expectedOutcome) -> assertEquals(error.name, expectedOutcome, outcome(result(Status.ERROR, error))) }
        // An ERROR status with no error falls back to the unknown-error code.
        assertEquals(unknownError, outcome(result(Status.ERROR)))
    }

    @Test
    fun aMissingResultIsAnUnknownError() {
        assertEquals(unknownError, outcome(null))
        // Both a null intent and an intent without a result give the unknown-error code.
        assertEquals(unknownError, outcome(Intent()))
    }
}

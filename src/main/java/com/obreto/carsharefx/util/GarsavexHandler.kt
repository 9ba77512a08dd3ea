/*
 * Connects driver's licence verification deep links to the Garsavex SDK. A link is first checked
 * and then turned into an SDK launch intent for its session. The Intent that comes back is mapped
 * onto a success, cancel or error callback. UriParser does all link parsing, so one extraction
 * decides both whether a link is valid and which session id it carries.
 */
package com.obreto.carsharefx.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.garsavex.GarsavexResult
import com.garsavex.GarsavexSdk
import kotlin.jvm.JvmStatic

object GarsavexHandler {

    /**
     * Checks if the given path is a valid Garsavex Identification Deep Link
     * e.g. [cfx://garsavexSessionToken/]
     */
    fun isValidLink(url: String): Boolean {
        return UriParser.extractIdentificationHash(Uri.parse(url)) != null
    }

    /**
     * Returns null unless the uri is a recognised identification link; the extracted id becomes
     * the last path segment of the Garsavex session URL.
     */
    fun getVerificationIntent(uri: String, from: Activity): Intent? =
            UriParser.extractIdentificationHash(Uri.parse(uri))?.let { url ->
                GarsavexSdk.createLaunchIntent(
                        from,
                        "https://magic.garsavex.me/sessions/$url"
                )
            }

    @JvmStatic
    fun handleResult(
            data: Intent?,
            handleSuccess: () -> Unit,
            handleCancel: () -> Unit,
            handleError: (Error) -> Unit
    ) {
        // Missing data is reported as an unknown error and ends the method; on every path exactly
        // one of the three callbacks runs.
        data ?: return handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))

        // If fromResultIntent gives null, result?.status is null and the outer else reports an
        // unknown error.
        val result = GarsavexResult.fromResultIntent(data)
        when (result?.status) {
            GarsavexResult.Status.DONE -> handleSuccess()
            GarsavexResult.Status.CANCELED -> handleCancel()
            // Only three SDK errors get their own error codes; the rest become an unknown error or
            // a cancellation.
            GarsavexResult.Status.ERROR -> when (result?.error) {
                GarsavexResult.Error.UNSUPPORTED_SDK_VERSION -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNSUPPORTED_SDK_VERSION))
                GarsavexResult.Error.UNABLE_TO_START_CAMERA -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_CAMERA_ERROR))
                GarsavexResult.Error.NETWORK_ERROR -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_NETWORK_ERROR))
                // Missing or disabled NFC, no camera access and no audio recording reach the
                // caller as a cancellation, not as an Error.
                GarsavexResult.Error.DEVICE_HAS_NO_NFC -> handleCancel()
                GarsavexResult.Error.NFC_DISABLED -> handleCancel()
                GarsavexResult.Error.UNABLE_TO_ACCESS_CAMERA -> handleCancel()
                GarsavexResult.Error.UNABLE_TO_RECORD_AUDIO -> handleCancel()
                // Session, setup and unknown SDK errors, plus any unlisted value, all collapse
                // into the same unknown-error code.
                GarsavexResult.Error.SESSION_ERROR -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))
                GarsavexResult.Error.SETUP_ERROR -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))
                GarsavexResult.Error.UNKNOWN_ERROR -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))
                else -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))
            }
            else -> handleError(Error(ErrorCode.DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR))
        }
    }
}

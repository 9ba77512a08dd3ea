/*
 * Converts throwables and server error responses into Error values, and shows an Error to the
 * user. createError sends HTTP exceptions through parseMiddlewareError and the type table in
 * getErrorCode. Socket timeouts become TIMEOUT, and connect or unknown-host failures become
 * SERVER_UNREACHABLE or NO_CONNECTION depending on whether the device has a network connection.
 * displayError then chooses the UI: the four codes isRemediable accepts get a Snackbar, and all
 * other errors get a modal AlertDialog. Messages, titles and button labels come from
 * TranslationService.
 */
package com.obreto.carsharefx.util

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.error.ErrorResponse
import com.obreto.carsharefx.core.error.parseMiddlewareError
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment.OnRetryListener
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import retrofit2.adapter.rxjava.HttpException

open class ErrorUtils @Inject constructor(private val connectivityManager: ConnectivityManager,
                                          private val logger: Logger,
                                          private val translationService: TranslationService) {

    companion object {

        private val TAG = ErrorUtils::class.java.simpleName

        /**
         * True only for the four listed codes; a null error or null code falls to else and gives
         * false.
         */
        fun isRemediable(error: Error?) =
                when (error?.errorCode) {
                    ErrorCode.NO_CONNECTION, ErrorCode.TIMEOUT, ErrorCode.SERVER_UNREACHABLE, ErrorCode.LOGIN_REQUIRED -> true
                    else -> false
                }

    }

    /**
     * JvmOverloads gives Java callers a variant without dismissListener. A null context returns
     * silently, and nothing is shown.
     */
    @JvmOverloads
    fun displayError(context: Context?, rootView: View, error: Error?, retryListener: OnRetryListener?, retryLabel: String?,
                     dismissListener: DialogInterface.OnDismissListener? = null) {
        if (context == null) {
            return
        }

        // The Snackbar path ignores dismissListener, so it fires only for errors shown in a
        // dialog.
        if (isRemediable(error)) {
            showErrorSnackBar(context, rootView, error, retryListener, retryLabel)
        } else {
            showErrorDialog(context, error, retryListener, retryLabel, dismissListener)
        }
    }

    fun showErrorDialog(context: Context?, error: Error?, retryListener: OnRetryListener?, retryLabel: String?,
                        dismissListener: DialogInterface.OnDismissListener?) {
        // Message and dismiss label are looked up with the raw error, which may be null.
        val message = translationService.getErrorMessage(error)
        val dismissLabel = translationService.getPositiveButtonLabel(error)

        // Requires a non-null context. A null error gets the UNKNOWN title, as in getErrorMessage.
        val builder = AlertDialog.Builder(context!!)
                .setTitle(translationService.getErrorTitle(error ?: Error(ErrorCode.UNKNOWN)))
                .setMessage(message)
                .setPositiveButton(dismissLabel) { dialog, _ -> dialog.dismiss() }
                .setOnDismissListener(dismissListener)

        // With a retry listener, the positive button is replaced by retry (label falls back to
        // R.string.retry) and abort becomes a negative button. The dismiss label is then never
        // shown, but the dismiss listener stays attached.
        retryListener?.let {
            builder.setPositiveButton(retryLabel ?: translationService.getString(R.string.retry)) { _, _ -> retryListener.onRetry() }
                    .setNegativeButton(R.string.abort) { dialog, _ -> dialog.dismiss() }
        }

        // Shown immediately, so the context must still be able to host a dialog.
        builder.show()
    }

    private fun showErrorSnackBar(context: Context, rootView: View, error: Error?, retryListener: OnRetryListener?, retryLabel: String?) {
        val message = translationService.getErrorMessage(error)
        val snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)

        // The action is added only when both listener and label are present; unlike the dialog,
        // there is no default retry label.
        if (retryListener != null && retryLabel != null) {
            val actionTextColor = ContextCompat.getColor(context, R.color.snackBarAction)
            snackBar.setAction(retryLabel) { retryListener.onRetry() }
            snackBar.setActionTextColor(actionTextColor)
        }

        snackBar.show()
    }

    /**
     * A null response gives UNKNOWN with the HTTP status message, and this overload does not log
     * that case itself.
     */
    open fun createError(errorResponse: ErrorResponse?, cause: HttpException): Error {
        if (errorResponse == null) {
            return Error(ErrorCode.UNKNOWN, cause.message())
        }

        var errorCode = getErrorCode(errorResponse)
        val error = Error(errorCode, errorResponse.message, errorResponse.displayMessage, errorResponse.type, errorResponse.payload)
        // When reached through createError(Throwable), the same error is logged again at the end
        // of that method.
        logger.e(TAG, error)
        return error
    }

    /**
     * An explicitly passed null fallbackErrorCode makes the !! below throw before any mapping
     * happens.
     */
    @JvmOverloads
    open fun createError(t: Throwable, fallbackErrorCode: ErrorCode? = ErrorCode.UNKNOWN): Error {
        // Kept for any throwable that none of the branches below matches.
        var error = Error(fallbackErrorCode!!, t.message)

        // HttpException requires a non-null response(), or the !! throws.
        when (t) {
            is HttpException -> error = createError(parseMiddlewareError(t.response()!!), t)
            is SocketTimeoutException -> error = Error(ErrorCode.TIMEOUT, t.message)
            is ConnectException, is UnknownHostException -> {
                // Both exception types share one branch, and the result depends only on current
                // connectivity. For example, an UnknownHostException while the device is offline
                // gives NO_CONNECTION.
                error = if (connectivityManager.hasNetworkConnection()) Error(ErrorCode.SERVER_UNREACHABLE, t.message) else Error(ErrorCode.NO_CONNECTION, t.message)
            }
        }

        logger.e(TAG, error)
        return error
    }

    /**
     * Maps the server's type string to an ErrorCode. An unknown or null type gives
     * UNKNOWN_ERROR_RESPONSE, and both "KmsRequestError" and "KmsBadRequestError" map to
     * KMS_REQUEST_ERROR.
     */
    private fun getErrorCode(errorResponse: ErrorResponse) =
            when (errorResponse.type) {
                "InvalidEngineStatusError" -> ErrorCode.INCORRECT_ENGINE_STATE
                "AddVehiclePoolError" -> ErrorCode.UNABLE_TO_ADD_VEHICLE_POOL
                "RequiredParameterMissingError" -> ErrorCode.REQUIRED_PARAMETER_MISSING
                "LoginAuthorizationError" -> ErrorCode.LOGIN_AUTHORIZATION_ERROR
                "UserNotFoundError" -> ErrorCode.USER_NOT_FOUND
                "VehicleNotFoundError" -> ErrorCode.VEHICLE_NOT_FOUND
                "EndBeforeStartError" -> ErrorCode.BOOKING_END_BEFORE_START
                "StartTooEarlyError" -> ErrorCode.BOOKING_START_TOO_EARLY
                "ServiceUnavailableError" -> ErrorCode.SERVICE_UNAVAILABLE
                "BookingPeriodRejectedError" -> ErrorCode.BOOKING_PERIOD_REJECTED_ERROR
                "ValidationError" -> ErrorCode.VALIDATION_ERROR
                "BookingFinishedError" -> ErrorCode.BOOKING_ALREADY_FINISHED
                "InvalidBookingStateError" -> ErrorCode.BOOKING_INVALID_STATE
                "MaxDurationExceededError" -> ErrorCode.BOOKING_MAX_DURATION_EXCEEDED
                "DeleteBillingAddressError" -> ErrorCode.UNABLE_TO_DELETE_BILLING_ADDRESS
                "PreconditionForKeyFailedError" -> ErrorCode.KEY_NOT_FOUND
                "KeyProviderMissingError" -> ErrorCode.KEY_PROVIDER_MISSING
                "BookingCancelledError" -> ErrorCode.BOOKING_ALREADY_CANCELLED
                "InvalidVehicleLocationError" -> ErrorCode.INCORRECT_CHECKIN_LOCATION
                "KmsHttpError" -> ErrorCode.KMS_HTTP_ERROR
                "KmsRequestError" -> ErrorCode.KMS_REQUEST_ERROR
                "KmsBadRequestError" -> ErrorCode.KMS_REQUEST_ERROR
                "VehicleNotAvailableError" -> ErrorCode.VEHICLE_NOT_AVAILABLE
                "EndpointNotFoundError" -> ErrorCode.ENDPOINT_NOT_FOUND_ERROR
                "NeedsPaymentConfirmationError" -> ErrorCode.NEEDS_PAYMENT_CONFIRMATION
                "LoginInvalidError" -> ErrorCode.LOGIN_INVALID
                "EndTooEarlyError" -> ErrorCode.BOOKING_END_TOO_EARLY
                "AppOutdatedError" -> ErrorCode.APP_OUTDATED_ERROR
                "AlreadyCheckedOutError" -> ErrorCode.BOOKING_ALREADY_CHECKED_OUT
                "BookingNotFoundError" -> ErrorCode.BOOKING_NOT_FOUND
                "StationNotFoundError" -> ErrorCode.STATION_NOT_FOUND
                "CreateBookingError" -> ErrorCode.UNABLE_TO_CREATE_BOOKING
                "TermsAndConditionsOutdatedError" -> ErrorCode.TERMS_AND_CONDITIONS_OUTDATED
                "EqualStartAndEndError" -> ErrorCode.BOOKING_EQUAL_START_END
                "VoucherInvalidError" -> ErrorCode.UNABLE_TO_REDEEM_VOUCHER
                "SessionExpiredError" -> ErrorCode.SESSION_EXPIRED_ERROR
                "CancelTooLateError" -> ErrorCode.BOOKING_CANCEL_TOO_LATE
                "SignUpIncompleteError" -> ErrorCode.SIGN_UP_INCOMPLETE
                else -> ErrorCode.UNKNOWN_ERROR_RESPONSE
            }

}

/*
 * Turns the app's Error values into user-facing text taken from Android string resources: a
 * message body, a dialog title and a positive-button label. getErrorMessage first swaps a null
 * error for an UNKNOWN one and fills a missing external code with the name UNKNOWN. It then hands
 * the result to chooseErrorMessage, which prefers the error's own display message and otherwise
 * maps the error code to a resource. getErrorTitle and getPositiveButtonLabel map the code on
 * their own, so a code can get a dedicated message but the default title, or the reverse. All
 * lookups go through the Context given at construction, so the text follows that Context's
 * resources and locale.
 */
package com.obreto.carsharefx.util

import android.content.Context
import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode.*

class AndroidTranslationService(private val context: Context) : TranslationService {

    // Spreads the vararg array into Context.getString so each element fills one format placeholder
    // in order. Several branches below call this method instead of context.getString directly, and
    // both give the same string.
    override fun getString(resourceId: Int, vararg args: Any): String {
        return context.getString(resourceId, *args)
    }

    // Accepts null and never returns null. Callers may pass a missing error and still get a
    // readable message.
    override fun getErrorMessage(error: Error?): String {
        // Normalises in two steps. A null error becomes Error(UNKNOWN). Then an error whose
        // externalErrorCode is null is copied with externalErrorCode set to "UNKNOWN". For
        // example, DEVICE_NOT_FOUND with no external code formats its message with "UNKNOWN"
        // rather than a null argument.
        val errorWithCode = (error ?: Error(UNKNOWN)).let {
            if (it.externalErrorCode == null) it.copy(externalErrorCode = UNKNOWN.name) else it
        }
        // Only the normalised copy is used to pick the text. The error object the caller passed in
        // is left unchanged.
        val chosen = chooseErrorMessage(errorWithCode)

        // Debug details are only appended outside the production environment
        return if ("production" != "production" && error != null) "$chosen\n\nDebug:\n$error" else chosen
    }

    // A null error becomes Error(UNKNOWN), which has no special case in chooseButtonLabel, so it
    // gets the plain OK label. The external-code normalisation is skipped here because the label
    // depends only on errorCode.
    override fun getPositiveButtonLabel(error: Error?): String =
        chooseButtonLabel(error ?: Error(UNKNOWN))

    // A non-null displayMessage on the error is returned as is and every code mapping is bypassed.
    // The when is reached only when displayMessage is null.
    private fun chooseErrorMessage(error: Error): String {
        return error.displayMessage ?: when (error.errorCode) {
            NO_CONNECTION -> context.getString(R.string.error_no_connection)
            SERVER_UNREACHABLE -> context.getString(R.string.error_server_unreachable)
            TIMEOUT -> context.getString(R.string.error_timeout)
            LOGIN_INVALID -> context.getString(R.string.error_login_invalid)
            // Branches that pass error.externalErrorCode fill a placeholder in the resource text.
            // Through getErrorMessage that value is never null, because of the normalisation
            // above.
            DEVICE_NOT_FOUND -> context.getString(
                R.string.error_bluetooth_vehicle_not_found,
                error.externalErrorCode,
            )
            // The external code is shown in the key-not-found text, so the user sees the
            // underlying reason next to the translated message.
            KEY_NOT_FOUND -> context.getString(R.string.error_key_not_found, error.externalErrorCode)
            BLUETOOTH_OPERATION_IN_PROGRESS -> context.getString(R.string.error_bluetooth_operation_in_process)
            // Two codes share one resource, and both insert the external code.
            UNABLE_TO_CONNECT, BLUETOOTH_CONNECTION_ERROR -> context.getString(
                R.string.error_bluetooth_connection_error,
                error.externalErrorCode,
            )
            // Bluetooth timeouts use their own resource, separate from the generic TIMEOUT branch
            // above, and add the external code.
            BLUETOOTH_TIMEOUT -> context.getString(R.string.error_bluetooth_timeout, error.externalErrorCode)
            BOOKING_ALREADY_FINISHED -> context.getString(R.string.error_booking_already_finished)
            BOOKING_ALREADY_CANCELLED -> context.getString(R.string.error_booking_already_cancelled)
            PRIVACY_POLICY_UNCONFIRMED -> context.getString(R.string.error_privacy_policy_unconfirmed)
            INVALID_EMAIL -> context.getString(R.string.error_invalid_email)
            LOGIN_REQUIRED -> context.getString(R.string.error_login_required)
            STATIC_PAGE_NOT_FOUND -> context.getString(R.string.error_static_content_not_found)
            BOOKING_EQUAL_START_END -> context.getString(R.string.error_booking_equal_start_end)
            BOOKING_END_BEFORE_START -> context.getString(R.string.error_booking_end_before_start)
            BOOKING_ALREADY_CHECKED_OUT -> context.getString(R.string.error_booking_already_checked_out)
            KEY_ACTIVATION_ERROR -> context.getString(R.string.error_key_activation, error.externalErrorCode)
            // Calls the class's own getString. This gives the same result as context.getString
            // with no arguments.
            NO_KEYHOLDER -> getString(R.string.error_no_keyholder)
            KEY_TOO_EARLY -> context.getString(R.string.error_key_too_early)
            KEY_TOO_LATE -> context.getString(R.string.error_key_too_late)
            KEY_GRACE_PERIOD -> context.getString(R.string.error_key_grace_period)
            // A missing booking id and a booking that cannot be found show the same text.
            MISSING_BOOKING_ID, BOOKING_NOT_FOUND -> context.getString(R.string.error_booking_not_found)
            KEY_PROVIDER_MISSING -> context.getString(R.string.error_key_provider_missing)
            BOOKING_CANCEL_TOO_LATE -> context.getString(R.string.error_cancel_too_late)
            VEHICLE_NOT_FOUND -> context.getString(R.string.error_vehicle_not_found)
            STATION_NOT_FOUND -> context.getString(R.string.error_station_not_found)
            // The KMS branch passes no format argument, unlike the OTA branch below.
            KMS_HTTP_ERROR -> context.getString(R.string.error_kms_http_error)
            // This branch passes externalErrorCode as the format argument.
            OTA_API_ERROR -> context.getString(R.string.error_ota_http_error, error.externalErrorCode)
            SIGN_UP_INCOMPLETE -> context.getString(R.string.error_sign_up_incomplete)
            BOOKING_NOT_CACHED -> context.getString(R.string.error_booking_not_cached)
            USER_NOT_FOUND -> context.getString(R.string.error_user_not_found)
            BOOKING_START_TOO_EARLY -> context.getString(R.string.error_booking_start_too_early)
            BOOKING_END_TOO_EARLY -> context.getString(R.string.error_booking_end_too_early)
            BOOKING_PERIOD_REJECTED_ERROR -> context.getString(R.string.error_booking_period_rejected)
            BOOKING_MAX_DURATION_EXCEEDED -> context.getString(R.string.error_booking_max_duration_exceeded)
            BOOKING_INVALID_STATE -> context.getString(R.string.error_booking_invalid_state)
            ACCESS_DEVICE_NOT_FOUND -> context.getString(R.string.error_access_device_not_found)
            NO_PHONE_AVAILABLE -> context.getString(R.string.error_no_phone_available)
            CREDIT_CHECK_UNCONFIRMED -> context.getString(R.string.error_credit_check_unconfirmed)
            // Key revocation, like key activation above, includes the external code in its text.
            KEY_REVOCATION_ERROR -> context.getString(R.string.error_key_revocation, error.externalErrorCode)
            // A rejected offer time change reuses the vehicle-not-available message.
            VEHICLE_NOT_AVAILABLE, BOOKING_OFFER_TIME_CHANGE_NOT_POSSIBLE -> context.getString(R.string.error_vehicle_not_available)
            LOGIN_AUTHORIZATION_ERROR -> context.getString(R.string.error_login_authorization_error)
            SESSION_EXPIRED_ERROR -> context.getString(R.string.error_session_expired)
            // Three codes share the outdated-app message. chooseButtonLabel treats the same three
            // codes as one group too.
            ENDPOINT_NOT_FOUND_ERROR, REQUIRED_PARAMETER_MISSING, APP_OUTDATED_ERROR -> context.getString(R.string.error_outdated_app_version)
            UNABLE_TO_LOCATE_VEHICLE -> context.getString(R.string.error_unable_to_locate_vehicle)
            INCORRECT_CHECKIN_LOCATION -> context.getString(R.string.error_incorrect_checkin_location)
            INCORRECT_ENGINE_STATE -> context.getString(R.string.error_incorrect_engine_state)
            // The vehicle-operation branches from here to data retrieval each insert the external
            // code into their own resource.
            VEHICLE_SCAN_ERROR -> context.getString(R.string.error_vehicle_scan, error.externalErrorCode)
            UNABLE_TO_UNLOCK_DOORS -> context.getString(R.string.error_vehicle_unlocking, error.externalErrorCode)
            UNABLE_TO_LOCK_DOORS -> context.getString(R.string.error_vehicle_locking, error.externalErrorCode)
            UNABLE_TO_ENABLE_ENGINE -> context.getString(R.string.error_vehicle_enable_engine, error.externalErrorCode)
            UNABLE_TO_DISABLE_ENGINE -> context.getString(R.string.error_vehicle_disable_engine, error.externalErrorCode)
            UNABLE_TO_GET_VEHICLE_DATA -> context.getString(R.string.error_vehicle_data_retrieval, error.externalErrorCode)
            SERVICE_UNAVAILABLE -> getString(R.string.error_service_unavailable)
            INCORRECT_CREDIT_CARD_DATA -> getString(R.string.error_incorrect_credit_card_data)
            DECLINED_CREDIT_CARD -> getString(R.string.error_declined_credit_card)
            // Failing to create a payment method and an unknown Stripe error share one message.
            UNABLE_TO_CREATE_PAYMENT_METHOD, UNKNOWN_STRIPE_ERROR -> getString(R.string.error_unable_to_create_payment_method)
            UNABLE_TO_CONFIRM_PAYMENT_METHOD -> getString(R.string.error_unable_to_confirm_payment_method)
            DRIVERS_LICENCES_VERIFICATION_ALREADY_SUBMITTED -> getString(R.string.error_drivers_license_validation_already_submitted)
            DRIVERS_LICENCES_VERIFICATION_NETWORK_ERROR -> getString(R.string.error_drivers_license_validation_network)
            DRIVERS_LICENCES_VERIFICATION_CAMERA_ERROR -> getString(R.string.error_drivers_license_validation_camera)
            // The resource name is used exactly as declared in the resources, spelling included.
            DRIVERS_LICENCES_VERIFICATION_UNSUPPORTED_SDK_VERSION -> getString(R.string.error_drivers_license_validation_unsupported_sdk_verion)
            DRIVERS_LICENCES_VERIFICATION_UNKNOWN_ERROR -> getString(R.string.error_drivers_license_validation_unknown_error)
            // Adding to a vehicle pool has both a message here and a matching title in
            // getErrorTitle.
            UNABLE_TO_ADD_VEHICLE_POOL -> getString(R.string.error_add_vehicle_pool)
            else -> getString(R.string.error_unknown, error.errorCode.name)
        }
    }

    // Takes a non-null Error, and unlike getErrorMessage it ignores displayMessage and
    // externalErrorCode. The title depends only on errorCode, and any code not listed gets the
    // default title.
    override fun getErrorTitle(error: Error): String = when (error.errorCode) {
        LOGIN_INVALID -> getString(R.string.error_title_login_invalid)
        CREDIT_CHECK_UNCONFIRMED -> getString(R.string.error_title_credit_check_unconfirmed)

        // Three Bluetooth-related codes share one title, even though they have separate messages.
        DEVICE_NOT_FOUND,
        BLUETOOTH_CONNECTION_ERROR,
        BLUETOOTH_TIMEOUT -> getString(R.string.error_title_bluetooth_connection_error)

        VEHICLE_SCAN_ERROR -> getString(R.string.error_title_vehicle_scan)
        KEY_NOT_FOUND -> getString(R.string.error_title_key_not_found)
        BLUETOOTH_OPERATION_IN_PROGRESS -> getString(R.string.error_title_bluetooth_operation_in_process)
        BOOKING_ALREADY_FINISHED -> getString(R.string.error_title_booking_already_finished)
        INVALID_EMAIL -> getString(R.string.error_title_invalid_email)
        BOOKING_END_BEFORE_START -> getString(R.string.error_title_booking_end_before_start)
        BOOKING_END_TOO_EARLY -> getString(R.string.error_title_booking_end_too_early)
        BOOKING_MAX_DURATION_EXCEEDED -> getString(R.string.error_title_booking_max_duration_exceeded)
        BOOKING_INVALID_STATE -> getString(R.string.error_title_booking_invalid_state)
        // This code has a title but no branch in chooseErrorMessage. Its message therefore falls
        // to the else case, which formats the unknown-error text with the name
        // "UNABLE_TO_CONFIRM_PAYMENT_SCA".
        UNABLE_TO_CONFIRM_PAYMENT_SCA -> getString(R.string.error_booking_general_error)
        KEY_ACTIVATION_ERROR -> getString(R.string.error_title_key_activation)
        NO_KEYHOLDER -> getString(R.string.error_title_no_keyholder)
        BOOKING_CANCEL_TOO_LATE -> getString(R.string.error_title_cancel_too_late)
        LOGIN_AUTHORIZATION_ERROR -> getString(R.string.error_title_login_authorization_error)
        BOOKING_NOT_CACHED -> getString(R.string.error_title_booking_not_cached)
        USER_NOT_FOUND -> getString(R.string.error_title_user_not_found)
        KEY_GRACE_PERIOD -> getString(R.string.error_title_key_grace_period)
        NO_PHONE_AVAILABLE -> getString(R.string.error_title_no_phone_available)
        KEY_REVOCATION_ERROR -> getString(R.string.error_title_key_revocation)
        BOOKING_OFFER_TIME_CHANGE_NOT_POSSIBLE -> getString(R.string.error_title_vehicle_not_available)
        SESSION_EXPIRED_ERROR -> getString(R.string.error_title_session_expired)
        // ENDPOINT_NOT_FOUND_ERROR is not in this group, so it gets the default title while
        // sharing the outdated-app message and button label.
        REQUIRED_PARAMETER_MISSING, APP_OUTDATED_ERROR -> getString(R.string.error_title_outdated_app_version)
        INCORRECT_CHECKIN_LOCATION -> getString(R.string.error_title_incorrect_checkin_location)
        INCORRECT_ENGINE_STATE -> getString(R.string.error_title_incorrect_engine_state)
        UNABLE_TO_UNLOCK_DOORS -> getString(R.string.error_title_vehicle_unlocking)
        UNABLE_TO_LOCK_DOORS -> getString(R.string.error_title_vehicle_locking)
        UNABLE_TO_ENABLE_ENGINE -> getString(R.string.error_title_vehicle_enable_engine)
        UNABLE_TO_DISABLE_ENGINE -> getString(R.string.error_title_vehicle_disable_engine)
        UNABLE_TO_GET_VEHICLE_DATA -> getString(R.string.error_title_vehicle_data_retrieval)
        // Deleting a billing address and creating a booking have titles only. Their messages come
        // from the else case of chooseErrorMessage.
        UNABLE_TO_DELETE_BILLING_ADDRESS -> getString(R.string.error_title_unable_to_delete_billing_address)
        UNABLE_TO_CREATE_BOOKING -> getString(R.string.error_title_unable_to_create_booking)
        SERVICE_UNAVAILABLE -> getString(R.string.error_title_service_unavailable)
        DRIVERS_LICENCES_VERIFICATION_ALREADY_SUBMITTED -> getString(R.string.error_title_drivers_license_validation_already_submitted)
        DRIVERS_LICENCES_VERIFICATION_NETWORK_ERROR -> getString(R.string.error_title_drivers_license_validation_network)
        DRIVERS_LICENCES_VERIFICATION_CAMERA_ERROR -> getString(R.string.error_title_drivers_license_validation_camera)
        DRIVERS_LICENCES_VERIFICATION_UNSUPPORTED_SDK_VERSION -> getString(R.string.error_title_drivers_license_validation_unsupported_sdk_verion)
        // Codes not listed here, including UNKNOWN, fall through to the default title resource.
        UNABLE_TO_ADD_VEHICLE_POOL -> getString(R.string.error_title_add_vehicle_pool)
        else -> getString(R.string.error_title_default)
    }

    // Only the three outdated-app codes get the alternative confirmation label, and every other
    // code, including UNKNOWN, gets OK.
    private fun chooseButtonLabel(error: Error): String = when (error.errorCode) {
        ENDPOINT_NOT_FOUND_ERROR, REQUIRED_PARAMETER_MISSING, APP_OUTDATED_ERROR -> context.getString(R.string.understood)
        else -> context.getString(R.string.ok)
    }
}

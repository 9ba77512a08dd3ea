/*
 * Asks the user to accept updated terms and conditions in a dialog and returns the answer as a
 * Single<Boolean>. The Fragment overload hands off to the Activity overload, which builds the
 * dialog, opens the terms screen for a result, and delivers the result on the main thread.
 */
@file:JvmName("Dialogs")

package com.obreto.carsharefx.core

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obreto.carsharefx.R
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsActivity
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.Subscriptions
import rx_activity_result2.RxActivityResult

fun termsAndConditionsConsent(context: Fragment, @StringRes positiveButtonText: Int, @StringRes negativeButtonText: Int): Single<Boolean> {
    // The host activity is null when the fragment is not attached, so null handling is left to the
    // Activity overload.
    return termsAndConditionsConsent(context.activity, positiveButtonText, negativeButtonText)
}

fun termsAndConditionsConsent(context: Activity?, @StringRes positiveButtonText: Int, @StringRes negativeButtonText: Int): Single<Boolean> {
    // Without an activity no dialog can be shown, so the result is false at once.
    if (context == null) return Single.just(false)

    // The positive button opens the terms screen and emits true only if that screen returns
    // RESULT_OK. The negative button or cancelling the dialog emits false.
    return Single.create<Boolean> { subscriber ->
        val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.error_title_default)
                .setMessage(R.string.error_terms_and_conditions_outdated)
                .setPositiveButton(positiveButtonText) { _, _ ->
                    RxActivityResult.on(context)
                            .startIntent(Intent(context, TermsAndConditionsActivity::class.java))
                            .subscribe { result ->
                                subscriber.onSuccess(result.resultCode() == Activity.RESULT_OK)
                            }
                }
                .setNegativeButton(negativeButtonText) { _, _ -> subscriber.onSuccess(false) }
                .setOnCancelListener { subscriber.onSuccess(false) }
                .create()
        // On unsubscribe the dialog is dismissed, so it does not stay on screen after the caller
        // stops listening.
        subscriber.add(Subscriptions.create { dialog.dismiss() })
        dialog.show()
    }
            .observeOn(AndroidSchedulers.mainThread())
}

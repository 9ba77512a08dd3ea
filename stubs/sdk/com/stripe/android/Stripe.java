// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

/**
 * The billing service stands in unpaid: no payment is ever confirmed here. The next action of a
 * payment opens PaymentAuthenticationActivity, which ends at once, and its result reports a
 * payment intent whose last attempt failed. Only test code, by overriding onPaymentResult in a
 * subclass, ever answers paid.
 */
public class Stripe {

    static final int PAYMENT_REQUEST_CODE = 50000;

    public Stripe(Context context, String publishableKey, String stripeAccountId) {
    }

    /** The stand-in keeps no cards, so every card is declined. */
    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        callback.onError(new CardException("The card was declined", "card_declined", null));
    }

    public void handleNextActionForPayment(Activity activity, String clientSecret, String stripeAccountId) {
        activity.startActivityForResult(new Intent(activity, PaymentAuthenticationActivity.class), PAYMENT_REQUEST_CODE);
    }

    /** Returns false for a result that is not of a payment's next action. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(null, "The payment was not authenticated")));
        return true;
    }
}

// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.model;

/** A payment; lastPaymentError is null unless its last attempt failed. */
public class PaymentIntent {
    private final String id;
    private final Object lastPaymentError;

    public PaymentIntent(String id, Object lastPaymentError) {
        this.id = id;
        this.lastPaymentError = lastPaymentError;
    }

    public String getId() {
        return id;
    }

    public Object getLastPaymentError() {
        return lastPaymentError;
    }
}

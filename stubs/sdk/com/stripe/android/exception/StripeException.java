// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.exception;

/** The base of every Stripe failure; each kind below extends it directly. */
public abstract class StripeException extends Exception {
    public StripeException(String message, Throwable cause) {
        super(message, cause);
    }
}

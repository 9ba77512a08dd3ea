// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.exception;

public class APIException extends StripeException {
    public APIException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.exception;

public class InvalidRequestException extends StripeException {
    public InvalidRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}

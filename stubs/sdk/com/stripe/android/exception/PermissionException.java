// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.exception;

public class PermissionException extends StripeException {
    public PermissionException(String message, Throwable cause) {
        super(message, cause);
    }
}

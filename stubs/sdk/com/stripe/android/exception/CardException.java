// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.exception;

/** A card was refused; code tells why (for example "card_declined" or "expired_card"). */
public class CardException extends StripeException {
    private final String code;

    public CardException(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

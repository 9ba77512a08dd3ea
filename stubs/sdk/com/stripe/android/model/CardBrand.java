// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.model;

public enum CardBrand {
    VISA("visa"),
    MASTERCARD("mastercard"),
    AMERICAN_EXPRESS("amex"),
    UNKNOWN("unknown");

    private final String code;

    CardBrand(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

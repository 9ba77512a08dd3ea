// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.model;

/** A saved payment method; card and billingDetails may be absent. */
public class PaymentMethod {
    public final String id;
    public final Card card;
    public final BillingDetails billingDetails;

    public PaymentMethod(String id, Card card, BillingDetails billingDetails) {
        this.id = id;
        this.card = card;
        this.billingDetails = billingDetails;
    }

    public static class Card {
        public final CardBrand brand;
        public final Integer expiryMonth;
        public final Integer expiryYear;
        public final String last4;

        public Card(CardBrand brand, Integer expiryMonth, Integer expiryYear, String last4) {
            this.brand = brand;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.last4 = last4;
        }
    }

    public static class BillingDetails {
        public final String name;

        public BillingDetails(String name) {
            this.name = name;
        }
    }
}

// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android.model;

/** What is sent to create a card payment method. */
public class PaymentMethodCreateParams {
    private final Card card;

    private PaymentMethodCreateParams(Card card) {
        this.card = card;
    }

    /**
     * In this stub nothing reads the card fields, and Stripe declines every card; the real SDK
     * sends them to create the payment method.
     */
    public static PaymentMethodCreateParams create(Card card) {
        return new PaymentMethodCreateParams(card);
    }

    public static class Card {
        private final String number;
        private final String cvc;
        private final Integer expiryMonth;
        private final Integer expiryYear;

        private Card(Builder builder) {
            number = builder.number;
            cvc = builder.cvc;
            expiryMonth = builder.expiryMonth;
            expiryYear = builder.expiryYear;
        }

        public static class Builder {
            private String number;
            private String cvc;
            private Integer expiryMonth;
            private Integer expiryYear;

            public Builder setNumber(String number) {
                this.number = number;
                return this;
            }

            public Builder setCvc(String cvc) {
                this.cvc = cvc;
                return this;
            }

            public Builder setExpiryMonth(Integer expiryMonth) {
                this.expiryMonth = expiryMonth;
                return this;
            }

            public Builder setExpiryYear(Integer expiryYear) {
                this.expiryYear = expiryYear;
                return this;
            }

            public Card build() {
                return new Card(this);
            }
        }
    }
}

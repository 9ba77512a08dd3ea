// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android;

import android.app.Activity;
import android.os.Bundle;

/** The payment authentication screen: it shows nothing and ends at once, unauthenticated. */
public class PaymentAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

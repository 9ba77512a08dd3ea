// Stand-in for the Stripe Android SDK (com.stripe.android, not usable from the registry), written from the app's calls.
package com.stripe.android;

public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}

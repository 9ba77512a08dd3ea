/*
 * Exposes provider-code, logged-in and started state both as boolean getters and as
 * Observable<Boolean> streams for subscribers.
 */
package com.obreto.carsharefx.app;

import rx.Observable;

public interface ApplicationPresenter {

    boolean isProviderCodeSet();

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    void didSetProviderCode();

    Observable<Boolean> getProviderCodeSetStream();

    void didStartApplication();

    boolean isApplicationStarted();

    Observable<Boolean> getApplicationStartedStream();

    Observable<Boolean> getLoggedInStateStream();
}

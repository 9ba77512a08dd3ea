/*
 * Contract for a screen that renders a view model, reports errors with optional retry, controls
 * spinner and refresh indicators, and exposes boolean streams for resume, background resume,
 * readiness and refresh.
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.core.error.Error;

import rx.Observable;

public interface ObservableView<VM extends ViewModel> {
    void renderData(VM viewModel);
    void handleError(Error error);
    void handleError(Error error, ObservableWebViewFragment.OnRetryListener onRetryListener);

    Observable<Boolean> resumed();
    Observable<Boolean> resumedFromBackground();
    Observable<Boolean> ready();
    Observable<Boolean> refreshed();

    void setRefreshing(boolean refreshing);

    void showSpinner(int messageId);
    void hideSpinner();
}

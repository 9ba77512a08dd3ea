/*
 * Hosts an ObservableWebViewFragment and meets ObservableView by forwarding every call to it.
 * onCreate inflates the layout, finds the fragment, applies the subclass's refreshable flag and
 * sets up the toolbar. It then lets the subclass configure the web view through initWebView and
 * only after that loads getScreenUrl, so anything registered in that hook is in place before the
 * page starts loading.
 */
package com.obreto.carsharefx.presentation.core;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obreto.carsharefx.R;
import com.obreto.carsharefx.core.error.Error;

import rx.Observable;

public abstract class ObservableWebViewActivity<VM extends ViewModel> extends BaseActivity implements ObservableView<VM> {
    Toolbar toolbar;
    private ObservableWebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observable_webview);
        // The fragment comes from the inflated layout, so it can only be found after
        // setContentView; a layout without this id leaves the field null and fails on the next
        // line.
        webViewFragment = (ObservableWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        webViewFragment.setRefreshable(isRefreshable());
        init();
        webViewFragment.load(getScreenUrl());
    }

    private void init() {
        initViews();
        initToolBar();
        initWebView(webViewFragment);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(at.buddy_carsharing.buddy.R.id.toolbar);
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow shows unless a subclass overrides backButtonEnabled to return false;
            // the null check covers the case where no action bar is available.
            actionBar.setDisplayHomeAsUpEnabled(backButtonEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes this activity instead of navigating to a parent, and the call still
        // falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void renderData(VM viewModel) {
        webViewFragment.renderData(viewModel);
    }

    @Override
    public void handleError(Error error) {
        webViewFragment.handleError(error);
    }

    @Override
    public void handleError(Error error, ObservableWebViewFragment.OnRetryListener onRetryListener) {
        webViewFragment.handleError(error, onRetryListener);
    }

    @Override
    public Observable<Boolean> resumed() {
        return webViewFragment.resumed();
    }

    @Override
    public Observable<Boolean> resumedFromBackground() {
        return webViewFragment.resumedFromBackground();
    }

    @Override
    public Observable<Boolean> ready() {
        return webViewFragment.ready();
    }

    @Override
    public Observable<Boolean> refreshed() {
        return webViewFragment.refreshed();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        webViewFragment.setRefreshing(refreshing);
    }

    @Override
    public void showSpinner(int messageStringId) {
        webViewFragment.showSpinner(messageStringId);
    }

    @Override
    public void hideSpinner() {
        webViewFragment.hideSpinner();
    }

    protected boolean backButtonEnabled() {
        return true;
    }

    protected abstract String getScreenUrl();
    protected abstract void initWebView(ObservableWebViewFragment webViewFragment);
    /**
     * Defaults to false, so pull-to-refresh stays disabled and refreshed() never emits unless a
     * subclass opts in.
     */
    protected boolean isRefreshable() {
        return false;
    }
}

/*
 * Base screen that hosts a WebViewFragment under a toolbar. onCreate finds the fragment, sets up
 * the toolbar and the subclass hook, then loads the URL the subclass supplies. Spinner and error
 * calls are forwarded to the fragment on the UI thread.
 */
package com.obreto.carsharefx.presentation.core;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obreto.carsharefx.R;
import com.obreto.carsharefx.core.error.Error;

public abstract class WebViewActivity extends BaseActivity {

  private WebViewFragment webViewFragment;
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    // The cast needs the activity_webview layout to hold a WebViewFragment with this id; otherwise
    // the cast fails or later calls hit null.
    webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
    init();
    // Loading after init lets an initWebView override register callbacks before the page starts.
    webViewFragment.load(getScreenUrl());
  }

  private void init() {
    initViews();
    initToolBar();
    initWebView(webViewFragment);
  }

  private void initViews() {
    toolbar = findViewById(at.buddy_carsharing.buddy.R.id.toolbar);
  }

  private void initToolBar() {
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(backButtonEnabled());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow closes the screen, and the event still reaches super.
    if(item.getItemId() == android.R.id.home)
      finish();
    return super.onOptionsItemSelected(item);
  }

  protected void renderData(Object... data) {
    // A single argument is sent unwrapped, and two or more go as the Object[] itself, so
    // renderData(a) serializes a while renderData(a, b) serializes the array.
    webViewFragment.renderData(data.length == 1 ? data[0] : data);
  }

  protected abstract String getScreenUrl();

  public void showSpinner(final int text) {
    runOnUiThread(() -> webViewFragment.showSpinner(text));
  }

  public void hideSpinner() {
    runOnUiThread(() -> webViewFragment.hideSpinner());
  }

  protected void handleError(Error error, WebViewFragment.OnRetryListener listener) {
    runOnUiThread(() -> handleError(error, listener, false));
  }

  protected void handleError(Error error, WebViewFragment.OnRetryListener listener, boolean fullScreen) {
    webViewFragment.handleError(error, listener);
  }

  protected void initWebView(WebViewFragment webViewFragment) {}

  protected boolean backButtonEnabled() {
    return true;
  }
}

/*
 * Shows a WebView inside a swipe-refresh layout and bridges native screens and web pages.
 * onCreateView inflates the layout, finds the views, injects dependencies and configures the
 * WebView. Callers then load a URL, push data to page functions through renderData or
 * executeJavascript, and may register an object the page can call. Links the page follows are
 * intercepted and routed to app screens or outside activities, and errors lead to dialogs or to
 * ErrorUtils.
 */
package com.obreto.carsharefx.presentation.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obreto.carsharefx.R;
import com.obreto.carsharefx.app.App;
import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.error.Error;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.widget.CustomSwipeRefreshLayout;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Named;

public class WebViewFragment extends BaseFragment implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    private static final String TAG = "WebViewFragment";

    CustomSwipeRefreshLayout refreshLayout;
    WebView webView;
    RelativeLayout progressContainer;
    TextView progressText;

    @Inject
    Logger logger;
    @Inject
    Internationalization internationalization;
    @Inject
    ErrorUtils errorUtils;
    @Inject
    @Named("screenSerializer")
    Serializer serializer;
    @Inject
    AuthenticationService authenticationService;

    private Callback callback;

    /**
     * Bound to the main looper, so executeJavascript can be called from any thread and still
     * touches the WebView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = (CustomSwipeRefreshLayout) inflater.inflate(R.layout.fragment_webview, container, false);
        init(refreshLayout);
        return refreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the WebView to release it, which relies on onCreateView having run,
        // since webView is set there.
        webView.stopLoading();
        webView.destroy();
    }

    private void init(final android.view.View rootView) {
        initViews(rootView);
        // Injection runs inside onCreateView, so the injected fields stay unset until the view
        // exists; renderData and handleError need to run after that.
        App.getAppComponent(getContext()).inject(this);
        initSwipeRefresh();
        initWebView();
    }

    private void initViews(final android.view.View rootView) {
        webView = rootView.findViewById(R.id.webview);
        progressContainer = rootView.findViewById(at.buddy_carsharing.buddy.R.id.progress);
        progressText = rootView.findViewById(R.id.progress_text);
    }

    private void initSwipeRefresh() {
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setEnabled(isRefreshable());
    }

    private void initWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Both overrides return true, so the WebView never navigates on its own and every link
        // goes through handleUrlLoading.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                handleUrlLoading(uri);
                return true;
            }

            @SuppressWarnings("deprecation") // backwards compatibility
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Uri uri = Uri.parse(url);
                handleUrlLoading(uri);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onReady fires after every finished page load, not only the first, and only when
                // a callback has been set.
                if (callback != null)
                    callback.onReady();
            }
        });
    }

    public void registerJavascriptCallback(WebInterface webInterface) {
        webView.addJavascriptInterface(webInterface, "App");
    }

    /**
     * Builds a call from the method name and the arguments' string forms with no quoting:
     * executeJavascript("f", "{\"a\":1}", 2) yields f({"a":1}, 2), so string arguments must carry
     * their own quotes. The work is posted to the main thread and skipped if the WebView is null.
     */
    public void executeJavascript(String method, Object... data) {
        handler.post(() -> {
            //todo html escaping?
            StringBuilder command = new StringBuilder();
            command.append(method);
            command.append("(");
            boolean firstObj = true;
            for (Object object : data) {
                if (firstObj) {
                    firstObj = false;
                } else {
                    command.append(", ");
                }
                command.append(object);
            }
            command.append(")");

            // The javascript: prefix only appears in the log line; evaluateJavascript receives the
            // bare command.
            String apploger = "javascript:" + command.toString();
            if (logger != null) {
                logger.v("APPLOG",apploger);
            }

            if (webView != null) {
                webView.evaluateJavascript(command.toString(), null);
            }
        });
    }

    private void handleUrlLoading(Uri uri) {
        // A cfx-static link opens content in the app, with the scheme-specific part as the path. A
        // file link is ignored. Any other link is offered to other apps through ACTION_VIEW, and
        // only when resolveActivity finds a handler; otherwise it is just logged.
        if(uri.getScheme().equals("cfx-static")) {
            final String path = uri.getSchemeSpecificPart();
            NavigatorKt.showStaticContent(getActivity(), path);
            return;
        } else if(uri.getScheme().equals("file")) {
            return;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            logger.d(TAG, "No Intent available to handle action");
        }
    }

    public void renderData(Object searchResult) {
        // The serializer's bytes are decoded as UTF-8 and passed unquoted as the first argument,
        // so they must form a valid script expression. The locale is wrapped in double quotes to
        // become a string literal, giving for example renderData({...}, "en").
        executeJavascript("renderData", new String(serializer.serialize(searchResult), Charset.forName("UTF-8")), "\"" + internationalization.getLocale() + "\"");
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Counts the child as scrollable whenever the page is scrolled down at all, so a pull only
        // starts a refresh once the page is at its top.
        return webView != null && webView.getScrollY() > 0;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(listener);
        }
    }

    public void showSpinner(final int text) {
        progressText.setText(text);
        progressContainer.setVisibility(android.view.View.VISIBLE);
        // Refresh stays disabled while the spinner shows, and hideSpinner turns it back on only if
        // isRefreshable allows it.
        refreshLayout.setEnabled(false);
    }

    public void hideSpinner() {
        progressContainer.setVisibility(android.view.View.GONE);
        progressText.setText(null);
        refreshLayout.setEnabled(isRefreshable());
    }

    public void setOnReadyCallback(Callback callback) {
        this.callback = callback;
    }

    public void load(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshing(final boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public android.view.View getRootView() {
        return refreshLayout;
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void handleError(final Error error) {
        handleError(error, null, null);
    }

    public void handleError(final Error error, final OnRetryListener listener) {
        handleError(error, listener, null);
    }

    /**
     * Session expiry logs the user out and offers the login screen. Missing-parameter,
     * unknown-endpoint and outdated-app codes all lead to the update dialog. Any other code goes
     * to ErrorUtils with the root view, an optional retry action and an optional empty message.
     */
    public void handleError(final Error error, final OnRetryListener listener, String emptyMessage) {
        final FragmentActivity activity = getActivity();
        switch (error.getErrorCode()) {
            case SESSION_EXPIRED_ERROR:
                handleSessionExpiredError(activity);
                break;
            case REQUIRED_PARAMETER_MISSING:
            case ENDPOINT_NOT_FOUND_ERROR:
            case APP_OUTDATED_ERROR:
                handleOutdatedVersion(activity);
                break;
            default:
                errorUtils.displayError(activity, getRootView(), error, listener != null ? listener::onRetry : null, emptyMessage);
                break;
        }
    }

    private void handleSessionExpiredError(Context context) {
        // The logout happens before the dialog shows, and the dialog cannot be cancelled, so the
        // only way on is its button, which opens the login screen.
        authenticationService.logout();
        new AlertDialog.Builder(context)
                .setMessage(R.string.session_expired_dialog_messsage)
                .setPositiveButton(R.string.session_expired_dialog_positive, (dialog, which) -> {
                    NavigatorKt.showLogin(context);
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }

    private void handleOutdatedVersion(Context context) {
        // Unlike the session dialog this one can be cancelled, and its negative button only closes
        // it.
        new AlertDialog.Builder(context)
                .setMessage(R.string.outdated_version_dialog_message)
                .setPositiveButton(R.string.outdated_version_dialog_positive, (dialog, which) -> {
                    NavigatorKt.showAppInPlayStore(context);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.outdated_version_dialog_negative, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Defaults to false; a subclass that overrides it turns on pull-to-refresh, which is read at
     * setup and again in hideSpinner.
     */
    public boolean isRefreshable() {
        return false;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public interface Callback {
        void onReady();
    }
}

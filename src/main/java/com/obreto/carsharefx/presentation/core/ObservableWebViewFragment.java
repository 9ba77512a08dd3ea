/*
 * Shows a page in a WebView inside a swipe-refresh layout and connects it to presenters through Rx
 * streams and JavaScript calls. Lifecycle callbacks and the WebViewClient feed four
 * BehaviorSubjects, so late subscribers get the latest resumed, ready or refresh value. View
 * models go the other way through renderData, which serializes them and calls the page's
 * renderData function. Links the page opens are intercepted and routed to static content screens
 * or external apps, load errors go to per-URL handlers, and handleError maps error codes to a
 * login prompt, an update prompt or a generic display.
 */
package com.obreto.carsharefx.presentation.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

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
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class ObservableWebViewFragment extends BaseFragment
        implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    private static final String TAG = "WebViewFragment";
    /**
     * Bound to the main looper, so executeJavascript can be called from any thread and still touch
     * the WebView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
	private final Subject<Boolean, Boolean> resumedStream = BehaviorSubject.create();
	private final Subject<Boolean, Boolean> resumedFromBackgroundStream = BehaviorSubject.create();
	/**
	 * Starts at false so a subscriber learns at once that no page has finished loading; it turns
	 * true in onPageFinished and false again in onDestroy.
	 */
	private final Subject<Boolean, Boolean> readyStream = BehaviorSubject.create(false);
	private final Subject<Boolean, Boolean> refreshedStream = BehaviorSubject.create();

    @Inject
    AuthenticationService authenticationService;
    @Inject
    ErrorUtils errorUtils;

    @Inject
    Logger logger;
    @Inject
    @Named("screenSerializer")
    Serializer serializer;
    @Inject
    Internationalization internationalization;

    CustomSwipeRefreshLayout refreshLayout;
    WebView webView;
    RelativeLayout progressContainer;
    TextView progressText;

    private boolean isRefreshable = false;

    /**
     * Keyed by the exact failing URL string: only an error whose URL matches a registered key
     * reaches a callback, and registering the same URL again replaces the earlier callback.
     */
    Map<String, Function2<WebView, Integer, Unit>> errorHandler = new HashMap<>();

	@Override
	public void onResume() {
		super.onResume();
		resumedStream.onNext(true);
		// resumed() emits on every resume, while this stream emits only when isFirstStart()
		// returns false.
		if (!isFirstStart()) {
			resumedFromBackgroundStream.onNext(true);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (CustomSwipeRefreshLayout) inflater.inflate(R.layout.fragment_webview, container, false);
        init(refreshLayout);
        return refreshLayout;
    }

    private void init(View view) {
        initViews(view);
        // Dependencies are injected here, during onCreateView, so they are unset until the view
        // has been created.
        App.getAppComponent(getContext()).inject(this);
        initSwipeRefresh();
        initWebView();
    }

    private void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        progressContainer = (RelativeLayout) view.findViewById(at.buddy_carsharing.buddy.R.id.progress);
        progressText = (TextView) view.findViewById(R.id.progress_text);
    }

    private void initSwipeRefresh() {
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setOnRefreshListener(() -> refresh());
        refreshLayout.setEnabled(isRefreshable);
    }

    /**
     * Called by the swipe gesture and by other callers; when the fragment is not refreshable it
     * emits nothing, so refreshed() only carries permitted refreshes.
     */
    public void refresh() {
        if (isRefreshable) {
            refreshedStream.onNext(true);
        }
    }

    /**
     * Touches refreshLayout, so it only works after onCreateView has run; the activity calls it
     * after finding the fragment in its inflated layout.
     */
    public void setRefreshable(boolean refreshable) {
        this.isRefreshable = refreshable;
        refreshLayout.setEnabled(refreshable);
    }

    @Override
    public void onDestroy() {
        // Ready goes back to false before the WebView is stopped and destroyed, so subscribers
        // never see a ready state that outlives the page.
        readyStream.onNext(false);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Both shouldOverrideUrlLoading variants return true, so the WebView never navigates by
        // itself and every link goes through handleUrlLoading; the request variant serves newer
        // platforms and the string variant older ones.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                handleUrlLoading(uri);
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                Uri uri = Uri.parse(urlString);
                handleUrlLoading(uri);
                return true;
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				readyStream.onNext(true);
			}

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
                // Report 404 responses as a file-not-found error (-14)
                if(errorResponse.getStatusCode() == 404) onReceivedError(view, -14, null, request.getUrl().toString());
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The WebResourceError's code, description and URL are handed to the four-argument
                // variant, so both paths share one handler lookup.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error whose URL has no registered handler is ignored.
                Function2<WebView, Integer, Unit> callback = errorHandler.get(failingUrl);
                if (callback != null) {
                    callback.invoke(view, errorCode);
                }
            }
        });
    }

    public void registerErrorHandler(String url, Function2<WebView, Integer, Unit> callback) {
        errorHandler.put(url, callback);
    }

    public void registerJavascriptCallback(WebInterface webInterface) {
        // Exposes the object to page scripts under the global name App; WebView only makes it
        // visible after the next page load, which is why the activity's initWebView hook runs
        // before load.
        webView.addJavascriptInterface(webInterface, "App");
    }

    /**
     * Joins the parameters with commas in their string form, without quoting, so callers must pass
     * ready-made JavaScript literals. For example, renderData with {"a":1} and "\"en\"" gives
     * javascript:renderData({"a":1}, "en"), and a null parameter is written as null.
     */
    public void executeJavascript(String functionName, Object... parameters) {
        handler.post(() -> {
            StringBuilder functionCallBuilder = new StringBuilder();
            functionCallBuilder.append(functionName).append("(");
            boolean firstParameter = true;
            for (Object parameter : parameters) {
                if (firstParameter) {
                    firstParameter = false;
                } else {
                    functionCallBuilder.append(", ");
                }
                functionCallBuilder.append(parameter);
            }
            functionCallBuilder.append(")");
            logger.v("APPLOG", "javascript:" + functionCallBuilder.toString());
            webView.loadUrl("javascript:" + functionCallBuilder.toString());
        });
    }

    private void handleUrlLoading(Uri uri) {
        // A cfx-static link opens the static content page named by everything after the scheme, so
        // cfx-static:terms opens page terms. File links are ignored. Other schemes go to whatever
        // app can view them, or are only logged when none can.
        if (uri.getScheme().equals("cfx-static")) {
            String pageName = uri.getSchemeSpecificPart();
            NavigatorKt.showStaticContent(getActivity(), pageName);
        } else if (!uri.getScheme().equals("file")){
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                logger.d(TAG, "No Intent available to handle action");
            }
        }
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Returning true while the page is scrolled down keeps a swipe from starting a refresh
        // until the WebView is back at its top.
        return webView != null && webView.getScrollY() > 0;
    }

    public void showSpinner(int messageStringId) {
        progressText.setText(messageStringId);
        progressContainer.setVisibility(View.VISIBLE);
        // Swipe refresh is off while the spinner shows; hideSpinner stops any refresh indicator
        // and turns swipe refresh back on only if the fragment is refreshable.
        refreshLayout.setEnabled(false);
    }

    public void hideSpinner() {
        progressContainer.setVisibility(View.GONE);
        progressText.setText(null);
        setRefreshing(false);
        refreshLayout.setEnabled(isRefreshable);
    }

    public void load(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public View getRootView() {
        return refreshLayout;
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void renderData(Object viewModel) {
        // The serializer's bytes are decoded as UTF-8 and passed unquoted, while the locale is
        // wrapped in double quotes so it reaches the page as a string literal.
        String parameter = new String(serializer.serialize(viewModel), Charset.forName("UTF-8"));
        String locale = "\"" + internationalization.getLocale() + "\"";
        executeJavascript("renderData", parameter, locale);
    }

	public Observable<Boolean> resumed() {
		return resumedStream.asObservable();
	}

	public Observable<Boolean> resumedFromBackground() {
		return resumedFromBackgroundStream.asObservable();
	}

	public Observable<Boolean> ready() {
		return readyStream.asObservable();
	}

	public Observable<Boolean> refreshed() {
		return refreshedStream.asObservable();
	}

    public void handleError(Error error) {
        handleError(error, null, null);
    }

    public void handleError(Error error, OnRetryListener onRetryListener) {
        handleError(error, onRetryListener, null);
    }

    public void handleError(Error error, OnRetryListener onRetryListener, String content) {
        FragmentActivity activity = getActivity();
        // Session expiry logs out and prompts for login. A missing required parameter, an unknown
        // endpoint and an outdated app all show the update prompt. Any other code goes to
        // errorUtils with the retry listener and content, both null when called through the
        // shorter overloads.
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
                errorUtils.displayError(activity, getRootView(), error, onRetryListener, content);
                break;
        }
    }

    private void handleSessionExpiredError(Context context) {
        // Logout runs before the dialog appears, so the session is already cleared whatever the
        // user does; the dialog can't be cancelled, which leaves the login button as the only way
        // out.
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
        // Unlike the session dialog, this one can be cancelled and has a dismiss button, so the
        // user may keep using the app; the positive button opens the app's store listing.
        new AlertDialog.Builder(context)
                .setMessage(R.string.outdated_version_dialog_message)
                .setPositiveButton(R.string.outdated_version_dialog_positive, (dialog, which) -> {
                    NavigatorKt.showAppInPlayStore(context);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.outdated_version_dialog_negative, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    /**
     * Handed with the error to errorUtils.displayError; ErrorUtils decides when onRetry is called.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}

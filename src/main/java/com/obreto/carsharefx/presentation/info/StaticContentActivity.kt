/*
 * Shows one static content page, chosen by an id passed in the launching intent, inside the base
 * activity's refreshable web view. The presenter is attached and then given the id. Errors come
 * back through handleError, where a missing page offers a dialog to retry or leave, and every
 * other error goes to the base handling. The web view fragment is kept when the base class hands
 * it over, so that retry can refresh it.
 */
package com.obreto.carsharefx.presentation.info

import android.app.AlertDialog
import android.os.Bundle
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import javax.inject.Inject

class StaticContentActivity: ObservableWebViewActivity<StaticContentViewModel>(), StaticContentView {
    @Inject lateinit var presenter: StaticContentPresenter

    override fun getScreenUrl(): String = "file:///android_asset/screens/static-content/index.html"
    private var webViewFragment: ObservableWebViewFragment? = null

    override fun isRefreshable(): Boolean = true

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        this.webViewFragment = webViewFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.getAppComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        // Null when the intent carries no extra under ARG_STATIC_CONTENT_ID, and passed on as is.
        val staticContentId = intent.extras?.getString(ARG_STATIC_CONTENT_ID)
        presenter.attachView(this)
        presenter.initWithStaticContentId(this, staticContentId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun handleError(error: Error) {
        when(error.errorCode) {
            ErrorCode.STATIC_PAGE_NOT_FOUND -> {
                showReloadHint()
            }
            else -> {
                super.handleError(error)
            }
        }
    }

    /**
     * Retry refreshes the stored fragment and does nothing if initWebView never ran; abort
     * finishes the activity.
     */
    private fun showReloadHint() {
        AlertDialog.Builder(this)
                .setTitle(R.string.error_title_webpage_not_found)
                .setMessage(R.string.error_webpage_not_found)
                .setPositiveButton(R.string.retry, { _, _ ->
                    webViewFragment?.refresh()
                })
                .setNegativeButton(R.string.abort, { _, _ ->
                    finish()
                })
                .show()
    }

    companion object {
        const val ARG_STATIC_CONTENT_ID = "arg::static_content_id"
    }
}

// Stand-in for the 3-D Secure 2 SDK's HTML entry view (obfuscated name, not served): it shows the
// challenge page; when the page's form is sent, the query of the address it goes to is the user entry.
package challenge.ui

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class n(context: Context) : WebView(context) {

    var userEntry: String? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                userEntry = request.url.query
                return true
            }
        }
    }

    /** Shows this HTML page. */
    fun a(html: String?) {
        loadDataWithBaseURL(null, html.orEmpty(), "text/html", "UTF-8", null)
    }
}

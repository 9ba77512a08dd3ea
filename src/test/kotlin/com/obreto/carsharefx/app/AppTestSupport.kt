package com.obreto.carsharefx.app

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.middleware.MiddlewareServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: the middleware stand-in started on port 0 with the app's base URL setting pointed
 * at it, the WebView bridge driven as a page drives it, and a WorkManager reset between tests.
 */
object Middleware {
    lateinit var server: MiddlewareServer
    lateinit var url: String

    /** Call from @BeforeClass: the app reads the setting when its component is built. */
    fun start() {
        server = MiddlewareServer()
        url = server.start(0)
        System.setProperty("carsharefx.middleware.url", url)
    }

    fun stop() = server.stop()
}

/** Closes WorkManager's database and forgets its instance, which Robolectric's sandbox would keep for the next test's App. */
class ResetWorkManager : ExternalResource() {
    override fun after() {
        WorkManagerImpl.getInstance()?.workDatabase?.close()
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }
}

/** Runs the main looper until [condition] holds, while the app's network calls run on their own threads. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** The WebView of a screen (fragment_webview). */
fun webViewIn(root: View): WebView = root.findViewById(R.id.webview)

/** Signals the page as loaded, through the WebViewClient the app set (Robolectric's WebView loads no page). */
fun pageFinished(webView: WebView) {
    shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The object the app registered as the page's App. */
@Suppress("UNCHECKED_CAST")
fun <T> bridge(webView: WebView): T = shadowOf(webView).getJavascriptInterface("App") as T

/** The view model of the last javascript:renderData(viewModel, "locale") call, or null. */
fun rendered(webView: WebView): JsonObject? {
    val url = shadowOf(webView).lastLoadedUrl ?: return null
    if (!url.startsWith("javascript:renderData(")) return null
    val json = url.removePrefix("javascript:renderData(").substringBeforeLast(", \"")
    return JsonParser.parseString(json).asJsonObject
}

package com.obreto.carsharefx.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.middleware.MiddlewareServer
import com.obreto.carsharefx.presentation.booking.BookingActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

/**
 * A server in front of the middleware stand-in, which the app is pointed at for each test: it answers requests for
 * the path given to [refuse] with a middleware error, holds the answers to the paths given to [hold] back until they
 * are released, and passes every other request on.
 */
class RefusingMiddleware : ExternalResource() {
    private lateinit var http: HttpServer
    private var refused = ""
    private var answer = 0 to ""
    private val holds = ConcurrentHashMap<String, CountDownLatch>()
    private val held = ConcurrentHashMap<String, Int>()

    /** Refuses [path] from now on, in place of the path refused before. */
    fun refuse(path: String, status: Int, type: String) {
        refused = path
        answer = status to """{"error":{"type":"$type","message":"refused"}}"""
    }

    /** Holds each answer to [path] back until [release]. */
    fun hold(path: String) {
        holds[path] = CountDownLatch(1)
    }

    /** Lets the held answers to [path] go and returns, without running the main looper, once each has been sent. */
    fun release(path: String) {
        holds.remove(path)?.countDown()
        val end = System.currentTimeMillis() + 10_000
        while ((held[path] ?: 0) > 0) {
            check(System.currentTimeMillis() < end) { "answers to $path not sent within 10 s" }
            Thread.sleep(20)
        }
    }

    override fun before() {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path.substringAfterLast('/')
                val hold = holds[path]?.also { held.merge(path, 1, Int::plus) }
                try {
                    hold?.await(10, TimeUnit.SECONDS)
                    val (code, body) = if (path == refused) answer
                    else OkHttpClient().newCall(Request.Builder().url(URI(Middleware.url).resolve(exchange.requestURI).toString())
                            .apply { exchange.requestHeaders.getFirst("X-User-Token")?.let { header("X-User-Token", it) } }
                            .method(exchange.requestMethod, exchange.requestBody.readBytes().takeIf { exchange.requestMethod != "GET" }
                                    ?.let { RequestBody.create(MediaType.parse(exchange.requestHeaders.getFirst("Content-Type") ?: "application/json"), it) })
                            .build())
                            .execute().use { it.code() to it.body()!!.string() }
                    val bytes = body.toByteArray()
                    exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
                    exchange.sendResponseHeaders(code, bytes.size.toLong())
                    exchange.responseBody.write(bytes)
                } finally {
                    exchange.close()
                    if (hold != null) held.merge(path, -1, Int::plus)
                }
            }
            executor = Executors.newCachedThreadPool()
            start()
        }
        System.setProperty("carsharefx.middleware.url", Middleware.url.replace(":${URI(Middleware.url).port}/", ":${http.address.port}/"))
    }

    override fun after() {
        http.stop(0)
        System.setProperty("carsharefx.middleware.url", Middleware.url)
    }
}

/**
 * Closes WorkManager's database and forgets its instance, which Robolectric's sandbox would keep for the next test's App.
 * WorkManager's start-up work (ForceStopRunnable) opens the database on its serial task executor, and closing it
 * meanwhile can deadlock the two threads: so the close first waits until the tasks queued so far have run.
 */
class ResetWorkManager : ExternalResource() {
    override fun after() {
        WorkManagerImpl.getInstance()?.let { workManager ->
            val drained = CountDownLatch(1)
            workManager.workTaskExecutor.executeOnBackgroundThread { drained.countDown() }
            check(drained.await(30, TimeUnit.SECONDS)) { "WorkManager's task executor did not drain within 30 s" }
            workManager.workDatabase.close()
        }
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

/** Runs the main looper until [value] gives something other than null or false, and returns it. */
internal fun <T> await(value: () -> T?): T {
    var result: T? = null
    idleUntil { result = value()?.takeIf { it != false }; result != null }
    return result!!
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

/** A BookingActivity that is never started, with its members from the app's graph: a handle on the app's services. */
internal fun services(): BookingActivity =
        BookingActivity().also { App.getAppComponent(RuntimeEnvironment.getApplication()).newActivitySubcomponent(ActivityModule(it)).inject(it) }

/** Logs in through the app's AuthenticationService, which stores the session the other calls send, and returns the user's token. */
internal fun logIn(email: String, password: String): String =
        services().authenticationService.login(LoginCredentials(email, password)).toBlocking().first().value.first.user.token

/** Runs the main looper until the last view model the page got meets [condition], and returns it. */
internal fun awaitModel(webView: WebView, condition: (JsonObject) -> Boolean): JsonObject {
    idleUntil { rendered(webView)?.let(condition) == true }
    return rendered(webView)!!
}

/** What the middleware answers at [path] for the user of [token], read past the app; with a [body], posted. */
internal fun fromMiddleware(token: String, path: String, body: String? = null): JsonObject {
    val request = Request.Builder().url(Middleware.url + path).header("X-User-Token", token)
    body?.let { request.post(RequestBody.create(MediaType.parse("application/json"), it)) }
    return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
}

/** Confirms the dialog the screen shows (a framework or an AppCompat one), as soon as it shows. */
internal fun confirmDialog() {
    idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog()
    ((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
}

/*
 * Loads config/config.json from the test application's assets with Config.loadConfig and checks it
 * three ways. First, every field reached by reflection must hold a value. Second, each static
 * content page, localized for the app locale, must resolve to an HTML file in the assets. Third,
 * every image the screens and the sharing config name must load through AndroidAssetManager.
 */
package com.obreto.carsharefx.config

import android.app.Application
import com.obreto.carsharefx.util.AndroidAssetManager
import com.obreto.carsharefx.util.Logger
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The asset config/config.json as packed into the resource apk, read as AppModule reads it.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ConfigJsonTest {

    private val app = RuntimeEnvironment.getApplication()
    private val config = Config.loadConfig(app.assets.open("config/config.json"))
    /**
     * The Logger is a dynamic proxy that answers every call with null, so the asset manager's
     * logging does nothing.
     */
    private val assets = AndroidAssetManager(app, app.assets,
        Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger)

    @Test
    fun everyFieldOfTheConfigIsSet() {
        assertEverythingSet("config", config)
    }

    /** Each field of the config classes, and each item of their lists and maps, holds a value. */
    private fun assertEverythingSet(path: String, value: Any?) {
        when (value) {
            null -> fail("$path is not set")
            is List<*> -> value.forEachIndexed { index, item -> assertEverythingSet("$path[$index]", item) }
            is Map<*, *> -> value.forEach { (key, item) -> assertEverythingSet("$path.$key", item) }
            else -> if (value.javaClass.`package`.name == javaClass.`package`.name) {
                // Static and synthetic fields are skipped, so a companion reference or a generated
                // field is not taken for a config value.
                value.javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) || it.isSynthetic }.forEach {
                    // The backing fields are private, so they must be made accessible before get.
                    it.isAccessible = true
                    assertEverythingSet("$path.${it.name}", it.get(value))
                }
            }
        }
    }

    @Test
    fun staticContentOfTheAppLocaleLoadsFromTheApk() {
        val staticContents = config.staticContent
        val locale = AndroidInternationalization(app).locale
        // Each page is localized for the app locale with providerCode mapped to null; a null
        // result fails the assertNotNull below.
        val pages = (staticContents.promotional + staticContents.compliance).map { it.toLocalized(locale, mapOf("providerCode" to null)) }

        // The terms and conditions page must be among them, so an empty page list can't pass.
        assertTrue(pages.any { it?.id == "terms_and_conditions" })
        pages.forEach { page ->
            assertNotNull(page)
            // Each page's file must exist under files/static_content and contain an <h1>, with the
            // page id as the failure message.
            assertTrue(page!!.id, assets.loadAsString("files/static_content/${page.path}").contains("<h1>"))
        }
    }

    @Test
    fun imagesOfTheScreensAndOfSharingAreInTheApk() {
        val sharing = config.sharing!!
        val screenImages = listOf("welcome_screen_image.jpg", "login_background.jpg", "login_brand_logo.png",
            "booking_overview_header.jpg", "booking_offers_header.jpg")

        (screenImages + sharing.normalizedModelImages().values).forEach {
            assertNotNull(it, assets.getImage(it))
        }
    }
}

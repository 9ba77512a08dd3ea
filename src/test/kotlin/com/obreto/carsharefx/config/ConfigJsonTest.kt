package com.obreto.carsharefx.config

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.util.AndroidAssetManager
import com.obreto.carsharefx.util.Logger
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The asset config/config.json as packed into the resource apk. Config and BookingConfig are not in
 * the build yet (the type Message is missing), so each section is read with the app's Gson into
 * the config class that reads it.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ConfigJsonTest {

    private val app = RuntimeEnvironment.getApplication()
    private val json: JsonObject = app.assets.open("config/config.json").bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
    private val assets = AndroidAssetManager(app, app.assets,
        Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger)

    private fun <T> section(path: String, type: Type): T {
        val element = path.split('.').fold(json as com.google.gson.JsonElement) { node, key -> node.asJsonObject.get(key) }
        assertNotNull(path, element)
        return JsonSerializer().deserialize(type, element.toString().toByteArray())
    }

    @Test
    fun sectionsParseIntoTheConfigClassesWithEveryFieldSet() {
        val sections = mapOf<String, Type>(
            "tenant" to String::class.java,
            "freeOfCharge" to Boolean::class.java,
            "signUp" to SignUpConfig::class.java,
            "anonymousAccessEnabled" to Boolean::class.java,
            "booking.vouchers" to VouchersConfig::class.java,
            "paymentMethods" to object : TypeToken<List<PaymentMethodType>>() {}.type,
            "providerCodesEnabled" to Boolean::class.java,
            "userFeedback" to UserFeedbackConfig::class.java,
            "search" to SearchConfig::class.java,
            "staticContent" to StaticContents::class.java,
            "sharing" to SharingConfig::class.java,
            "web" to WebConfig::class.java,
            "map" to MapConfig::class.java,
            "profile" to ProfileConfig::class.java,
            "driversLicenseVerification" to DriversLicenseVerificationConfig::class.java,
            "termsAndConditionsVersion" to String::class.java
        )
        sections.forEach { (path, type) -> assertEverythingSet(path, section(path, type)) }
        listOf("maxDurationInMinutes", "defaultDurationInMinutes", "defaultOffsetInMinutes").forEach {
            assertTrue("booking.$it", json.getAsJsonObject("booking").getAsJsonPrimitive(it).isNumber)
        }
        assertNotNull(section<Boolean>("booking.calendarSelection.enabled", Boolean::class.java))
        assertEquals(setOf("title", "text"), json.getAsJsonObject("booking").getAsJsonObject("cancel").getAsJsonObject("success").keySet())
    }

    /** Each field of the config classes, and each item of their lists and maps, holds a value. */
    private fun assertEverythingSet(path: String, value: Any?) {
        when (value) {
            null -> fail("$path is not set")
            is List<*> -> value.forEachIndexed { index, item -> assertEverythingSet("$path[$index]", item) }
            is Map<*, *> -> value.forEach { (key, item) -> assertEverythingSet("$path.$key", item) }
            else -> if (value.javaClass.`package`.name == javaClass.`package`.name) {
                value.javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) || it.isSynthetic }.forEach {
                    it.isAccessible = true
                    assertEverythingSet("$path.${it.name}", it.get(value))
                }
            }
        }
    }

    @Test
    fun staticContentOfTheAppLocaleLoadsFromTheApk() {
        val staticContents = section<StaticContents>("staticContent", StaticContents::class.java)
        val locale = AndroidInternationalization(app).locale
        val pages = (staticContents.promotional + staticContents.compliance).map { it.toLocalized(locale, mapOf("providerCode" to null)) }

        assertTrue(pages.any { it?.id == "terms_and_conditions" })
        pages.forEach { page ->
            assertNotNull(page)
            assertTrue(page!!.id, assets.loadAsString("files/static_content/${page.path}").contains("<h1>"))
        }
    }

    @Test
    fun imagesOfTheScreensAndOfSharingAreInTheApk() {
        val sharing = section<SharingConfig>("sharing", SharingConfig::class.java)
        val screenImages = listOf("welcome_screen_image.jpg", "login_background.jpg", "login_brand_logo.png",
            "booking_overview_header.jpg", "booking_offers_header.jpg")

        (screenImages + sharing.normalizedModelImages().values).forEach {
            assertNotNull(it, assets.getImage(it))
        }
    }
}

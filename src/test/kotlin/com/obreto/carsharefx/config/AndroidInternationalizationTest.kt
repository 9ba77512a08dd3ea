/*
 * Checks that AndroidInternationalization takes its locale from a string resource of the packed
 * resources, which yields "en" under Robolectric's default configuration.
 */
package com.obreto.carsharefx.config

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidInternationalizationTest {

    @Test
    fun localeComesFromTheStringResourceOfTheResourceApk() {
        val locale = AndroidInternationalization(RuntimeEnvironment.getApplication()).locale

        assertEquals("en", locale)
    }
}

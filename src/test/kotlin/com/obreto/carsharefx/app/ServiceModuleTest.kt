/*
 * Calls ServiceModule's private assembleUrl through reflection and checks that a base URL with or
 * without a trailing slash yields the same tenant URL.
 */
package com.obreto.carsharefx.app

import org.junit.Assert.assertEquals
import org.junit.Test

class ServiceModuleTest {

    /**
     * Invoking with a null receiver works only if assembleUrl is static.
     */
    private fun assembleUrl(baseUrl: String, tenant: String) =
            ServiceModule::class.java.getDeclaredMethod("assembleUrl", String::class.java, String::class.java)
                    .apply { isAccessible = true }.invoke(null, baseUrl, tenant)

    @Test
    fun assembleUrlJoinsBaseUrlAndTenantWithOneSlash() {
        assertEquals("https://carsharing-api.example/sampletenant/", assembleUrl("https://carsharing-api.example/", "sampletenant"))
        assertEquals("https://carsharing-api.example/sampletenant/", assembleUrl("https://carsharing-api.example", "sampletenant"))
    }
}

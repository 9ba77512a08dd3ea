/*
 * Checks the root unwrapping that TypeAdapterFactory adds to Gson. A top-level object is read from
 * the key named after the target type, plural for a list, and other keys are ignored. A missing
 * key yields null, and values below the root are read as plain Gson reads them.
 */
package com.obreto.carsharefx.core.adapter

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obreto.carsharefx.core.error.ErrorResponse
import com.obreto.carsharefx.tariff.model.Tariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TypeAdapterFactoryTest {

    private val gson = GsonBuilder().registerTypeAdapterFactory(TypeAdapterFactory()).create()
    /**
     * The TypeToken keeps the element type, so the factory sees List<Tariff> and not a raw List.
     */
    private val tariffList = object : TypeToken<List<Tariff>>() {}.type

    @Test
    fun aRootListIsReadFromThePluralKey() {
        val tariffs: List<Tariff> = gson.fromJson("""{"other":1,"tariffs":[{"id":"t1","label":"Day"},{"id":"t2","label":"Night"}]}""", tariffList)

        assertEquals(listOf(Tariff("t1", "Day"), Tariff("t2", "Night")), tariffs)
    }

    @Test
    fun aRootObjectIsReadFromItsKey() {
        val error = gson.fromJson("""{"error":{"type":"SessionExpiredError","message":"expired"}}""", ErrorResponse::class.java)

        assertEquals(ErrorResponse("SessionExpiredError", "expired"), error)
    }

    @Test
    fun aMissingRootKeyGivesNull() {
        assertNull(gson.fromJson("""{"tariff":{"id":"t1","label":"Day"}}""", tariffList))
    }

    @Test
    fun valuesBelowTheRootAreNotUnwrapped() {
        val holder = gson.fromJson("""{"tariffs":[{"id":"t1","label":"Day"}]}""", TariffHolder::class.java)

        assertEquals(listOf(Tariff("t1", "Day")), holder.tariffs)
    }

    private class TariffHolder(val tariffs: List<Tariff>)
}

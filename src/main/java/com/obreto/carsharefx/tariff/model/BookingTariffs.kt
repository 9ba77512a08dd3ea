/*
 * Wraps a list of Tariff values in one serializable container.
 */
package com.obreto.carsharefx.tariff.model

import java.io.Serializable

data class BookingTariffs(
        val tariffs: List<Tariff>
) : Serializable

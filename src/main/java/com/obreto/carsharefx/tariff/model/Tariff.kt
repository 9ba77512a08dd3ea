/*
 * Holds a tariff's id and label as a serializable value.
 */
package com.obreto.carsharefx.tariff.model

import com.obreto.carsharefx.core.adapter.InnerKey
import java.io.Serializable

@InnerKey("tariff")
data class Tariff(
        val id: String,
        val label: String
) : Serializable

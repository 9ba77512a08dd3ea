/*
 * Holds one opening-hours entry as two serializable display strings, days and times.
 */
package com.obreto.carsharefx.station.model

import java.io.Serializable

data class OpeningTime(
        val days: String,
        val times: String
) : Serializable

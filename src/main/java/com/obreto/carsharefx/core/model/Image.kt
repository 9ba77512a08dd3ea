package com.obreto.carsharefx.core.model

import java.io.Serializable

/**
 * An image delivered by the middleware for a station, vehicle or vehicle group; large may be
 * absent.
 */
data class Image(
    val large: Source? = null
) : Serializable {

    data class Source(
        val url: String
    ) : Serializable
}

/*
 * Serializable named vehicle group, linked to a station by id, with an optional image.
 */
package com.obreto.carsharefx.vehicle.model

import com.obreto.carsharefx.core.model.Image

import java.io.Serializable

data class VehicleGroup (
        val id: String,
        val stationId: String,
        val name: String,

        val image: Image? = null
) : Serializable

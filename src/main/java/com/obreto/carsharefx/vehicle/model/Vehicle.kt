/*
 * Immutable, serializable description of one car, its fuel, fuel card, engine power and feature
 * details, tagged with the InnerKey value "vehicle". Only id and refuelRules have no default;
 * every other field defaults to null.
 */
package com.obreto.carsharefx.vehicle.model

import com.obreto.carsharefx.core.adapter.InnerKey
import com.obreto.carsharefx.core.model.Image

/**
 * JvmOverloads gives Java callers constructors that drop trailing defaulted parameters, but
 * refuelRules has no default, so every overload still takes it along with id.
 */
@InnerKey(value = "vehicle")
data class Vehicle @JvmOverloads constructor(
    val id: String,
    val stationId: String? = null,
    val name: String? = null,
    val digitalKeysEnabled: Boolean? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val licensePlate: String? = null,
    val locationHint: String? = null,
    val transmission: String? = null,
    val variant: String? = null,
    val color: String? = null,
    val fuel: FuelInfo? = null,
    // Required, although it follows optional parameters
    val refuelRules: String?,
    val image: Image? = null,
    val damages: List<Damage>? = null,
    val doors: String? = null,
    val seats: String? = null,
    val fuelCard: FuelCard? = null,
    val power: List<EnginePower>? = null,
    val co2EmissionsInGramsPerKm: Int? = null,
    val features: List<Feature>? = null,
    val specificationsUrl: String? = null
) : java.io.Serializable {

    /**
     * Each nested type implements Serializable too, because serializing a Vehicle also serializes
     * these field values.
     */
    data class FuelInfo(
        val gauge: String?,
        val type: String?,
        val consumption: Consumption?,
        val isElectric: Boolean?
    ) : java.io.Serializable

    data class Consumption(
        val value: Double?,
        val unit: String?
    ) : java.io.Serializable

    data class FuelCard(
        val pin: String
    ) : java.io.Serializable

    data class EnginePower(
        val ps: Double
    ) : java.io.Serializable

    data class Feature(
        val name: String
    ) : java.io.Serializable
}

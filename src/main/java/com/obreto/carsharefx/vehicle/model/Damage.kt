package com.obreto.carsharefx.vehicle.model

import java.io.Serializable

/**
 * A damage of a vehicle as the middleware lists it, shown on the booking screen.
 */
data class Damage(
    val description: String?
) : Serializable

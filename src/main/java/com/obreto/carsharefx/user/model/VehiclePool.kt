/*
 * A serializable value holding one vehicle pool, known only by its code.
 */
package com.obreto.carsharefx.user.model

import java.io.Serializable

data class VehiclePool(val vehiclePoolCode: String) : Serializable

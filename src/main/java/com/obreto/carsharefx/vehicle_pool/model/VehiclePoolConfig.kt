/*
 * Vehicle pool config from the config endpoint, carrying only an enabled flag.
 */
package com.obreto.carsharefx.vehicle_pool.model

data class VehiclePoolConfig(
         val enabled: Boolean
)

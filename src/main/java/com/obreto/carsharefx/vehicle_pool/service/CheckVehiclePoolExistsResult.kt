/*
 * Response body of the exists endpoint, which the service unwraps to a Boolean.
 */
package com.obreto.carsharefx.vehicle_pool.service

data class CheckVehiclePoolExistsResult(val exists: Boolean)

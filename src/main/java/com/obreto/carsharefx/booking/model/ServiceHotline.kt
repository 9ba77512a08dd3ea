/*
 * Wraps a service hotline number, which may be null, as Serializable data.
 */
package com.obreto.carsharefx.booking.model

import java.io.Serializable

data class ServiceHotline(val number: String?) : Serializable

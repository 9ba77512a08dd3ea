/*
 * Serializable pairing of an enabled flag with an optional service hotline.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.ServiceHotline
import java.io.Serializable

data class KeyholderHint(val enabled: Boolean, val serviceHotline: ServiceHotline?) : Serializable

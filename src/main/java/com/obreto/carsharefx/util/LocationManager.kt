/*
 * Declares a Geolocation stream plus checks for location access and enablement.
 */
package com.obreto.carsharefx.util

import com.obreto.carsharefx.core.model.Geolocation
import rx.Observable

interface LocationManager {

    fun getLocationStream(): Observable<Geolocation>

    fun getLocationAccessible(): Boolean

    fun getLocationEnabled(): Boolean

}

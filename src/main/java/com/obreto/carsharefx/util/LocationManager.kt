package com.obreto.carsharefx.util

import com.obreto.carsharefx.core.model.Geolocation
import rx.Observable

interface LocationManager {

    /**
     * Location updates are delivered as an Observable of Geolocation values.
     */
    val locationStream: Observable<Geolocation>

    val locationAccessible: Boolean

    val locationEnabled: Boolean

}

/*
 * Map screen view contract that emits location-access retry requests and receives the result of
 * each permission request.
 */
package com.obreto.carsharefx.presentation.map

import com.obreto.carsharefx.presentation.core.ObservableView

import rx.Observable

interface MapView : ObservableView<MapViewModel> {

    val locationAccessRetryStream: Observable<Boolean>

    fun onLocationAccessGranted()

    fun onLocationAccessDenied(insistentlyDenied: Boolean)

}

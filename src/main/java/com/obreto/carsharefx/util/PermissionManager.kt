/*
 * Declares the location-permission rationale check and a request whose outcome arrives as an
 * Observable of Boolean.
 */
package com.obreto.carsharefx.util

import rx.Observable

interface PermissionManager {

    fun shouldShowRequestPermissionToAccessLocationRationale(): Boolean

    fun requestPermissionToAccessLocation(): Observable<Boolean>
}

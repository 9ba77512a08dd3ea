/*
 * Requests fine location permission through RxPermissions, bound to the activity given at
 * construction. It also reports whether a rationale should be shown before asking.
 */
package com.obreto.carsharefx.util

import android.Manifest
import android.app.Activity

import androidx.core.app.ActivityCompat

import com.tbruyelle.rxpermissions.RxPermissions

import javax.inject.Inject

import rx.Observable

class AndroidPermissionManager @Inject constructor(private val activity: Activity) : PermissionManager {
    private val rxPermissions = RxPermissions(activity)

    override fun shouldShowRequestPermissionToAccessLocationRationale(): Boolean {
        // This is true after an earlier denial without "don't ask again", and false otherwise.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun requestPermissionToAccessLocation(): Observable<Boolean> {
        // Emits true if the permission is granted and false if it is denied.
        return rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

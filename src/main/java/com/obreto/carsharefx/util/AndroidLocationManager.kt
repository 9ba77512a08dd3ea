/*
 * Each subscription registers one listener with every enabled provider, emits the newest cached
 * fix right away and unregisters on unsubscribe. The two other methods report permission and
 * provider state without touching the stream.
 */
package com.obreto.carsharefx.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.obreto.carsharefx.core.model.Geolocation
import rx.Emitter
import rx.Observable

/**
 * Device location from the platform's location providers. The stream starts with the last known
 * location, if any, and follows updates while subscribed.
 */
class AndroidLocationManager(private val context: Context) : LocationManager {
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

    /**
     * The stream itself checks no permission; getLocationAccessible is the separate check.
     */
    @SuppressLint("MissingPermission")
    override fun getLocationStream(): Observable<Geolocation> {
        return Observable.create({ emitter ->
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    emitter.onNext(Geolocation(location.latitude, location.longitude))
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            // Only providers enabled at subscription time are included, so one enabled later is
            // not registered for this subscriber.
            val providers = locationManager.getProviders(true)

            // Picks the newest cached fix across providers: with a GPS fix from time 1000 and a
            // network fix from time 1500, the network fix is emitted first. With no cached fix,
            // nothing is emitted until an update arrives.
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.let { listener.onLocationChanged(it) }
            providers.forEach {
                // Updates arrive on the main looper, whatever thread subscribed.
                locationManager.requestLocationUpdates(it, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper())
            }
            // One removeUpdates call detaches the listener from every provider at once.
            emitter.setCancellation { locationManager.removeUpdates(listener) }
        }, Emitter.BackpressureMode.LATEST)
    }

    override fun getLocationAccessible(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    override fun getLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }

    companion object {
        private const val MIN_TIME_MS = 10_000L
        private const val MIN_DISTANCE_M = 10f
    }
}

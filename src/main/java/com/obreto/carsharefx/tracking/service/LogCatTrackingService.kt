/*
 * Writes each event's id to Logcat at debug level under one fixed tag.
 */
package com.obreto.carsharefx.tracking.service

import android.util.Log

class LogCatTrackingService : TrackingService {
    override fun trackEvent(event: TrackingEvent) {
        Log.d("TRACKING_SERVICE", event.id)
    }
}

/*
 * Single entry point for recording a TrackingEvent, implemented by the CleverTap, Logcat, no-op
 * and combined services.
 */
package com.obreto.carsharefx.tracking.service

interface TrackingService {
    fun trackEvent(event: TrackingEvent)
}

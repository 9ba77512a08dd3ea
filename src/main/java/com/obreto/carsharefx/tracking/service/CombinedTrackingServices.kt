/*
 * Fans one event out to several TrackingService implementations, so callers can hold a single
 * service.
 */
package com.obreto.carsharefx.tracking.service

/**
 * Combines multiple TrackingServices
 */
class CombinedTrackingServices(private val trackingServices: List<TrackingService>): TrackingService {
    override fun trackEvent(event: TrackingEvent) {
        // Each service is called in list order, and an empty list tracks nothing. An exception
        // thrown by one service stops the ones after it.
        trackingServices.forEach { trackingService ->
            trackingService.trackEvent(event)
        }
    }
}

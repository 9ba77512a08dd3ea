/*
 * Accepts events and does nothing with them, for when tracking is off.
 */
package com.obreto.carsharefx.tracking.service

class NoOpTrackingService : TrackingService {
    override fun trackEvent(event: TrackingEvent) {
    }
}

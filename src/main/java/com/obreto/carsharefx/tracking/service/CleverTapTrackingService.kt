/*
 * Wraps the default CleverTap instance as a TrackingService and sends each event under its string
 * id.
 */
package com.obreto.carsharefx.tracking.service

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI

class CleverTapTrackingService(context: Context): TrackingService {
    private val cleverTapApi = CleverTapAPI.getDefaultInstance(context)!!

    override fun trackEvent(event: TrackingEvent) {
        // Sends only the event's id string as the CleverTap event name, with no extra properties.
        cleverTapApi.pushEvent(event.id)
    }
}

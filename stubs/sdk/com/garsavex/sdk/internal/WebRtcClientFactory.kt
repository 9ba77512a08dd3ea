// Stand-in for the Garsavex SDK's factory of WebRTC camera clients: builds the stand-in WebRtcClient, with a
// session (streamed to the given URL in the SDK) or without one.
package com.garsavex.sdk.internal

import android.content.Context
import org.webrtc.SurfaceViewRenderer

object WebRtcClientFactory {

    @JvmStatic fun create(
        analytics: Analytics,
        cameraCallback: WebRtcClient.CameraCallback,
        sessionCallback: WebRtcClient.SessionCallback,
        renderer: SurfaceViewRenderer,
        context: Context,
        url: String,
        sessionId: String,
        accessToken: String,
        sessionConfig: String,
        ioScheduler: Scheduler,
        taskRunner: ScheduledTaskRunner,
        mainScheduler: Scheduler,
        captureSettings: FeatureFlags.CaptureSettings,
        storageSettings: FeatureFlags.StorageSettings,
        startFront: Boolean
    ) = WebRtcClient(cameraCallback, sessionCallback, captureSettings, taskRunner, startFront)

    @JvmStatic fun create(
        analytics: Analytics,
        cameraCallback: WebRtcClient.CameraCallback,
        renderer: SurfaceViewRenderer,
        context: Context,
        sessionConfig: String,
        ioScheduler: Scheduler,
        mainScheduler: Scheduler,
        captureSettings: FeatureFlags.CaptureSettings,
        storageSettings: FeatureFlags.StorageSettings
    ) = WebRtcClient(cameraCallback, null, captureSettings, null, false)
}

// Stand-in for the Garsavex SDK's WebRTC camera client. A camera and a video stream are a device: this one
// renders nothing, connects nowhere, and a capture hands back the bytes of a plain grey placeholder image.
package com.garsavex.sdk.internal

import org.webrtc.CameraVideoCapturer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WebRtcClient internal constructor(
    private val cameraCallback: CameraCallback,
    private val sessionCallback: SessionCallback?,
    private val captureSettings: FeatureFlags.CaptureSettings,
    private val taskRunner: ScheduledTaskRunner?,
    private var front: Boolean
) {

    interface CameraCallback {
        fun onStartFailed()
        fun onStatusChanged(status: Int)
        fun onStreamStarted()
        fun onStreamStopped()
        fun onFacingChanged(front: Boolean)
    }

    interface SessionCallback {
        fun onConnected()
        fun onDisconnected()
        fun onClosed()
    }

    private var started = false
    private var paused = false

    fun isStarted() = started

    fun isPaused() = paused

    fun hasFrontCamera() = true

    fun hasBackCamera() = true

    fun hasFlash() = false

    fun start(front: Boolean) {
        started = true
        this.front = front
        cameraCallback.onFacingChanged(front)
        cameraCallback.onStreamStarted()
        sessionCallback?.onConnected()
    }

    fun pause() {
        if (started && !paused) {
            paused = true
            cameraCallback.onStreamStopped()
        }
    }

    fun resume() {
        if (started && paused) {
            paused = false
            cameraCallback.onStreamStarted()
        }
    }

    fun switchCamera() {
        front = !front
        cameraCallback.onFacingChanged(front)
    }

    fun focus() {}

    fun resetFaceFocus() {}

    fun takePhoto(options: PhotoRequest.CaptureOptions, callback: CameraVideoCapturer.CaptureCallback) {
        if (!started || paused) {
            callback.onCaptureCanceled()
        } else {
            callback.onDone(placeholderImage(captureSettings.width, captureSettings.height))
        }
    }

    fun release() {
        if (started) {
            started = false
            cameraCallback.onStreamStopped()
        }
        sessionCallback?.onDisconnected()
        sessionCallback?.onClosed()
        taskRunner?.shutdown()
    }
}

/** A solid grey 24-bit BMP of the given size. */
internal fun placeholderImage(width: Int, height: Int): ByteArray {
    val rowSize = (width * 3 + 3) / 4 * 4
    val image = ByteBuffer.allocate(54 + rowSize * height).order(ByteOrder.LITTLE_ENDIAN)
    image.put('B'.code.toByte()).put('M'.code.toByte()).putInt(image.capacity()).putInt(0).putInt(54)
    image.putInt(40).putInt(width).putInt(height).putShort(1).putShort(24).putInt(0)
        .putInt(rowSize * height).putInt(2835).putInt(2835).putInt(0).putInt(0)
    repeat(height) {
        repeat(width * 3) { image.put(0x80.toByte()) }
        repeat(rowSize - width * 3) { image.put(0) }
    }
    return image.array()
}

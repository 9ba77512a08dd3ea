/*
 * Small helpers for camera code: a shared logger, the screen size in pixels, and the opposite and
 * numeric index of a camera facing.
 */
package mobi.evraren.garsavex.views.camera

import android.util.DisplayMetrics
import android.util.Size
import mobi.evraren.garsavex.util.Logger

/**
 * Top-level, so every class in this package writes through the logger named after PreviewCamera.
 */
internal val logger = Logger.forClass(PreviewCamera::class.java)

internal val DisplayMetrics.surfaceSize: Size
    get() = Size(widthPixels, heightPixels)

internal val CameraView.CameraFacing.opposite: CameraView.CameraFacing
    get() = when (this) {
        CameraView.CameraFacing.FRONT -> CameraView.CameraFacing.BACK
        CameraView.CameraFacing.BACK -> CameraView.CameraFacing.FRONT
    }

/**
 * FRONT gives 0 and BACK gives 1.
 */
internal val CameraView.CameraFacing.index: Int
    get() = when (this) {
        CameraView.CameraFacing.FRONT -> 0
        CameraView.CameraFacing.BACK -> 1
    }

// Stand-in for the Garsavex SDK's outcome of a camera screen: next, exit, an error code or a retake.
package com.garsavex.sdk.internal

sealed class CameraResult {
    object Next : CameraResult()
    object Exit : CameraResult()
    data class Error(val code: Int) : CameraResult()
    data class Retake(val requested: Boolean) : CameraResult()
}

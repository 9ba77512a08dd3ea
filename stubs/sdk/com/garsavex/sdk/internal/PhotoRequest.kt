// Stand-in for the Garsavex SDK's request for one photo: its context and the capture options.
package com.garsavex.sdk.internal

data class PhotoRequest(val context: PhotoContext, val captureOptions: CaptureOptions = CaptureOptions()) {

    data class CaptureOptions(val flash: Boolean = false)
}

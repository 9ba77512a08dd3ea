// Stand-in for the Garsavex SDK's camera features: the capabilities CameraStatusChecker reads.
package mobi.evraren.garsavex.views.camera

object CameraFeatures {

    data class CameraCapabilities(val isVideoEnabled: Boolean, val isStreamingEnabled: Boolean)
}

/*
 * Sets the contract between a camera screen and its camera: lifecycle calls, camera choice and
 * switching, focus, flash query and photo capture. Results and state changes go back through
 * CameraListener.
 */
package mobi.evraren.garsavex.views.camera

import com.garsavex.sdk.internal.Photo
import com.garsavex.sdk.internal.PhotoSaver
import java.io.File

interface CameraView {

    /**
     * Covers camera start and close, preview, focus, capture, each step of a photo's life, error
     * codes and session connection events.
     */
    interface CameraListener {

        fun onError(exception: Throwable)
        fun onCameraStarted()
        fun onCameraReady()
        fun onCameraClosed()

        fun onPreviewStarted()
        fun onPreviewStopped()
        fun onFocusStarted()
        fun onFocusEnded()
        fun onCaptureStarted()
        fun onCaptureEnded()
        fun onPhotoTaken(photo: Photo)
        fun onPhotoProcessed(photo: Photo)
        fun onPhotoSaved(photo: Photo, photoFile: File)
        fun onErrorCode(errorCode: Int)
        fun onPhotoFailed(photo: Photo)
        fun onNoCameraAvailable()
        fun onStatusChanged(status: Int)
        fun onSessionConnected()
        fun onSessionDisconnected()
        fun onSessionClosed()
    }

    /**
     * The opposite and index helpers map FRONT to BACK with index 0, and BACK to FRONT with index
     * 1.
     */
    enum class CameraFacing {
        FRONT,
        BACK
    }

    /**
     * Returns true, if the current camera has a Flash available otherwise false
     */
    fun hasCurrentCameraFlashCapability(): Boolean

    /**
     * Select one of the available cameras
     */
    fun selectCamera(facing: CameraFacing)

    fun resume()
    fun pause()
    fun destroy()

    fun switchCamera()

    /**
     * The photo, its saver and the file name prefix travel together; outcomes come back through
     * onPhotoTaken, onPhotoProcessed, onPhotoSaved or onPhotoFailed.
     */
    fun takePhoto(photo: Photo, photoSaver: PhotoSaver, imagePrefix: String)

    fun focus(x: Float, y: Float)

    fun resetFaceFocus()
}

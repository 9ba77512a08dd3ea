// Stand-in for the Garsavex SDK's own (non-WebRTC) preview camera. A camera is a device: this one shows a
// plain dark-grey view in the container, takes no real picture, and a capture saves a placeholder image.
package mobi.evraren.garsavex.views.camera

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.garsavex.sdk.internal.Analytics
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.Photo
import com.garsavex.sdk.internal.PhotoSaver
import com.garsavex.sdk.internal.Scheduler
import com.garsavex.sdk.internal.placeholderImage
import java.io.IOException

class PreviewCamera(
    context: Context,
    private val featureFlags: FeatureFlags,
    analytics: Analytics,
    lifecycleOwner: LifecycleOwner,
    private val listener: CameraView.CameraListener,
    private val diskScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    previewContainer: ViewGroup
) : CameraView {

    private var facing = CameraView.CameraFacing.BACK

    init {
        previewContainer.addView(View(context).apply { setBackgroundColor(Color.DKGRAY) }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun hasCurrentCameraFlashCapability() = false

    override fun selectCamera(facing: CameraView.CameraFacing) {
        this.facing = facing
    }

    override fun resume() = listener.onPreviewStarted()

    override fun pause() = listener.onPreviewStopped()

    override fun destroy() = listener.onCameraClosed()

    override fun switchCamera() {
        facing = facing.opposite
    }

    override fun takePhoto(photo: Photo, photoSaver: PhotoSaver, imagePrefix: String) {
        val bytes = with(featureFlags.captureSettings) { placeholderImage(width, height) }
        diskScheduler.execute {
            try {
                val file = photoSaver.save(bytes, imagePrefix, featureFlags.storageSettings)
                mainScheduler.execute { listener.onPhotoSaved(photo, file) }
            } catch (exception: IOException) {
                mainScheduler.execute { listener.onPhotoFailed(photo) }
            }
        }
        listener.onPhotoTaken(photo)
    }

    override fun focus(x: Float, y: Float) {
        listener.onFocusStarted()
        listener.onFocusEnded()
    }

    override fun resetFaceFocus() {}
}

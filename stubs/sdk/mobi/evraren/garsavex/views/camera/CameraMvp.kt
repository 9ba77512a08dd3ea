// Stand-in for the Garsavex SDK's camera MVP contract: what the presenter handles (CameraContract), the
// session data it works on (CameraModel) and what it asks the host's screen to show (CameraView).
package mobi.evraren.garsavex.views.camera

import com.garsavex.sdk.internal.CameraResult
import com.garsavex.sdk.internal.CaptureInfo
import com.garsavex.sdk.internal.CaptureStep
import com.garsavex.sdk.internal.SessionData
import java.io.File

interface CameraMvp {

    interface CameraContract {
        fun onStart()
        fun onCameraResult(result: CameraResult)
        fun showPreview(previewPhotoFile: File, length: Long, label: String?)
        fun uploadPhoto(data: File)
        fun onFlowConfirmed()
        fun onRetryRequested()
        fun onInfoReceived(info: CaptureInfo)
    }

    class CameraModel(val session: SessionData, val sessionId: String, val baseUrl: String, val authToken: String) {
        var info: CaptureInfo? = null
            private set

        fun updateInfo(info: CaptureInfo) {
            this.info = info
        }
    }

    interface CameraView {
        fun showCaptureStep(step: CaptureStep)
        fun showSessionStep(step: SessionData.Step)
        fun showPreview(photoFile: File, length: Long, retakeRequested: Boolean, label: String?)
        fun dismissPreview()
        fun resetCapture()
        fun showError(code: Int)
        fun showAllStepsCompleted()
        fun finishFlow(fellBack: Boolean, exitCode: Int)
    }
}

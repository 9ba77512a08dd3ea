/*
 * Walks CameraPresenter through a three-step capture session with a Screen that acts as the
 * presenter's view and also listens to a WebRtcCameraView. Each step runs one action and then
 * drains the main looper, so work posted there finishes before the next step starts. Screen.take
 * must follow a showCaptureStep call, because it reads the step that call stores. Each upload must
 * follow a take, because it sends the file the last take produced. The run ends by printing every
 * entry left in the session's photo upload queue.
 */
package mobi.evraren.garsavex.views.camera

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.garsavex.sdk.internal.Analytics
import com.garsavex.sdk.internal.CameraResult
import com.garsavex.sdk.internal.CaptureStep
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.Photo
import com.garsavex.sdk.internal.PhotoRequest
import com.garsavex.sdk.internal.PhotoSaver
import com.garsavex.sdk.internal.SessionData
import com.garsavex.sdk.internal.SessionServices
import mobi.evraren.garsavex.data.SessionArguments
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The host's part of the identity camera: a screen (CameraMvp.CameraView) over a WebRtcCameraView, driven
 * by CameraPresenter through a driver's licence front, its back and a portrait, with take, retake, next and
 * exit. Prints what the presenter asked the screen to show and the uploads it queued.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraExample {

    /**
     * Robolectric's application, whose cache directory holds the captures folder that flags points
     * at.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val flags = FeatureFlags(FeatureFlags.CaptureSettings(64, 48), FeatureFlags.StorageSettings(File(context.cacheDir, "captures")))
    private val session = SessionData(listOf(CaptureStep.TAKE_PHOTO_OF_DRIVERS_LICENSE_FRONT,
            CaptureStep.TAKE_PHOTO_OF_DRIVERS_LICENSE_BACK, CaptureStep.TAKE_PORTRAIT))
    /**
     * Prints only the name of each analytics event, indented under the current step.
     */
    private val analytics = Analytics { println("    analytics: ${it.name}") }
    private val screen = Screen()
    /**
     * Built once per test instance, and the same session object is read at the end for its upload
     * queue.
     */
    private val presenter = CameraPresenter(screen, CameraMvp.CameraModel(session, "session-1", "http://localhost/identity", "token-1"), analytics, flags)

    @Test
    fun run() {
        step("start") { presenter.onStart() }
        step("take") { screen.take() }
        step("retake") { presenter.onCameraResult(CameraResult.Retake(requested = true)) }
        step("take") { screen.take() }
        step("upload") { presenter.uploadPhoto(screen.lastPhoto!!) }
        step("take") { screen.take() }
        step("next") { presenter.onCameraResult(CameraResult.Next) }
        step("take") { screen.take() }
        step("upload") { presenter.uploadPhoto(screen.lastPhoto!!) }
        step("exit") { presenter.onCameraResult(CameraResult.Exit) }
        println("queued uploads:")
        session.photoUploadQueue.pending.forEach { println("    ${it.photoContext} ${it.file.name} (${it.file.length()} bytes) for ${it.sessionId}") }
    }

    private fun step(name: String, action: () -> Unit) {
        println("$name:")
        action()
        // Idling runs everything queued on the main looper, including listener callbacks, before
        // the next step prints.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The host's screen: shows what the presenter asks for and runs the camera. */
    private inner class Screen : CameraMvp.CameraView, CameraView.CameraListener {
        private val camera = WebRtcCameraView(context, true, false,
                SessionArguments("http://localhost/identity", "token-1", "{}"), SessionServices(analytics), flags,
                "session-1", FrameLayout(context), this)
        private var step: CaptureStep? = null
        /**
         * Set by onPhotoSaved; take clears it first so that its wait loop only sees the file from
         * the current shot.
         */
        var lastPhoto: File? = null
        /**
         * Counts shots over the whole run and is never reset, so a retake gets a new file name:
         * after three earlier shots, a portrait is saved as take_portrait-4.bmp.
         */
        private var shots = 0

        fun take() {
            lastPhoto = null
            // Throws a NullPointerException if no capture step has been shown yet.
            val step = step!!
            camera.takePhoto(PhotoRequest(step.photoContext), PhotoSaver(), "${step.name.lowercase()}-${++shots}.bmp")
            val end = System.currentTimeMillis() + 5000
            // Polls every 5 ms for up to 5 s, idling the main looper each time so that a save
            // callback posted there can arrive; if none arrives, the !! on lastPhoto below throws.
            while (lastPhoto == null && System.currentTimeMillis() < end) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Hands the saved file, its size in bytes and the step's name as the label back to the
            // presenter.
            presenter.showPreview(lastPhoto!!, lastPhoto!!.length(), step.name)
        }

        private fun say(what: String) = println("    screen: $what")

        override fun showCaptureStep(step: CaptureStep) {
            say("capture step $step")
            this.step = step
            // The portrait uses the front camera, and both licence sides use the back camera.
            camera.selectCamera(if (step == CaptureStep.TAKE_PORTRAIT) CameraView.CameraFacing.FRONT else CameraView.CameraFacing.BACK)
        }
        override fun showSessionStep(step: SessionData.Step) = say("session step $step")
        override fun showPreview(photoFile: File, length: Long, retakeRequested: Boolean, label: String?) =
            say("preview of ${photoFile.name} ($length bytes, $label), retake requested: $retakeRequested")
        override fun dismissPreview() = say("dismiss preview")
        override fun resetCapture() = say("reset capture")
        override fun showError(code: Int) = say("error $code")
        override fun showAllStepsCompleted() = say("all steps completed")
        override fun finishFlow(fellBack: Boolean, exitCode: Int) {
            say("finish flow (fell back: $fellBack, exit code $exitCode)")
            // The camera is released here, so no take may follow the finish.
            camera.destroy()
        }

        private fun heard(what: String) = println("    camera: $what")

        override fun onPhotoSaved(photo: Photo, photoFile: File) {
            heard("photo saved to ${photoFile.name}")
            // This assignment is what ends the wait loop in take.
            lastPhoto = photoFile
        }
        override fun onPhotoTaken(photo: Photo) = heard("photo taken (${photo.context})")
        override fun onPhotoFailed(photo: Photo) = heard("photo failed")
        override fun onPhotoProcessed(photo: Photo) = heard("photo processed")
        override fun onError(exception: Throwable) = heard("error $exception")
        override fun onErrorCode(errorCode: Int) = heard("error code $errorCode")
        override fun onCameraStarted() = heard("started")
        override fun onCameraReady() = heard("ready")
        override fun onCameraClosed() = heard("closed")
        override fun onPreviewStarted() = heard("preview started")
        override fun onPreviewStopped() = heard("preview stopped")
        override fun onFocusStarted() = heard("focus started")
        override fun onFocusEnded() = heard("focus ended")
        override fun onCaptureStarted() = heard("capture started")
        override fun onCaptureEnded() = heard("capture ended")
        override fun onNoCameraAvailable() = heard("no camera available")
        override fun onStatusChanged(status: Int) = heard("status $status")
        override fun onSessionConnected() = heard("session connected")
        override fun onSessionDisconnected() = heard("session disconnected")
        override fun onSessionClosed() = heard("session closed")
    }
}

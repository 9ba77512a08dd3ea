/*
 * Drives CameraPresenter through a recording view and an Analytics lambda. Each view call appends
 * a short string to shown, and each tracked event lands in tracked, so the asserts compare the
 * exact sequence of both. start builds SessionData from the given steps, wires the presenter to
 * the model, analytics and flags, and calls onStart before any other presenter call. Some tests
 * also read the session's photoUploadQueue and activeStep to check effects that the view does not
 * show.
 */
package mobi.evraren.garsavex.views.camera

import android.app.Application
import com.garsavex.sdk.internal.Analytics
import com.garsavex.sdk.internal.AnalyticsEvent
import com.garsavex.sdk.internal.AnalyticsEvents
import com.garsavex.sdk.internal.CameraResult
import com.garsavex.sdk.internal.CaptureStep
import com.garsavex.sdk.internal.CaptureStep.*
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.PhotoContext
import com.garsavex.sdk.internal.PhotoUploadRequest
import com.garsavex.sdk.internal.SessionData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPresenterTest {

    /**
     * Both recording lists start empty for each test, because JUnit 4 makes a new instance of the
     * class for every test method.
     */
    private val shown = mutableListOf<String>()
    private val tracked = mutableListOf<AnalyticsEvent>()
    /**
     * The same flags go to the presenter and to AnalyticsEvents.backStep(flags), so the expected
     * event is built from the settings the presenter got.
     */
    private val flags = FeatureFlags(FeatureFlags.CaptureSettings(4, 4), FeatureFlags.StorageSettings(File("photos")))
    /**
     * A File only names a path; nothing is written to disk, and the tests use it just as a value
     * to compare.
     */
    private val photo = File("photo.bmp")

    private val view = object : CameraMvp.CameraView {
        override fun showCaptureStep(step: CaptureStep) { shown += "capture $step" }
        override fun showSessionStep(step: SessionData.Step) { shown += "session ${step.flowStep}" }
        // Only retakeRequested is recorded; the file, length and label are dropped, so the asserts
        // can tell previews apart by that flag alone.
        override fun showPreview(photoFile: File, length: Long, retakeRequested: Boolean, label: String?) { shown += "preview retake=$retakeRequested" }
        override fun dismissPreview() { shown += "dismiss" }
        override fun resetCapture() { shown += "reset" }
        override fun showError(code: Int) { shown += "error $code" }
        override fun showAllStepsCompleted() { shown += "completed" }
        override fun finishFlow(fellBack: Boolean, exitCode: Int) { shown += "finish fellBack=$fellBack code=$exitCode" }
    }

    /**
     * Returns the session as well, so a test can inspect its upload queue and active step after
     * calling the presenter.
     */
    private fun start(vararg steps: CaptureStep): Pair<CameraPresenter, SessionData> {
        val session = SessionData(steps.toList())
        // The upload test expects "s-1", the URL and "token" to reappear unchanged in the
        // PhotoUploadRequest, so changing them here means changing that expectation too.
        val presenter = CameraPresenter(view, CameraMvp.CameraModel(session, "s-1", "http://localhost/api", "token"), Analytics { tracked += it }, flags)
        presenter.onStart()
        return presenter to session
    }

    @Test
    fun startShowsTheFirstStepAndTracksItsStepEvents() {
        start(SCAN_BARCODE_OF_DRIVERS_LICENSE_BACK, TAKE_PORTRAIT)

        // Only the first of the two steps is shown at start, while both of that step's events are
        // tracked.
        assertEquals(listOf("capture SCAN_BARCODE_OF_DRIVERS_LICENSE_BACK"), shown)
        assertEquals(listOf(AnalyticsEvents.barcodeScanStep(), AnalyticsEvents.barcodeScanned()), tracked)
    }

    @Test
    fun aStepThatCannotBeCapturedGetsTheSessionStepView() {
        start(SCAN_NFC_OF_MRTD_PASSPORT)

        // This step is shown through showSessionStep rather than showCaptureStep, and no analytics
        // event is tracked for it.
        assertEquals(listOf("session SCAN_NFC_OF_MRTD_PASSPORT"), shown)
        assertEquals(emptyList<AnalyticsEvent>(), tracked)
    }

    @Test
    fun nextTracksTheCapturedPhotoAndMovesOnUntilAllStepsAreDone() {
        val (presenter, _) = start(TAKE_PHOTO_OF_ID_CARD_BACK, TAKE_PORTRAIT)

        presenter.onCameraResult(CameraResult.Next)
        presenter.onCameraResult(CameraResult.Next)

        // Each Next records a reset followed by the next step's capture. After the last step it
        // records completed instead.
        assertEquals(listOf("capture TAKE_PHOTO_OF_ID_CARD_BACK", "reset", "capture TAKE_PORTRAIT", "reset", "completed"), shown)
        assertEquals(listOf(AnalyticsEvents.backStep(flags), AnalyticsEvents.documentBackCaptured(),
                AnalyticsEvents.portraitStep(), AnalyticsEvents.faceCaptured()), tracked)
    }

    @Test
    fun anUploadCarriesTheActiveStepsSecondContextAndThenAdvances() {
        val (presenter, session) = start(TAKE_PHOTO_OF_DRIVERS_LICENSE_FRONT, TAKE_PHOTO_OF_DRIVERS_LICENSE_BACK)

        presenter.uploadPhoto(photo)

        // The upload is queued under the active step's second context (DOCUMENT_FRONT_SECOND) with
        // the session id, URL and token from the model.
        assertEquals(listOf(PhotoUploadRequest("s-1", photo, PhotoContext.DOCUMENT_FRONT_SECOND, true, false, true, "http://localhost/api", "token")),
                session.photoUploadQueue.pending)
        // The upload moves to the next step with no reset in between, unlike a Next result.
        assertEquals(listOf("capture TAKE_PHOTO_OF_DRIVERS_LICENSE_FRONT", "capture TAKE_PHOTO_OF_DRIVERS_LICENSE_BACK"), shown)
    }

    @Test
    fun aRetakeCancelsBothUploadsOfTheActiveStepAndOnlyARequestedOneMarksThePreview() {
        val (presenter, session) = start(TAKE_PORTRAIT_WITH_PASSPORT)
        val other = PhotoUploadRequest("s-1", photo, PhotoContext.FACE, true, false, true, "b", "t")
        // Two requests for the active step's contexts plus one FACE request. After the retakes
        // only the FACE request is left, so both of the step's uploads are removed and other
        // steps' uploads stay.
        listOf(PhotoContext.DOCUMENT_AND_FACE, PhotoContext.DOCUMENT_AND_FACE_SECOND).forEach {
            session.photoUploadQueue.enqueue(other.copy(photoContext = it))
        }
        session.photoUploadQueue.enqueue(other)

        // Retake(false) records a reset and then a preview with retake=false. Retake(true) records
        // a reset and then a preview with retake=true. After onFlowConfirmed records completed,
        // the next preview shows retake=false again.
        presenter.onCameraResult(CameraResult.Retake(requested = false))
        presenter.showPreview(photo, 1, null)
        presenter.onCameraResult(CameraResult.Retake(requested = true))
        presenter.showPreview(photo, 1, null)
        presenter.onFlowConfirmed()
        presenter.showPreview(photo, 1, null)

        assertEquals(listOf(other), session.photoUploadQueue.pending)
        assertEquals(listOf("capture TAKE_PORTRAIT_WITH_PASSPORT", "reset", "preview retake=false", "reset", "preview retake=true",
                "completed", "preview retake=false"), shown)
    }

    @Test
    fun retryShowsTheSameStepAgainWhileErrorAndExitGoToTheView() {
        val (presenter, session) = start(TAKE_PHOTO_OF_PASSPORT, TAKE_PORTRAIT)

        // A retry records dismiss and then shows the same capture step again. Error(7) goes to
        // showError with that code, and Exit calls finishFlow with fellBack=false and code 101.
        presenter.onRetryRequested()
        presenter.onCameraResult(CameraResult.Error(7))
        presenter.onCameraResult(CameraResult.Exit)

        assertEquals(listOf("capture TAKE_PHOTO_OF_PASSPORT", "dismiss", "capture TAKE_PHOTO_OF_PASSPORT", "error 7",
                "finish fellBack=false code=101"), shown)
        // None of these three calls moves the session off its first step.
        assertEquals(TAKE_PHOTO_OF_PASSPORT, session.activeStep.flowStep)
    }
}

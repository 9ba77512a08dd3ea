/*
 * Runs a step-by-step capture session. Camera results from the view are routed to next, exit,
 * error or retake handling. Each advance records analytics for the step being left, moves the
 * model's session forward, then asks the view to show a capture step, a session step or
 * completion. The one field kept here, retakeRequested, is set by a requested retake, passed to
 * every preview, and cleared on next or on flow confirmation. onStart must run first so that the
 * first step is shown.
 */
package mobi.evraren.garsavex.views.camera

import com.garsavex.sdk.internal.AnalyticsEvents
import com.garsavex.sdk.internal.Analytics
import com.garsavex.sdk.internal.CameraResult
import com.garsavex.sdk.internal.CaptureInfo
import com.garsavex.sdk.internal.CaptureStep
import com.garsavex.sdk.internal.CaptureStep.*
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.PhotoContext
import com.garsavex.sdk.internal.PhotoUploadRequest
import mobi.evraren.garsavex.util.Logger
import mobi.evraren.garsavex.views.camera.CameraMvp.CameraContract
import mobi.evraren.garsavex.views.camera.CameraMvp.CameraModel
import mobi.evraren.garsavex.views.camera.CameraMvp.CameraView
import java.io.File

class CameraPresenter(private val view: CameraView,
                      private val model: CameraModel,
                      private val analytics: Analytics,
                      private val featureFlags: FeatureFlags) : CameraContract {

    companion object {
        private val logger = Logger.forClass(CameraPresenter::class.java)
    }

    /**
     * Set only by a Retake result whose requested is true, and cleared by onNextPressed and
     * onFlowConfirmed, so every preview shown in between reports the retake.
     */
    private var retakeRequested = false

    override fun onStart() {
        advanceFlow()
    }

    override fun onCameraResult(result: CameraResult) {
        when (result) {
            CameraResult.Next -> onNextPressed()
            CameraResult.Exit -> onExitConfirmed()
            is CameraResult.Error -> view.showError(result.code)
            is CameraResult.Retake -> {
                // A Retake with requested false still resets capture and cancels uploads, but it
                // leaves the flag as it was.
                if (result.requested) {
                    retakeRequested = true
                }
                onRetakePressed()
            }
        }
    }

    override fun showPreview(previewPhotoFile: File, length: Long, label: String?) {
        view.showPreview(previewPhotoFile, length, retakeRequested, label)
    }

    override fun uploadPhoto(data: File) {
        // The request uses the active step's secondPhotoContext, which must be read before
        // moveToNextStep below changes the active step.
        model.session.photoUploadQueue.enqueue(PhotoUploadRequest(
                model.sessionId,
                data,
                model.session.activeStep.flowStep.secondPhotoContext,
                true,
                false,
                true,
                model.baseUrl,
                model.authToken
        ))
        moveToNextStep()
    }

    override fun onFlowConfirmed() {
        retakeRequested = false
        moveToNextStep()
    }

    override fun onRetryRequested() {
        // The current step is not advanced here, so advanceFlow shows the same step again once the
        // preview is gone.
        view.dismissPreview()
        advanceFlow()
    }

    override fun onInfoReceived(info: CaptureInfo) {
        model.updateInfo(info)
    }

    private fun onExitConfirmed() {
        logger.debug("onExitConfirmed(), aborting auth flow and deleting files")
        view.finishFlow(fellBack = false, exitCode = 101)
    }

    private fun onRetakePressed() {
        logger.debug("onRetakePressed()")
        view.resetCapture()
        with(model.session) {
            // Both photo contexts of the active step are cancelled, so a retake drops any pending
            // upload of either photo.
            photoUploadQueue.cancel(contextForActiveStepFirstPhoto)
            photoUploadQueue.cancel(contextForActiveStepSecondPhoto)
        }
    }

    private fun onNextPressed() {
        logger.debug("onNextPressed(), trying to move to the next auth step")
        retakeRequested = false
        view.resetCapture()
        moveToNextStep()
    }

    /**
     * Tracking runs before nextStep because it reads activeStep, which nextStep replaces with the
     * following step.
     */
    private fun moveToNextStep() {
        logger.debug("moveToNextStep", Throwable())
        trackPhotoContext(model.session.activeStep.flowStep)
        model.session.nextStep()
        advanceFlow()
    }

    private fun trackPhotoContext(step: CaptureStep) {
        // photoContext must be non-null or !! throws NullPointerException; contexts other than
        // these four record no event.
        when (step.photoContext!!) {
            PhotoContext.FACE            -> analytics.track(AnalyticsEvents.faceCaptured())
            PhotoContext.DOCUMENT_FRONT  -> analytics.track(AnalyticsEvents.documentFrontCaptured())
            PhotoContext.DOCUMENT_BACK   -> analytics.track(AnalyticsEvents.documentBackCaptured())
            PhotoContext.DOCUMENT_AND_FACE -> analytics.track(AnalyticsEvents.documentAndFaceCaptured())
            else -> {
            }
        }
    }

    private fun advanceFlow() {
        when {
            // Completion is checked first, so activeStep is never read once every step is done.
            model.session.allStepsCompleted() -> {
                logger.debug("onAllStepsCompleted()")
                view.showAllStepsCompleted()
            }
            else -> {
                logger.debug("onMovedToNextStep(), Starting new round of authentication")
                val currentStep = model.session.activeStep
                logger.debug("started auth flow step")
                // Only a step that is not done and whose flowStep is available is marked started
                // and shown for capture; a finished or unavailable step is handed to the view as a
                // session step instead.
                if (!currentStep.isDone() && currentStep.flowStep.isAvailable()) {
                    currentStep.markStarted()

                    view.showCaptureStep(currentStep.flowStep)

                    trackStepEvent(currentStep.flowStep)
                } else {
                    view.showSessionStep(currentStep)
                }
            }
        }
    }

    private fun trackStepEvent(step: CaptureStep) {
        // This when is used as a value and has no else branch, so it compiles only while every
        // CaptureStep value is listed; a new step needs a branch here.
        analytics.track(when (step) {
            TAKE_PORTRAIT -> AnalyticsEvents.portraitStep()
            TAKE_PHOTO_OF_PASSPORT -> AnalyticsEvents.passportStep()
            TAKE_PHOTO_OF_ID_CARD_FRONT, TAKE_PHOTO_OF_DRIVERS_LICENSE_FRONT, TAKE_PHOTO_OF_RESIDENCE_PERMIT_FRONT -> AnalyticsEvents.frontStep()
            TAKE_PHOTO_OF_ID_CARD_BACK, TAKE_PHOTO_OF_DRIVERS_LICENSE_BACK, TAKE_PHOTO_OF_RESIDENCE_PERMIT_BACK -> AnalyticsEvents.backStep(featureFlags)
            TAKE_PORTRAIT_WITH_PASSPORT, TAKE_PORTRAIT_WITH_DRIVERS_LICENSE, TAKE_PORTRAIT_WITH_ID_CARD, TAKE_PORTRAIT_WITH_RESIDENCE_PERMIT -> AnalyticsEvents.portraitWithDocumentStep()
            SCAN_NFC_OF_MRTD_PASSPORT -> AnalyticsEvents.nfcScanStep()
            SCAN_BARCODE_OF_DRIVERS_LICENSE_BACK -> AnalyticsEvents.barcodeScanStep()
        })
        // Barcode-kind steps record a second event in addition to the step event above.
        if (step.photoContext.kind() == PhotoContext.Kind.SCAN_BARCODE) {
            analytics.track(AnalyticsEvents.barcodeScanned())
        }
    }
}

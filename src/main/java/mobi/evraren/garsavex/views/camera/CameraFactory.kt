/*
 * Builds the CameraView a camera screen uses, picked by which factory the caller installs.
 * SessionCameraFactory keeps session settings from construction and turns each createCamera call
 * into a new WebRtcCameraView. ScheduledCameraFactory builds a PreviewCamera that gets the
 * lifecycle owner, session analytics and the disk and main schedulers. The companion holds one
 * shared factory that callers set and then read back.
 */
package mobi.evraren.garsavex.views.camera

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.Scheduler
import com.garsavex.sdk.internal.SessionServices
import mobi.evraren.garsavex.data.SessionArguments

internal interface CameraFactory {

    fun createCamera(
        previewContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        listener: CameraView.CameraListener
    ): CameraView

    /**
     * Every camera built here reuses the same facing flags, arguments, services, flags and session
     * id; only the container and listener change per call.
     */
    class SessionCameraFactory(
        private val context: Context,
        private val frontEnabled: Boolean,
        private val backEnabled: Boolean,
        private val sessionArguments: SessionArguments,
        private val sessionServices: SessionServices,
        private val featureFlags: FeatureFlags,
        private val sessionUuid: String
    ) : CameraFactory {

        override fun createCamera(
            previewContainer: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            listener: CameraView.CameraListener
        ): CameraView {
            // The lifecycleOwner is not passed on, because WebRtcCameraView takes no such argument
            // here.
            return createSessionCamera(previewContainer, lifecycleOwner, listener)
        }

        /**
         * Returns the concrete WebRtcCameraView type so callers that need it avoid a cast;
         * createCamera gives the same object typed as CameraView.
         */
        fun createSessionCamera(
            previewContainer: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            listener: CameraView.CameraListener
        ): WebRtcCameraView {
            return WebRtcCameraView(
                context,
                frontEnabled,
                backEnabled,
                sessionArguments,
                sessionServices,
                featureFlags,
                sessionUuid,
                previewContainer,
                listener
            )
        }
    }

    /**
     * Of the session services, only analytics reaches the camera.
     */
    class ScheduledCameraFactory(
        private val context: Context,
        private val sessionServices: SessionServices,
        private val featureFlags: FeatureFlags,
        private val diskScheduler: Scheduler,
        private val mainScheduler: Scheduler
    ) : CameraFactory {

        override fun createCamera(
            previewContainer: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            listener: CameraView.CameraListener
        ): CameraView {
            return PreviewCamera(
                context,
                featureFlags,
                sessionServices.analytics,
                lifecycleOwner,
                listener,
                diskScheduler,
                mainScheduler,
                previewContainer
            )
        }
    }

    companion object {
        /**
         * One slot shared by every caller; getFactory returns null until setFactory stores a
         * factory, and passing null clears it again.
         */
        private var factory: CameraFactory? = null

        fun setFactory(factory: CameraFactory?) {
            this.factory = factory
        }

        fun getFactory(): CameraFactory? {
            return factory
        }
    }
}

/*
 * Drives a camera preview through a WebRtcClient that the constructor builds either as a streaming
 * session, with a URL, session id and access token, or as a local client, and whose renderer it
 * adds to the given container. Most public calls assert the main thread and forward to the client;
 * when the client is missing they record an error event instead of throwing, while resume and
 * pause simply skip. Client callbacks are posted to the main thread before reaching the listener,
 * except the facing change and session close. Photo capture saves bytes on a background scheduler
 * and reports taken, saved or failed on the main thread. The camera field is shared state:
 * releaseCamera clears it, and every later call then takes the missing-camera path.
 */
package mobi.evraren.garsavex.views.camera;

import android.content.Context;
import android.view.ViewGroup;

import com.garsavex.sdk.internal.AnalyticsEvents;
import com.garsavex.sdk.internal.AnalyticsProvider;
import com.garsavex.sdk.internal.ErrorReport;
import com.garsavex.sdk.internal.FeatureFlags;
import com.garsavex.sdk.internal.PhotoRequest;
import com.garsavex.sdk.internal.PhotoSaver;
import com.garsavex.sdk.internal.ScheduledTaskRunner;
import com.garsavex.sdk.internal.Scheduler;
import com.garsavex.sdk.internal.Schedulers;
import com.garsavex.sdk.internal.Severity;
import com.garsavex.sdk.internal.ThreadUtils;
import com.garsavex.sdk.internal.Tracing;
import com.garsavex.sdk.internal.WebRtcClient;
import com.garsavex.sdk.internal.WebRtcClientFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import mobi.evraren.garsavex.data.SessionArguments;
import mobi.evraren.garsavex.util.Logger;

import okhttp3.HttpUrl;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.SurfaceViewRenderer;

/**
 * WebRTC-based camera view.
 *
 */

public class WebRtcCameraView implements CameraView {

    private static final Logger LOG = Logger.of(WebRtcCameraView.class.getSimpleName());

    private final Context context;

    private final boolean useWebRtc;

    private final SessionArguments sessionData;

    private final AnalyticsProvider errorReporter;

    private final FeatureFlags settings;

    private final String sessionId;

    private final CameraListener listener;

    /**
     * Assigned only in the constructor and cleared by releaseCamera, so once released this view
     * has no client for the rest of its life.
     */
    private WebRtcClient camera;

    /**
     * Written straight from onFacingChanged on whatever thread the client uses, rather than
     * posted, so volatile makes that write visible to the main-thread reads in switchToFront and
     * switchToBack.
     */
    private volatile CameraFacing facing = CameraFacing.BACK;

    /**
     * Background scheduler used only to write captured photo bytes to a file.
     */
    private Scheduler workThread = Schedulers.background();

    private Scheduler mainThread = Schedulers.main();


    public WebRtcCameraView(Context context, boolean useWebRtc, boolean startFront, SessionArguments sessionData, AnalyticsProvider errorReporter, FeatureFlags settings, String sessionId, ViewGroup previewContainer, CameraListener listener) {
        this.context = context;
        this.useWebRtc = useWebRtc;
        this.sessionData = sessionData;
        this.errorReporter = errorReporter;
        this.settings = settings;
        this.sessionId = sessionId;

        this.listener = listener;
        // Field initializers, including cameraCallback, sessionCallback and both schedulers
        // declared further down, run before this constructor body, so createCamera hands the
        // factory non-null callbacks.
        this.camera = createCamera(previewContainer, startFront);
    }

    private WebRtcClient createCamera(ViewGroup previewContainer, boolean startFront) {
        // The renderer is built with the view's context, while the client itself receives the
        // application context.
        SurfaceViewRenderer renderer = new SurfaceViewRenderer(this.context);
        // The renderer fills the container. It is added in both modes.
        previewContainer.addView(renderer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (this.useWebRtc) {
            // Streaming mode: each view gets its own single-thread scheduled executor, the URL
            // from buildWebRtcUrl, the session id and token, and the session callback; startFront
            // reaches the client only in this branch.
            return WebRtcClientFactory.create(this.errorReporter.getAnalytics(), this.cameraCallback, this.sessionCallback, renderer, this.context.getApplicationContext(), this.buildWebRtcUrl(), this.sessionId, sessionData.getAccessToken(), sessionData.getSessionConfig(), Schedulers.io(), new ScheduledTaskRunner(Executors.newSingleThreadScheduledExecutor()), Schedulers.main(), this.settings.getCaptureSettings(), this.settings.getStorageSettings(), startFront);
        } else {
            // Local mode passes no session callback, so the listener's session connect, disconnect
            // and close events never fire here.
            return WebRtcClientFactory.create(this.errorReporter.getAnalytics(), this.cameraCallback, renderer, this.context.getApplicationContext(), sessionData.getSessionConfig(), Schedulers.io(), Schedulers.main(), this.settings.getCaptureSettings(), this.settings.getStorageSettings());
        }
    }

    @Override
    public void resume() {

        // Unlike the other forwarding methods, a missing client is skipped here without recording
        // an error event.
        if (this.camera != null) {
            this.camera.resume();
        }
    }


    @Override
    public void pause() {

        if (this.camera != null) {
            this.camera.pause();
        }
    }


    @Override
    public void destroy() {
        LOG.d("onDestroy");

        // A second destroy finds the client already cleared, so it records an error event and does
        // not repeat onCameraClosed.
        releaseCamera();
    }

    /**
     * Switches to another camera.
     */
    @Override
    public void switchCamera() {
        ThreadUtils.assertMainThread();

        if (camera == null) {
            reportMissingCamera();

            return;
        }

        // Facing is not changed here; it follows the client's onFacingChanged report.
        this.camera.switchCamera();
    }

    /**
     * Takes photo.
     *
     * @param photo     photo to be taken.
     * @param photoSaver photo saver used for saving photo
     * @param fileName  name of file to save image in
     */
    @Override
    public void takePhoto(final PhotoRequest photo, final PhotoSaver photoSaver, final String fileName) {


        ThreadUtils.assertMainThread();

        LOG.d("Take photo");

        if (camera != null) {
            // The span begun here is ended by exactly one path of the capture callback:
            // onPhotoTaken on success, or the cancel or failure handler.
            this.camera.takePhoto(photo.getCaptureOptions(), this.createCaptureCallback(photo, fileName, Tracing.Companion.begin(), photoSaver));
        } else {
            reportMissingCamera();
        }
    }

    /**
     * Check whether camera has flash capability.
     *
     * @return true if camera has flash, otherwise false
     */
    @Override
    public boolean hasCurrentCameraFlashCapability() {
        ThreadUtils.assertMainThread();

        if (this.camera != null) {
            return this.camera.hasFlash();
        } else {
            reportMissingCamera();

            return false;
        }
    }

    @Override
    public void focus(float x, float y) {
        ThreadUtils.assertMainThread();


        if (this.camera != null) {
            this.camera.focus();
        } else {
            reportMissingCamera();
        }
    }

    @Override
    public void resetFaceFocus() {
        if (this.camera != null) {
            this.camera.resetFaceFocus();
        } else {
            reportMissingCamera();
        }
    }

    /**
     * Appends one path segment to the base URL, e.g. path /api becomes /api/webrtc. A base URL
     * that HttpUrl cannot parse throws IllegalArgumentException.
     */
    private String buildWebRtcUrl() {
        // Called only from the streaming branch of createCamera, so an unparsable base URL makes
        // the constructor throw only in that mode.
        String url = this.sessionData.getBaseUrl();

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Malformed URL '" + url + "'");
        }

        httpUrl = httpUrl.newBuilder().addPathSegment("webrtc").build();

        return httpUrl.toString();
    }

    private void releaseCamera() {
        ThreadUtils.assertMainThread();

        if (camera == null) {
            reportMissingCamera();

            return;
        }


        // The listener hears onCameraClosed while the client is still held, before it is released
        // and the field cleared.
        if (null != this.listener) {
            this.listener.onCameraClosed();
        }

        this.camera.release();
        // With the field null, later calls take the missing-camera path instead of touching a
        // released client.
        this.camera = null;
    }

    /**
     * Selects the requested camera, falling back to the other one when it is not available.
     * Notifies the listener when neither camera is available.
     *
     * @param cameraType type of camera
     */
    @Override
    public void selectCamera(CameraFacing cameraType) {
        // Example: FRONT requested, the client has no front camera but a back one, so
        // fallbackToBack calls switchToBack; with neither camera the listener gets
        // onNoCameraAvailable.
        if (cameraType == CameraFacing.FRONT) {
            if (this.isFrontCameraAvailable()) {
                this.switchToFront();
            } else {
                this.fallbackToBack();
            }
        } else if (cameraType == CameraFacing.BACK) {
            if (this.isBackCameraAvailable()) {
                this.switchToBack();
            } else {
                this.fallbackToFront();
            }
        } else {
            throw new IllegalArgumentException("Invalid camera type");
        }
    }

    /**
     * With no client at all, both availability checks record an error event and return false, so a
     * request ends in onNoCameraAvailable after two error events.
     */
    private void fallbackToBack() {
        if (this.isBackCameraAvailable()) {
            this.switchToBack();
        } else if (null != this.listener) {
            this.listener.onNoCameraAvailable();
        }
    }

    private void fallbackToFront() {
        if (this.isFrontCameraAvailable()) {
            this.switchToFront();
        } else if (null != this.listener) {
            this.listener.onNoCameraAvailable();
        }
    }

    /**
     * done is the span started in takePhoto; the returned callback closes it on whichever outcome
     * the client reports.
     */
    private CameraVideoCapturer.CaptureCallback createCaptureCallback(final PhotoRequest photo, final String fileName, final Tracing.Span done, final PhotoSaver photoSaver) {
        return new CameraVideoCapturer.CaptureCallback() {
            @Override
            public void onDone(final byte[] photoBytes) {
                // Separate span covering only the file save, ended in the finally block whether
                // the save succeeds or throws.
                final Tracing.Span merged = Tracing.Companion.begin();
                // Saving runs on the background scheduler so file IO stays off the main thread;
                // only the listener calls hop back.
                WebRtcCameraView.this.workThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File file = photoSaver.save(photoBytes, fileName, WebRtcCameraView.this.settings.getStorageSettings());

                            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    WebRtcCameraView.this.listener.onPhotoSaved(photo, file);
                                }
                            });
                        } catch (IOException exception) {
                            // An IOException from the save becomes onPhotoFailed, yet onPhotoTaken
                            // is still posted below, so the listener can receive both for the same
                            // photo.
                            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    WebRtcCameraView.this.listener.onPhotoFailed(photo);
                                }
                            });
                        } finally {
                            merged.end();
                        }

                    }
                });
                // Posted right away without waiting for the save, so onPhotoTaken does not mean
                // the file exists yet.
                WebRtcCameraView.this.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebRtcCameraView.this.listener.onPhotoTaken(photo);
                        done.end();
                    }
                });
            }

            @Override
            public void onCaptureCanceled() {
                // A canceled capture records an error event and reports onPhotoFailed;
                // onPhotoTaken is never sent on this path.
                WebRtcCameraView.this.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebRtcCameraView.LOG.d("capture canceled from webrtc side... capture already in progress or camera is null");
                        WebRtcCameraView.this.errorReporter.getAnalytics().track(AnalyticsEvents.fromError(new ErrorReport(new Exception("capture canceled from webrtc side... capture already in progress or camera is null"), "CameraVideoCapturer.CaptureCallback.onCaptureCanceled", Severity.ERROR)));
                        WebRtcCameraView.this.listener.onPhotoFailed(photo);
                        done.end();
                    }
                });
            }

            @Override
            public void onFailure(final Exception e) {
                WebRtcCameraView.this.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebRtcCameraView.LOG.e("failure when capturing photo in webrtc", e);
                        WebRtcCameraView.this.errorReporter.getAnalytics().track(AnalyticsEvents.fromError(new ErrorReport(e, "CameraVideoCapturer.CaptureCallback.onFailure", Severity.ERROR)));
                        WebRtcCameraView.this.listener.onPhotoFailed(photo);
                        done.end();
                    }
                });
            }
        };
    }

    /**
     * A missing client counts as no camera, after recording an error event, which lets
     * selectCamera fall through to onNoCameraAvailable.
     */
    private boolean isFrontCameraAvailable() {
        ThreadUtils.assertMainThread();

        if (this.camera != null) {
            return this.camera.hasFrontCamera();
        } else {
            this.reportMissingCamera();

            return false;
        }
    }

    private boolean isBackCameraAvailable() {
        ThreadUtils.assertMainThread();

        if (this.camera != null) {
            return this.camera.hasBackCamera();
        } else {
            this.reportMissingCamera();

            return false;
        }
    }

    private void switchToFront() {
        ThreadUtils.assertMainThread();

        if (this.camera == null) {
            this.reportMissingCamera();
        } else {
            // Not started yet: facing is set before start so it matches the side requested, with
            // the flag true for front and false for back.
            if (!this.camera.isStarted()) {
                this.facing = CameraFacing.FRONT;
                this.camera.start(true);
            } else {
                // Already started: a paused client is resumed first, then switchCamera is called
                // only when facing differs, e.g. facing BACK and FRONT requested gives one switch,
                // while FRONT again gives none.
                if (this.camera.isPaused()) {
                    this.camera.resume();
                }

                if (this.facing != CameraFacing.FRONT) {
                    this.camera.switchCamera();
                }
            }

        }
    }

    private void switchToBack() {
        ThreadUtils.assertMainThread();

        if (this.camera == null) {
            this.reportMissingCamera();
        } else {
            if (!this.camera.isStarted()) {
                this.facing = CameraFacing.BACK;
                this.camera.start(false);
            } else {
                if (this.camera.isPaused()) {
                    this.camera.resume();
                }

                if (this.facing != CameraFacing.BACK) {
                    this.camera.switchCamera();
                }
            }

        }
    }

    private void reportMissingCamera() {
        // Records the error without throwing; each caller then picks its own fallback, such as
        // returning false or doing nothing.
        this.errorReporter.getAnalytics().track(AnalyticsEvents.fromError(new ErrorReport(new IllegalStateException("client == null"), "WebRtcCameraView", Severity.ERROR)));
    }


    /**
     * Called by client to notify ongoing session state.
     */
    private WebRtcClient.CameraCallback cameraCallback = new WebRtcClient.CameraCallback() {
        @Override
        public void onStartFailed() {
            // Start failure clears the client on the main thread, so the listener gets
            // onCameraClosed before onError.
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    WebRtcCameraView.this.releaseCamera();
                    if (null != WebRtcCameraView.this.listener) {
                        WebRtcCameraView.this.listener.onError(new IOException("Failed to start WebRTC"));
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(final int status) {
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    WebRtcCameraView.this.listener.onStatusChanged(status);
                }
            });
        }

        @Override
        public void onStreamStarted() {
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    WebRtcCameraView.this.listener.onPreviewStarted();
                }
            });
        }

        @Override
        public void onStreamStopped() {
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    WebRtcCameraView.this.listener.onPreviewStopped();
                }
            });
        }

        @Override
        public void onFacingChanged(boolean front) {
            // Keeps facing in step with the client so the switch methods know whether a
            // switchCamera call is needed.
            WebRtcCameraView.this.facing = front ? CameraFacing.FRONT : CameraFacing.BACK;
        }
    };

    /**
     * Handed to the client only in streaming mode.
     */
    private WebRtcClient.SessionCallback sessionCallback = new WebRtcClient.SessionCallback() {
        @Override
        public void onConnected() {
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {

                    if (null != WebRtcCameraView.this.listener) {
                        WebRtcCameraView.this.listener.onSessionConnected();
                    }
                }
            });
        }

        @Override
        public void onDisconnected() {
            WebRtcCameraView.this.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != WebRtcCameraView.this.listener) {
                        WebRtcCameraView.this.listener.onSessionDisconnected();

                    }
                }
            });
        }

        @Override
        public void onClosed() {
            WebRtcCameraView.this.listener.onSessionClosed();
        }
    };
}

// Stand-in for WebRTC's CameraVideoCapturer, with the photo-capture callback of the fork the SDK uses.
package org.webrtc;

public interface CameraVideoCapturer {

    interface CaptureCallback {
        void onDone(byte[] photoBytes);

        void onCaptureCanceled();

        void onFailure(Exception e);
    }
}

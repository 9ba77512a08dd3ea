// Stand-in for WebRTC's SurfaceViewRenderer: a plain dark-grey view in the preview container; a video
// stream is a device, so it renders no picture.
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SurfaceViewRenderer extends View {

    public SurfaceViewRenderer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}

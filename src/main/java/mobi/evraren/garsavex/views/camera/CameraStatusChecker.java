/*
 * Turns a capabilities snapshot into a result holding a validity flag, a readiness flag and
 * explanatory messages; check builds a fresh result on each call, so results are never shared
 * between calls.
 */
package mobi.evraren.garsavex.views.camera;

import java.util.ArrayList;
import java.util.List;

public class CameraStatusChecker {

    private final CameraFeatures.CameraCapabilities capabilities;

    CameraStatusChecker(CameraFeatures.CameraCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    CheckResult check() {
        CheckResult result = new CheckResult();
        result.isValid = true;

        if (!this.capabilities.isVideoEnabled()) {
            result.messages.add("video flag disabled");
            result.isValid = false;
        }

        // Readiness is computed apart from validity: video on with streaming off gives valid but
        // not ready, with no message added.
        result.isReady = this.capabilities.isVideoEnabled() && this.capabilities.isStreamingEnabled();

        return result;
    }

    class CheckResult {
        boolean isValid;
        boolean isReady;
        List<String> messages = new ArrayList<>();
    }
}

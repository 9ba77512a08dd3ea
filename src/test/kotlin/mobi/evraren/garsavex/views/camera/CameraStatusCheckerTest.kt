/*
 * Checks CameraStatusChecker's result: it is valid only when video is on and ready only when
 * streaming is on as well. With video off it is neither valid nor ready, even with streaming on,
 * and its one message is "video flag disabled".
 */
package mobi.evraren.garsavex.views.camera

import org.junit.Assert.assertEquals
import org.junit.Test

class CameraStatusCheckerTest {

    private fun check(video: Boolean, streaming: Boolean) =
        CameraStatusChecker(CameraFeatures.CameraCapabilities(video, streaming)).check().let {
            Triple(it.isValid, it.isReady, it.messages)
        }

    @Test
    fun videoOffMakesTheResultInvalidAndNotReady() {
        assertEquals(Triple(false, false, listOf("video flag disabled")), check(video = false, streaming = true))
    }

    @Test
    fun readyNeedsStreamingToo() {
        assertEquals(Triple(true, false, emptyList<String>()), check(video = true, streaming = false))
        assertEquals(Triple(true, true, emptyList<String>()), check(video = true, streaming = true))
    }
}

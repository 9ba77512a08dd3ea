/*
 * Pins each CameraHint's primaryText and secondaryText to AnalyticsEvents values: only LOW_LIGHT
 * has a secondary text, and the other two give null.
 */
package mobi.evraren.garsavex.views.camera

import com.garsavex.sdk.internal.AnalyticsEvents
import org.junit.Assert.assertEquals
import org.junit.Test

class CameraHintTest {

    @Test
    fun eachHintTracksItsOwnEventsAndOnlyLowLightHasASecondOne() {
        // Comparing lists checks the order as well, so the pairs must follow the order of the
        // hints listed below.
        assertEquals(
            listOf(
                AnalyticsEvents.lowLight() to AnalyticsEvents.lowLightSecondary(),
                AnalyticsEvents.multiplePersons() to null,
                AnalyticsEvents.noPerson() to null
            ),
            listOf(CameraHint.LOW_LIGHT, CameraHint.MULTIPLE_PERSONS, CameraHint.NO_PERSON).map { it.primaryText to it.secondaryText }
        )
    }
}

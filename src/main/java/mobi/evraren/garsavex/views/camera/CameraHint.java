/*
 * Lists the camera hints, each pairing a primary analytics event with an optional secondary one,
 * both fixed when the constant is built and exposed through read-only getters.
 */
package mobi.evraren.garsavex.views.camera;

import com.garsavex.sdk.internal.AnalyticsEvent;
import com.garsavex.sdk.internal.AnalyticsEvents;

public enum CameraHint {
    LOW_LIGHT(AnalyticsEvents.lowLight(), AnalyticsEvents.lowLightSecondary()),
    MULTIPLE_PERSONS(AnalyticsEvents.multiplePersons()),
    NO_PERSON(AnalyticsEvents.noPerson());

    private final AnalyticsEvent primaryText;

    private final AnalyticsEvent secondaryText;

    CameraHint(AnalyticsEvent primaryText, AnalyticsEvent secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    CameraHint(AnalyticsEvent primaryText) {
        this(primaryText, null);
    }

    public AnalyticsEvent getPrimaryText() {
        return primaryText;
    }

    /**
     * Null for MULTIPLE_PERSONS and NO_PERSON, which go through the one-argument constructor, so
     * callers must handle a missing secondary event.
     */
    public AnalyticsEvent getSecondaryText() {
        return secondaryText;
    }
}

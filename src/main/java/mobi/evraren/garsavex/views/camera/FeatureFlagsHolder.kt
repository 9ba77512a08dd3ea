/*
 * Holds a FeatureFlags instance passed in at construction.
 */
package mobi.evraren.garsavex.views.camera

import com.garsavex.sdk.internal.FeatureFlags

class FeatureFlagsHolder(private val featureFlags: FeatureFlags)

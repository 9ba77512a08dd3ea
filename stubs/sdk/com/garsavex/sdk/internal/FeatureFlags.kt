// Stand-in for the Garsavex SDK's feature flags: the capture size and where photos are stored.
package com.garsavex.sdk.internal

import java.io.File

data class FeatureFlags(val captureSettings: CaptureSettings, val storageSettings: StorageSettings) {

    data class CaptureSettings(val width: Int, val height: Int)

    data class StorageSettings(val directory: File)
}

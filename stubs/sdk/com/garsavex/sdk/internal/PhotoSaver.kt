// Stand-in for the Garsavex SDK's photo saver: writes a photo's bytes to a file in the storage directory.
package com.garsavex.sdk.internal

import java.io.File
import java.io.IOException

class PhotoSaver {

    @Throws(IOException::class)
    fun save(bytes: ByteArray, fileName: String, settings: FeatureFlags.StorageSettings): File {
        if (!settings.directory.isDirectory && !settings.directory.mkdirs()) {
            throw IOException("Cannot create ${settings.directory}")
        }
        return File(settings.directory, fileName).apply { writeBytes(bytes) }
    }
}

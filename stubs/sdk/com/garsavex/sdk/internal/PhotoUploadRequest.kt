// Stand-in for the Garsavex SDK's upload of one photo of a session to the verification server.
package com.garsavex.sdk.internal

import java.io.File

data class PhotoUploadRequest(
    val sessionId: String,
    val file: File,
    val photoContext: PhotoContext,
    val deleteAfterUpload: Boolean,
    val isVideo: Boolean,
    val retryOnFailure: Boolean,
    val baseUrl: String,
    val authToken: String
)

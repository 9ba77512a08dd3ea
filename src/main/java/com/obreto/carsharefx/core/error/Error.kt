/*
 * A Serializable app error: a required code plus optional messages, external code and payload.
 * @JvmOverloads lets Java callers leave out trailing arguments.
 */
package com.obreto.carsharefx.core.error

import java.io.Serializable

data class Error @JvmOverloads constructor(
        val errorCode: ErrorCode,
        val message: String? = null,
        val displayMessage: String? = null,
        val externalErrorCode: String? = null,
        val payload: Map<String, Any?>? = null
) : Serializable

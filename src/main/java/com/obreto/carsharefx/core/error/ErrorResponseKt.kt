/*
 * Turns a failed Retrofit response into an ErrorResponse. A successful response gives null. A
 * non-JSON failure maps its HTTP status to a fixed type, and a JSON failure is parsed with Gson.
 */
@file:JvmName("ErrorResponseKt")

package com.obreto.carsharefx.core.error

import com.google.gson.GsonBuilder
import com.obreto.carsharefx.core.adapter.TypeAdapterFactory
import retrofit2.Response

fun parseMiddlewareError(response: Response<*>): ErrorResponse? {
    if (response.isSuccessful) {
        return null
    }

    // For a non-JSON body, the status code picks the type and the HTTP reason phrase becomes the
    // message. For example, a 502 HTML page becomes ServiceUnavailableError.
    if (!response.isJson()) {
        val message = response.raw().message()
        return when (response.raw().code()) {
            404 -> ErrorResponse("EndpointNotFoundError", message)
            503 -> ErrorResponse("ServiceUnavailableError", message)
            502 -> ErrorResponse("ServiceUnavailableError", message)
            else -> ErrorResponse("UNKNOWN", message)
        }
    }

    val gson = GsonBuilder()
        .registerTypeAdapterFactory(TypeAdapterFactory())
        .create()

    // This path requires a non-null error body, which is asserted here. The Gson instance has the
    // custom adapter factory registered.
    return gson.fromJson(response.errorBody()!!.charStream(), ErrorResponse::class.java)
}

/**
 * True only when the Content-Type header starts with application/json. A null response or a
 * missing header gives false.
 */
private fun Response<*>?.isJson() =
    this?.headers()?.get("Content-Type")?.startsWith("application/json") == true

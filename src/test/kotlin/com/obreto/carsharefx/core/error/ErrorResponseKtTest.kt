/*
 * Checks parseMiddlewareError on Retrofit responses. A JSON error body is parsed into
 * ErrorResponse. Without one, the type is chosen from the HTTP status and the status message
 * becomes the message. A successful response gives null.
 */
package com.obreto.carsharefx.core.error

import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response

class ErrorResponseKtTest {

    /**
     * Builds a Retrofit error response around a raw OkHttp response; the Content-Type header is
     * set only when one is given, while the body's media type falls back to text/html.
     */
    private fun errorResponse(code: Int, message: String, contentType: String?, body: String): Response<Any> {
        val raw = okhttp3.Response.Builder()
            .request(Request.Builder().url("http://localhost/x").build())
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(message)
            .apply { if (contentType != null) header("Content-Type", contentType) }
            .build()
        return Response.error(ResponseBody.create(MediaType.parse(contentType ?: "text/html"), body), raw)
    }

    @Test
    fun aJsonBodyIsParsed() {
        val response = errorResponse(409, "Conflict", "application/json; charset=utf-8",
            """{"error":{"type":"BookingPeriodRejectedError","message":"taken","displayMessage":"Taken","payload":{"a":"b"}}}""")

        assertEquals(ErrorResponse("BookingPeriodRejectedError", "taken", "Taken", null, mapOf("a" to "b")), parseMiddlewareError(response))
    }

    @Test
    fun withoutAJsonBodyTheStatusPicksTheType() {
        // 404 maps to EndpointNotFoundError, 502 and 503 to ServiceUnavailableError, and 500 to
        // UNKNOWN, even when the body is empty and there is no Content-Type header.
        assertEquals(ErrorResponse("EndpointNotFoundError", "Not Found"), parseMiddlewareError(errorResponse(404, "Not Found", "text/html", "<h1>404</h1>")))
        assertEquals(ErrorResponse("ServiceUnavailableError", "Bad Gateway"), parseMiddlewareError(errorResponse(502, "Bad Gateway", null, "")))
        assertEquals(ErrorResponse("ServiceUnavailableError", "Unavailable"), parseMiddlewareError(errorResponse(503, "Unavailable", "text/plain", "down")))
        assertEquals(ErrorResponse("UNKNOWN", "Server Error"), parseMiddlewareError(errorResponse(500, "Server Error", "text/plain", "oops")))
    }

    @Test
    fun aSuccessfulResponseHasNoError() {
        assertNull(parseMiddlewareError(Response.success("ok")))
    }
}

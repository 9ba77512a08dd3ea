// Stand-in for the Garsavex SDK's URL type; OkHttp's HttpUrl does the parsing and building.
package com.garsavex.sdk.internal

import okhttp3.HttpUrl

class WebUrl private constructor(private val url: HttpUrl) {

    fun newBuilder() = Builder(url.newBuilder())

    override fun toString() = url.toString()

    class Builder internal constructor(private val builder: HttpUrl.Builder) {
        fun addPathSegment(segment: String) = apply { builder.addPathSegment(segment) }
        fun build() = WebUrl(builder.build())
    }

    companion object {
        /** Null when the URL cannot be parsed. */
        @JvmStatic fun parse(url: String): WebUrl? = HttpUrl.parse(url)?.let(::WebUrl)
    }
}

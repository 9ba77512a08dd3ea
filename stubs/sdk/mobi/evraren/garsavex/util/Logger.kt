// Stand-in for the Garsavex SDK's logger: writes to the Android log under a tag.
package mobi.evraren.garsavex.util

import android.util.Log

class Logger private constructor(private val tag: String) {

    fun debug(message: String, throwable: Throwable? = null) {
        Log.d(tag, message, throwable)
    }

    fun d(message: String) {
        Log.d(tag, message)
    }

    fun e(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    companion object {
        fun forClass(type: Class<*>) = Logger(type.simpleName)

        @JvmStatic fun of(tag: String) = Logger(tag)
    }
}

/*
 * Provides the locale named in the app's Android string resources as the Internationalization
 * locale.
 */
package com.obreto.carsharefx.config

import android.content.Context
import com.obreto.carsharefx.R

class AndroidInternationalization(private val context: Context) : Internationalization {
    /**
     * Read from resources on every access, not cached.
     */
    override val locale: String get() = context.getString(R.string.locale)
}

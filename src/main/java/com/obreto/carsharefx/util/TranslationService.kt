/*
 * Declares lookups of localized text: formatted strings by resource id, and the title, message and
 * button label for an Error; only getErrorTitle requires a non-null Error.
 */
package com.obreto.carsharefx.util

import com.obreto.carsharefx.core.error.Error

interface TranslationService {

    fun getString(resourceId: Int, vararg formatArgs: Any): String

    fun getErrorTitle(error: Error): String

    fun getErrorMessage(error: Error?): String

    fun getPositiveButtonLabel(error: Error?): String
}

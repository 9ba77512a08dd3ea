/*
 * Formats doubles as plain numbers, or as prices in a given currency, using a locale fixed at
 * construction. The default is read once, when the formatter is created.
 */
package com.obreto.carsharefx.util

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class NumberFormatter(private val locale: Locale = Locale.getDefault()) {


    fun format(decimalNumber: Double): String {
        val numberFormat = NumberFormat.getNumberInstance(locale)
        return numberFormat.format(decimalNumber)
    }

    fun formatPrice(decimalNumber: Double, currencyCode: String): String {
        val numberFormat = NumberFormat.getCurrencyInstance(locale) as DecimalFormat
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 currency.
        val currency = Currency.getInstance(currencyCode)
        numberFormat.currency = currency
        return numberFormat.format(decimalNumber)
    }

}

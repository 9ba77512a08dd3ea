/*
 * Returns the flag as given, so as a filter it keeps only true values.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

object FetchDataFilter : Func1<Boolean, Boolean> {
	override fun call(value: Boolean) = when (value) {
		true -> true
		else -> false
	}
}

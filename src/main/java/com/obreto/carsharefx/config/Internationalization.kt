/*
 * Requires implementers to expose their locale as a plain string.
 */
package com.obreto.carsharefx.config

interface Internationalization {

	val locale: String
}

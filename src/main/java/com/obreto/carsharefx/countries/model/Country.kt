/*
 * One country entry: its name and an optional default flag, null when unset.
 */
package com.obreto.carsharefx.countries.model

data class Country(val name: String, val default: Boolean? = null)

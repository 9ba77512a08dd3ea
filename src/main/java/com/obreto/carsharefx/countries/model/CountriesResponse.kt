/*
 * Wraps the countries payload as a map from string key to Country, serializable as a whole.
 */
package com.obreto.carsharefx.countries.model

import java.io.Serializable

data class CountriesResponse(val countries: Map<String, Country>) : Serializable

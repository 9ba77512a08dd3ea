/*
 * Ranks the station whose id matches selectedStationId before any other station. Any two
 * non-selected stations compare as equal.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.station.model.Station

class SelectedStationFirst(private val selectedStationId: String) : Comparator<Station> {
	override fun compare(a: Station, b: Station) = when (selectedStationId) {
		a.id -> -1
		b.id -> +1
		else -> 0
	}
}

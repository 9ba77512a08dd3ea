/*
 * Both items must be Stations, because each one is cast before their names are compared.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.station.model.Station

class StationNameComparator<T>: Comparator<T> {
	override fun compare(a: T, b: T) = compareValues((a as Station).name, (b as Station).name)
}

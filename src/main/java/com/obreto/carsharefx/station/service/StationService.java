package com.obreto.carsharefx.station.service;

import com.obreto.carsharefx.core.Result;
import com.obreto.carsharefx.station.model.Station;

import java.util.List;

import rx.Observable;

/**
 * Service for getting the stations where vehicles can be booked.
 */
public interface StationService {

	/**
	 * Returns all stations.
	 */
	Observable<Result<List<Station>>> getStations();

	/**
	 * Returns the station with the given id.
	 */
	Observable<Result<Station>> getStation(String id);
}

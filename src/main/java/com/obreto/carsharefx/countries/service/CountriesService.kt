/*
 * Exposes the countries list as an Observable of Result values wrapping a CountriesResponse.
 */
package com.obreto.carsharefx.countries.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.countries.model.CountriesResponse

import rx.Observable

interface CountriesService {

    fun getCountries(): Observable<Result<CountriesResponse>>
}

package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.key.model.KeyResult
import rx.Observable

/**
 * [KeyServiceProvider] delivers key refreshing based on `KeyService`.
 */
interface KeyServiceProvider {

    /**
     * Refreshes the key of a given [bookingId].
     */
    fun refreshKey(bookingId: String): Observable<Result<KeyResult>>

}

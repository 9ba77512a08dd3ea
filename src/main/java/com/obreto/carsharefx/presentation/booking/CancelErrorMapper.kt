/*
 * Replaces any throwable with an UNABLE_TO_CANCEL_BOOKING error result and drops the throwable's
 * own details.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.functions.Func1

internal object CancelErrorMapper : Func1<Throwable, Result<Void>> {

    override fun call(e: Throwable): Result<Void> {
        return Result.error(ErrorCode.UNABLE_TO_CANCEL_BOOKING)
    }
}

/*
 * Ignores the refreshed key result and hands the parent's continuation to its RecoverTracker,
 * which records the tag and runs it.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.model.KeyResult

import rx.Observable

internal class RecoverRetryMapper(
    private val parent: RecoverRefreshMapper
) : (KeyResult) -> Observable<*> {
    override fun invoke(result: KeyResult) =
        parent.invokeContinuation(parent.continuation)
}

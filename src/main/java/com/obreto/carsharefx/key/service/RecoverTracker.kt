/*
 * Marks a continuation's tag in the service's recoveryInvocations map, then runs the continuation
 * and returns its observable.
 */
package com.obreto.carsharefx.key.service

import rx.Observable

internal class RecoverTracker(
    private val service: OtaKeysKeyService
) : (OtaKeysKeyService.Continuation<*>) -> Observable<*> {
    override fun invoke(continuation: OtaKeysKeyService.Continuation<*>): Observable<*> {
        service.recoveryInvocations[continuation.tag] = true
        return continuation.fn()
    }
}

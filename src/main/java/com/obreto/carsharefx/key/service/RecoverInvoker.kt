/*
 * Runs a recovery continuation after setting its tag to true in the service's mRecoveryInvocations
 * map.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.service.LiberkeeKeyService.Continuation
import rx.Observable

class RecoverInvoker(private val service: LiberkeeKeyService) :
  (Continuation<*>) -> Observable<*> {
  override fun invoke(continuation: Continuation<*>): Observable<*> {
    // The flag is set before fn is called.
    service.mRecoveryInvocations[continuation.tag] = true
    return continuation.fn()
  }
}

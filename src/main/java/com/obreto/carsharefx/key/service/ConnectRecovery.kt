/*
 * Serves as an error handler for a failed connect: the error goes to the service's recovery,
 * together with a way to retry the connection for the same booking.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.key.service.LiberkeeKeyService.Continuation
import rx.Observable

/**
 * Recover connection, but discard result of recovery and do reconnection
 */
class ConnectRecovery(private val service: LiberkeeKeyService, private val bookingId: String) :
  (Error) -> Observable<Result<Boolean>> {
  override fun invoke(it: Error): Observable<Result<Boolean>> {
    // The continuation is tagged "connect" and calls connect again for this booking; recover's
    // stream is what this handler returns.
    return service.recover(bookingId, it,
      Continuation(
        tag = "connect",
        fn = ({ service.connect(bookingId) }))
    )
  }
}

/*
 * Error handler for a vehicle interaction: passes the error to the service's recovery for the
 * parent's booking.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.key.service.LiberkeeKeyService.Continuation
import rx.Observable

class VehicleInteractionRecovery(
  private val parent: VehicleInteractionConnect
) : (Error) -> Observable<Result<Boolean>> {
  override fun invoke(it: Error): Observable<Result<Boolean>> {
    return parent.service.recover(
        parent.bookingId,
        it,
        continuation = Continuation(parent.tag) {
          parent.service.vehicleInteraction(
              bookingId = parent.bookingId,
              action = parent.action,
              tag = parent.tag,
              errorCodeOnFail = parent.errorCodeOnFail
            )
        }
      )
  }
}

/*
 * Continues the parent interaction by requesting its action as a feature from the parent's
 * service.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import rx.Observable

class VehicleInteractionGranted(
  private val parent: VehicleInteractionConnect
) : (Boolean) -> Observable<Result<Boolean>> {
  override fun invoke(granted: Boolean): Observable<Result<Boolean>> {
    return parent.service.requestFeature(parent.action)
  }
}

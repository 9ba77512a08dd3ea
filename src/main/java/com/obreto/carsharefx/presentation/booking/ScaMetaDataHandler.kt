/*
 * Final SCA step: retries checkout for the same booking through TryCheckout, now with the SCA
 * metadata. A repeated confirmation error starts another SCA round.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import rx.Observable

class ScaMetaDataHandler(val scaHandler: CreditCardScaHandler) : (Map<String, String>) -> Observable<Result<Booking>> {

  override fun invoke(metaData: Map<String, String>): Observable<Result<Booking>> {
    return scaHandler.checkoutHandler.tryCheckout(scaHandler.checkoutHandler.bookingId, metaData)
  }

}

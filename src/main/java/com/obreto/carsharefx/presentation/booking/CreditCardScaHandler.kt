/*
 * Runs the SCA step of checkout recovery. The failed checkout's error payload goes to the credit
 * card service's sca call, and its successful metadata goes to ScaMetaDataHandler for a retry.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.payment.service.CreditCardService
import rx.Observable

class CreditCardScaHandler(
   val checkoutHandler: CheckoutErrorHandler,
   val error: Error
) : (CreditCardService) -> Observable<Result<Booking>> {

   override fun invoke(creditCardService: CreditCardService): Observable<Result<Booking>> {
      // A null payload passes through as null, while a payload that is not a map fails this cast.
      return creditCardService.sca(error.payload as Map<String, Any>?).toObservable()
         .mapObservableSuccess(
            ScaMetaDataHandler(this)
         )
   }

}

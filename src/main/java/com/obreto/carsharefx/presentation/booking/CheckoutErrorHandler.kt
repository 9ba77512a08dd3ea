/*
 * Recovers from a checkout error by getting the credit card service and passing it to
 * CreditCardScaHandler along with the original error. The tryCheckout and bookingId kept here let
 * that chain retry checkout for the same booking.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import rx.Observable

class CheckoutErrorHandler(
   val tryCheckout: TryCheckout,
   val bookingId: String
) : (Error) -> Observable<Result<Booking>> {

   override fun invoke(error: Error): Observable<Result<Booking>> {
      return tryCheckout.presenter.creditCardServiceFactory
         .getCreditCardService()
         .toObservable()
         .mapObservableSuccess(
            CreditCardScaHandler(this, error)
         )
   }

}

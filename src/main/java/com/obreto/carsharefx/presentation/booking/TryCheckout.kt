package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableError
import rx.Observable

class TryCheckout(val presenter: BookingPresenter) : (String, Map<String, String>) -> Observable<Result<Booking>> {

  // When the payment needs confirmation, run the SCA flow and retry the checkout with its metadata
  override fun invoke(bookingId: String, metaData: Map<String, String>): Observable<Result<Booking>> {
    // Errors with this code go to CheckoutErrorHandler. Each retry passes through this same
    // mapping, so SCA rounds repeat as long as checkout keeps asking for confirmation.
    return presenter.bookingService.checkoutBooking(bookingId, metaData).mapObservableError(
      ErrorCode.NEEDS_PAYMENT_CONFIRMATION,
      CheckoutErrorHandler(this, bookingId)
    )
  }

}

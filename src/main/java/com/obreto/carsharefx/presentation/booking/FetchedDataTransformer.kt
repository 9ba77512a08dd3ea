/*
 * Turns fetched booking data into a view state. An active booking becomes CheckedOut, carrying its
 * key-holder status from the key service. Any other booking becomes DataFetched.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.core.Result

class FetchedDataTransformer(val handler: FetchBookingMerger) : Result.Transformer<BookingData, Result<BookingViewState>> {

  override fun transform(data: BookingData): Result<BookingViewState> {
    val keyResult = handler.presenter.keyService.getKey(data.booking.id)
    return when {
      // A null KeyResult means keyholder is false; for example, an active booking with no stored
      // key yields CheckedOut(keyholder=false).
      data.booking.isActive -> Result.success(checkedOut(data, keyResult?.keyHolder() ?: false))
      else -> Result.success(fetched(data))
    }
  }

  private fun checkedOut(data: BookingData, isKeyHolder: Boolean) = BookingViewState.CheckedOut(
      data.booking,
      data.station,
      isKeyHolder
  )

  private fun fetched(it: BookingData) =
    BookingViewState.DataFetched(it.booking, it.station)

}

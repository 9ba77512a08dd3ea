/*
 * Holds what the confirmation screen renders: the queried time range, an optional price, vehicle
 * group, vehicle and voucher code, plus the billing addresses and payment methods the user can
 * pick from.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.core.model.TimeRange
import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup

data class BookingConfirmationViewModel(
    val query: TimeRange,
    val price: BookingPrice?,
    val vehicleGroup: VehicleGroup?,
    val vehicle: Vehicle?,
    val voucherCode: String?,
    val billingAddresses: List<BillingAddress>,
    val paymentMethods: List<PaymentMethod>
) : ViewModel

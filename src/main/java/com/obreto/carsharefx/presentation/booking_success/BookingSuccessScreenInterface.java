/*
 * Callbacks the booking success web page invokes: opening the booking overview and sharing.
 */
package com.obreto.carsharefx.presentation.booking_success;

import com.obreto.carsharefx.presentation.core.WebInterface;

public interface BookingSuccessScreenInterface extends WebInterface {
    void bookingOverview();
    void shareBooking();
}

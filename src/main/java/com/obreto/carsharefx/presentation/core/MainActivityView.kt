/*
 * View callbacks for showing a booking by nullable id, login, logout, and provider-code set.
 */
package com.obreto.carsharefx.presentation.core

interface MainActivityView : View {

    fun showBooking(bookingId: String?)

    fun onLogin()

    fun onLogout()

    fun onProviderCodeSet()

}

package com.obreto.carsharefx.presentation.cancel_success

import com.obreto.carsharefx.presentation.core.ObservableView

/**
 * CancelSuccessView.kt
 *
 * This views is responsible for displaying the cancellation successful screen after
 * a user has cancelled a previous booking.
 */
interface CancelSuccessView : ObservableView<CancelSuccessViewModel>

package com.obreto.carsharefx.presentation.cancel_success

import com.obreto.carsharefx.presentation.core.ViewModel

/**
 * CancelSuccessViewModel.kt
 *
 * Represents the view model of the cancel success screen. Cancellation was successful so there
 * isn't anything to show here but have a view model for consistency with other screens.
 */
object CancelSuccessViewModel : ViewModel

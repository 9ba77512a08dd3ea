package com.obreto.carsharefx.presentation.core

/**
 * Objects that describe a state of View.
 */
interface ViewModel

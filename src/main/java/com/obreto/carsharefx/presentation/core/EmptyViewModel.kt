/*
 * ViewModel implementation with no members or behavior of its own.
 */
package com.obreto.carsharefx.presentation.core

class EmptyViewModel : ViewModel

package com.obreto.carsharefx.presentation.core

import java.io.Serializable

/**
 * Objects that describe an internal state of Presenter.
 */
abstract class ViewState : Serializable

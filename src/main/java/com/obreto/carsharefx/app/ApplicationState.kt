/*
 * Immutable value recording whether the user is logged in.
 */
package com.obreto.carsharefx.app

internal data class ApplicationState(
        val loggedIn: Boolean
)

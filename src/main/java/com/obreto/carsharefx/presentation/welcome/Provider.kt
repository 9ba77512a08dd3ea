/*
 * Groups two validation flags with an optional validated code and an optional name.
 */
package com.obreto.carsharefx.presentation.welcome

data class Provider(
        val invalid: Boolean,
        val validated: Boolean,
        val validatedCode: String?,
        val name: String?
)

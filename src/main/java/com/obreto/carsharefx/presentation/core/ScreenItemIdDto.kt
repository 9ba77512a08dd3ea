/*
 * Carries one item id string, with equality by value.
 */
package com.obreto.carsharefx.presentation.core

data class ScreenItemIdDto(val id: String)

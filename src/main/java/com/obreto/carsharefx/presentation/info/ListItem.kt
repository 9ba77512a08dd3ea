/*
 * One tappable static page entry with its id, shown label and public flag.
 */
package com.obreto.carsharefx.presentation.info

data class ListItem(
        val id: String,
        val label: String,
        val `public`: Boolean
)

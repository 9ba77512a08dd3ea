/*
 * Static page entries split into promotional and compliance groups.
 */
package com.obreto.carsharefx.presentation.info

data class ListItems(
        val promotional: List<ListItem>,
        val compliance: List<ListItem>
)

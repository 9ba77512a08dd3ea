/*
 * Splits static content items into promotional and compliance lists.
 */
package com.obreto.carsharefx.config

data class StaticContents(
    val promotional: List<StaticContent>,
    val compliance: List<StaticContent>
)

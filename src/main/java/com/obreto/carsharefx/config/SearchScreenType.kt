/*
 * Lists the two search screens, each carrying a string equal to its own name.
 */
package com.obreto.carsharefx.config

enum class SearchScreenType(val value: String) {
    MAP("MAP"),
    LIST("LIST")
}

/*
 * Picks the starting search screen, falling back to MAP when none is given.
 */
package com.obreto.carsharefx.config

data class SearchConfig(val defaultScreen: SearchScreenType = SearchScreenType.MAP)

/*
 * Groups localized static content into the promotional and compliance lists that Config builds.
 */
package com.obreto.carsharefx.config

data class LocalizedStaticContents(
	val promotional: List<LocalizedStaticContent>,
	val compliance: List<LocalizedStaticContent>) {
}

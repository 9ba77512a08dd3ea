/*
 * Describes one static content entry after localization. placeHolders builds the substitution map,
 * whose providerCode is null when no active provider code is loaded.
 */
package com.obreto.carsharefx.config

import com.obreto.carsharefx.provider.repository.ProviderRepository

data class LocalizedStaticContent(
	val id: String,
	val title: String,
	val path: String,
	val public: Boolean) {

	companion object {

		fun placeHolders(providerRepository: ProviderRepository): Map<String, String?> {
			return mapOf("providerCode" to providerRepository.loadActiveProviderCode()?.providerCode)
		}
	}
}

/*
 * Holds the application's configuration, deserialized from a UTF-8 JSON stream by loadConfig. It
 * also turns its static content entries into localized form. getLocalizedStaticContent localizes
 * the promotional and compliance entries separately through toLocalizedStaticContent, using the
 * caller's locale and placeholder map.
 */
package com.obreto.carsharefx.config

import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.payment.model.PaymentMethodType
import java.io.IOException
import java.io.InputStream
import kotlin.text.Charsets.UTF_8

data class Config(
	val tenant: String,
	val freeOfCharge: Boolean,
	val signUp: SignUpConfig,
	val anonymousAccessEnabled: Boolean,
	val booking: BookingConfig,
	val paymentMethods: List<PaymentMethodType>,
	val providerCodesEnabled: Boolean,
	val userFeedback: UserFeedbackConfig,
	val search: SearchConfig,
	val staticContent: StaticContents,
	val sharing: SharingConfig?,
	val web: WebConfig,
	val map: MapConfig,
	val profile: ProfileConfig,
	val driversLicenseVerification: DriversLicenseVerificationConfig,
	val termsAndConditionsVersion: String?) {

	/**
	 * Each list keeps its order but drops entries whose localization returns null, so three
	 * promotional entries with one null result give two.
	 */
	fun getLocalizedStaticContent(locale: String, placeHolders: Map<String, String?>): LocalizedStaticContents {
		return LocalizedStaticContents(
			staticContent.promotional.mapNotNull { toLocalizedStaticContent(locale, it, placeHolders) },
			staticContent.compliance.mapNotNull { toLocalizedStaticContent(locale, it, placeHolders) }
		)
	}

	private fun toLocalizedStaticContent(locale: String, staticContent: StaticContent, placeHolders: Map<String, String?>): LocalizedStaticContent? {
		return staticContent.toLocalized(locale, placeHolders)
	}

	companion object {
		@Throws(IOException::class)
		@JvmStatic
		fun loadConfig(inputStream: InputStream): Config {
			// Reads the whole stream as text, then re-encodes it to UTF-8 bytes for the
			// serializer; use closes the reader, and with it the stream, even when reading fails.
			return JsonSerializer().deserialize(Config::class.java, inputStream.bufferedReader(UTF_8).use { it.readText() }.toByteArray(UTF_8))
		}
	}
}

/*
 * Rewrites country names in addresses and user profiles into the display name for that country in
 * the device's current default locale. localizeUserProfile and localizeBillingAddress both go
 * through localizeAddress, which needs both a country code and a country name before it calls
 * localizeCountry. The code is matched against the JVM's available locales, and both the matched
 * locale and the display locale must pass isValid. When any step yields nothing, the input object
 * is returned unchanged.
 */
package com.obreto.carsharefx.util

import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.user.model.Address
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.user.model.UserProfile
import java.util.Locale
import java.util.MissingResourceException

class CountryUtils {

    companion object {

        /**
         * Falls back to the given country when no usable locale exists; otherwise builds a new
         * Country with the localized name and the original default value.
         */
        fun localizeCountry(countryCode: String, country: Country): Country {
            val localizedName = localizeCountryBy(countryCode)
            return localizedName?.let {
                Country(localizedName, country.default)
            } ?: country
        }

        /**
         * Only the nested address is replaced; every other billing field comes from copy.
         */
        fun localizeBillingAddress(billingAddress: BillingAddress) = billingAddress.copy(address = localizeAddress(billingAddress.address))

        fun localizeUserProfile(userProfile: UserProfile): UserProfile {
            // Remains the original profile when the user has no address.
            var localizedUserProfile = userProfile

            userProfile.user.address?.let {
                val localizedAddress = localizeAddress(it)
                localizedUserProfile = userProfile.copy(user = userProfile.user.copy(address = localizedAddress))
            }

            return localizedUserProfile
        }

        private fun localizeAddress(address: Address): Address {
            var localizedAddress = address

            // Both countryCode and country must be non-null; if either is null the address is
            // returned as is.
            address.countryCode?.let { countryCode ->
                address.country?.let { country ->
                    val localizedCountry = localizeCountry(countryCode, Country(country))
                    localizedAddress = address.copy(country = localizedCountry.name)
                }
            }

            return localizedAddress
        }

        private fun localizeCountryBy(countryCode: String): String? {
            // Read on every call, so results follow a locale change without a restart.
            val displayLocale = Locale.getDefault()
            val locale = getLocaleBy(countryCode)

            // The !! cannot throw here, because isValid returns false for a null locale.
            return if (isValid(displayLocale) && isValid(locale)) locale!!.getDisplayCountry(displayLocale) else null
        }

        private fun getLocaleBy(countryCode: String): Locale? {
            // Takes the first locale whose country ends with the code, ignoring case, so "de"
            // matches a locale with country "DE"; the order is that of getAvailableLocales.
            return Locale.getAvailableLocales()
                    .mapNotNull { locale ->
                        if (locale.country.endsWith(countryCode, true)) locale else null
                    }
                    .firstOrNull()
        }

        // A locale is valid when it has non-empty ISO3 language and country codes
        private fun isValid(locale: Locale?): Boolean {
            return try {
                // isO3Language and isO3Country throw MissingResourceException when no three-letter
                // code exists. Such locales count as invalid.
                locale != null && !locale.isO3Language.isNullOrEmpty() && !locale.isO3Country.isNullOrEmpty()
            } catch (e: MissingResourceException) {
                false
            }
        }

    }

}

/*
 * Bundles a user with countries keyed by string and the validation rules for the personal-data
 * screen.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.user.model.User

data class PersonalDataViewModel(val user: User, val countries: Map<String, Country>,
                            val validationRules: Map<String, Any>)

/*
 * Holds the state the profile edit screen shows: the user and countries keyed by string, both null
 * by default so a state can be built before either is known.
 */
package com.obreto.carsharefx.presentation.profile_edit

import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.user.model.User

data class ProfileEditViewState constructor(
        val user: User? = null,
        val countries: Map<String, Country>? = null
) : ViewState(), ViewModel

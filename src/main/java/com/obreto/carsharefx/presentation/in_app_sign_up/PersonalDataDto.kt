/*
 * Envelope whose single user field receives the personal-data screen's deserialized payload.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.user.model.User

data class PersonalDataDto(val user: User)

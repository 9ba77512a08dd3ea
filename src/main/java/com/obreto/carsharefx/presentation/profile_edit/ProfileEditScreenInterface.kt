/*
 * Declares the calls the profile edit web page can make into the app.
 */
package com.obreto.carsharefx.presentation.profile_edit

import com.obreto.carsharefx.presentation.core.WebInterface

interface ProfileEditScreenInterface : WebInterface {
    fun saveUserProfile(data: String)
    fun revealEmailHint()
    fun editPassword()
}

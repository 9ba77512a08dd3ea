/*
 * Defines the contract through which the presenter reads user actions as Rx streams and drives the
 * screen by closing it or confirming a password reset.
 */
package com.obreto.carsharefx.presentation.profile_edit

import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.user.model.UserProfile
import rx.Observable

interface ProfileEditView : ObservableView<ProfileEditViewState> {
    val saveUserProfileStream: Observable<UserProfile>
    val editPasswordStream: Observable<Boolean>
    fun close()
    fun onResetPasswordSuccess()
}

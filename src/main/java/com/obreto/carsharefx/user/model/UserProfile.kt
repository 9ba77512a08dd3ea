/*
 * Wraps a single User in a type that implements java.io.Serializable.
 */
package com.obreto.carsharefx.user.model

import java.io.Serializable

data class UserProfile(val user: User) : Serializable

/*
 * Optional app and vehicle ratings plus a comment; isEmpty is true only when all three are null.
 */
package com.obreto.carsharefx.booking.model

data class UserFeedback(
    val app: Int?,
    val vehicle: Int?,
    val comment: String?,
) {

    val isEmpty get() = app == null && vehicle == null && comment == null
}

/*
 * Lists the four user actions: check out, unlock, lock, check in.
 */
package com.obreto.carsharefx.presentation.booking

enum class UserAction {
    CHECKOUT,
    UNLOCK,
    LOCK,
    CHECKIN
}

/*
 * Groups a vehicle access grant, its keyring and a key-holder flag into one serializable value.
 */
package com.obreto.carsharefx.key.model

import com.teldetec.tacs.mobile.TacsKeyring
import java.io.Serializable

data class TacsKeyBundle(
    val vehicleAccessGrantId: String,
    val keyring: TacsKeyring,
    val keyholder: Boolean,
) : Serializable

/*
 * Builds LeaseToken, LeaseTokenBlob and TacsKeyring test values by parsing JSON strings with Gson.
 * All of them share one sorcId and one access key, so a lease, a blob and a keyring handed to a
 * test belong to the same vehicle.
 */
package com.teldetec

import com.google.gson.Gson
import com.teldetec.secureaccess.ble.model.lease.LeaseToken
import com.teldetec.secureaccess.ble.model.lease.LeaseTokenBlob
import com.teldetec.tacs.mobile.TacsKeyring
import java.util.UUID

/** Leases and keyrings as the backend's key JSON carries them, read with Gson like the app does. */
object TestLeases {
    const val ACCESS_KEY = "009e604a6e419cd6a010ed980eea3d8a"
    val sorcId: UUID = UUID.fromString("1b2c3d4e-0000-4000-8000-00000000c0de")
    private val gson = Gson()

    /**
     * endTime is written into the JSON as a raw number; startTime is always 0.
     */
    fun leaseJson(endTime: Long) =
        """{"leaseTokenId":"lt-1","sorcId":"$sorcId","sorcAccessKey":"$ACCESS_KEY","startTime":0,"endTime":$endTime}"""

    /**
     * The counter goes into the JSON as a string.
     */
    fun blobJson(counter: Int) = """{"sorcId":"$sorcId","blobMessageCounter":"$counter","blob":"c2ltdWxhdGVk"}"""

    /**
     * The default end of Long.MAX_VALUE gives a lease that does not run out.
     */
    fun leaseToken(endTime: Long = Long.MAX_VALUE): LeaseToken = gson.fromJson(leaseJson(endTime), LeaseToken::class.java)

    /**
     * The default counter 3 is the value the vehicle side in SecurityLayerTest treats as current.
     */
    fun blob(counter: Int = 3): LeaseTokenBlob = gson.fromJson(blobJson(counter), LeaseTokenBlob::class.java)

    /**
     * One access grant whose blob counter is always 3; only the grant id and the lease end vary.
     */
    fun keyring(grantId: String, endTime: Long = Long.MAX_VALUE): TacsKeyring = gson.fromJson(
        """{"vehicleAccessGrants":[{"vehicleAccessGrantId":"$grantId","keyholderId":null,
           "leaseToken":${leaseJson(endTime)},"leaseTokenBlob":${blobJson(3)}}]}""",
        TacsKeyring::class.java
    )
}

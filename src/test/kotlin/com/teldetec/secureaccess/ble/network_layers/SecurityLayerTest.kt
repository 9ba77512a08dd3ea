/*
 * Runs SecurityLayer over BleTransportLayer against VehicleSide, a ConnectionInterface that
 * answers inside writeDataAsync, so the whole handshake runs within openConnection. VehicleSide
 * decrypts the phone's challenge b0 to get nc, replies with b1 and b2 built from its random nr,
 * and checks the phone's final response against b2. It can also refuse for an old blob or an
 * expired lease, or forge b2. Phone records every state change and message. The tests read the
 * last state to see how a connection ended, and sendEncrypted shows that both sides derived the
 * same session key.
 */
package com.teldetec.secureaccess.ble.network_layers

import android.app.Application
import com.teldetec.TestLeases
import com.teldetec.secureaccess.ble.SorcInterface
import com.teldetec.secureaccess.ble.SorcInterface.SorcErrorCode
import com.teldetec.secureaccess.ble.SorcInterface.SorcStatusCode
import com.teldetec.secureaccess.ble.crypto.AESCBCSecurity
import com.teldetec.secureaccess.ble.model.PTSMessage
import com.teldetec.secureaccess.ble.model.SorcMessage
import com.teldetec.secureaccess.ble.model.messages.BadResponseChallengeSorcToMobileMessage
import com.teldetec.secureaccess.ble.model.messages.BlobAckMessage
import com.teldetec.secureaccess.ble.model.messages.BlobTransferMessage
import com.teldetec.secureaccess.ble.model.messages.ChallengeMobileToSorcMessage
import com.teldetec.secureaccess.ble.model.messages.ResponseChallengeSorcToMobileMessage
import com.teldetec.secureaccess.ble.model.messages.ResponseMobileToSorcMessage
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityLayerTest {

    /**
     * The vehicle's side of the link: answers the challenge with the lease's access key, refuses it
     * (naming the blob counter it holds) while its blob is older than the lease's or the lease has
     * expired, and takes a transferred blob. forge answers with a b2 that does not fit the challenge.
     */
    private class VehicleSide(var heldBlobCounter: Int, val leaseExpired: Boolean = false, val forge: Boolean = false) : ConnectionInterface {
        /**
         * The key the vehicle side uses for every handshake block; the handshake only succeeds
         * when the phone holds the same key through its lease.
         */
        private val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
        private lateinit var link: ConnectionInterface.ConnectionLayerCallback
        /**
         * Set from the decrypted challenge; it stays zero until a challenge is answered.
         */
        private var nc = ByteArray(16)
        /**
         * A fresh random nonce for each vehicle side.
         */
        private val nr = ByteArray(16).also { SecureRandom().nextBytes(it) }
        /**
         * Kept from the last answer so that the phone's response can be checked against it.
         */
        private var b2 = ByteArray(16)
        var responseFitsChallenge = false
        var blobTransfers = 0

        /**
         * One 16-byte block each time, so ECB without padding is enough.
         */
        private fun aes(mode: Int, block: ByteArray) = Cipher.getInstance("AES/ECB/NoPadding").run { init(mode, key); doFinal(block) }
        private fun xor(a: ByteArray, b: ByteArray) = ByteArray(16) { (a[it].toInt() xor b[it].toInt()).toByte() }
        /**
         * Rotates right by one byte: position i takes byte i−1 and position 0 takes byte 15, so
         * [1,2,…,16] becomes [16,1,…,15].
         */
        private fun rotate(a: ByteArray) = ByteArray(16) { a[(it + 15) % 16] }

        override fun setCallback(callback: ConnectionInterface.ConnectionLayerCallback) { link = callback }
        /**
         * Connecting and disconnecting report back at once, on the caller's thread.
         */
        override fun connectAsync() = link.onConnected()
        override fun disconnectAsync() = link.onDisconnected()
        /**
         * The largest payload the transport layer may write at once.
         */
        override fun getMaxDataSize() = 155

        override fun writeDataAsync(data: ByteArray): Boolean {
            // The write is reported done before the data is handled, so the answer arrives after
            // the layer has seen its write finish.
            link.onWriteDone()
            when (data[0].toInt()) {
                // Bytes 1 to 16 of the challenge message are b0.
                ChallengeMobileToSorcMessage.ID -> link.onDataReceived(answerChallenge(data.copyOfRange(1, 17)))
                ResponseMobileToSorcMessage.ID ->
                    responseFitsChallenge = data.copyOfRange(1, 17).contentEquals(aes(Cipher.ENCRYPT_MODE, xor(rotate(nr), b2)))
                BlobTransferMessage.ID -> {
                    blobTransfers++
                    heldBlobCounter = 3
                    link.onDataReceived(byteArrayOf(BlobAckMessage.ID.toByte()))
                }
            }
            return true
        }

        private fun answerChallenge(b0: ByteArray): ByteArray {
            if (leaseExpired || heldBlobCounter < 3) {
                // Refusal: the ID, three zero bytes, then the held counter in the last byte.
                return byteArrayOf(BadResponseChallengeSorcToMobileMessage.ID.toByte(), 0, 0, 0, heldBlobCounter.toByte())
            }
            nc = aes(Cipher.DECRYPT_MODE, b0)
            val b1 = aes(Cipher.ENCRYPT_MODE, xor(nr, b0))
            // With forge, b2 is all zeros and no longer fits the challenge.
            b2 = if (forge) ByteArray(16) else aes(Cipher.ENCRYPT_MODE, xor(rotate(nc), b1))
            // 33 bytes: the ID, b1, then b2.
            return byteArrayOf(ResponseChallengeSorcToMobileMessage.ID.toByte()) + b1 + b2
        }

        /** Sends a message encrypted with the session key both sides derive from the two nonces. */
        fun sendEncrypted(messageId: Int) {
            // Bytes 0–3 of nr, 0–3 of nc, 12–15 of nr and 12–15 of nc make 16 bytes; the phone can
            // only decrypt the message if it derived the same key.
            val sessionKey = nr.copyOfRange(0, 4) + nc.copyOfRange(0, 4) + nr.copyOfRange(12, 16) + nc.copyOfRange(12, 16)
            val security = AESCBCSecurity().apply { init(sessionKey) }
            link.onDataReceived(security.handleOutgoingPayload(object : PTSMessage(messageId) {
                override fun getMessageData() = byteArrayOf(messageId.toByte())
            }))
        }
    }

    private class Phone : SecurityLayer.SecurityLayerCallback {
        /**
         * Every state change in order, so tests can check both intermediate and last states.
         */
        val states = mutableListOf<Pair<SorcStatusCode, SorcErrorCode>>()
        val messages = mutableListOf<SorcMessage>()
        override fun onConnectionStateChanged(status: SorcStatusCode, connectionError: SorcErrorCode) { states += status to connectionError }
        override fun onReceiveMessage(message: SorcMessage) { messages += message }
        /**
         * Errors, sent messages and signal strength are not checked by these tests.
         */
        override fun onError(errorCode: SorcInterface.InterfaceErrorCode) = Unit
        override fun onMessageSent(messageId: Int) = Unit
        override fun onSignalStrengthChange(signalStrength: Int) = Unit
    }

    private fun connect(vehicle: VehicleSide) = Phone().also {
        // Uses a lease with blob counter 3 and the device id "phone-1"; openConnection runs the
        // whole handshake before connect returns.
        SecurityLayer(it, BleTransportLayer(vehicle), TestLeases.leaseToken(), TestLeases.blob(3), "phone-1").openConnection()
    }

    @Test
    fun handshakeSucceedsAndBothSidesShareTheSessionKey() {
        val vehicle = VehicleSide(heldBlobCounter = 3)
        val phone = connect(vehicle)

        assertEquals(SorcStatusCode.CONNECTED to SorcErrorCode.NO_ERROR, phone.states.last())
        // The phone's response to b1 and b2 matched what the vehicle expected.
        assertTrue(vehicle.responseFitsChallenge)
        vehicle.sendEncrypted(0x30)
        // The single message received shows that the phone decrypted it with the same session key.
        assertEquals(0x30, phone.messages.single().messageId)
    }

    @Test
    fun handshakeFailsOnABadResponse() {
        val phone = connect(VehicleSide(heldBlobCounter = 3, forge = true))

        // A forged b2 ends the connection with a security error.
        assertEquals(SorcStatusCode.ERROR to SorcErrorCode.SECURITY_ERROR, phone.states.last())
    }

    @Test
    fun anOlderBlobIsTransferredAndAKnownBlobMeansTheLeaseExpired() {
        val vehicle = VehicleSide(heldBlobCounter = 2)
        val phone = connect(vehicle)
        // Counter 2 is older than the lease's 3, so exactly one blob transfer happens before the
        // connection is made.
        assertEquals(1, vehicle.blobTransfers)
        assertTrue(phone.states.contains(SorcStatusCode.BLOB_TRANSFER to SorcErrorCode.NO_ERROR))
        assertEquals(SorcStatusCode.CONNECTED to SorcErrorCode.NO_ERROR, phone.states.last())

        val refused = connect(VehicleSide(heldBlobCounter = 3, leaseExpired = true))
        // With the lease expired, the vehicle keeps refusing even with a current counter, and the
        // connection ends as LEASE_EXPIRED.
        assertEquals(SorcStatusCode.ERROR to SorcErrorCode.LEASE_EXPIRED, refused.states.last())
    }
}

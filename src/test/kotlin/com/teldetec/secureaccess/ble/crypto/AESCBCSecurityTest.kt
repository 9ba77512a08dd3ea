/*
 * Two AESCBCSecurity instances with the same session key act as sender and receiver. Messages
 * encrypted by one must decrypt on the other to a BlobRequestMessage with its counter intact, and
 * a payload with its last byte changed must be rejected with SecurityException.
 */
package com.teldetec.secureaccess.ble.crypto

import android.app.Application
import com.teldetec.secureaccess.ble.model.PTSMessage
import com.teldetec.secureaccess.ble.model.messages.BlobRequestMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AESCBCSecurityTest {

    /**
     * 16 bytes, an AES-128 key; it only needs to be the same on both sides.
     */
    private val sessionKey = ByteArray(16) { (it * 7).toByte() }

    private fun blobRequest(counter: Int) = object : PTSMessage(BlobRequestMessage.ID) {
        // The ID byte, then the counter in the last of four bytes; the counters used are small
        // enough for toByte to keep them.
        override fun getMessageData() = byteArrayOf(BlobRequestMessage.ID.toByte(), 0, 0, 0, counter.toByte())
    }

    @Test
    fun decryptsWhatItEncryptedAndRejectsAWrongMac() {
        val sender = AESCBCSecurity().apply { init(sessionKey) }
        val receiver = AESCBCSecurity().apply { init(sessionKey) }

        // Two in a row, so each side's IV chaining is followed too.
        for (counter in listOf(5, 6)) {
            // The receiver parses the decrypted payload into a BlobRequestMessage, whose counter
            // must come back as a Long.
            val message = receiver.handleIncomingPayload(sender.handleOutgoingPayload(blobRequest(counter)))
            assertEquals(counter.toLong(), (message as BlobRequestMessage).blobMsgCounter)
        }

        val tampered = sender.handleOutgoingPayload(blobRequest(7))
        // Raising the last byte by one must make the receiver's check fail.
        tampered[tampered.size - 1] = (tampered[tampered.size - 1] + 1).toByte()
        assertThrows(SecurityException::class.java) { receiver.handleIncomingPayload(tampered) }
    }
}

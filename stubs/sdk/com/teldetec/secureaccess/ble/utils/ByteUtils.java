/*
 * Stand-in for the TACS SDK's ByteUtils (the SDK is not served): the byte helpers the SDK classes
 * call.
 */
package com.teldetec.secureaccess.ble.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class ByteUtils {

    private ByteUtils() { }

    /** Hex digits of the bytes, upper case; with spaced, a space between bytes. */
    public static String bytesToHex(byte[] bytes, boolean spaced) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static int readUInt8(byte value) {
        return value & 0xFF;
    }

    public static void writeUInt8(byte[] buffer, int value, int offset) {
        buffer[offset] = (byte) (value & 0xFF);
    }

    /** The UUID string of 16 raw bytes (most significant first). */
    public static String getStringUuidFromRaw(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw);
        return new UUID(buffer.getLong(), buffer.getLong()).toString();
    }
}

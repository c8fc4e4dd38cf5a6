/*
 * Computes lowercase hexadecimal SHA-1 digests of strings encoded as UTF-8.
 */
package app.device.net;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

public class DigestUtils {
    static {
        new AtomicLong(1L);
    }

    public static String sha1Hex(String data) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] dataByte = data.getBytes("UTF-8");
            digest.update(dataByte, 0, dataByte.length);
            for (byte b : digest.digest()) {
                // Each byte becomes two uppercase hex digits, lowercased afterwards, so the
                // 20-byte digest yields 40 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            // Any failure yields an empty string instead of an exception.
            return "";
        }
    }
}

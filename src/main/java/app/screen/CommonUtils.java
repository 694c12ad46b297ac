/*
 * Small helpers: null-safe string equality, long comparison, and a lowercase hex MD5 digest of a
 * byte array.
 */
package app.screen;

import java.security.MessageDigest;

public class CommonUtils {

    public static boolean isSameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int compareLong(long a, long b) {
        return Long.compare(a, b);
    }

    /**
     * Hex MD5 of the bytes; FileStore compares screenshots by it.
     */
    public static String hash(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff keeps a negative byte to two hex digits; for example, -1 becomes
            // "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

package net.sourceforge.simcpux;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replaces the WeChat pay sample's MD5 helper: a(bytes) is the lower-case hex MD5 of the bytes.
 */
public class b {

    private b() {
    }

    public static String a(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

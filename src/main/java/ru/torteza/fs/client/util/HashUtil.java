/*
 * One static helper that turns a string into its SHA-256 digest, written as 64 lowercase hex
 * characters.
 */
package ru.torteza.fs.client.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * Static methods only; there are no instances.
     */
    private HashUtil() {
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes of the value.
     */
    public static String createSHA256(String value) {
        try {
            // A null value throws NullPointerException here, before any hashing.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            // %02x prints a byte unsigned and zero-padded, so 10 gives 0a and -1 gives ff, always
            // two characters per byte.
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }
}

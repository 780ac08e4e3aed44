/*
 * Hashes a string's UTF-8 bytes with MessageDigest and returns the digest as lowercase hex; md5
 * and sha only pass an algorithm name to the shared encrypt helper.
 */
package com.obdanix.mobile.net.utils;

import java.security.MessageDigest;

public class EncryptUtils {
    public static String md5(String content) {
        return encrypt(content, "md5");
    }

    public static String sha(String content) {
        return encrypt(content, "sha");
    }

    private static String encrypt(String content, String algorithm) {
        // Null, empty or whitespace-only input yields null without hashing; any digest error is
        // printed and also yields null.
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        String strDes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(content.getBytes("UTF-8"));
            strDes = hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // OR-ing 0x100 forces three hex digits so the substring keeps two: byte 0x0A gives
            // "10a", then "0a"; byte -1 masks to 0xFF, giving "1ff", then "ff".
            sb.append(Integer.toHexString(bytes[i] & 0xFF | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}

// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.base.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 单向摘要（十六进制文本） */
public class EncrypterHelper {

    /** SHA-256 摘要；null 仍为 null */
    public static String encrypt(String plain) {
        return plain == null ? null : digest("SHA-256", plain);
    }

    public static String md5(String plain) {
        return digest("MD5", plain);
    }

    private static String digest(String algorithm, String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

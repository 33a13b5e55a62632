/*
 * Computes MD5 hex digests through a single shared instance that holds no state of its own. md5
 * builds the hex string itself, looking up each nibble in a table.
 */
package com.zalmevex.mapbox.thematic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串(UTF-8 编码的输入)
 */
public class MD5 {

    private static final MD5 defaultInstance = new MD5();

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static MD5 getDefaultInstance() {
        return defaultInstance;
    }

    public String md5(String text) {
        MessageDigest digest;
        try {
            // A new MessageDigest is made on every call, so concurrent callers never share digest
            // state.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension: byte 0xA5 is -91, and -91 >> 4 is -6, which & 0x0f
            // turns into 10, giving 'a'; the low nibble 5 gives '5'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * 与 md5 相同
     */
    public String MD5Encode(String text) {
        return md5(text);
    }
}

/*
 * Static helper that encrypts bytes with single-key DES in ECB mode; keyBytes turns any string key
 * into the 8-byte key that DES needs.
 */
package com.zalmevex.mapbox.thematic.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding 加密。密钥取 key 的 UTF-8 字节的前 8 个(不足 8 个时补 0)。
 */
public class DES {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "DES"));
            // PKCS5 padding always adds 1 to 8 bytes, so both 10 and 8 input bytes give 16 bytes
            // of output.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    private static byte[] keyBytes(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = new byte[8];
        // Longer keys are cut to 8 bytes, counted in UTF-8 bytes, so a key of three Chinese
        // characters is 9 bytes and keeps only its first 8.
        System.arraycopy(bytes, 0, keyBytes, 0, Math.min(bytes.length, keyBytes.length));
        return keyBytes;
    }
}

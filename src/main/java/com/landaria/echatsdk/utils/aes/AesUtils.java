/*
 * Holds one key and IV pair and encrypts strings with them. It builds a new Cipher on every call,
 * so an instance keeps no cipher state between calls.
 */
package com.landaria.echatsdk.utils.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key and iv strings' UTF-8 bytes.
 */
public class AesUtils {
    private final String key;
    private final String iv;

    public AesUtils(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    /**
     * Encrypts the UTF-8 bytes of text and returns them as Base64.
     */
    public String encrypt(String text) throws Exception {
        // The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, or init throws.
        // For example, a 16-character ASCII key gives AES-128.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

/*
 * Encrypts and decrypts message text with AES in ECB mode with PKCS5 padding under one fixed key,
 * and carries the ciphertext as single-line Base64. decrypt undoes exactly what encrypt does, so
 * it restores the original text from encrypt's output. Any failure, including null input, surfaces
 * as an unchecked IllegalStateException with the cause attached.
 */
package com.jalrevex.jingystore.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文加解密：AES/ECB/PKCS5Padding，密文用Base64表示
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Key bytes used by both directions. AES accepts only 16, 24 or 32 byte keys, and any other
     * length makes init fail, which is reported as IllegalStateException.
     */
    private static final byte[] KEY = "JingyStore@2017!".getBytes(Charset.forName("UTF-8"));
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 bytes and 24
            // Base64 characters, while a 16-byte text gets a full extra block, giving 32 bytes and
            // 44 characters. NO_WRAP keeps the result on one line.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Malformed Base64, a wrong ciphertext length or bad padding all end in the catch
            // below.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}

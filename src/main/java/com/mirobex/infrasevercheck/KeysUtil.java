package com.mirobex.infrasevercheck;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts and decrypts a device's key library for storing on the card: DES (ECB, PKCS5 padding)
 * with a key made from the first eight bytes of the given text (the callers use "did::pwd"), the
 * result as Base64 text.
 */
public class KeysUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private KeysUtil() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes(UTF8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }

    /**
     * The Base64 text of content encrypted with key.
     */
    public static String desEncrypt(String content, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * The text that desEncrypt made with the same key; null when there is nothing to decrypt.
     */
    public static String desDecrypt(String content, String key) throws Exception {
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content.trim(), Base64.DEFAULT));
        return new String(decrypted, UTF8);
    }
}

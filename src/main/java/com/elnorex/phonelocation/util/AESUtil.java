/*
 * Static AES helpers: generateKey makes a random 128-bit key as Base64 text, and encrypt and
 * decrypt use such a key to run AES/ECB/PKCS5Padding over UTF-8 text, carrying the ciphertext as
 * Base64. On API 26 and up they use java.util.Base64, and below that Base64Util. A key or
 * ciphertext moves between devices only if both paths give matching Base64 text.
 */
package com.elnorex.phonelocation.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    // 生成AES密钥
    public static String generateKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
        // 128 bits give a 16-byte key, which encodes to 24 Base64 characters.
        keyGen.init(128); // 使用128位密钥长度
        SecretKey secretKey = keyGen.generateKey();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getEncoder().encodeToString(secretKey.getEncoded());
        } else {
            return Base64Util.encode(secretKey.getEncoded());
        }

    }

    // 加密
    public static String encrypt(String data, String key) throws Exception {
        byte[] keyBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyBytes = Base64.getDecoder().decode(key);
        } else {
            keyBytes = Base64Util.decode(key);
        }
        // The decoded key length picks the AES variant (16, 24 or 32 bytes), and other lengths
        // fail when the cipher is set up.
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // PKCS5 padding rounds up to 16-byte blocks: 5 bytes of text give 16 bytes of ciphertext,
        // and 16 bytes give 32 bytes.
        byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getEncoder().encodeToString(encryptedBytes);
        } else {
            return Base64Util.encode(encryptedBytes);
        }
    }

    // 解密
    public static String decrypt(String encryptedData, String key) throws Exception {
        byte[] keyBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyBytes = Base64.getDecoder().decode(key);
        } else {
            keyBytes = Base64Util.decode(key);
        }
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decodedBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Undoes the Base64 step that encrypt applies last, before the cipher runs.
            decodedBytes = Base64.getDecoder().decode(encryptedData);
        } else {
            decodedBytes = Base64Util.decode(encryptedData);
        }
        // A wrong key or changed ciphertext usually fails here with a padding error rather than
        // returning wrong text.
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}

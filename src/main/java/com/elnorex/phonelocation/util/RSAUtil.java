/*
 * Encrypts a string with the embedded RSA public key and returns the ciphertext as one-line
 * Base64.
 */
package com.elnorex.phonelocation.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * 服务器公钥，私钥只在服务器
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmdRaiboQoO8QCdwXlMn0MHmsGgugkH8lGOAddFSs4Sg/qylzOHpfndeIJ/N1FPG3ShnYgL7M1GtqUxHkHtmefQftkGGLCXEFmEo6I/z2vBFYYxh1IszIwW8ztbObgkTCrHn/I1SSg9B3EVZR5HG03mrt4SetUjHTDHdwTSo+J4lJLPSCwITTPI3yB/hYLV6HkL8y6WbTT/Np8XxFWLvKxN5HDtuDdsIsnwg7g0V/BKWnYrtNpPc3juv3V8AqoQ4mgn5tKEVtoGHVmtoBzEO1a6b1/REfatPwuEbglIJefCzX/Dw9PQe/jYekyvC0cX0eZvs6PWzDiQz+bC1foJV+0QIDAQAB";

    public static String encrypt(String data) throws Exception {
        // The key text is a Base64 X.509 public key; it is decoded and rebuilt into a PublicKey on
        // every call.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits input to the key's byte length minus 11, so longer UTF-8 data
        // makes doFinal throw.
        return Base64Util.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}

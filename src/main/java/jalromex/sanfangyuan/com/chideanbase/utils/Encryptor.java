/*
 * Encrypts strings for local storage with AES under the key defined in the class, and reverses it.
 * Text becomes UTF-8 bytes, is encrypted, and is Base64-encoded without line breaks; decryption
 * runs the same steps backwards. Each call gets its own Cipher in doFinal, and any cipher failure
 * surfaces as an unchecked IllegalStateException.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存数据（密码、json 缓存）的加密解密，AES 加密后 Base64 编码；null 原样返回
 */
public abstract class Encryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 16 字节密钥
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("chideanbase@2018".getBytes(UTF_8), "AES");

    public static String encryptString(String str) {
        if (str == null) {
            return null;
        }
        byte[] bytes = doFinal(Cipher.ENCRYPT_MODE, str.getBytes(UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decryptString(String str) {
        if (str == null) {
            return null;
        }
        // Input that is not Base64 makes Base64.decode throw IllegalArgumentException; bytes of
        // the wrong length or padding fail inside doFinal.
        byte[] bytes = doFinal(Cipher.DECRYPT_MODE, Base64.decode(str, Base64.NO_WRAP));
        return new String(bytes, UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] input) {
        try {
            // A fresh Cipher per call means no cipher object is shared between calls.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

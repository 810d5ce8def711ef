/*
 * Encrypts a password with AES and returns Base64 text, and turns that text back into the
 * password. The key comes from the installer's product id, so decryption only succeeds with the
 * same product id. Both directions get their cipher from one helper, so they always use the same
 * key and mode.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords of a project with AES, keyed from the project's product id.
 */
public class PasswordEncryptor {
    private static Cipher cipher(int mode, Installer installer) throws GeneralSecurityException {
        // The product id's text is hashed with SHA-256, and the first 16 of the 32 digest bytes
        // become a 128-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(installer.getProductId()).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }

    public static Object encrypt(String password, Installer installer) {
        try {
            // Security failures are rethrown unchecked, so callers handle no checked exception
            // here.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, installer).doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A different product id, and so a different key, usually fails here with a padding error.
     */
    public static String decrypt(String encrypted, Installer installer) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, installer).doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }
}

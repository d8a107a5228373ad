package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a user id into the value the analytics trackers identify the user by, so that the raw id
 * never leaves the app: the SHA-256 digest of its UTF-8 bytes. The same id always gives the same
 * value, and the id can't be read back from it.
 */
public class AesHelper {

    public static byte[] encrypt(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
    }
}

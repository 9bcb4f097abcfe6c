/*
 * Static helpers for SHA-256 digests as raw bytes, lowercase hex or Base64, for Base64 text
 * conversion through libGDX's Base64Coder, and for normalising passwords. A null or empty password
 * is replaced by a built-in default before hashing in sha256ThenBase64 and before length fitting
 * in formatPassword.
 */
package dorrovio.libgdx.core.crypt;

import com.badlogic.gdx.utils.Base64Coder;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import dorrovio.libgdx.core.convert.ByteTools;
import dorrovio.libgdx.core.utils.MyLog;

public class Hash {

    private static final String HASH_ALGORITHM = "SHA-256";

    private static final String DEFAULT_PASSWORD = "dorrovio";
    static final String AES = "AES";

    /**
     * BigInteger with signum 1 reads the digest as an unsigned number, and %064x left-pads it with
     * zeros, so a digest with leading zero bytes still gives 64 lowercase hex digits.
     */
    public static String sha256String(String pass) {
        return String.format("%064x", new BigInteger(1, sha256(pass)));
    }

    /**
     * Digests the UTF-8 bytes of base into 32 bytes; a null base throws NullPointerException.
     */
    public static byte[] sha256(final String base) {

        byte[] hash;

        try {
            final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            hash = digest.digest(base.getBytes(Charset.forName("UTF-8")));
        } catch (final NoSuchAlgorithmException e) {

            MyLog.error("======== Hash.java - SecretKeySpec sha256 error : " + e.toString());
            // Without SHA-256 support, the input's own bytes from ByteTools.stringToBytes are
            // returned in place of a digest, so their length need not be 32.
            hash = ByteTools.stringToBytes(base);
            return hash;
        }

        MyLog.debug("========= Hash.java - sha256 byte[] computed, length = " + hash.length);


        return hash;
    }

    public static String sha256ThenBase64(final String pass) {


            // checkPassword first swaps null or empty input for the default password; the 32-byte
            // digest encodes to 44 Base64 characters.
            return new String(Base64Coder.encode(sha256(checkPassword(pass))));


    }

    public static String base64encode(String toEncode) {
        return Base64Coder.encodeString(toEncode);
    }

    public static String base64decode(String toDecode) {
        // ISO-8859-1 maps each decoded byte to the character with the same code, so binary data
        // keeps its bytes once in a String.
        return new String(Base64Coder.decode(toDecode), StandardCharsets.ISO_8859_1);
    }

    public static String checkPassword(String pass) {

        if (pass != null && !pass.isEmpty()) {

            return pass;
        } else {
            return DEFAULT_PASSWORD;
        }
    }

    /**
     * Fits password to requieredLenght by cutting the tail or appending '$', so "abc" with 5 gives
     * "abc$$". Null or empty input is first replaced by a built-in 32-character text. A negative
     * length makes substring throw StringIndexOutOfBoundsException.
     */
    public static String formatPassword(String password, int requieredLenght) {

        if (password == null || password.isEmpty()) {
            password = "1234567890azertyuiop9876543210az";
        }

        if (password.length() > requieredLenght) {
            password = password.substring(0, requieredLenght);
        } else {
            while (password.length() < requieredLenght) {
                password = password + "$";
            }
        }

            MyLog.debug("====== Hash.java - formatPassword password length = " + password.length());

        return password;
    }

}

/*
 * Wraps one AES cipher in CBC mode without padding, with a 16-byte key and IV built from strings,
 * to turn text into hex ciphertext and back. encrypt pads the text's UTF-8 bytes with NUL
 * characters up to a multiple of 16, and encryptMessage hex-encodes the result. decrypt reverses
 * this by decoding hex, decrypting and trimming trailing zero bytes. Both constructors start from
 * the default IV from Url, and the key comes from the constructor argument or the default; setKey
 * and setIv can replace either later. Both cipher methods are synchronized because they
 * re-initialise the shared cipher on every call.
 */
package dorrovio.libgdx.core.crypt;

import com.badlogic.gdx.Gdx;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.ByteTools;

public class Encrypt {

    /**
     * iv and key hold the fitted 16-character strings, while ivspec and keyspec hold the byte
     * forms passed to cipher; setIv and setKey update each pair together.
     */
    private String iv;
    private IvParameterSpec ivspec;
    private String key;
    private SecretKeySpec keyspec;
    private Cipher cipher;


    /**
     * Decodes the Base64 default from Url. Hash.base64decode maps each byte to one character with
     * ISO-8859-1, and setKey's ISO-8859-1 encoding turns those characters back into the same
     * bytes.
     */
    public static String getDefaultBasicKey() {
        return Hash.base64decode(Url.ENCRYPT_KEY_DEFAULT);
    }

    public static String getDefaultBasicIv() {
        return Hash.base64decode(Url.ENCRYPT_IV_DEFAULT);
    }

    /**
     * AES/CBC/NoPadding needs input whose length is a multiple of 16, so NUL characters are
     * appended until the UTF-8 length reaches one. "abc" (3 bytes) gets 13, and text of exactly 16
     * bytes gets a whole extra block of 16. A NUL is one UTF-8 byte, so each appended char adds
     * one byte.
     */
    private static String padString(String source) {

        String str = source;
        // the size depends of the algorithm; it counts the text's UTF-8 bytes, which the cipher takes
        if (str == null || str.isEmpty()) {
            // encrypt returns null for empty text before calling this, so it never reaches this
            // branch.
            str = "0";
        } else {
            char paddingChar = 0;
            int size = 16;
            int remainder = str.getBytes(StandardCharsets.UTF_8).length % size;
            int padLength = size - remainder;

            for (int i = 0; i < padLength; i++) {
                str += paddingChar;
            }
        }
        return str;
    }

    public String getCurrentIv() {
        return iv;
    }

    public String getCurrentKey() {
        return key;
    }

    /**
     * Fits the IV to exactly 16 characters by appending '$' or cutting the tail, so "abc" becomes
     * "abc" followed by 13 '$'. ISO-8859-1 turns each character into one byte, giving the 16-byte
     * IV that AES needs; characters above U+00FF become '?'. A null argument throws
     * NullPointerException.
     */
    public void setIv(String iv) {
        while (iv.length() < 16) {
            iv = iv + "$";
        }
        if (iv.length() > 16) {
            iv = iv.substring(0, 16);
        }
        this.iv = iv;
        ivspec = new IvParameterSpec(iv.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Uses the same fitting as setIv, so the key is 16 bytes and the cipher runs AES with a
     * 128-bit key.
     */
    public void setKey(String key) {
        while (key.length() < 16) {
            key = key + "$";
        }
        if (key.length() > 16) {
            key = key.substring(0, 16);
        }
        this.key = key;
        keyspec = new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES");
    }


    /**
     * If the provider lacks the transformation, the exception is only printed and cipher stays
     * null, so later encrypt and decrypt calls fail at cipher.init inside their try blocks.
     */
    public Encrypt(String key) {

        setIv(Encrypt.getDefaultBasicIv());
        setKey(key);
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public Encrypt() {

        setIv(Encrypt.getDefaultBasicIv());
        setKey(Encrypt.getDefaultBasicKey());
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects hex ciphertext whose byte length is a multiple of 16, because NoPadding decryption
     * rejects any other length. Returns null for null or empty input and on failure; a different
     * key does not fail but gives different bytes.
     */
    public synchronized byte[] decrypt(String codeHexa) {

        if (codeHexa != null && codeHexa.length() != 0) {

            byte[] data = null;
            try {
                try {
                    // Re-initialised on each call with the current keyspec and ivspec, so a setKey
                    // or setIv between calls takes effect on the next call, and CBC restarts from
                    // the same IV each time.
                    cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
                    data = cipher.doFinal(ByteTools.hexToBytes(codeHexa));

                    // remove padding characters (the trailing zero bytes)
                    if (data.length > 0) {
                        int cut = 0;
                        // Counts zero bytes backward from the end to undo padString's NULs. Zero
                        // bytes that ended the original text are removed too, so 16 bytes ending
                        // in 3 zeros come back as 13.
                        for (int i = data.length - 1; i >= 0; i--) {
                            if (data[i] == 0) {
                                cut++;
                            } else {
                                break;
                            }
                        }
                        if (cut > 0) {
                            byte[] fix = new byte[data.length - cut];
                            System.arraycopy(data, 0, fix, 0, data.length - cut);
                            data = fix;
                        }
                    }
                } catch (Exception e) {
                    // Re-thrown with a prefix so that the outer catch logs a single message; data
                    // stays null when the failure comes before doFinal completes.
                    throw new Exception("[decrypt] " + e.getMessage());
                }
            } catch (Exception e) {
                Gdx.app.log("[decrypt] ", e.getMessage());
            }
            return data;
        } else {
            return null;
        }
    }

    public String decryptMessage(int messageId) {
        // The id's decimal digits are passed to decrypt as hex ciphertext; if decrypt returns
        // null, the String constructor throws NullPointerException.
        return new String(decrypt(String.valueOf(messageId)), StandardCharsets.UTF_8);
    }

    public String decryptMessage(String code) {
        // Null or empty input returns "0", the same text encryptMessage returns for an empty
        // message.
        return code == null || code.isEmpty() ? "0" : new String(decrypt(code), StandardCharsets.UTF_8);
    }

    /**
     * The ciphertext is as long as the padded UTF-8 text, a multiple of 16. Returns null for null
     * or empty input and on failure.
     */
    public synchronized byte[] encrypt(String text) {

        if (text != null && text.length() != 0) {
            byte[] data = null;
            try {
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
                    data = cipher.doFinal((Encrypt.padString(text)).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Gdx.app.log("[encrypt] ", e.getMessage());
                }
            } catch (Exception e) {
                Gdx.app.log("[encrypt] ", e.getMessage());
            }
            return data;
        } else {
            return null;
        }
    }

    public String encryptMessage(int messageId) {
        // Encrypts the id's decimal text, e.g. 42 becomes "42" plus 14 NULs, one 16-byte block,
        // before hex encoding.
        return ByteTools.bytesToHex(encrypt(String.valueOf(messageId)));
    }

    public String encryptMessage(String message) {
        // Null or empty messages return the literal "0" instead of ciphertext.
        return message == null || message.isEmpty() ? "0" : ByteTools.bytesToHex(encrypt(message));
    }

}

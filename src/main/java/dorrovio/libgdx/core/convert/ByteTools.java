/*
 * Converts between bytes and text: lower-case hex strings, UTF-8 strings, and byte arrays made of
 * one leading byte or string followed by a string's bytes. hexToBytes reads back what bytesToHex
 * writes for any non-empty array; the concatenate variants catch any exception and return null.
 */
package dorrovio.libgdx.core.convert;

import java.nio.charset.Charset;

public class ByteTools {
    public static final String CHARSET = "UTF-8";
    static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        String sReturn = "0";
        // A null array gives "0", while an empty array gives "".
        if (bytes == null) sReturn = "0";
        else {
            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                // Bytes are signed, so the mask comes before the shift: byte -1 widens to int -1,
                // & 0xF0 gives 240, >>> 4 gives 15, so -1 is written "ff".
                hexChars[j * 2] = HEX_CHARS[(bytes[j] & 0xF0) >>> 4];
                hexChars[j * 2 + 1] = HEX_CHARS[bytes[j] & 0x0F];
            }
            sReturn = new String(hexChars);
        }
        return sReturn;
    }

    public static byte[] hexToBytes(String hex) {

        byte[] result = null;
        if (hex != null && !hex.isEmpty() && hex.length() >= 2) {
            // An odd length drops the last character, so "abc" gives the single byte 0xab; a
            // non-hex pair makes parseInt throw NumberFormatException.
            int len = hex.length() / 2;
            result = new byte[len];
            for (int i = 0; i < len; i++)
                result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }

        return result;
    }

    public static byte[] concatenate(char a, String b) {
        byte[] combined = null;
        try {
            // These bytes use the platform default charset, not CHARSET; a null b throws inside
            // the try, so null is returned.
            byte[] contentByte = b.getBytes();
            byte[] actionByte = new byte[]{(byte) a};
            combined = new byte[contentByte.length + actionByte.length];
            System.arraycopy(actionByte, 0, combined, 0, actionByte.length);
            System.arraycopy(contentByte, 0, combined, actionByte.length, contentByte.length);
        } catch (Exception e) {
        }
        return combined;
    }

    public static byte[] concatenate(int a, String b) {
        byte[] combined = null;
        try {
            byte[] contentByte = b.getBytes();
            // The cast keeps only the low 8 bits, so 300 is stored as 44.
            byte[] actionByte = new byte[]{(byte) a};
            combined = new byte[contentByte.length + actionByte.length];
            System.arraycopy(actionByte, 0, combined, 0, actionByte.length);
            System.arraycopy(contentByte, 0, combined, actionByte.length, contentByte.length);
        } catch (Exception e) {
        }
        return combined;
    }

    public static byte[] concatenate(String a, String b) {
        byte[] combined = null;
        try {
            byte[] b1 = b.getBytes();
            byte[] a1 = a.getBytes();
            combined = new byte[a1.length + b1.length];
            System.arraycopy(a1, 0, combined, 0, a1.length);
            System.arraycopy(b1, 0, combined, a1.length, b1.length);
        } catch (Exception e) {
        }
        return combined;
    }

    public static byte[] stringToBytes(String valeur) {
        return valeur == null ? null : valeur.getBytes(Charset.forName(CHARSET));
    }

    public static String bytesToString(byte[] valeur) {
        return new String(valeur, Charset.forName(CHARSET));
    }
}

/*
 * Encrypts and decrypts strings with AES in CBC mode without padding, passing ciphertext as hex.
 * Key and IV start from Url defaults and can be replaced by the setters, each forced to 16
 * characters. encrypt pads with zero bytes to whole 16-byte blocks and decrypt strips trailing
 * zero bytes, so the two work as a pair on one shared, re-initialised Cipher.
 */
package dorrovio.android.libgdx.core.crypt;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.ByteTools;
import dorrovio.android.libgdx.core.net.CheckAppInfos;

public class Encrypt {

	private String iv;
	private IvParameterSpec ivspec;	
	
	private String key;
	private SecretKeySpec keyspec;
	
	private Cipher cipher;	
	
	
	/**
	 * Base64 of the package name; SecurePreferences hashes it into its key.
	 */
	public static String getDefaultBasicKey(Context context) {
		return Hash.base64encode(CheckAppInfos.getInstance(context).getPackageName()); // Will give you a base64 key
	}
	public static String getDefaultBasicIv(Context context) {
		return Hash.base64encode(CheckAppInfos.getInstance(context).getVersionCode() +""); // Will give you a base64 iv
	}

	
	/**
	 * Appends '\0' until the UTF-8 length is a multiple of 16, as NoPadding requires; an aligned
	 * string gets a whole extra block. Example: "hello" (5 bytes) gets 11 zeros, a 16-byte string
	 * gets 16. Null or empty yields "0".
	 */
	private static String padString(String source)	{
		String paddedString = "0";
		if (source != null && !source.isEmpty()) {
		    paddedString = source;
		    int x = paddedString.getBytes(StandardCharsets.UTF_8).length % 16;
		    x = 16 - x;
		    for (int i = 0; i < x; i++)
		        paddedString += '\0';
		}
	    
		return paddedString;
	}
	
	
	/** iv | IvParameters 
	 * 
	 */

	public String getCurrentIv() {
		return iv;
	}
	public String getCurrentKey() {
		return key;
	}
	
	/**
	 * Bytes come from the platform charset, so only single-byte characters give the 16 bytes AES
	 * needs.
	 */
	public void setIv(String iv_str) {
		String iv = setStringTo16Character(iv_str);
		
		this.iv = iv;		
		this.ivspec = new IvParameterSpec(iv.getBytes()); 
	}
	
	public void setKey(String key_str) {
		String key = setStringTo16Character(key_str);
		
		this.key = key;
		this.keyspec = new SecretKeySpec(key.getBytes(), "AES");		
	}
	
	/**
	 * Pads with '0' or truncates; "abc" becomes "abc" plus thirteen '0'.
	 */
	private String setStringTo16Character(String setString) {
		String ivKey = setString;
		while (ivKey.length() < 16)
			ivKey += "0";
		if (ivKey.length() > 16)
			ivKey = ivKey.substring(0, 16);
		return ivKey;
	}
	
	/**
	 * If the cipher can't be created it stays null, and encrypt and decrypt log the failure and
	 * return null.
	 */
	public Encrypt() {
		this.setIv(Url.ENCRYPT_IV_DEFAULT); 
		this.setKey(Url.ENCRYPT_KEY_DEFAULT);
		
		try {
			this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}		
	}

	
	
	/**
	 * The int's decimal digits are passed to decrypt as the hex ciphertext.
	 */
	public String decryptMessage(int textInInt) {
		return new String(decrypt(textInInt+""), StandardCharsets.UTF_8);
	}
	public String decryptMessage(String text) {
		String result = "0";
		if (text != null && !text.isEmpty()) {
			Log.i("Message to decrypt:", text);
			result = new String(decrypt(text), StandardCharsets.UTF_8);
		}
		return result;
	}
	/**
	 * Example: "hi" encrypts to one 16-byte block; after decryption its 14 trailing zeros are cut,
	 * leaving 2 bytes. Zeros the plaintext itself ended with are cut too; any failure logs and
	 * returns null.
	 */
	public byte[] decrypt(String code) {
		byte[] decrypted = null;
		try {
			if (code == null || code.length() == 0)
				return null;
			try {
				// Re-init on every call applies the current key and IV.
				cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
				decrypted = cipher.doFinal(ByteTools.hexToBytes(code));
				if (decrypted.length > 0) {
					// strip the zero bytes added by padString (the trailing ones)
					int cut = 0;
					for (int i = decrypted.length-1; i >= 0; --i) {
						if (decrypted[i] == 0)
							cut++;
						else
							break;
					}
					if (cut > 0) {
						byte[] trimmed = new byte[decrypted.length-cut];
						System.arraycopy(decrypted, 0, trimmed, 0, decrypted.length-cut);
						decrypted = trimmed;
					}
				}
				return decrypted;
			} catch (Exception e) {
				throw new Exception("[decrypt] " + e.getMessage());
			}
		} catch (Exception e) {
			Log.e("[decrypt] ", e.getMessage());
		}
		return decrypted;
	}	
	
	
		
	public String encryptMessage(int textInInt) {
		return ByteTools.bytesToHex(encrypt(textInInt+""));
	}
	/**
	 * Null or empty gives the literal "0", which decryptMessage also returns for such input.
	 */
	public String encryptMessage(String text) {
		String result = "0";
		if (text != null && !text.isEmpty())
			result = ByteTools.bytesToHex(encrypt(text));
		return result;
	}
		
	
	public byte[] encrypt(String text) {
		byte[] encrypted = null;
		try {
			if (text == null || text.length() == 0)
				return null;
				cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
				encrypted = cipher.doFinal(padString(text).getBytes(StandardCharsets.UTF_8));
					
		} catch (Exception e) {
			Log.e("[encrypt] ", e.getMessage());
		}
		return encrypted;
	}
	
	
}

/*
 * Wraps a named SharedPreferences file so that values, and optionally key names, are stored
 * encrypted as Base64 strings. All four ciphers share one AES key, the SHA-256 digest of a secret
 * string: values use CBC with a fixed IV and keys use ECB, and since doFinal returns a cipher to
 * its initialised state, the same key name always encrypts to the same stored name, which is what
 * lets get, contains and remove find entries. Numbers and booleans are stored as their TypesVar
 * string forms and parsed back on read. If cipher setup fails, useEncryption is turned off and
 * values are only Base64-encoded.
 */
package dorrovio.android.libgdx.core.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.convert.ByteTools;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.utils.MyLog;

/**
 * SharedPreferences extension that encrypts values before save and decrypts them after retrieval
 * 
 */  
public class SecurePreferences {

	/**
	 * Cache of instances by preference name; the first call's context and default key build the
	 * instance and later calls return it unchanged.
	 */
	public static HashMap<String, SecurePreferences> SECURE_PREFS = new HashMap<String, SecurePreferences>();
	public static SecurePreferences getBasicPrefs(Context context, String pref_name) {
		if (SECURE_PREFS.get(pref_name) == null)
			SECURE_PREFS.put(pref_name, new SecurePreferences(context, pref_name, Encrypt.getDefaultBasicKey(context), true));
		MyLog.debug("preferenceName=" + pref_name);
		return SECURE_PREFS.get(pref_name);
	}
	
	
	/**
	 * File used by the static putEasy and getEasy helpers.
	 */
	private static final String EASY_PREFERENCES = "easyPreferences";
	/**
	 * Builds a fresh instance, with new ciphers, on every call.
	 */
	public static void putEasy(Context context, String key, Object value) {
		SecurePreferences securePrefs = new SecurePreferences(context, EASY_PREFERENCES, Encrypt.getDefaultBasicKey(context), true);
		securePrefs.putEasy(key, value);
	}
	/**
	 * Dispatches on the runtime type; values of any other type are only logged, not stored.
	 */
	public void putEasy(String key, Object value) {
		if (value instanceof String)
			putString(key, (String) value);
		else if (value instanceof Integer)
			putInt(key, (Integer) value);
		else if (value instanceof Long)
			putLong(key, (Long) value);
		else if (value instanceof Boolean)
			putBoolean(key, (Boolean) value);
		MyLog.debug("============ SecurePrefs - putEasy value :" + value + " - " + value.getClass().getSimpleName());
	}
	/**
	 * The default's type picks the getter, so read with the same type that was written; a default
	 * of another type gives null.
	 */
	public Object getEasy(String key, Object defaultValue) {
		Object result = null;
		if (defaultValue instanceof String)
			result = getString(key, (String) defaultValue);
		else if (defaultValue instanceof Integer)
			result = getInt(key, (Integer) defaultValue);
		else if (defaultValue instanceof Long)
			result = getLong(key, (Long) defaultValue);
		else if (defaultValue instanceof Boolean)
			result = getBoolean(key, (Boolean) defaultValue);
		return result;
	}
	public static Object getEasy(Context context, String key, Object defaultValue) {
		SecurePreferences securePrefs = new SecurePreferences(context, EASY_PREFERENCES, Encrypt.getDefaultBasicKey(context), true);
		return securePrefs.getEasy(key, defaultValue);
	}
	
	
	
	private SharedPreferences preferences;
	/**
	 * Value ciphers, CBC with PKCS5 padding.
	 */
	private Cipher writer = null;
	private Cipher reader = null;

	/**
	 * Key-name ciphers, ECB with PKCS5 padding.
	 */
	private Cipher keyWriter = null;
	private Cipher keyReader = null;
	
	/**
	 * When true, entry names are stored encrypted through keyWriter.
	 */
	private boolean encryptKeys;

	private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Cleared only by a constructor failure; then values are stored as plain Base64.
	 */
	boolean useEncryption = true;
	
	/**
	 * '/' becomes '.' because SharedPreferences names may not contain a path separator. On any
	 * failure, encryptKeys keeps its default false and the app-wide context stands in for a null
	 * one, so the fallback instance stores plain names and Base64 values.
	 */
	public SecurePreferences( Context context, String preferenceName, String secureKey, boolean encryptKeys ) {
		try {
			if (preferenceName == null)
				preferenceName = "defaultPrefs";
			writer = Cipher.getInstance(TRANSFORMATION);
			reader = Cipher.getInstance(TRANSFORMATION);

			keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
			keyReader = Cipher.getInstance(KEY_TRANSFORMATION);

			initCiphers(secureKey);

			preferences = context.getSharedPreferences(preferenceName.replace('/', '.'), Context.MODE_PRIVATE);

			this.encryptKeys = encryptKeys;
			MyLog.debug("====================== SecurePreferences created : " + preferenceName);
		} catch (Exception e) {
			MyLog.error("============== SecurePreferences constructor, GeneralSecurityException error : " + e.toString());
			this.useEncryption = false;
			if (context == null)
				context = MApplication.getAppContext(); 
			if (context != null)
				preferences = context.getSharedPreferences(preferenceName.replace('/', '.'), Context.MODE_PRIVATE);
		}
	}

	/**
	 * Writer and reader share the key and the fixed IV, so data written by one instance can be
	 * read by another built from the same secret.
	 */
	protected void initCiphers( String secureKey ) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException {
		IvParameterSpec ivParameterSpec = getIv();
		SecretKeySpec secretKey = getSecretKey( secureKey );

		writer.init( Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec );
		reader.init( Cipher.DECRYPT_MODE, secretKey, ivParameterSpec );

		keyWriter.init( Cipher.ENCRYPT_MODE, secretKey );
		keyReader.init( Cipher.DECRYPT_MODE, secretKey );
	}

	/**
	 * Copies the first block-size bytes (16 for AES) of the constant string, giving every instance
	 * and run the same IV.
	 */
	protected IvParameterSpec getIv() {
		byte[] iv = new byte[ writer.getBlockSize() ];
		System.arraycopy( "fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize() );
		return new IvParameterSpec( iv );
	}

	/**
	 * The 32-byte SHA-256 digest gives a 256-bit AES key; any secret string of any length maps to
	 * one.
	 */
	protected SecretKeySpec getSecretKey( String key ) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] keyBytes = createKeyBytes( key );
		return new SecretKeySpec( keyBytes, TRANSFORMATION );
	}

	protected byte[] createKeyBytes( String key ) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance( SECRET_KEY_HASH_TRANSFORMATION );
		md.reset();
		byte[] keyBytes = md.digest( key.getBytes( "UTF-8" ) );
		return keyBytes;
	}

		
	/**
	 * A null value removes the entry instead of storing it; commit writes synchronously.
	 */
	public void putString(String key, String value) {
		if (value == null)
			preferences.edit().remove( toKey( key ) ).commit();
		else
			putValue( toKey( key ), value );
	}
	/**
	 * Stored as its string form so decryptInt can parse it back.
	 */
	public void putInt(String key, Integer value) {
		if (value == null)
			preferences.edit().remove( toKey( key ) ).commit();
		else
			putValue( toKey( key ), TypesVar.stringValue(value) );
	}
	public void putLong(String key, Long value) {
		if (value == null)
			preferences.edit().remove( toKey( key ) ).commit();
		else
			putValue( toKey( key ), TypesVar.stringValue(value) );
	}
	public void putBoolean(String key, Boolean value) {
		if (value == null)
			preferences.edit().remove( toKey( key ) ).commit();
		else
			putValue( toKey( key ), TypesVar.stringValue(value) );
	}
	
	/**
	 * The name is encrypted the same way as on write, so lookup matches the stored form.
	 */
	public boolean containsKey(String key) {
		return preferences.contains( toKey( key ) );
	}

	public void removeKey(String key) {
		preferences.edit().remove( toKey( key ) ).commit();
	}

	/**
	 * A missing entry returns the default's string form, which matches and skips decryption; a
	 * value that fails to decrypt also yields the default.
	 */
	public String getString( String key, String defaultValue ) {
		String secureValueEncoded = preferences.getString( toKey( key ), TypesVar.stringValue(defaultValue) );
		String value = defaultValue;
		if (!secureValueEncoded.equals(TypesVar.stringValue(defaultValue))) {
			value = decryptString(secureValueEncoded, defaultValue);
		}
		return value;
	}
	/**
	 * Same missing-entry shortcut as getString, then parsed through TypesVar.booleanValue.
	 */
	public boolean getBoolean( String key, boolean defaultValue ) {
		String secureValueEncoded = preferences.getString( toKey( key ), TypesVar.stringValue(defaultValue) );
		boolean value = defaultValue;
		if (!secureValueEncoded.equals(TypesVar.stringValue(defaultValue))) {
			value = decryptBoolean(secureValueEncoded, defaultValue);
		}
		return value;
	}
	/**
	 * Decrypted text that isn't an integer falls back to the default.
	 */
	public int getInt( String key, int defaultValue ) {
		String secureValueEncoded = preferences.getString( toKey( key ), TypesVar.stringValue(defaultValue) );
		int value = defaultValue;
		if (!secureValueEncoded.equals(TypesVar.stringValue(defaultValue))) {
			value = decryptInt(secureValueEncoded, defaultValue);
		}
		return value;
	}
	/**
	 * Same as getInt, with long parsing.
	 */
	public long getLong( String key, long defaultValue ) {
		String secureValueEncoded = preferences.getString( toKey( key ), TypesVar.stringValue(defaultValue) );
		long value = defaultValue;
		if (!secureValueEncoded.equals(TypesVar.stringValue(defaultValue))) {
			value = decryptLong(secureValueEncoded, defaultValue);
		}
		return value;
	}

	/**
	 * Every value comes back as a string, whatever type wrote it; a name that won't decrypt is
	 * kept as stored and a value that won't decrypt maps to null.
	 */
	public HashMap<String, String> getAll() {
		Map<String, ?> secureValueEncoded = preferences.getAll();
		HashMap<String, String> decoded = new HashMap<String, String>();

		for( Map.Entry<String, ?> pair : secureValueEncoded.entrySet() ) {
			String key = fromKey( pair.getKey() );
			MyLog.debug("======= SecurePreferences.java - key=" + pair.getKey() + " - decryptKey=" + key);
			String res = decryptString( TypesVar.stringValue(pair.getValue()), null );

			decoded.put( key, res );
		}

		return decoded;
	}
	

	/**
	 * Wipes the whole file, including entries this class didn't write.
	 */
	public void clear() {
		preferences.edit().clear().commit();
	}

	/**
	 * A null name maps to the literal "emptyKey" without encryption, so all null names share one
	 * slot.
	 */
	private String toKey( String key ) {
		if (key == null)
			key = "emptyKey";
		else if (encryptKeys)
			key = encrypt(key, keyWriter);
		return key;
	}

	/**
	 * Passes the stored name as the error value, so an undecryptable name comes back unchanged.
	 */
	private String fromKey( String key ) {
		if (key == null)
			key = "emptyKey";
		else if (encryptKeys)
			key = decryptKey(key, key);
		return key;
	}

	private void putValue( String key, String value ) {
		String secureValueEncoded = encrypt(value, writer);
		preferences.edit().putString( key, secureValueEncoded ).commit();
	}
	
	/**
	 * Encrypted output uses NO_WRAP Base64; if encryption throws, the placeholder "[Not
	 * encrypted]" is returned and stored instead.
	 */
	protected String encrypt(String value, Cipher cipher) {
		String secureValueEncoded = "[Not encrypted]";
		
		if (useEncryption) {
			try {
				byte[] secureValue = convert (cipher, value.getBytes( "UTF-8" ));
				secureValueEncoded = Base64.encodeToString( secureValue, Base64.NO_WRAP );
			} catch (Exception e) {
			}
		} else {
			try {
				secureValueEncoded = Base64.encodeToString( value.getBytes( "UTF-8" ), Base64.DEFAULT );
			} catch (Exception e) {
				secureValueEncoded = value;
			}
		}
		MyLog.debug("value=" + value + " - secureValueEncoded=" + secureValueEncoded);
		return secureValueEncoded;
	}
	/**
	 * Uses keyReader, the ECB cipher matching toKey's keyWriter.
	 */
	protected String decryptKey( String secureValueEncoded, String valueIfError ) {
		try {
			byte[] securedEncodedValue = Base64.decode( secureValueEncoded, Base64.NO_WRAP );
			byte[] securedValue = convert( keyReader, securedEncodedValue );
			MyLog.debug("value=" + new String( securedValue, "UTF-8" ));
			return new String( securedValue, "UTF-8" );
		} catch (Exception e) {
			MyLog.error("defaultValue=" + valueIfError + " - error : " + e.toString());
			return valueIfError;
		}
	}
	
	/**
	 * Reads with the CBC reader; any decode or decrypt error returns valueIfError.
	 */
	protected String decryptString( String secureValueEncoded, String valueIfError ) {
		try {
			byte[] securedEncodedValue = Base64.decode( secureValueEncoded, Base64.NO_WRAP );
			byte[] securedValue = convert( reader, securedEncodedValue );
			MyLog.debug("value=" + new String( securedValue, "UTF-8" ));
			return new String( securedValue, "UTF-8" );
		} catch (Exception e) {
			MyLog.error("defaultValue=" + valueIfError + " - error : " + e.toString());
			return valueIfError;
		}
	}
	protected boolean decryptBoolean( String secureValueEncoded, boolean valueIfError ) {
		try {
			byte[] securedEncodedValue = Base64.decode( secureValueEncoded, Base64.NO_WRAP );
			byte[] securedValue = convert( reader, securedEncodedValue );
			MyLog.debug("value=" + TypesVar.booleanValue(new String( securedValue, "UTF-8" )));
			return TypesVar.booleanValue(new String( securedValue, "UTF-8" ));
		} catch (Exception e) {
			MyLog.error("valueIrError=" + valueIfError + " - error : " + e.toString());
			return valueIfError;
		}
	}
	/**
	 * Checks that the text parses as an int before converting, so bad content gives valueIfError,
	 * not an exception.
	 */
	protected int decryptInt( String secureValueEncoded, int valueIfError ) {
		try {
			byte[] securedEncodedValue = Base64.decode( secureValueEncoded, Base64.NO_WRAP );
			byte[] securedValue = convert( reader, securedEncodedValue );
			if (TypesVar.isInt(ByteTools.bytesToString(securedValue))) {
				MyLog.debug("value=" + TypesVar.intValue(ByteTools.bytesToString(securedValue)));
				return TypesVar.intValue(ByteTools.bytesToString(securedValue));
			} else {
				MyLog.debug("valueIrError=" + valueIfError);
				return valueIfError;
			}
		} catch (Exception e) {
			MyLog.error("valueIrError=" + valueIfError + " - error : " + e.toString());
			return valueIfError;
		}
	}
	protected long decryptLong( String secureValueEncoded, long valueIfError ) {
		try {
			byte[] securedEncodedValue = Base64.decode( secureValueEncoded, Base64.NO_WRAP );
			byte[] securedValue = convert( reader, securedEncodedValue );
			if (TypesVar.isLong(ByteTools.bytesToString(securedValue))) {
				MyLog.debug("value=" + TypesVar.longValue(ByteTools.bytesToString(securedValue)));
				return TypesVar.longValue(ByteTools.bytesToString(securedValue));
			} else {
				MyLog.debug("valueIrError=" + valueIfError);
				return valueIfError;
			}
		} catch (Exception e) {
			MyLog.error("valueIrError=" + valueIfError + " - error : " + e.toString());
			return valueIfError;
		}
	}

	private byte[] convert(Cipher cipher, byte[] bs) throws UnsupportedEncodingException, BadPaddingException,
			IllegalBlockSizeException {
		return convert(cipher, bs, this.useEncryption);
	}
	
	/**
	 * Empty or null input skips the cipher and returns the bytes of "empty", so an empty string is
	 * stored as Base64 of those five bytes. Without encryption the bytes pass through unchanged.
	 */
	private static byte[] convert(Cipher cipher, byte[] bs, boolean useEncryption) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		byte[] result;

		if ( bs == null || bs.length < 1) {
			MyLog.debug("empty.getBytes(ByteTools.CHARSET)");
			result = "empty".getBytes("UTF-8");
		} else if (useEncryption) {
			MyLog.debug("cipher.doFinal(bs) " + ByteTools.bytesToString(bs));
			result = cipher.doFinal( bs );
		} else {
			result = bs;
		}

		return result;
	}

	/**
	 * Logs its message through MyLog as soon as it is constructed.
	 */
	public static class SecurePreferencesException extends RuntimeException {

		public SecurePreferencesException(String e) {
			MyLog.error("==== SecurePreferencesException - error : " + e);
		}
	}

}

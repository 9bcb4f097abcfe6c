/*
 * Stores values in libGDX Preferences as encrypted strings, with keys also encrypted when
 * encryptKeys is set. Every value, whatever its type, is turned into a string, encrypted by
 * Encrypt and saved with putString. The typed getters read that string back, decrypt it and parse
 * it, falling back to the caller's default on any failure. Each write or removal flushes at once,
 * and getBasicPrefs keeps one shared instance per preference name in a static map.
 */
package dorrovio.libgdx.core.crypt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.utils.MyLog;

public class SecurePreferences {

    /**
     * Used for both key and value encryption, so keys and values written by one instance can only
     * be read back by an instance built with the same secure key.
     */
    protected Encrypt mEncrypt;
    protected boolean encryptKeys;
    protected Preferences preferences;
    public static boolean DEBUG = false;

    /**
     * Cache used only by getBasicPrefs, keyed by the unmodified preference name, so "a/b" and
     * "a.b" are two entries even though both open the same underlying file.
     */
    public static HashMap<String, SecurePreferences> SECURE_PREFS = new HashMap<String, SecurePreferences>();

    /**
     * Allow to have a main default SecurePreferences
     */
    public static SecurePreferences getBasicPrefs( String preferenceName ) {
        // Creates the instance lazily on first request with the default basic key and encrypted
        // keys; later calls with the same name return the cached instance unchanged.
        if( SECURE_PREFS.get(preferenceName) == null ) {
            SECURE_PREFS.put( preferenceName, new SecurePreferences( preferenceName, Encrypt.getDefaultBasicKey(), true ) );
        }

        if( DEBUG )
            MyLog.debug( "preferenceName=" + preferenceName );

        return SECURE_PREFS.get(preferenceName);
    }

    public SecurePreferences() { }

    /**
     * Initialize a new instance of SecurePreferences class.
     * @param preferenceName
     *            Preference name.
     * @param secureKey
     *            Encryption key to be used for encryption.
     * @param encryptKeys
     *            Indicate if the keys must be encrypted or not.
     */
    public SecurePreferences( String preferenceName, String secureKey, boolean encryptKeys) {
        // Any exception here is logged and not rethrown, so the constructor always returns an
        // object even when Encrypt or Gdx.app fail.
        try {
            if( preferenceName == null )
                preferenceName = "defaultPrefs";

            mEncrypt = new Encrypt(secureKey);
            preferences = Gdx.app.getPreferences( preferenceName.replace( '/', '.') ); // name of file can't contain / characters for android, replace it
            this.encryptKeys = encryptKeys;

            if( DEBUG )
                MyLog.debug( "====================== SecurePreferences created : " + preferenceName );

        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error( "============== SecurePreferences constructor, Gdx.app=" + Gdx.app + " - GeneralSecurityException error : " + e.toString() );
        }
    }

    // PUT :

    public void putEasy( String key, Object stringIntLongOrBoolean ) {
        // Only String, Integer, Long and Boolean are stored; a value of any other type is ignored
        // without a write.
        if( stringIntLongOrBoolean instanceof String ) {
            putString(key, (String) stringIntLongOrBoolean);
        } else if( stringIntLongOrBoolean instanceof Integer ) {
            putInt(key, (Integer) stringIntLongOrBoolean);
        } else if( stringIntLongOrBoolean instanceof Long ) {
            putLong(key, (Long) stringIntLongOrBoolean);
        } else if( stringIntLongOrBoolean instanceof Boolean ) {
            putBoolean(key, (Boolean) stringIntLongOrBoolean);
        }

        if( DEBUG )
            MyLog.debug( "============ SecurePrefs - putEasy value :" + stringIntLongOrBoolean + " - " + stringIntLongOrBoolean.getClass().getSimpleName() );
    }

    /**
     * The runtime type of the default selects the getter, so getEasy("k", 5) reads an int and
     * getEasy("k", 5L) reads a long; a null or unsupported default returns null.
     */
    public Object getEasy( String key, Object stringIntLongOrBooleanDefault ) {
        Object o = null;

        if( stringIntLongOrBooleanDefault instanceof String ) {
            o = getString(key, (String) stringIntLongOrBooleanDefault);
        } else if( stringIntLongOrBooleanDefault instanceof Integer ) {
            o = getInt(key, TypesVar.intValue("" + stringIntLongOrBooleanDefault) );
        } else if( stringIntLongOrBooleanDefault instanceof Long ) {
            o = getLong(key, TypesVar.longValue("" + stringIntLongOrBooleanDefault) );
        } else if( stringIntLongOrBooleanDefault instanceof Boolean ) {
            o = getBoolean(key, (Boolean) stringIntLongOrBooleanDefault);
        }

        return o;
    }

    /**
     * A null value removes the entry rather than storing it, so a later get returns the caller's
     * default.
     */
    public void putString(String key, String value) {
        if (value == null) {
            preferences.remove(toKey(key));
            preferences.flush();
        } else
            putValue(toKey(key), value);
    }

    public void putInt(String key, Integer value) {
        if (value == null) {
            preferences.remove(toKey(key));
            preferences.flush();
        } else
            putValue(toKey(key), TypesVar.stringValue(value));
    }

    public void putLong(String key, Long value) {
        if (value == null) {
            preferences.remove(toKey(key));
            preferences.flush();
        } else
            putValue(toKey(key), TypesVar.stringValue(value));
    }

    public void putBoolean(String key, Boolean value) {
        if (value == null) {
            preferences.remove(toKey(key));
            preferences.flush();
        } else
            putValue(toKey(key), TypesVar.stringValue(value));
    }

    // REMOVE :

    public boolean containsKey(String key) {
        return preferences.contains(toKey(key));
    }

    public void removeKey(String key) {
        preferences.remove(toKey(key));
        preferences.flush();
    }

    // GET :

    public String getString(String key, String vDefault) {

        // The stored string is compared with the default's string form: a missing key yields
        // exactly that string, so the default is returned without trying to decrypt it.
        String securedEncodedValue = preferences.getString( toKey(key), TypesVar.stringValue(vDefault) );
        return (securedEncodedValue.equals(TypesVar.stringValue(vDefault))) ? vDefault : decryptString( securedEncodedValue, vDefault );

    }

    public boolean getBoolean(String key, boolean vDefault) {

        String securedEncodedValue = preferences.getString( toKey(key), TypesVar.stringValue(vDefault) );
        return (securedEncodedValue.equals(TypesVar.stringValue(vDefault))) ? vDefault : decryptBoolean( securedEncodedValue, vDefault );

    }

    public int getInt(String key, int vDefault) {

        String securedEncodedValue = preferences.getString( toKey(key), TypesVar.stringValue(vDefault) );
        return (securedEncodedValue.equals(TypesVar.stringValue(vDefault))) ? vDefault : decryptInt( securedEncodedValue, vDefault );

    }

    public long getLong(String key, long vDefault) {

        String securedEncodedValue = preferences.getString( toKey(key), TypesVar.stringValue(vDefault) );
        return (securedEncodedValue.equals(TypesVar.stringValue(vDefault))) ? vDefault : decryptLong( securedEncodedValue, vDefault );

    }

    /**
     * Returns every stored entry with keys and values decrypted; a value that fails to decrypt
     * maps to null, and a key that fails keeps its stored form.
     */
    public HashMap<String, String> getAll() {

        HashMap<String, String> preferencesMap = new HashMap<String, String>();
        Map<String,?> keys = preferences.get();
        String decryptKey = null;

        for(Map.Entry<String,?> entry : keys.entrySet()) {

            decryptKey = fromKey( entry.getKey() );

            // Logged on every entry, not only when DEBUG is set.
            MyLog.debug( "======= SecurePreferences.java - key=" + entry.getKey() + " - decryptKey=" + decryptKey );

            // Each value is decrypted as a string, so ints, longs and booleans come back in their
            // stored text form rather than parsed.
            preferencesMap.put( decryptKey, decryptString( TypesVar.stringValue( entry.getValue() ), null ) );

        }

        return preferencesMap;

    }

    public void clear()  {

        this.preferences.clear();
        this.preferences.flush();

    }

    /**
     * A null key maps to the literal "emptyKey", which is stored without encryption even when
     * encryptKeys is true.
     */
    private String toKey(String key) {
        if( key == null )
            key = "emptyKey";
        else if (encryptKeys)
            key = mEncrypt.encryptMessage(key);
        return key;
    }

    /**
     * Reverse of toKey; decryptKey is given the key itself as fallback, so an undecryptable key is
     * returned as is.
     */
    private String fromKey(String key) {
        if( key == null )
            key = "emptyKey";
        else if (encryptKeys)
            key = decryptKey(key, key);
        return key;
    }

    /**
     * Expects an already converted key from toKey; only the value is encrypted here, and the write
     * is flushed immediately.
     */
    private void putValue(String key, String value) throws SecurePreferencesException {
        String secureValueEncoded = mEncrypt.encryptMessage(value);
        this.preferences.putString(key, secureValueEncoded);
        this.preferences.flush();
    }

    protected String decryptKey( String key, String defaultValue ) {

        String s;

        try {

            // On any exception the caught branch returns defaultValue and logs the error instead
            // of propagating it.
            s = mEncrypt.decryptMessage( key );

            if( DEBUG )
                MyLog.debug( "value=" + s );

        } catch (Exception e) {

            s = defaultValue;

            MyLog.error( "defaultValue=" + defaultValue + " - error : " + e.toString() );

        }

        return s;

    }

    protected String decryptString( String securedEncodedValue, String defaultValue ) {

        String s;

        try {

            s = mEncrypt.decryptMessage( securedEncodedValue );

            if( DEBUG )
                MyLog.debug( "value=" + s );

        } catch (Exception e) {

            s = defaultValue;

            MyLog.error( "defaultValue=" + defaultValue + " - error : " + e.toString() );

        }

        return s;

    }

    protected boolean decryptBoolean( String securedEncodedValue, boolean valueIfError ) {

        String s;

        try {

            s = mEncrypt.decryptMessage( securedEncodedValue );

            if( DEBUG )
                MyLog.debug( "value=" + TypesVar.booleanValue( s ) );

            // The parsed result replaces the fallback only if decryption succeeded; on an
            // exception the caller's default is returned.
            valueIfError = TypesVar.booleanValue( s );

        } catch (Exception e) {

            MyLog.error( "valueIrError=" + valueIfError + " - error : " + e.toString() );

        }

        return valueIfError;

    }

    protected int decryptInt( String securedEncodedValue, int valueIfError ) {

        String s;

        try {

            s = mEncrypt.decryptMessage( securedEncodedValue );

            // Decrypted text that is not an int keeps the caller's default, e.g. text "abc" with
            // default 3 returns 3.
            if( TypesVar.isInt(s) ) {

                if( DEBUG )
                    MyLog.debug( "value=" + TypesVar.intValue( s ) );

                valueIfError = TypesVar.intValue( s );

            } else {

                if( DEBUG )
                    MyLog.debug( "valueIrError=" + valueIfError );

            }

        } catch (Exception e) {

            MyLog.error( "valueIrError=" + valueIfError + " - error : " + e.toString() );

        }

        return valueIfError;

    }

    protected long decryptLong( String securedEncodedValue, long valueIfError ) {

        String s;

        try {

            s = mEncrypt.decryptMessage( securedEncodedValue );

            // Same rule as decryptInt: text that is not a long leaves the default in place.
            if( TypesVar.isLong(s) ) {

                if( DEBUG )
                    MyLog.debug( "value=" + TypesVar.longValue( s ) );

                valueIfError = TypesVar.longValue( s );

            } else {

                if( DEBUG )
                    MyLog.debug( "valueIrError=" + valueIfError );

            }

        } catch (Exception e) {

            MyLog.error( "valueIrError=" + valueIfError + " - error : " + e.toString() );

        }

        return valueIfError;

    }

    /**
     * Unchecked, so putValue's throws clause does not force callers to catch it; the constructor
     * logs the message as soon as the exception is created.
     */
    public static class SecurePreferencesException extends RuntimeException {

        public SecurePreferencesException( String errorMessage ) {
            MyLog.error( "==== SecurePreferencesException - error : " + errorMessage );
        }

    }

}

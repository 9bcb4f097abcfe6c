/*
 * Reads and changes the language code of the JVM default Locale, with checks against the fixed
 * codes "fr" and "en".
 */
package dorrovio.libgdx.core.utils;

import java.util.Locale;

public class LanguageUtils {

    public static String getLanguageCodeOS(){
        //on retourne la langue par defaut.
        //par exemple: french=="fr"
        return Locale.getDefault().getLanguage();
    }

    public static boolean isLanguageOSFrench(){
        return isLanguageCodeOS("fr");
    }

    public static boolean isLanguageOSEnglish(){
        return isLanguageCodeOS("en");
    }

    /**
     * Compares against the current default locale, so a change made by setLanguageCode shows up at
     * once; a null languageCode throws.
     */
    public static boolean isLanguageCodeOS(String languageCode){
        return languageCode.equals(Locale.getDefault().getLanguage());
    }

    public static String isLanguageCodeOSEnglish(){
        return Locale.getDefault().getLanguage();
    }

    public static void setLanguageCode(String languageCode){
        // Only a language is given, so the new default carries no country or variant from the
        // previous one.
        Locale.setDefault(new Locale(languageCode));
    }
}

package dorrovio.libgdx.core.utils;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleUtils {

    public static Locale[] getAllLocalesAvailableOnThisPhone(){
        return Locale.getAvailableLocales();
    }

    /**
     * renvoi une liste des locales disponibles (à partir des codes langues)
     * @param languageCodes2Char code de la langue à 3 chars maximum
     * @return Locales correspondants
     */
    public static Locale[] getLocalesArray(String... languageCodes2Char){
        // This converts the filtered list, so codes that are null or longer than three chars are
        // dropped and the array can be shorter than the input.
        return getLocalesList(languageCodes2Char).toArray(new Locale[0]);
    }

    /**
     * renvoi une liste des locales disponibles (à partir des codes langues)
     * @param languageCodes2Char code de la langue à 3 chars maximum
     * @return Locales correspondants
     */
    public static ArrayList<Locale> getLocalesList(String... languageCodes2Char) {
        // Codes are filtered the same way as in getLanguageNamesList. Null entries and codes over
        // three chars are skipped silently, and duplicates are kept. No input gives an empty list.
        ArrayList<Locale> listLocales = new ArrayList<Locale>();
        for(String localeCode:languageCodes2Char) {
            if(localeCode!=null && localeCode.length()<=3) {  //le code langue est 2char le code pays est 3char. Ex: fr_FR
                Locale locale = new Locale(localeCode);
                listLocales.add(locale);
            }
        }

        return listLocales;
    }

    /**
     * renvoi une liste avec les noms des langues correspondant aux codes fournis dans la list langueages2Char.
     * @param languageCodes2Char code de la langue à 3 chars maximum
     * @return Liste des noms correspondants
     */
    public static ArrayList<String> getLanguageNamesList(String... languageCodes2Char){
        // By default each name is written in its own language, e.g. "fr" gives "français".
        return getLanguageNamesList(false, languageCodes2Char);
    }

    /**
     * renvoi une liste avec les noms des langues correspondant aux codes fournis dans la list langueages2Char.
     * @param languageCodes2Char code de la langue à 3 chars maximum
     * @return Liste des noms correspondants
     */
    public static ArrayList<String> getLanguageNamesList(boolean useCurrentLocaleToTranslateLanguageName, String... languageCodes2Char){
        // The result holds one lowercase name per accepted code, in input order. It can be shorter
        // than the input because the same filter as getLocalesList applies.
        ArrayList<String> listLanguageNames = new ArrayList<String>();
        for(String localeCode:languageCodes2Char){
            if(localeCode!=null && localeCode.length()<=3) {  //le code langue est 2char le code pays est 3char. Ex: fr_FR
                Locale locale = new Locale(localeCode);

                if(useCurrentLocaleToTranslateLanguageName)
                    listLanguageNames.add(locale.getDisplayLanguage().toLowerCase());
                else
                    //name language depuis code langue fourni.
                    //ATTENTION le nom est dans la locale mentionnée. Ex: Locale "en" -> "english", "fr" -> "français". Considérer les majuscules
                    listLanguageNames.add(locale.getDisplayLanguage(locale).toLowerCase());
            }
        }
        return listLanguageNames;
    }
}

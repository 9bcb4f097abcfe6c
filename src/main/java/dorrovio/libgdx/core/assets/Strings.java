/*
 * Looks up localized text by key in two formats: I18NBundle properties files and XML files of
 * <string name="..."> elements. Each lookup tries the given path, then the English variant of that
 * path, then the library's default English strings. It moves down this chain by calling itself
 * with a new path and returns a bracketed placeholder when nothing matches. Properties results are
 * formatted by the bundle; XML results get apostrophes unescaped and %1$s-style placeholders
 * replaced. Nothing is cached, so every call opens and parses its file again.
 */
package dorrovio.libgdx.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Iterator;
import java.util.MissingResourceException;

import dorrovio.libgdx.core.utils.LanguageUtils;
import dorrovio.libgdx.core.utils.MyLog;

public class Strings {
    private static final String DEFAULT_LANGUAGE_CODE = "en";
    private static final String STRINGS_FOLDER = "strings";
    private static final String DEFAULT_STRINGS_FOLDER = "default/strings";
    /**
     * Properties paths are base names with no language code or extension; I18NBundle adds those
     * from the default locale.
     */
    private static final String BASE_STRINGS_PROPERTIES = STRINGS_FOLDER + "/strings";
    private static final String DEFAULT_BASE_STRINGS_PROPERTIES = DEFAULT_STRINGS_FOLDER + "/strings";
    private static final String DEFAULT_FILE_STRINGS_PROPERTIES = DEFAULT_BASE_STRINGS_PROPERTIES + "_" + DEFAULT_LANGUAGE_CODE;
    private static final String STRING_PUNCTUATION_FILE = DEFAULT_STRINGS_FOLDER + "/strings_punctuation_" + DEFAULT_LANGUAGE_CODE;
    private static final boolean LOG_ERROR = true;

    /**
     * The XML bases equal the properties bases. The XML lookup appends "_<language>.xml" to them
     * itself.
     */
    private static String BASE_STRINGS_XML = BASE_STRINGS_PROPERTIES;
    private static String DEFAULT_BASE_STRINGS_XML = DEFAULT_BASE_STRINGS_PROPERTIES;
    private static String DEFAULT_FILE_STRINGS_XML = DEFAULT_BASE_STRINGS_XML + "_" + DEFAULT_LANGUAGE_CODE;
    private static String DEFAULT_BASE_PREFERENCES_XML = DEFAULT_STRINGS_FOLDER + "/strings_preferences";
    private static String DEFAULT_BASE_VIDEO_XML = DEFAULT_STRINGS_FOLDER + "/strings_video";

    /**
     * Uses the app's "strings" folder, not the library's default folder.
     */
    public static String getString(String key,String... args){
        return getStringFromFile(BASE_STRINGS_PROPERTIES, key, args);
    }

    /**
     * get the desired string in the default language of the system.
     * filePath is the base path of your bundle (without language code extension, the bundle picks it according to the system language)
     * */
    public static String getStringFromFile(String filePath,String key,String... args) {
        // A null or empty path goes straight to the library's default English file.
        if(filePath == null || filePath.isEmpty()){
            filePath = DEFAULT_FILE_STRINGS_PROPERTIES;
        }

        // The language code is used only in the warning text. I18NBundle.createBundle chooses its
        // file from the JVM default locale.
        String language = LanguageUtils.getLanguageCodeOS();
        I18NBundle languageStrings;
        String string = null;
        // Example: "strings/strings" has no underscore and becomes "strings/strings_en";
        // "default/strings/strings_en" maps to itself.
        String filepathInDefaultLanguageCode = getDefaultFilepathInDefaultLanguageCode(filePath, false);
        try{
            languageStrings = I18NBundle.createBundle(Gdx.files.internal(filePath));
        } catch(Exception e){
            if(LOG_ERROR){
                MyLog.warning("(1) filename=" + filePath + "_" + language + ".properties doesn't exist!");
            }
            // If neither bundle exists, the lookup restarts on the default English file. Once that
            // file itself is missing, it returns the "[NO FILE ...]" placeholder instead of
            // recursing forever.
            try{
                languageStrings = I18NBundle.createBundle(Gdx.files.internal(filepathInDefaultLanguageCode));
            } catch(Exception e2){
                if(LOG_ERROR){
                    MyLog.warning("(2) filename=" + filePath + ".properties doesn't exist!");
                }
                if(!filePath.equals(DEFAULT_FILE_STRINGS_PROPERTIES)){
                    return getStringFromFile(DEFAULT_FILE_STRINGS_PROPERTIES, key, args);
                } else{
                    return "[NO FILE key="+key+"]";
                }
            }
        }

        try {
            string = languageStrings.get(key);
        } catch(MissingResourceException e){
            // A missing key steps down the chain. Trace for "strings/strings":
            // "strings/strings_en", then the else branch on "default/strings/strings", then
            // "default/strings/strings_en". That last path equals both its English variant and the
            // default file, so neither branch fires and the "MISSING" placeholder is returned.
            if(!filePath.equals(filepathInDefaultLanguageCode)){
                return getStringFromFile(filepathInDefaultLanguageCode, key, args);
            } else if(!filePath.equals(DEFAULT_FILE_STRINGS_PROPERTIES)){
                return getStringFromFile(DEFAULT_BASE_STRINGS_PROPERTIES, key, args);
            }
        }

        if(string == null){
            string = "[STRING KEY("+ key + ") MISSING]";
        } else {
            // I18NBundle.format fills {0}-style placeholders from args, so %1$s markers are not
            // replaced in properties strings.
            return languageStrings.format(key, args);
        }
        return string;
    }

    public static String getStringFromPreferences(String key,String... args) {
        return getStringFromFile(STRINGS_FOLDER + "/strings_preferences", key, args);
    }

    public static String getStringXML(String key,String... args){
        return getStringXMLFromFile(BASE_STRINGS_XML, key, args);
    }

    /**
     * @param filepathWithoutExtensionOrFullFilepath filepath without language code extension so we add language extension according to the language of the system or a full filepath also works (with "xml" extension for example)
     * */
    public static String getStringXMLFromFile(String filepathWithoutExtensionOrFullFilepath, String key, String... args) {
        XmlReader xml = new XmlReader();
        String language = LanguageUtils.getLanguageCodeOS();
        String suffixLanguageAndXML = "_"+language+".xml";
        String string = null;
        boolean isFilePath = false;

        // ".xml" anywhere in the argument marks it as a full path. Otherwise, for language "fr",
        // "strings/strings" becomes "strings/strings_fr.xml".
        if(filepathWithoutExtensionOrFullFilepath.indexOf(".xml") > -1) isFilePath = true;

        String filePath;
        if(isFilePath){
            filePath = filepathWithoutExtensionOrFullFilepath;
        } else {
            filePath = filepathWithoutExtensionOrFullFilepath + suffixLanguageAndXML;
        }
        // Example: "strings/strings_fr.xml" maps to "strings/strings_en.xml". The English file
        // then replaces the language file for parsing, but filePath keeps the language path.
        String filepathInDefaultLanguageCode = getDefaultFilepathInDefaultLanguageCode(filePath, true);
        XmlReader.Element root;
        FileHandle file = Gdx.files.internal(filePath);
        if(!file.exists()){
            if(LOG_ERROR) {
                MyLog.warning("(1) filePath="+filePath+" doesn't exist!");
            }

            file = Gdx.files.internal(filepathInDefaultLanguageCode);
            if(!file.exists()){
                if(LOG_ERROR){
                    MyLog.warning("(2) filePath="+filePath+" doesn't exist!");
                }
                if(!filepathInDefaultLanguageCode.equals(DEFAULT_FILE_STRINGS_XML + ".xml")){
                    return getStringXMLFromFile(DEFAULT_BASE_STRINGS_XML,key,args);
                } else{
                    return "[NO FILE key="+key+"]";
                }
            }
        }

        root = xml.parse(file);

        // Only direct children of the root named "string" are checked, and the first matching name
        // wins.
        Iterator<XmlReader.Element> iterator = root.getChildrenByName("string").iterator();
        XmlReader.Element element;
        while (iterator.hasNext()) {
            element = iterator.next();
            String nameValue = element.getAttribute("name");
            if (key.equals(nameValue)) {
                string = element.getText();
                // Unescapes each escaped apostrophe: l\'écran becomes l'écran.
                string = string.replace("\\'", "'");
                if(args != null) {
                    // Positional markers start at 1. For "%1$s of %2$s" with args {"3","5"} the
                    // result is "3 of 5". Other markers such as %d are left as they are.
                    for(int i = 1;i <= args.length;i++){
                        string = string.replace("%"+ i + "$s", args[i-1]);
                    }
                }
                break;
            }
        }

        // If the first parse was not of the English path, the English path is searched next. From
        // the English XML, the next step is the properties lookup on the library's default base,
        // so the final placeholder comes from that lookup.
        if(string == null){
            if(!filePath.equals(filepathInDefaultLanguageCode)){
                if(LOG_ERROR){
                    MyLog.warning("key not found so we try with default file=" + filepathInDefaultLanguageCode);
                }
                return getStringXMLFromFile(filepathInDefaultLanguageCode,key,args);
            } else if(!filePath.equals(DEFAULT_FILE_STRINGS_XML)) {
                return getStringFromFile(DEFAULT_BASE_STRINGS_XML,key,args);
            } else{
                return "[STRING KEY("+key+") MISSING]";
            }
        }

        return string;
    }

    public static String getStringFromDefaultPreferencesXML(String key,String... args) {
        return getStringXMLFromFile(DEFAULT_BASE_PREFERENCES_XML,key,args);
    }

    public static String getStringFromDefaultVideoXML(String key,String... args) {
        return getStringXMLFromFile(DEFAULT_BASE_VIDEO_XML,key,args);
    }

    /**
     * Everything after the last underscore anywhere in the path counts as the language code and is
     * replaced by "en". For XML, "a/b.xml" with no underscore becomes "a/b_en.xml". For
     * properties, "a/b" becomes "a/b_en".
     */
    private static String getDefaultFilepathInDefaultLanguageCode(String filePath, boolean isXML){
        String filepathInDefaultLanguageCode;
        if(isXML){
            if(filePath.indexOf("_") > -1){
                //remove language code extension
                filepathInDefaultLanguageCode = filePath.substring(0, filePath.lastIndexOf("_"));
                filepathInDefaultLanguageCode += "_" + DEFAULT_LANGUAGE_CODE + ".xml";
            } else {
                filepathInDefaultLanguageCode = filePath.replace(".xml", "") + "_" + DEFAULT_LANGUAGE_CODE + ".xml";
            }
        } else {
            if (filePath.indexOf("_") > -1) {
                //remove language code extension
                filepathInDefaultLanguageCode = filePath.substring(0, filePath.lastIndexOf("_"));
                filepathInDefaultLanguageCode += "_" + DEFAULT_LANGUAGE_CODE;
            } else {
                filepathInDefaultLanguageCode = filePath + "_" + DEFAULT_LANGUAGE_CODE;
            }
        }
        return filepathInDefaultLanguageCode;
    }

    public static String getPunctuation(Punctuation punctuationToGet){
        String punctuation = "";
        switch(punctuationToGet){
            // The punctuation path already ends in "_en", so its English variant is itself. A key
            // missing there goes straight to the default base "default/strings/strings".
            case COLON: punctuation = Strings.getStringFromFile(STRING_PUNCTUATION_FILE, "colon"); break;
            case SEMI_COLON: punctuation = Strings.getStringFromFile(STRING_PUNCTUATION_FILE, "semiColon"); break;
            case QUESTION_MARK: punctuation = Strings.getStringFromFile(STRING_PUNCTUATION_FILE, "questionMark"); break;
            case EXCLAMATION_MARK: punctuation = Strings.getStringFromFile(STRING_PUNCTUATION_FILE, "exclamationMark"); break;
        }
        return punctuation;
    }

    public enum Punctuation{
        COLON, SEMI_COLON, QUESTION_MARK, EXCLAMATION_MARK
    }

}

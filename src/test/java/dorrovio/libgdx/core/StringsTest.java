/*
 * Checks how Strings looks up text in properties and XML resource files under different default
 * locales. It covers formatted arguments, the fall back to English for an unknown locale, the
 * missing-key placeholder, unescaping and positional arguments in an XML file written to a
 * temporary folder. Every test changes the JVM default locale, so the locale saved at construction
 * is put back after each one. The last test swaps Gdx.files for a proxy so that no file can be
 * found.
 */
package dorrovio.libgdx.core;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Locale;

import dorrovio.libgdx.core.assets.Strings;

import static org.junit.Assert.*;

/** Properties and XML strings, their fallbacks and placeholders (plain Java, the shipped files). */
public class StringsTest {
    /**
     * Read when the test instance is built, before any test changes the locale, so restoreLocale
     * can put it back.
     */
    private final Locale locale = Locale.getDefault();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void files() {
        // Strings reads through Gdx.files, which stays null when no application has started, so a
        // desktop backend is installed; one left by an earlier test is kept.
        if (Gdx.files == null) Gdx.files = new Lwjgl3Files();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void propertiesLookupFormatsArgumentsAndFallsBack() {
        // xx has no shipped translation. The winner text is only checked to end with the argument
        // and be longer than it, which leaves its wording free.
        Locale.setDefault(new Locale("xx"));
        String winner = Strings.getString("XWins", "Bob");
        assertTrue(winner, winner.endsWith("Bob") && winner.length() > 3);
        assertEquals("Loading the video...", Strings.getString("videoLoading"));
        assertEquals("[STRING KEY(noSuchKey) MISSING]", Strings.getString("noSuchKey"));
    }

    @Test
    public void xmlLookupReadsItsFilesFallsBackToEnglishAndUnescapes() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Son", Strings.getStringFromDefaultPreferencesXML("sound_title"));
        assertEquals("Chargement de la vidéo...", Strings.getStringFromDefaultVideoXML("videoLoading"));
        assertEquals("Checkers", Strings.getStringXML("appName"));
        Locale.setDefault(new Locale("xx"));
        assertEquals("Sound", Strings.getStringFromDefaultPreferencesXML("sound_title"));
        assertEquals("Loading the video...", Strings.getStringFromDefaultVideoXML("videoLoading"));
        assertEquals("Settings", Strings.getStringXML("settings"));
        assertEquals("[STRING KEY(noSuchKey) MISSING]", Strings.getStringXML("noSuchKey"));

        // The escaped apostrophe and the %1$s and %2$s placeholders let a single expected string
        // check both the unescaping and the argument order.
        File file = folder.newFile("texts.xml");
        new FileHandle(file).writeString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "<string name=\"touch\">Touchez l\\'écran, %1$s et %2$s</string>\n</resources>\n", false, "UTF-8");
        assertEquals("Touchez l'écran, Bob et Ann", Strings.getStringXMLFromFile(file.getPath(), "touch", "Bob", "Ann"));
    }

    @Test
    public void lookupsWithEveryFileMissingEndWithThePlaceholder() {
        final File root = folder.getRoot();
        final Files files = Gdx.files;
        // Every internal(path) call becomes an absolute handle under the empty temporary folder,
        // and all other Files methods go to the real backend, so no shipped file is found until
        // one is written here.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) ->
                method.getName().equals("internal") ? files.absolute(new File(root, (String) args[0]).getPath()) : method.invoke(files, args));
        try {
            // With no file at all, each lookup gives the NO FILE placeholder carrying the key, not
            // the missing-key text.
            assertEquals("[NO FILE key=title]", Strings.getStringXML("title"));
            assertEquals("[NO FILE key=title]", Strings.getStringFromDefaultPreferencesXML("title"));
            assertEquals("[NO FILE key=title]", Strings.getString("title"));
            new FileHandle(new File(root, "strings/strings_preferences.properties")).writeString("title=Sound\n", false);
            assertEquals("Sound", Strings.getStringFromPreferences("title"));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests reading
            // from the temporary folder.
            Gdx.files = files;
        }
    }
}

/*
 * Loads the shipped tree and example JSON decor files through DecorManager in plain Java. It
 * compares the parsed objects with a direct JsonReader read of the same file, then saves an edit
 * and reloads it. Gdx.files is a static global: the test sets a desktop implementation only when
 * none is set, and swaps in a proxy only around the save, restoring it in finally.
 */
package dorrovio.libgdx.core;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import dorrovio.libgdx.core.jsonparser.DecorManager;
import dorrovio.libgdx.core.jsonparser.example.ExampleJsonListManager;
import dorrovio.libgdx.core.jsonparser.example.ExampleJsonObject;
import dorrovio.libgdx.core.jsonparser.trees.TreeJsonListManager;
import dorrovio.libgdx.core.jsonparser.trees.TreeJsonObject;

import static org.junit.Assert.*;

/** The decor parser reads its shipped JSON files into objects and saves them (plain Java). */
public class DecorManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decorFilesAreReadIntoObjectsAndSaved() {
        // With no running app Gdx.files is null, and the desktop implementation can read internal
        // files.
        if (Gdx.files == null) Gdx.files = new Lwjgl3Files();
        String path = DecorManager.PATH_JSON_FILES.get(TreeJsonListManager.class);
        // child is the first element of the top-level value, the expected first tree.
        JsonValue first = new JsonReader().parse(Gdx.files.internal(path)).child;
        TreeJsonListManager trees = DecorManager.getInstance().getManager(TreeJsonListManager.class);
        ArrayList<TreeJsonObject> list = trees.getList();
        assertFalse(list.isEmpty());
        assertEquals(first.getString("name"), list.get(0).name);
        // A zero delta is enough because both numbers come from the same text.
        assertEquals(first.get("coordinates").getFloat("x"), list.get(0).x, 0f);

        ExampleJsonListManager examples = DecorManager.getInstance().getManager(ExampleJsonListManager.class);
        ArrayList<ExampleJsonObject> exampleList = examples.getList();
        String examplePath = DecorManager.PATH_JSON_FILES.get(ExampleJsonListManager.class);
        // A parsed root's size is its element count, one object per element.
        assertEquals(new JsonReader().parse(Gdx.files.internal(examplePath)).size, exampleList.size());

        final Files files = Gdx.files; // local files in their own folder, as on a phone
        // Each local call is sent to a file of that name in the temporary folder and every other
        // call passes through, so the save never writes into the project.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) ->
                method.getName().equals("local") ? files.absolute(new File(folder.getRoot(), (String) args[0]).getPath()) : method.invoke(files, args));
        try {
            list.get(0).name = "saved name";
            trees.save();
            // A fresh manager is built from the same path. Getting the saved name back shows this
            // load prefers the local copy over the shipped file.
            TreeJsonListManager reread = DecorManager.generateJsonObject(TreeJsonListManager.class, path); // as a later session loads it
            ArrayList<TreeJsonObject> rereadList = reread.getList();
            assertEquals(list.size(), rereadList.size());
            assertEquals("saved name", rereadList.get(0).name);
            assertEquals(list.get(0).y, rereadList.get(0).y, 0f);
            // Comparing the last element shows the whole list was saved, not just the edited one.
            assertEquals(list.get(list.size() - 1).color, rereadList.get(list.size() - 1).color);
        } finally {
            Gdx.files = files;
        }
    }
}

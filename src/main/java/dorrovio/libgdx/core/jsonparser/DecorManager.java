/*
 * Loads list managers from JSON files on demand and caches one instance per manager class.
 * PATH_JSON_FILES gives each manager's file path, and MANAGER_TYPE pairs each manager with its
 * element class. getManager returns the cached object or loads it through loadElements, which
 * reads the writable local copy of the file if it exists and the bundled internal file otherwise.
 * saveJsonFile writes to local storage, so a saved copy takes precedence on the next load.
 */
package dorrovio.libgdx.core.jsonparser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.libgdx.core.jsonparser.example.ExampleJsonListManager;
import dorrovio.libgdx.core.jsonparser.example.ExampleJsonObject;
import dorrovio.libgdx.core.jsonparser.trees.TreeJsonListManager;
import dorrovio.libgdx.core.jsonparser.trees.TreeJsonObject;

public class DecorManager {
    private static DecorManager INSTANCE;
    public static HashMap<Class, String> PATH_JSON_FILES = new HashMap<Class, String>() {{
        // put elements from each manager
        put(TreeJsonListManager.class, "data/json/trees/treesomic.json");
        put(ExampleJsonListManager.class, "data/json/example/example.json");
    }};
    public static HashMap<Class, Class> MANAGER_TYPE = new HashMap<Class, Class>() {{
        // put elements from each manager
        put(TreeJsonListManager.class, TreeJsonObject.class);
        put(ExampleJsonListManager.class, ExampleJsonObject.class);
    }};
    /**
     * Cache keyed by manager class; every loaded object must implement Json.Serializable because
     * of the cast in loadElements.
     */
    HashMap<Class, Json.Serializable> mElements = new HashMap<>();

    public static DecorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DecorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DecorManager();
                }
            }
        }
        return INSTANCE;
    }

    private DecorManager() {
    }

    /**
     * If the file is absent, loadElements caches null, so the next call gets null from the cache
     * and tries loading again.
     */
    public <T> T getManager(Class managerClass) {
        Json.Serializable manager = mElements.get(managerClass);
        if (manager == null) {
            manager = loadElements(managerClass, PATH_JSON_FILES.get(managerClass));
        }
        return (T) manager;
    }

    public <T> T loadElements(Class decorClass, String path) {
        T jsonObject = generateJsonObject(decorClass, path);
        mElements.put(decorClass, (Json.Serializable) jsonObject);
        return jsonObject;
    }

    public static <T> T generateJsonObject(Class decorClass, String path) {
        // we generate elements from json, the saved local copy first
        return generateJsonObject(decorClass, Gdx.files.local(path).exists() ? Gdx.files.local(path) : Gdx.files.internal(path));
    }

    @SuppressWarnings("Since15")
    public static <T> T generateJsonObject(Class decorClass, FileHandle file) {
        // A missing file gives null instead of an exception.
        if (!file.exists()) {
            return null;
        }
        Json json = new Json();
        return (T) json.fromJson(decorClass, file.readString());
    }

    public static <T> T generateJsonObject(Class decorClass, JsonValue jsonValue) {
        Json json = new Json();
        // The value is turned back into text and parsed again with a fresh Json instance.
        return (T) json.fromJson(decorClass, jsonValue.toString());
    }


    public static void saveJsonFile(String path, Object jsonObject) {
        FileHandle file = Gdx.files.local(path);
        Json json = new Json();
        // OutputType.json writes strict JSON with quoted names, not the relaxed default format of
        // libGDX Json.
        json.setOutputType(JsonWriter.OutputType.json);
        String jsonText = json.prettyPrint(jsonObject);
        // The false argument overwrites the file instead of appending to it.
        file.writeString(jsonText, false);
    }

    /**
     * Returns a new empty list typed by the given class.
     *
     * @param requiredType
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> generateArrayListType(final Class<T> requiredType) {
        return new ArrayList<T>();
    }

    /**
     * Returns the same list reference unchanged; requiredType only fixes the generic type T.
     */
    public static <T> ArrayList<T> castList(final Class<T> requiredType, final ArrayList yourList) {
        return yourList;
    }
}

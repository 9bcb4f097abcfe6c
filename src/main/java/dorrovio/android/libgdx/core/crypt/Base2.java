package dorrovio.android.libgdx.core.crypt;

import java.util.HashMap;

/**
 * Encoded ad-unit ids by package name ("apps" for the default), one table per ad type. This
 * project ships none: the tables are empty, so BaseId gives null and the app's own ids are used.
 */
class Base2 {
    static final HashMap<String, String> ID01 = new HashMap<>();
    static final HashMap<String, String> ID02 = new HashMap<>();
    static final HashMap<String, String> ID03 = new HashMap<>();
}

package dorrovio.android.libgdx.core.crypt;

import java.util.HashMap;

/**
 * Banner ad-unit ids by package name ("apps" for the default), one table per ad type (ID01..ID03),
 * Base64-encoded as BaseId decodes them. This project's own placeholder ids.
 */
class Base4 {
    static final HashMap<String, String> ID01 = new HashMap<>();
    static final HashMap<String, String> ID02 = new HashMap<>();
    static final HashMap<String, String> ID03 = new HashMap<>();

    static {
        ID01.put("apps", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMxMDAwMDAwMDA=");
        ID01.put("com.taltafen.checkers.dames", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMxMTAwMDAwMDA=");
        ID02.put("apps", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMyMDAwMDAwMDA=");
        ID02.put("com.taltafen.checkers.dames", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMyMTAwMDAwMDA=");
        ID03.put("apps", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMzMDAwMDAwMDA=");
        ID03.put("com.taltafen.checkers.dames", "Y2EtYXBwLXB1Yi0wMDAwMDAwMDAwMDAwMDAwLzMzMTAwMDAwMDA=");
    }
}

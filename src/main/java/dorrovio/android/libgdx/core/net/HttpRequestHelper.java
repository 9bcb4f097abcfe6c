package dorrovio.android.libgdx.core.net;

import android.content.Context;

import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.user.AccountTools;

/**
 * Android name of dorrovio.libgdx.core.net.HttpRequestHelper, plus the request infos built from a
 * Context, which work before the libGDX app runs (the core variant reads Gdx.app and the user).
 */
public class HttpRequestHelper extends dorrovio.libgdx.core.net.HttpRequestHelper {

    public static HashMap<String, String> infosToAddAtRequest(Context ctx, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("id", Url.DEVICE_ID);
        map.put("operatingSystem", "android");
        map.put("package", ctx.getPackageName());
        map.put("versionCode", "" + Url.VERSION_CODE);
        map.put("languageCode", AccountTools.getCurrentISO3LanguageCode());
        map.put("countryCode", AccountTools.getCurrentCountryCode());
        return map;
    }
}

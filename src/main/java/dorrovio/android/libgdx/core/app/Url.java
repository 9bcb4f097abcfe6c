package dorrovio.android.libgdx.core.app;

/**
 * Android name of the library's Url: the same static fields (filled by AppInfos) and endpoints as
 * dorrovio.libgdx.core.app.Url, plus the status check that BaseId calls.
 */
public class Url extends dorrovio.libgdx.core.app.Url {

    public static final String CHECK_STATUS() {
        return WEBSITE_APPS() + "tools/ads/checkStatus.php";
    }
}

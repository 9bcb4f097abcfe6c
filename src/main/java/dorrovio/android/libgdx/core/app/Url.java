package dorrovio.android.libgdx.core.app;

/**
 * Android name of the library's Url: the same static fields (filled by AppInfos) and endpoints as
 * dorrovio.libgdx.core.app.Url.
 */
public class Url extends dorrovio.libgdx.core.app.Url {
}

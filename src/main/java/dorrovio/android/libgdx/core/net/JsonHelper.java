package dorrovio.android.libgdx.core.net;

/**
 * The core JsonHelper, under the Android library's package.
 */
public class JsonHelper extends dorrovio.libgdx.core.net.JsonHelper {
}

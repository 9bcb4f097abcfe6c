package dorrovio.android.libgdx.core.net;

/**
 * Android name of dorrovio.libgdx.core.net.JsonHelper.
 */
public class JsonHelper extends dorrovio.libgdx.core.net.JsonHelper {
}

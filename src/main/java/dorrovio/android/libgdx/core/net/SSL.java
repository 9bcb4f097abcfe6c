package dorrovio.android.libgdx.core.net;

/**
 * Android name of dorrovio.libgdx.core.net.SSL.
 */
public class SSL extends dorrovio.libgdx.core.net.SSL {
}

package dorrovio.android.libgdx.core.net.listeners;

/**
 * Android name of dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate.
 */
public interface ListenerCheckUpdate extends dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate {
}

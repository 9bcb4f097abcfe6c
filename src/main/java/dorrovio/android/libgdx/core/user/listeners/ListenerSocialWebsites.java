package dorrovio.android.libgdx.core.user.listeners;

/**
 * Android name of dorrovio.libgdx.core.user.listeners.ListenerSocialWebsites.
 */
public interface ListenerSocialWebsites extends dorrovio.libgdx.core.user.listeners.ListenerSocialWebsites {
}

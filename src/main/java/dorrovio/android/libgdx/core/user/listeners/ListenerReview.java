package dorrovio.android.libgdx.core.user.listeners;

/**
 * Android name of dorrovio.libgdx.core.user.listeners.ListenerReview.
 */
public interface ListenerReview extends dorrovio.libgdx.core.user.listeners.ListenerReview {
}

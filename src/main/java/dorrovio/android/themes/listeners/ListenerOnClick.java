package dorrovio.android.themes.listeners;

/**
 * A tap recognised by OnTouchToOnClickListener (touched and released without a drag).
 */
public interface ListenerOnClick {
    void onClick();
}

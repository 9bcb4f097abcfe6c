/*
 * Single callback that delivers the boolean outcome of an operation.
 */
package dorrovio.libgdx.core.net.listeners;

public interface ListenerBoolean {

    public void onSucces(boolean success);
}

/*
 * Callback set with one no-argument method per social site, each invoked on its own.
 */
package dorrovio.libgdx.core.user.listeners;

public interface ListenerSocialWebsites {
    public void onFacebook();

    public void onTaltaFen();

    public void onYoutube();

    public void onGooglePlus();

    public void onTwitter();

}

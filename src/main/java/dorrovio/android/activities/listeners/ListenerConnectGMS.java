package dorrovio.android.activities.listeners;

/**
 * Result of an MBaseGameActivity sign-in to Google Play Games.
 */
public interface ListenerConnectGMS {
    void onSignInSuccess();

    void onSignFail();
}

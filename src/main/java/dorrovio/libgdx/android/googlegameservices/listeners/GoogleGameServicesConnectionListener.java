/*
 * Callback contract that reports sign-in state: the signed-in account on connection, or
 * disconnection.
 */
package dorrovio.libgdx.android.googlegameservices.listeners;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleGameServicesConnectionListener {
    void onConnected(GoogleSignInAccount googleSignInAccount);

    void onDisconnected();
}

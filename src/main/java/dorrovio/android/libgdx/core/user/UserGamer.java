package dorrovio.android.libgdx.core.user;

import android.content.Context;

import dorrovio.android.libgdx.core.crypt.CoreSecurePreferences;
import dorrovio.libgdx.core.crypt.SecurePreferences;

/**
 * dorrovio.libgdx.core.user.UserGamer of a Context (the default user), with mPrefs: the user's store
 * (Success keeps its dates and counts there), opened on the Context while no libGDX app runs.
 */
public class UserGamer extends dorrovio.libgdx.core.user.UserGamer {

    public SecurePreferences mPrefs;

    public UserGamer(Context ctx) {
        super(CoreSecurePreferences.prepareUser(ctx, ID_DEFAULT_USER));
        mPrefs = mPreferences;
    }
}

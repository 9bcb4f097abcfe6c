package dorrovio.android.libgdx.core.user;

import android.content.Context;

import dorrovio.android.libgdx.core.crypt.CoreSecurePreferences;
import dorrovio.android.libgdx.core.crypt.SecurePreferences;

/**
 * dorrovio.libgdx.core.user.UserGamer of a Context (the default user), with mPrefs: the user's store
 * as an Android SecurePreferences (Success keeps its dates and counts there); while no libGDX app runs
 * it is also the store the core user methods use.
 */
public class UserGamer extends dorrovio.libgdx.core.user.UserGamer {

    public SecurePreferences mPrefs;

    public UserGamer(Context ctx) {
        super(CoreSecurePreferences.prepareUser(ctx, ID_DEFAULT_USER));
        mPrefs = SecurePreferences.getBasicPrefs(ctx, CoreSecurePreferences.userPrefsName(mUserId));
    }
}

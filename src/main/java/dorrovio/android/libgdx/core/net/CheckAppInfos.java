package dorrovio.android.libgdx.core.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.util.HashMap;

import dorrovio.android.libgdx.core.crypt.CoreSecurePreferences;
import dorrovio.libgdx.core.user.User;

/**
 * dorrovio.libgdx.core.net.CheckAppInfos for a Context: the package name, version code and request
 * fields are the Context's, and while no libGDX app runs the saved infos are kept in the Context's preferences.
 */
public class CheckAppInfos extends dorrovio.libgdx.core.net.CheckAppInfos {

    private static CheckAppInfos INSTANCE;
    private final Context mContext;
    private Preferences mPreferences;

    public CheckAppInfos(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    public static synchronized CheckAppInfos getInstance(Context ctx) {
        if (INSTANCE == null)
            INSTANCE = new CheckAppInfos(ctx);
        return INSTANCE;
    }

    @Override
    public void checkUpdate(dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate listener) {
        // the update check sets the user's "ads removed for update" flag
        CoreSecurePreferences.prepareUser(mContext, User.ID_DEFAULT_USER);
        super.checkUpdate(listener);
    }

    @Override
    public String getPackageName() {
        return mContext.getPackageName();
    }

    @Override
    public int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return super.getVersionCode();
        }
    }

    @Override
    protected HashMap<String, String> infosToAddAtRequest() {
        return HttpRequestHelper.infosToAddAtRequest(mContext, null);
    }

    @Override
    protected Preferences getPrefs() {
        if (Gdx.app != null)
            return super.getPrefs();
        if (mPreferences == null)
            mPreferences = new AndroidPreferences(mContext.getSharedPreferences(getPackageName() + "checkAppInfosPreferences", Context.MODE_PRIVATE));
        return mPreferences;
    }
}

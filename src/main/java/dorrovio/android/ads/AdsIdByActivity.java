package dorrovio.android.ads;

import android.app.Activity;

import dorrovio.android.libgdx.core.crypt.BaseId;
import dorrovio.libgdx.android.resources.ResourcesHelper;

/**
 * Picks the interstitial ad unit for an activity: the string resource
 * "adIdInterstitialAdmob_&lt;ActivityClass&gt;", else "adIdInterstitialAdmob", else the package's id
 * from BaseId.
 */
public class AdsIdByActivity {

    public static String getInterstitialId(Activity activity) {
        String[] names = {"adIdInterstitialAdmob_" + activity.getClass().getSimpleName(), "adIdInterstitialAdmob"};
        for (String name : names) {
            int id = ResourcesHelper.getResourceIdWithString(activity, name, ResourcesHelper.TypeR.STRING);
            if (id != 0) {
                return activity.getString(id);
            }
        }
        return BaseId.getInterstitialId(activity.getPackageName());
    }
}

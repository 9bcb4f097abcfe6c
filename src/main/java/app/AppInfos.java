/*
 * Puts this app's store choice, developer and package names, iOS identifiers, version code and the
 * device's ANDROID_ID into the static Url settings, which other code then reads.
 */
package app;

import android.content.Context;
import android.provider.Settings;

import dorrovio.libgdx.core.app.Url;

public class AppInfos {

    public static void initDeviceAndAppInfos(Context ctx) {
        // app info to set
        String devName = "Sample Studios";
        String packageName = ctx.getPackageName();
        String devIdForIOS = "sampledev";
        String appIdForIOS = "YOUR_IOS_APP_ID";
        Url.STORES urlStoreSelected = Url.STORES.GOOGLE;
        int versionCode = 101;
        // ANDROID_ID is read through the given Context's content resolver, so the call needs a
        // live Context, such as the activity in its onCreate.
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        Url.setStoreSelected(urlStoreSelected);
        Url.setDevId(devName);
        Url.setDevIdForIOS(devIdForIOS);
        Url.setPackageName(packageName);
        Url.setAppIdForIOS(appIdForIOS);
        Url.setVersionCode(versionCode);
        Url.setDeviceID(deviceId);
    }
}

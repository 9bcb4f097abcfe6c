/*
 * Update-check callbacks: update needed (version code, message, mandatory flag, rescue package,
 * info map), no update (info map), or error text. Lite reports only a boolean.
 */
package dorrovio.libgdx.core.net.listeners;

import java.util.HashMap;

public interface ListenerCheckUpdate {

    public void onNeedToUpdate(int onlineVersionCode, String message, boolean isMandatory, String rescuePackage,
            HashMap<String, String>
                    appInfos);

    public void onNoUpdateNeeded(HashMap<String, String> appInfos);

    public void onError(String error);


    public interface Lite{

        void checkUpdateResult(boolean needToUpdate);
    }
}

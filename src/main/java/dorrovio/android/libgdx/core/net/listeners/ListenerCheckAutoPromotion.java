package dorrovio.android.libgdx.core.net.listeners;

import java.util.ArrayList;

import dorrovio.android.autopromotion.AutoPromotionAppInfos;

/** Outcome of CheckAutoPromotion: the apps to promote, an error, or no app. */
public interface ListenerCheckAutoPromotion {
    void onSucces(ArrayList<AutoPromotionAppInfos> autoPromotionAppInfos);

    void onError(String error);

    void noAppFound(String message);
}

package dorrovio.android.autopromotion.listeners;

import java.util.ArrayList;

import dorrovio.android.autopromotion.AutoPromotionAppInfos;
import dorrovio.android.autopromotion.type.AutoPromotionAdsError;
import dorrovio.android.autopromotion.type.AutoPromotionAdsFormat;

/**
 * Outcome of AutoPromotionTools' list requests; Load is the outcome of loading one app in the asked formats.
 */
public interface ListenerAutoPromotion {
    void onSuccess(ArrayList<AutoPromotionAppInfos> autoPromotionAppInfos);

    void onError(AutoPromotionAdsFormat format, String errorMessage, AutoPromotionAdsError adError);

    void onClick(AutoPromotionAdsFormat format);

    interface Load {
        void onLoaded(AutoPromotionAppInfos autoPromotionAppInfos, AutoPromotionAdsFormat format);

        void onError(String errorMessage, AutoPromotionAdsError adError);
    }
}

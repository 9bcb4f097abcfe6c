package dorrovio.android.autopromotion.type;

/** The forms a promoted app can be loaded and shown in. */
public enum AutoPromotionAdsFormat {
    WEBPAGE, IMAGE_FULLSCREEN, BANNER, ICON
}

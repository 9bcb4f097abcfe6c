package dorrovio.android.autopromotion.type;

/** Why no promoted app could be given. */
public enum AutoPromotionAdsError {
    APPS_FOUND_BUT_ALREADY_DISPLAYED_OR_CLOSED_TOO_MANY_TIMES, SERVICE_NOT_ACTIVATED, NETWORK_ERROR, NO_APP_FOUND
}

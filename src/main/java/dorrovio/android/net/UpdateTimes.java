package dorrovio.android.net;

import dorrovio.android.libgdx.core.convert.MyTime;

/** How long (ms) a server answer is kept before it is asked again, and how often the promotion closed counts start anew. */
public class UpdateTimes {
    public static long UPDATE_SIMILAR_APPS_LIST_TIME = MyTime.getMsFromHours(1);
    public static long UPDATE_AUTO_PROMOTION_LIST_TIME = MyTime.getMsFromHours(1);
    public static long RESET_CLOSED_COUNT_SIMILARAPP_AND_AUTOPROMOTION_POPUP_TIME = MyTime.getMsFromDays(1);
}

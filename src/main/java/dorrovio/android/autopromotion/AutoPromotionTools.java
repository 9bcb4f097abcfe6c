/*
 * Picks one promoted app from a fetched list and loads its creatives, in either an auto-promotion
 * or a similar-app mode. A single shared instance holds the mode. The mode chooses both the
 * encrypted preferences file and the limits read from AdsToolsValues.
 * getAutoPromotionOrSimilarApps switches the mode and fetches the list;
 * getAutoPromotionOrSimilarApp passes that list to checkWhichSimilarAppCanBeDisplayed, which
 * applies per-package shown, closed and displayed counters kept in preferences, then loads the
 * requested formats, and showAutoPromotionActivity rechecks limits before starting the activity.
 * Closed counts are wiped once a period has passed since a stored reset date.
 */
package dorrovio.android.autopromotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

import dorrovio.android.autopromotion.listeners.ListenerAutoPromotion;
import dorrovio.android.autopromotion.type.AutoPromotionAdsError;
import dorrovio.android.autopromotion.type.AutoPromotionAdsFormat;
import dorrovio.android.libgdx.core.ads.AdsToolsValues;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.crypt.Encrypt;
import dorrovio.android.libgdx.core.crypt.SecurePreferences;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckAutoPromotion;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.net.CheckAutoPromotion;
import dorrovio.android.net.UpdateTimes;
import dorrovio.android.utils.listeners.ListenerWebViewTools;
import dorrovio.android.views.ImageTools;
import dorrovio.android.views.WebViewTools;
import dorrovio.android.views.listeners.ListenerLoadBitmapFromWeb;

public class AutoPromotionTools
{
    /**
     * Names of the two preferences files, one per mode, so auto-promotion and similar-app counters
     * are kept apart.
     */
    public static final String PREFS_AUTO_PROMOTION = "PREFS_AUTO_PROMOTION";
    public static final String PREFS_SIMILAR_APPS = "PREFS_SIMILAR_APPS";
    /**
     * Last list delivered by a successful fetch in getAutoPromotionOrSimilarApps, whatever the
     * mode.
     */
    ArrayList<AutoPromotionAppInfos> mAutoPromotionAppInfosArrayList;
    /**
     * Preferences of the current mode; set to null when the mode changes so that getPrefs opens
     * the other file.
     */
    protected SecurePreferences mPreferences;
    /**
     * Mode shared by every method on the instance: it selects the preferences file and which
     * limits getMaxDisplays and getMaxClosed return, so calls made after a fetch read the mode of
     * the last fetch.
     */
    protected boolean mIsSimilarAppMode = false;
    protected Context mContext;
    /**
     * Last result of checkWhichSimilarAppCanBeDisplayed, null when nothing qualified.
     */
    protected AutoPromotionAppInfos mAutoPromotionObjectToDisplay;

    /**
     * Key suffixes appended to a package name, so "pkg" gets the keys "pkg_displayed_",
     * "pkg_closed_" and "pkg_shown_"; CLOSED_COUNT_DATE is used alone as the key of the last
     * closed-count reset time. "_closedCountDate_" does not contain "_closed_", so a substring
     * reset of closed counts leaves the date key alone.
     */
    protected static final String DISPLAYED = "_displayed_";
    protected static final String CLOSED = "_closed_";
    protected static final String CLOSED_COUNT_DATE = "_closedCountDate_";
    protected static final String SHOWN = "_shown_";

    /**
     * When true, the selection scan would stop at the first rejected entry; being false, it goes
     * on to the next index.
     */
    public static final boolean breakAfterEachLoop = false;
    /**
     * Highest index the selection scan examines; entries beyond it are never considered, and
     * passing it triggers the counter reset pass.
     */
    public static int PRIORITY_MAX = 20;

    private static AutoPromotionTools INSTANCE;

    protected AutoPromotionTools(Context context)
    {
        mContext = context;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance;
     * the context of the first call is kept, and later context arguments are ignored.
     */
    public static AutoPromotionTools getInstance(Context context)
    {
        if (INSTANCE == null)
        {
            synchronized (AutoPromotionTools.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new AutoPromotionTools(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Opened lazily and cached for the current mode; a request in the other mode reopens it.
     */
    public SecurePreferences getPrefs()
    {
        if (mPreferences == null)
        {
                if(mIsSimilarAppMode){
                    MyLog.debug(PREFS_SIMILAR_APPS);
                    mPreferences = new SecurePreferences(mContext, PREFS_SIMILAR_APPS, Encrypt.getDefaultBasicKey(mContext), true);
                }else{
                    MyLog.debug(PREFS_AUTO_PROMOTION);
                    mPreferences = new SecurePreferences(mContext, PREFS_AUTO_PROMOTION, Encrypt.getDefaultBasicKey(mContext), true);
                }

        }
        return mPreferences;
    }

    /**
     * Limits come from AdsToolsValues for the current mode; 0 is treated as no limit by both the
     * selection and showAutoPromotionActivity.
     */
    public int getMaxDisplays()
    {
        return mIsSimilarAppMode ? AdsToolsValues.getInstance(mContext).getMaxDisplaysSimilarApp() : AdsToolsValues.getInstance(mContext).getMaxDisplaysAutoPromotion();
    }

    public int getMaxClosed()
    {
        return mIsSimilarAppMode ? AdsToolsValues.getInstance(mContext).getMaxClosedSimilarApp() : AdsToolsValues.getInstance(mContext).getMaxClosedAutoPromotion();
    }

    /**
     * Shortcut that always runs in auto-promotion mode.
     */
    public void getAutoPromotionApp(final ListenerAutoPromotion.Load listener, final boolean displayWhenLoaded, final AutoPromotionAdsFormat... adFormat)
    {
        getAutoPromotionOrSimilarApp(false, listener, displayWhenLoaded, adFormat);
    }

    /**
     * Fetches the list, selects one app and starts one asynchronous load per requested format.
     * Each finished load calls listener.onLoaded separately, so asking for several formats yields
     * several callbacks in arrival order. Load failures are only logged and never reach the
     * listener.
     */
    public void getAutoPromotionOrSimilarApp(final boolean isSimilarApp, final ListenerAutoPromotion.Load listener, final boolean displayWhenLoaded, final AutoPromotionAdsFormat... adFormat)
    {
        getAutoPromotionOrSimilarApps(isSimilarApp, new ListenerAutoPromotion()
        {
            @Override
            public void onSuccess(ArrayList<AutoPromotionAppInfos> autoPromotionAppInfos)
            {
                final AutoPromotionAppInfos appToDisplay = checkWhichSimilarAppCanBeDisplayed(autoPromotionAppInfos);
                // null means every examined entry failed the limits even after the counter reset
                // pass, so the fetch succeeded but nothing may be shown.
                if (appToDisplay == null)
                {
                    if (listener != null)
                    {
                        listener.onError("adFormat=" + adFormat + " - apps reached closed/shown limit, no other app found", AutoPromotionAdsError.APPS_FOUND_BUT_ALREADY_DISPLAYED_OR_CLOSED_TOO_MANY_TIMES);
                    }
                }
                else
                {
                    // An empty format list starts no load and produces no callback at all.
                    for (AutoPromotionAdsFormat format : adFormat)
                    {
                        switch (format)
                        {
                            case WEBPAGE:
                                WebViewTools.loadWebView(mContext, appToDisplay.mUrlWebPage, new ListenerWebViewTools()
                                {
                                    @Override
                                    public void onLoaded(WebView webView, String url, String webViewHtml)
                                    {
                                        MyLog.error("webview loaded webView=" + webView);
                                        // The loaded WebView and its HTML are stored on the shared
                                        // app object so that the activity can use them.
                                        appToDisplay.mWebview = webView;
                                        appToDisplay.mWebviewHTML = webViewHtml;
                                        if (listener != null)
                                            listener.onLoaded(appToDisplay, AutoPromotionAdsFormat.WEBPAGE);
                                        // Only WEBPAGE and IMAGE_FULLSCREEN start the activity on
                                        // load; BANNER and ICON only store the bitmap and notify
                                        // the listener.
                                        if (displayWhenLoaded)
                                        {
                                            showAutoPromotionActivity(appToDisplay, AutoPromotionAdsFormat.WEBPAGE);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMessage)
                                    {
                                        MyLog.error("webview error errorMessage=" + errorMessage);
                                    }
                                });
                                break;
                            case IMAGE_FULLSCREEN:
                                ImageTools.getBitmapFromUrl(appToDisplay.mUrlImageFullscreen, new ListenerLoadBitmapFromWeb()
                                {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap)
                                    {
                                        MyLog.error("imagefullscreen loaded");
                                        appToDisplay.mImageFullscreen = bitmap;
                                        if (listener != null)
                                            listener.onLoaded(appToDisplay, AutoPromotionAdsFormat.IMAGE_FULLSCREEN);
                                        if (displayWhenLoaded)
                                        {
                                            showAutoPromotionActivity(appToDisplay, AutoPromotionAdsFormat.IMAGE_FULLSCREEN);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMessage)
                                    {
                                        MyLog.error("imagefullscreen errorMessage=" + errorMessage);
                                    }
                                });
                                break;
                            case BANNER:
                                ImageTools.getBitmapFromUrl(appToDisplay.mUrlImageBanner, new ListenerLoadBitmapFromWeb()
                                {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap)
                                    {

                                        appToDisplay.mImageBanner = bitmap;
                                        if (listener != null)
                                            listener.onLoaded(appToDisplay, AutoPromotionAdsFormat.BANNER);
                                    }

                                    @Override
                                    public void onError(String errorMessage)
                                    {
                                        MyLog.error("errorMessage=" + errorMessage);
                                    }
                                });
                                break;
                            case ICON:
                                ImageTools.getBitmapFromUrl(appToDisplay.mUrlIcon, new ListenerLoadBitmapFromWeb()
                                {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap)
                                    {
                                        appToDisplay.mImageIcon = bitmap;
                                        if (listener != null)
                                            listener.onLoaded(appToDisplay, AutoPromotionAdsFormat.ICON);
                                    }

                                    @Override
                                    public void onError(String errorMessage)
                                    {
                                        MyLog.error("errorMessage=" + errorMessage);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Fetch and service-state errors are forwarded with their details folded into one
            // message, keeping the same error type.
            @Override
            public void onError(AutoPromotionAdsFormat format, String errorMessage, AutoPromotionAdsError adError)
            {
                if (listener != null)
                    listener.onError("adFormat=" + format+ ", errorMessage=" + errorMessage+ ", adError=" + adError, adError);
            }

            // Clicks reported to this inner listener are dropped rather than forwarded.
            @Override
            public void onClick(AutoPromotionAdsFormat format)
            {

            }
        });
    }

    /**
     * Fetch-only shortcut in auto-promotion mode; the raw list goes to the listener without
     * selection.
     */
    public void getAutoPromotionApps(final ListenerAutoPromotion listener)
    {
        getAutoPromotionOrSimilarApps(false, listener);
    }

    /**
     * Sets the mode (request, preferences and limits) from the isSimilarApp argument.
     */
    public void getAutoPromotionOrSimilarApps(boolean isSimilarApp, final ListenerAutoPromotion listener)
    {
        // Dropping the cached preferences on a mode change makes the next getPrefs call open the
        // other mode's file. Without this, counters of one mode would be written to the other
        // mode's file.
        if (mIsSimilarAppMode != isSimilarApp)
        {
            mIsSimilarAppMode = isSimilarApp;
            mPreferences = null;
        }
        // Each mode has its own on/off switch. When it is off, the listener gets
        // SERVICE_NOT_ACTIVATED with a null format and no request is sent.
        if (isSimilarApp)
        {
            if (!AdsToolsValues.getInstance(mContext).isSimilarAppActive())
            {
                if (listener != null)
                    listener.onError(null,"isSimilarAppActive=false", AutoPromotionAdsError.SERVICE_NOT_ACTIVATED);
                return;
            }
        }
        else
        {
            if (!AdsToolsValues.getInstance(mContext).isAutoPromotionActive())
            {
                if (listener != null)
                    listener.onError(null,"isAutoPromotionActive=false", AutoPromotionAdsError.SERVICE_NOT_ACTIVATED);
                return;
            }

        }

        // CheckAutoPromotion gets the mode so that it requests the matching list; its three
        // outcomes map to onSuccess, NETWORK_ERROR and NO_APP_FOUND.
        CheckAutoPromotion checkAutoPromotion = new CheckAutoPromotion(mContext, mIsSimilarAppMode);
        checkAutoPromotion.getAutoPromotionAppsList(new ListenerCheckAutoPromotion()
        {
            @Override
            public void onSucces(ArrayList<AutoPromotionAppInfos> autoPromotionAppInfos)
            {
                // Stored before the listener runs, so the field already holds the list inside
                // onSuccess.
                mAutoPromotionAppInfosArrayList = autoPromotionAppInfos;
                if (listener != null)
                    listener.onSuccess(autoPromotionAppInfos);
            }

            @Override
            public void onError(String errorMessage)
            {
                if (listener != null)
                    listener.onError(null, errorMessage, AutoPromotionAdsError.NETWORK_ERROR);
                MyLog.error("===== PROMO onError:" + errorMessage);
            }

            @Override
            public void noAppFound(String message)
            {
                // The message passed to noAppFound is not forwarded; a fixed text is sent instead.
                if (listener != null)
                    listener.onError(null, "No app found.", AutoPromotionAdsError.NO_APP_FOUND);
                MyLog.error("===== PROMO NO APP FOUND");
            }
        });
    }

    /**
     * Checks the limits again before starting the activity. Both counts must be strictly below
     * their maximum; a maximum of 0 means no limit, as in the selection.
     */
    public void showAutoPromotionActivity(final AutoPromotionAppInfos autoPromotionAppInfos, final AutoPromotionAdsFormat format)
    {
        // A null app, which the selection returns when no entry qualified, is logged and ignored.
        if (autoPromotionAppInfos == null)
        {
            MyLog.warning("autoPromotionAppInfos is null, you probably reached the display/close limit or no app found");
            return;
        }
        MyLog.warning("closed / maxClosed = " + getSimilarAppClosedCount(autoPromotionAppInfos) + " / " + getMaxClosed());
        MyLog.warning("shown / maxDisplays = " + getSimilarAppShownCount(autoPromotionAppInfos) + " / " + getMaxDisplays());
        // Example: with maxClosed 3 and maxDisplays 0, a closed count of 2 starts the activity,
        // but a closed count of 3 does not, whatever the shown count.
        if ((getMaxClosed() == 0 || getSimilarAppClosedCount(autoPromotionAppInfos) < getMaxClosed()) && (getMaxDisplays() == 0 || getSimilarAppShownCount(autoPromotionAppInfos) < getMaxDisplays()))
        {
            MyLog.warning("can start acivitity!");
            AutoPromotionAndSimilarAppActivity.getInstance(mContext).startActivity(autoPromotionAppInfos, format);
        }
    }

    /**
     * Returns the first entry in list order that passes the limits and remembers it in
     * mAutoPromotionObjectToDisplay. Indices 0 to PRIORITY_MAX are scanned. If none passes, the
     * shown counts and displayed flags of the list are reset and the scan runs once more; if that
     * also fails, the counters are reset again and null is returned.
     */
    public AutoPromotionAppInfos checkWhichSimilarAppCanBeDisplayed(final ArrayList<AutoPromotionAppInfos> fullAppsList)
    {

        AutoPromotionAppInfos autoPromotionObjectToDisplay = null;
        // Once the reset period has passed since the last reset, closed counts of every package in
        // the current file are wiped and the date is renewed. The reset pass in the loop below
        // does not touch closed counts, so apps closed too often stay excluded until then.
        if (canResetClosedCount())
            resetSimilarAppClosedCount(null);

        AutoPromotionAppInfos autoPromotionObject;
        boolean isListResetted = false;

        // Read once, so the whole scan uses one pair of limits.
        final int maxDisplays = getMaxDisplays();
        final int maxClosed = getMaxClosed();

        MyLog.debug("maxClosed=" + maxClosed + " - maxDisplaysForDisplayOnlyApp=" + maxDisplays);
        int i = 0;
        while (true)
        {
            // Indices past the end of the list are only counted up, so a short list still takes
            // PRIORITY_MAX + 1 steps before the reset pass.
            if (i < fullAppsList.size())
            {
                autoPromotionObject = fullAppsList.get(i);

                MyLog.debug("loop i=" + i + " - mAssociatedPackage=" + autoPromotionObject.mAssociatedPackage+ " - mDisplayOnly=" + autoPromotionObject.mDisplayOnly+ "  maxDisplaysForDisplayOnlyApp="+maxDisplays+" maxClosed="+maxClosed);
                // An entry qualifies when its closed count is at most maxClosed (or maxClosed is
                // 0) and either it is display-only with a shown count below maxDisplays (or
                // maxDisplays is 0), or it is not display-only and its displayed flag is unset.
                // Example with maxClosed 2 and maxDisplays 3: a display-only entry closed 2 times
                // and shown 2 times qualifies; shown 3 times, it is skipped.
                if (
                        (maxClosed == 0 //maxClosed == 0 = no max, user can display popup as much as he wants
                        || getSimilarAppClosedCount(autoPromotionObject) <= maxClosed)//Pas le droit de fermer autant
                                &&
                        ((autoPromotionObject.mDisplayOnly && (
                                                                    maxDisplays == 0 //maxDisplaysForDisplayOnlyApp == 0 = no max, user can display popup as much as he wants
                                                            || getSimilarAppShownCount(autoPromotionObject) < maxDisplays)
                          )
                        ||
                        (!autoPromotionObject.mDisplayOnly && !isSimilarAppAlreadyDisplayed(autoPromotionObject)))
                        )
                {
                    autoPromotionObjectToDisplay = autoPromotionObject;
                    break;
                }
                else if (breakAfterEachLoop)
                    break;
            }
            i++;


            // The check follows the increment, so it fires when i reaches PRIORITY_MAX + 1 (21
            // with the default 20), after index PRIORITY_MAX was examined. An empty list reaches
            // the reset methods with size 0, which makes them reset every stored shown and
            // displayed key.
            if (i > PRIORITY_MAX)
            {
                resetSimilarAppShownCount(fullAppsList);
                resetGivenSimilarAppsListDisplayed(fullAppsList);

                // The flag allows exactly one rescan after a reset; a second failure still resets
                // the counters before giving up with null.
                if (isListResetted)
                    break;

                //On dit qu'on a déjà fait une passe avec remise à zéro des compteur
                isListResetted = true;
                i = 0;
            }
        }

        mAutoPromotionObjectToDisplay = autoPromotionObjectToDisplay;
        MyLog.debug("AFTER WHILE LOOP - checkWhichSimilarAppCanBeDisplayed autoPromotionObjectToDisplay=" + autoPromotionObjectToDisplay);

        return autoPromotionObjectToDisplay;
    }

    /**
     * The context argument is not used; passing null resets the displayed keys of every package.
     */
    public void resetAllSimilarAppsDisplayed(Context context)
    {
        resetGivenSimilarAppsListDisplayed(null);
    }

    /**
     * A non-empty list clears the flag of each given package. A null or empty list falls back to
     * the substring reset of every key containing DISPLAYED, which writes int 0 to those keys.
     */
    public void resetGivenSimilarAppsListDisplayed(final ArrayList<AutoPromotionAppInfos> autoPromotionAppInfosListToReset)
    {
        MyLog.debug("===== resetSimilarAppDisplayed - " + MyTime.getFormatedTime("HH:mm:ss"));

        if (autoPromotionAppInfosListToReset != null && autoPromotionAppInfosListToReset.size() > 0)
        {
            for (AutoPromotionAppInfos autoPromotionAppInfosObject : autoPromotionAppInfosListToReset)
            {
                setSimilarAppDisplayed(autoPromotionAppInfosObject, false);
            }
        }
        else
        {
            //Reset tous les similar apps qui ont été affiché
            resetSimilarAppsPreferencesContains(AutoPromotionTools.DISPLAYED);
        }
    }

    /**
     * Static and independent of the mode: fills a new AutoPromotionAppInfos through its own
     * loadLastAutoPromotionAppInfos instead of reading these preferences.
     */
    public static AutoPromotionAppInfos getLastSimilarAppLoaded(final Context context)
    {
        AutoPromotionAppInfos autoPromotionAppInfos = new AutoPromotionAppInfos(context);
        autoPromotionAppInfos.loadLastAutoPromotionAppInfos();
        MyLog.debug("getLastSimilarAppLoaded mAssociatedPackage=" + autoPromotionAppInfos.mAssociatedPackage);
        return autoPromotionAppInfos;
    }

    /**
     * A null app is ignored; the selection tests non-display-only entries against this flag.
     */
    public void setSimilarAppDisplayed(final AutoPromotionAppInfos autoPromotionObject, boolean displayed)
    {
        if (autoPromotionObject != null)
        {
            MyLog.debug("setSimilarAppDisplayed mAssociatedPackage=" + autoPromotionObject.mAssociatedPackage+" displayed="+displayed);
            getPrefs().putBoolean(autoPromotionObject.mAssociatedPackage+DISPLAYED, displayed);
        }
    }

    public boolean isSimilarAppAlreadyDisplayed(final AutoPromotionAppInfos autoPromotionObject)
    {
        // Null counts as already displayed, so it can never qualify as a non-display-only entry.
        if (autoPromotionObject == null)
            return true;
        MyLog.debug("mAssociatedPackage=" + autoPromotionObject.mAssociatedPackage + " alreadyDisplayed?" + getPrefs().getBoolean(autoPromotionObject.mAssociatedPackage + DISPLAYED, false));
        return getPrefs().getBoolean(autoPromotionObject.mAssociatedPackage + DISPLAYED, false);
    }

    /**
     * Reads, adds one and writes back, so a package never shown goes from the default 0 to 1.
     */
    public void setIncrementSimilarAppShownCount(final AutoPromotionAppInfos autoPromotionObject)
    {
        if(autoPromotionObject != null)
        {
            int shownCount = getSimilarAppShownCount(autoPromotionObject);
            shownCount++;
            MyLog.debug("package=" + autoPromotionObject.mAssociatedPackage + " - set shown count=" + shownCount);
            getPrefs().putInt(autoPromotionObject.mAssociatedPackage + SHOWN, shownCount);
        }
    }

    /**
     * A missing key and a null app both count as 0.
     */
    public int getSimilarAppShownCount(final AutoPromotionAppInfos autoPromotionObject)
    {
        MyLog.debug("getSimilarAppShownCount autoPromotionObject=" + autoPromotionObject);
        if (autoPromotionObject != null)
        {
            MyLog.debug("package=" + autoPromotionObject.mAssociatedPackage + " - get shown count=" + getPrefs().getInt(autoPromotionObject.mAssociatedPackage + SHOWN, 0));
            return getPrefs().getInt(autoPromotionObject.mAssociatedPackage + SHOWN, 0);
        }
        return 0;
    }

    public void resetAllSimilarAppsShownCount()
    {
        resetSimilarAppShownCount(null);
    }

    /**
     * Same list-or-everything rule as resetGivenSimilarAppsListDisplayed: each listed package's
     * shown count is set to 0, while a null or empty list zeroes every key containing SHOWN.
     */
    public void resetSimilarAppShownCount(final ArrayList<AutoPromotionAppInfos> autoPromotionAppInfosListToReset)
    {
        MyLog.debug("");
        if (autoPromotionAppInfosListToReset != null && autoPromotionAppInfosListToReset.size() > 0)
        {
            for (AutoPromotionAppInfos autoPromotionAppInfosObject : autoPromotionAppInfosListToReset)
            {
                getPrefs().putInt(autoPromotionAppInfosObject.mAssociatedPackage + SHOWN, 0);
            }
        }
        else
        {
            //Reset le compteur d'affichage de tous les similar apps
            resetSimilarAppsPreferencesContains(SHOWN);
        }
    }

    /**
     * Reads, adds one and writes back, starting from 0 when the key is missing.
     */
    public void setIncrementSimilarAppClosedCount(final AutoPromotionAppInfos autoPromotionObject)
    {
        if(autoPromotionObject != null)
        {
            int closedCount = getSimilarAppClosedCount(autoPromotionObject);
            closedCount++;
            MyLog.debug("package=" + autoPromotionObject.mAssociatedPackage + " - set closed count=" + closedCount);
            getPrefs().putInt(autoPromotionObject.mAssociatedPackage + CLOSED, closedCount);
            // This read only logs the stored value; its result is discarded.
            getSimilarAppClosedCount(autoPromotionObject);
        }
    }

    /**
     * Unlike getSimilarAppShownCount, there is no null check, so callers must pass a non-null app;
     * a missing key reads as 0.
     */
    public int getSimilarAppClosedCount(final AutoPromotionAppInfos autoPromotionObject)
    {
        MyLog.debug("mAssociatedPackage=" + autoPromotionObject.mAssociatedPackage);
        MyLog.debug("mAssociatedPackage=" + autoPromotionObject.mAssociatedPackage + " - get closed count=" + getPrefs().getInt(autoPromotionObject.mAssociatedPackage + CLOSED, 0));
        return getPrefs().getInt(autoPromotionObject.mAssociatedPackage + CLOSED, 0);
    }

    /**
     * Resets the listed packages, or every key containing CLOSED when the list is null or empty.
     * In both cases it then stamps the reset date, which restarts the period checked by
     * canResetClosedCount.
     */
    public void resetSimilarAppClosedCount(final ArrayList<AutoPromotionAppInfos> autoPromotionAppInfosListToReset)
    {
        MyLog.debug("");
        if (autoPromotionAppInfosListToReset != null && autoPromotionAppInfosListToReset.size() > 0)
        {
            for (AutoPromotionAppInfos autoPromotionAppInfosObject : autoPromotionAppInfosListToReset)
            {
                MyLog.debug("resetSimilarAppClosedCount package=" + autoPromotionAppInfosObject.mAssociatedPackage);
                getPrefs().putInt(autoPromotionAppInfosObject.mAssociatedPackage + CLOSED, 0);
            }
        }
        else
        {
            //Reset le compteur de fermeture de tous les similar apps
            resetSimilarAppsPreferencesContains(CLOSED);
        }

        updateLastResetClosedCountDate();
    }

    /**
     * Clears the whole file of the current mode, the reset date included, so the stored date falls
     * back to 0 on the next read.
     */
    public void resetAllSimilarAppsPreferences()
    {
        MyLog.debug("");
        getPrefs().clear();
    }

    /**
     * Every key of the current file that contains the substring anywhere is overwritten with int
     * 0, whatever type it held, so the suffix must not occur in unrelated key names.
     */
    public void resetSimilarAppsPreferencesContains(final String containsThisString)
    {
        MyLog.debug("");
        Map<String, ?> allEntries = getPrefs().getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet())
        {
            if (entry.getKey() != null && entry.getKey().contains(containsThisString))
            {
                getPrefs().putInt(entry.getKey(), 0);
                MyLog.debug("contains key = " + entry.getKey());
            }
        }

        MyLog.debug("containsThisString=" + containsThisString);
    }

    /**
     * True once the current time is at least the reset period after the stored date. With no date
     * stored, the default is 0, so the check returns true as soon as the clock exceeds the period.
     */
    public boolean canResetClosedCount()
    {
        MyLog.debug("");
        boolean canReset = false;
        if (MyTime.getCurrentMs() - UpdateTimes.RESET_CLOSED_COUNT_SIMILARAPP_AND_AUTOPROMOTION_POPUP_TIME >= getPrefs().getLong(CLOSED_COUNT_DATE, 0L))
            canReset = true;

        MyLog.debug("canResetClosedCount=" + canReset);
        return canReset;
    }

    /**
     * Stores the current time in milliseconds under the one key shared by all packages of the
     * current mode.
     */
    public void updateLastResetClosedCountDate()
    {
        MyLog.debug("");
        getPrefs().putLong(CLOSED_COUNT_DATE, MyTime.getCurrentMs());
    }


}

/*
 * Fetches a JSON list of apps to promote from a server, using either the similar-apps or the
 * auto-promotion endpoint depending on a mode flag set at construction. The raw response and the
 * time it arrived are cached in one of two private preference files, picked by the same flag.
 * getAutoPromotionObjectList checks whether that cache is older than the mode's update interval.
 * If it is, it requests fresh data and, on success, stores the data and stamps the time; otherwise
 * it re-parses the stored string. Either path drops installed apps, sorts the rest and reports
 * them to the listener through onSucces or noAppFound.
 */
package dorrovio.android.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import dorrovio.android.autopromotion.AutoPromotionAppInfos;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.net.HttpRequestHelper;
import dorrovio.android.libgdx.core.net.JsonHelper;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckAutoPromotion;
import dorrovio.android.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.utils.PackagesInstalledAndIntentTools;

/**
 * Gets the list of apps to promote (auto promotion or similar apps) from the server
 * and keeps the last result in the preferences.
 */
public class CheckAutoPromotion {

    static final boolean LOG = Url.LOG_DEBUG;
    static final boolean LOG_ERROR = Url.LOG_ERROR;

    // ========================================================================
    //    ---------------------- <Variables> -------------------------------
    // ========================================================================
    private static final String PREFS_SIMILAR_APPS = "prefsSimilarApps";
    /**
     * The two file names keep the caches of the two modes apart; each file holds the same two keys
     * below.
     */
    private static final String PREFS_AUTO_PROMOTION = "AUTO_PROMOTION_PREF";

    /**
     * Holds the raw JSON string of the last successful response, saved before any filtering, so
     * installed apps are filtered out again each time it is read.
     */
    private static final String APPS_LIST = "APPS_LIST";
    /**
     * Holds the time in ms of the last successful response, which canUpdateAutoPromotionObjectList
     * compares against the mode's interval.
     */
    private static final String RESULT_DATE = "RESULT_DATE";

    /**
     * Picks the URL, the preference file and the refresh interval everywhere in this class.
     */
    protected boolean mIsSimilarAppMode; // True if used for "similar app", false if used for "Auto promotion"
    protected Context mContext;

    public CheckAutoPromotion(Context context, boolean isSimilarAppMode){
        mContext = context;
        mIsSimilarAppMode = isSimilarAppMode;
    }

    // ========================================================================
    //    ---------------------- </Variables> -------------------------------
    // ========================================================================

    public SharedPreferences getPrefs(){
        SharedPreferences prefs;

        // Every cache read and write goes through here, so the mode decides both the stored list
        // and its timestamp.
        if (mIsSimilarAppMode) {
            MyLog.debug("PREFS_SIMILAR_APPS");
            prefs = mContext.getSharedPreferences(PREFS_SIMILAR_APPS, Context.MODE_PRIVATE);
        }
        else {
            MyLog.debug("PREFS_AUTO_PROMOTION");
            prefs = mContext.getSharedPreferences(PREFS_AUTO_PROMOTION, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public boolean canUpdateAutoPromotionObjectList() {
        boolean canUpdate = true;

        if (mIsSimilarAppMode){
            // A refresh is allowed once at least the interval has passed since the last success.
            // For example, with an interval of 3,600,000 ms and a last date of 10,000,000, calls
            // from 13,600,000 on may refresh. With no stored date the last date reads 0, so the
            // check passes as long as the current time is at least the interval.
            if ((MyTime.getCurrentMs() - UpdateTimes.UPDATE_SIMILAR_APPS_LIST_TIME) >= getLastResultDate()){
                canUpdate = true;
            }else{
                canUpdate = false;
            }
        }
        else{
            if ((MyTime.getCurrentMs() - UpdateTimes.UPDATE_AUTO_PROMOTION_LIST_TIME) >= getLastResultDate()){
                canUpdate = true;
            }else{
                canUpdate = false;
            }
        }

        MyLog.debug("canUpdateAutoPromotionList : "+canUpdate + " - lastResultDate: "+ getLastResultDate());

        return canUpdate;
    }

    // ========================================================================
    // =====================   <AutoPromotionApps>  ========================
    // ========================================================================

    public void getAutoPromotionAppsList(ListenerCheckAutoPromotion listener){

        if (mIsSimilarAppMode){

            getAutoPromotionObjectList(Url.CHECK_SIMILAR_APPS(), listener);

        }else{
            getAutoPromotionObjectList(Url.CHECK_AUTO_PROMOTION(), listener);
        }
    }

    @SuppressLint("UseSparseArrays")
    public void getAutoPromotionObjectList(final String checkAutoPromoUrl, final ListenerCheckAutoPromotion listener){

        // A stale cache triggers a request; otherwise the stored response is used without touching
        // the network. When the request fails, this method does not fall back to the stored
        // response and only reports onError.
        if (canUpdateAutoPromotionObjectList()){

            try {

                final HashMap<String, String> params = HttpRequestHelper.infosToAddAtRequest(mContext, null);

                HttpRequestHelper.GETAndGetResponseToString(checkAutoPromoUrl, params, new ListenerHttpStringResult() {

                    @Override
                    public void onSuccess(String result) {

                        MyLog.debug("getAutoPromotionObjectList onSuccess result " + result);

                        // The response is parsed and filtered first, but it is the raw string that
                        // gets saved below.
                        ArrayList<AutoPromotionAppInfos> appInfosToDisplay = convertJsonResultToAutoPromotionListAndRemoveInstalledPackagesFromList(result);

                        // A successful request whose apps are all filtered out reports noAppFound,
                        // not an error.
                        if (listener != null && appInfosToDisplay.size() > 0) listener.onSucces(appInfosToDisplay);
                        else if (listener != null) {
                            listener.noAppFound("No similar/autopromo app found or similarApp/autopromo not active");
                        }

                        // Saving and stamping happen on every success, even for an empty list, so
                        // no new request is made until the interval passes again. Failures leave
                        // the date unchanged, so the next call retries.
                        saveAutoPromotionObjectList(result);
                        setLastResultDate();

                    }

                    @Override
                    public void onError(String result, int statusError) {

                        MyLog.error("getAutoPromotionObjectList onError=" + result+" - statusCode="+statusError);

                        if (listener != null) listener.onError("Error so display the last stored similar app !");
                    }
                });
            }
            catch (Exception e){
                // Covers failures while building or sending the request; the cache and its date
                // stay untouched.
                MyLog.error("getAutoPromotionObjectList exception error : "+e.toString());

                if (listener != null) listener.onError(e.toString());
            }
        }
        else {
            // Before anything is saved this reads the literal "empty", which goes through the same
            // parsing and filtering as a response.
            String savedAutoPromoStringObjects = getSavedAutoPromotionObjectList();

            ArrayList<AutoPromotionAppInfos> appInfosToDisplay = convertJsonResultToAutoPromotionListAndRemoveInstalledPackagesFromList(savedAutoPromoStringObjects);

            if (listener != null && appInfosToDisplay.size() > 0) listener.onSucces(appInfosToDisplay);
            else if (listener != null) listener.noAppFound(" No similar app found or similarApp not active");
        }

    }

    /**
     * Builds one AutoPromotionAppInfos per JSON object and keeps it only when its package is set
     * and not installed and its raw "priority" value is above 0. The list is created here, so the
     * result is never null and is empty when nothing passes.
     */
    public ArrayList<AutoPromotionAppInfos> convertJsonResultToAutoPromotionListAndRemoveInstalledPackagesFromList(String jsonResultString){
        ArrayList<HashMap<String, String>> jsonList = JsonHelper.jsonToHashMapList(jsonResultString);
        ArrayList<AutoPromotionAppInfos> listObject = new ArrayList<AutoPromotionAppInfos>();

        if (jsonList.size()>0) {

            for (HashMap<String,String> hashMapAutoPromotionObject:jsonList){

                AutoPromotionAppInfos autoPromotionApps = new AutoPromotionAppInfos(mContext, hashMapAutoPromotionObject);

                MyLog.debug("hashMapAutoPromotionObject loop X - mAssociatedPackage="+autoPromotionApps.mAssociatedPackage);

                // Keep the app only if it isn't installed, its priority is above 0 and it's linked to a package
                if (!PackagesInstalledAndIntentTools.isPackageInstalled(mContext, autoPromotionApps.mAssociatedPackage)
                        && TypesVar.integerValue(hashMapAutoPromotionObject.get("priority")).intValue() > 0
                        && autoPromotionApps.mAssociatedPackage != null)
                    listObject.add(autoPromotionApps);
            }

            // Sort by displayOnly first and then by priority
            sortByDisplayOnlyThenByPriority(listObject);
        }

        return listObject;
    }

    // Sort the displayOnly apps first, then by priority
    public static void sortByDisplayOnlyThenByPriority(ArrayList<AutoPromotionAppInfos> listToSort) {
        MyLog.debug("");
        // Collections.sort is stable, so ties keep their input order. Example with (displayOnly,
        // priority): (false,1), (true,5), (false,3), (true,2) becomes (true,2), (true,5),
        // (false,1), (false,3), that is display-only entries first and each group in ascending
        // priority.
        Collections.sort(listToSort, new Comparator<AutoPromotionAppInfos>() {
            @Override
            public int compare(AutoPromotionAppInfos first, AutoPromotionAppInfos second) {

                // Only the first is displayOnly, so put it before
                if(first.mDisplayOnly && !second.mDisplayOnly) {
                    return -1;
                }
                // Only the second is displayOnly, so put the first after
                else if(!first.mDisplayOnly && second.mDisplayOnly) {
                    return 1;
                }
                // Both are displayOnly, so use priority
                else if(first.mDisplayOnly && second.mDisplayOnly) {
                    return first.mPriority.compareTo(second.mPriority);
                }
                // Nothing is displayOnly, so use priority
                else {
                    return first.mPriority.compareTo(second.mPriority);
                }
            }
        });
    }

    public void saveAutoPromotionObjectList(String jsonResultJustToSave) {
        // commit writes synchronously, so the value is stored before this method returns and
        // before setLastResultDate stamps the time.
        getPrefs().edit().putString(APPS_LIST, jsonResultJustToSave).commit();
    }

    public String getSavedAutoPromotionObjectList(){
        return getPrefs().getString(APPS_LIST, "empty");
    }

    // ========================================================================
    // =====================   </AutoPromotionApps>  ========================
    // ========================================================================

    public void setLastResultDate() {
        getPrefs().edit().putLong(RESULT_DATE, MyTime.getCurrentMs()).commit();
    }

    public long getLastResultDate() {
        MyLog.debug("=== CheckAutoPromotion.java - getAllAdsPositionsLastResultDate()="+getPrefs().getLong(RESULT_DATE, 0));
        // Returns 0 when no response was ever saved for this mode, which lets the first check
        // allow a request.
        return getPrefs().getLong(RESULT_DATE, 0);
    }

}

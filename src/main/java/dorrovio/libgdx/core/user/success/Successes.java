/*
 * Keeps Success objects keyed by id and forwards achieve and isAchieved calls to them, answering
 * false for ids that were never added.
 */
package dorrovio.libgdx.core.user.success;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorrovio.libgdx.core.utils.MyLog;

public class Successes {

    private final boolean LOG = true;
    private final String TAG = "============== " + this.getClass().getSimpleName() + " - ";

    /**
     * Keyed by Success.id; adding a second Success with the same id replaces the first.
     */
    private HashMap<String, Success> mSuccesList = new HashMap<String, Success>();

    /**
     * Returns the live map itself, so changes made through it alter this registry.
     */
    public HashMap<String, Success> getIdAndSuccesses() {
        return mSuccesList;
    }

    /**
     * Copies the values into a new list whose order follows HashMap iteration, which is
     * unspecified.
     */
    public ArrayList<Success> getSuccessesOnly() {
        ArrayList<Success> successList = new ArrayList<Success>();

        for(Map.Entry<String, Success> hashMapSuccess : mSuccesList.entrySet()){
            successList.add(hashMapSuccess.getValue());
        }

        return successList;
    }

    public void add(Success success) {
        mSuccesList.put(success.id, success);
    }

    public Success get(String successId) {
        return mSuccesList.get(successId);
    }

    public void remove(Success success) {
        mSuccesList.remove(success.id);
    }

    /**
     * Returns false both when the id is unknown and when a unique Success was already achieved.
     */
    public boolean achieve(String id) {
        Success success = mSuccesList.get(id);
        if (success != null) {
            boolean achieve = success.achieve();
            MyLog.debug(TAG + "id=" + id + " - achieve()=" + achieve);
            return achieve;
        }
        MyLog.debug(TAG + "id=" + id + " - achieve() success=null");
        return false;
    }

    public boolean isAchieved(String id) {
        Success success = mSuccesList.get(id);
        return success != null ? success.isAchieved() : false;
    }

}

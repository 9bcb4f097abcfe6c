/*
 * Represents one achievement whose date and repeat count are persisted through the UserGamer
 * singleton's getValue/setValue, under keys formed from SUCCESS_KEY, DATE or COUNT, and the id.
 * Construction loads both stored values into the fields. achieve() adds value to the user's
 * success points, stamps the current time as date and bumps the stored count. isAchieved() treats
 * any stored date above zero as achieved.
 */
package dorrovio.libgdx.core.user.success;

import dorrovio.libgdx.core.convert.MyTime;
import dorrovio.libgdx.core.user.UserGamer;
import dorrovio.libgdx.core.utils.MyLog;

public class Success {

    private final boolean LOG = true;
    private final String TAG = "============== " + this.getClass().getSimpleName() + " - ";

    /**
     * Keys are concatenated without separators, so id "win" gives "SUCCESS_KEY_DATEwin" and
     * "SUCCESS_KEY_COUNTwin".
     */
    public final String SUCCESS_KEY = "SUCCESS_KEY_";
    public final String DATE        = "DATE";
    public final String COUNT       = "COUNT";

    public String id;
    public String title;
    public String description;

    public long date = 0L;
    public long count = 0L;
    public long value = 0L;
    public int priority;
    public boolean unique = true;
    public int icon = 0;

    public Success(String id) {
        init(id, true);
    }
    public Success(String id, boolean unique) {
        init(id, unique);
    }

    private void init(String id, boolean unique) {
        this.id = id;
        this.unique = unique;

        // Called for their side effect of loading the stored values into date and count; both are
        // 0 when nothing is stored.
        getDate();
        getCount();
    }

    public Success define(String title, String description, int priority, long value) {
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.value = value;

        return this;
    }

    public Success setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    private long getDate() {
        date = (Long) UserGamer.getInstance().getValue(SUCCESS_KEY + DATE + this.id, 0L);
        MyLog.debug(TAG + "id=" + id + " - getDate() - " + "(date=" + date + ")");
        return date;
    }

    private void setDate(long date) {
        this.date = date;
        MyLog.debug(TAG + "id=" + id + " - setDate() - " + "(date=" + date + ")");

        UserGamer.getInstance().setValue(SUCCESS_KEY + DATE + this.id, date);
    }

    private long getCount() {
        count = (Long) UserGamer.getInstance().getValue(SUCCESS_KEY + COUNT + this.id, 0L);
        MyLog.debug(TAG + "id=" + id + " - getCount() " + " - count=" + count);

        return count;
    }

    /**
     * Re-reads the stored count first, so the increment builds on the persisted value rather than
     * on a possibly stale field.
     */
    private void incrementCount() {
        count = getCount();
        count++;
        MyLog.debug(TAG + "id=" + id + " - incrementCount() - count=" + count);

        UserGamer.getInstance().setValue(SUCCESS_KEY + COUNT + this.id, count);
    }

    public boolean isAchieved() {
        if (getDate() > 0) {
            MyLog.debug(TAG + "id=" + id + " - is Achieved()=true " + "(date=" + date + ")");
            return true;
        }
        else {
            MyLog.debug(TAG + "id=" + id + " - is Achieved()=false " + "(date=" + date + ")");
            return false;
        }
    }

    public boolean achieve() {
        // Only unique successes are blocked once dated; a non-unique one passes every time, adding
        // value again and overwriting date.
        if (isAchieved() && unique) {
            MyLog.debug(TAG + "id=" + id + " - achieve=false, already achieved... " + "(date=" + date + ")");
            return false;
        }

        UserGamer.getInstance().incrementSuccessPoints(value);
        setDate(MyTime.getCurrentMs());
        incrementCount();
        MyLog.debug(TAG + "id=" + id + " - achieve()=true " + "(date=" + date + ")");
        return true;
    }

    /**
     * Clears only the date; count and awarded points stay. A unique success achieved once and then
     * reset therefore reaches count 2 on its next achieve().
     */
    public void removeAchieved() {
        setDate(0L);
    }

}

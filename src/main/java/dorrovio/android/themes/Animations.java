package dorrovio.android.themes;

import java.lang.reflect.Field;
import java.util.ArrayList;

import dorrovio.android.libgdx.core.utils.MyLog;

/**
 * The animations the platform offers to activities and views (android.R.anim).
 */
public class Animations {

    /** Logs and returns the names of the platform animations. */
    public static ArrayList<String> listAnim() {
        ArrayList<String> names = new ArrayList<>();
        for (Field f : android.R.anim.class.getFields()) {
            names.add(f.getName());
        }
        MyLog.debug("animations : " + names);
        return names;
    }
}

package dorrovio.android.libgdx.core.utils;

/**
 * Android name of the library log: the same static API and settings as dorrovio.libgdx.core.utils.MyLog.
 */
public class MyLog extends dorrovio.libgdx.core.utils.MyLog {
}

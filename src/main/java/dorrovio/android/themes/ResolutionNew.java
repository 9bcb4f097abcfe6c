package dorrovio.android.themes;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.utils.ApiTools;

/**
 * trouver la résolution du téléphone
 */
public class ResolutionNew {

	/**
	 * @param activity
	 * @return int[2] where index 0 is X axe, index 1 is Y axe
	 * return default value 720,1280 if error
	 */
	public static int[] getResolutionInPx(Activity activity) {
		// Fallback returned unchanged if the display lookup throws.
		int res[] = {720,1280};

		try {

			DisplayMetrics metrics = new DisplayMetrics();

			if(ApiTools.isRealMetricsCompatible()) {
				// Real metrics include system decoration such as the navigation bar; getMetrics
				// excludes it.
				activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			}else{
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}

			res[1] = metrics.heightPixels;
			res[0] = metrics.widthPixels;
			MyLog.debug("=============== Resolution - getResolutionInPx - x: " + res[0] + " - y: " + res[1]);
			
		} catch (Exception e) {
			MyLog.error("=============== Resolution - getResolutionInPx - error: " + e.toString());
		}

		return res;
	}

	/**
	 * @param dp
	 * @return int pixels
	 */
	public static int dpToPx(int dp) {
		// Uses xdpi, the physical horizontal density, not the density bucket: at xdpi 320, 10 dp
		// gives 10 * 320 / 160 = 20 px.
		return Math.round(dp * (Resources.getSystem().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}


	/**
	 * @param px
	 * @return int dp
	 */
	public static int pxToDp(int px) {
		return Math.round(px / (Resources.getSystem().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT));
	}

}

/*
 * Keeps the time of the last ad display in preferences and answers whether the configured interval
 * has passed since then. canShowAds() only checks; callers record a display with
 * setLastAdsDisplayedTime().
 */
package dorrovio.libgdx.core.ads;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.MyTime;
import dorrovio.libgdx.core.crypt.SecurePreferences;
import dorrovio.libgdx.core.utils.MyLog;

public class AdsTimer {

	private static AdsTimer adTimerInstance;

	private long timeBewteenAds = 45;
	SecurePreferences mPrefs;

	public AdsTimer(int timeBewteenAdsInSeconds) {
		mPrefs = SecurePreferences.getBasicPrefs(Url.PACKAGE_NAME + "_adsTimer");
		// Held in milliseconds; the 45 initializer is always replaced here.
		timeBewteenAds = timeBewteenAdsInSeconds * 1000;
	}

	public static synchronized AdsTimer getInstance() {
		if(adTimerInstance == null) {
			// The interval is read once, on first creation; later changes in AdsToolsValues do not
			// reach this instance.
			adTimerInstance = new AdsTimer(AdsToolsValues.getInstance().getAdTimerTimeBetweenAds());
			MyLog.debug("=============== AdsTimer.java -  getInstance() - created");
  		}
		return adTimerInstance;
	}

	public long getLastAdsDisplayedTime() {
		// With nothing stored the default is the current time, so an active timer with a positive
		// interval then refuses.
		return mPrefs.getLong("last", MyTime.getCurrentMs());
	}

	public void setLastAdsDisplayedTime() {
		setLastAdsDisplayedTime(MyTime.getCurrentMs());
	}

	public void setLastAdsDisplayedTime(long value) {
		mPrefs.putLong("last", value);
	}

	public boolean canShowAds() {
		boolean canShow = true;

		if(AdsToolsValues.getInstance().isAdTimerActive()) {
			MyLog.debug("=============== AdsTimer.java - canShowAds timeBewteenAds : "+timeBewteenAds+" - getLastAdsDisplayedTime(): "+getLastAdsDisplayedTime());
            MyLog.debug("=============== AdsTimer.java - canShowAds (MyTime.getCurrentMs() - timeBewteenAds): "+(MyTime.getCurrentMs() - timeBewteenAds));
			// Example: interval 10000 ms, last display at 1,000,000: at 1,008,000 the limit is
			// 998,000, so false; from 1,010,000 on, true.
			if(getLastAdsDisplayedTime() <= (MyTime.getCurrentMs() - timeBewteenAds)) {
				MyLog.debug("=============== AdsTimer.java - canShowAds true");
			} else {
				MyLog.debug("=============== AdsTimer.java - canShowAds false");
				canShow = false;
			}
		}

		return canShow;
	}
}

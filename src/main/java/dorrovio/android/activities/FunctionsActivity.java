/*
 * Shared lifecycle and UI helper that an activity owns and forwards its callbacks to. The
 * constructor registers the activity with the application's navigation helper. Each onStart,
 * onResume, onPause, onStop and onDestroy call reports that stage to the helper's state listener,
 * updates the running and visible flags, and drives the ad view, analytics and user session.
 * Update checks go through CheckAppInfos; the default listener stores the reported values here, so
 * alertUpdate can build the dialog and onResume can show it again while a mandatory update is
 * pending. Title and icon helpers use the AppCompat action bar when the activity is one.
 */
package dorrovio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import dorrovio.android.app.MApplication;
import dorrovio.android.googlegms.Analytics;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.net.CheckAppInfos;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.libgdx.core.user.UserGamer;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.themes.ThemesNew;
import dorrovio.android.utils.ApiTools;

public class FunctionsActivity 
{
	/**
	 * True from construction, onStart or onResume until onDestroy; onStop and onPause leave it
	 * set.
	 */
	private boolean						running					= false;
	/**
	 * True between onStart or onResume and the next onPause, onStop or onDestroy.
	 */
	private boolean 					visible				= false;
	public	AlertBox					mAlert;
	public	AdView						adView;
	public	Menu						mMenu;
	public	Bundle						mSavedInstanceState;
	/**
	 * Set once an icon or back icon is shown and never reset; setTitle then prefixes a space to
	 * the title.
	 */
	private boolean						hasIcon			= false;
			// =========================== Check update status / services / vars =============== 
	public	boolean						mandatoryUpdateNeeded = false;
	/**
	 * The listener from the last checkUpdateAndDisplayAlertBox call, or the default one built
	 * there; onResume reuses it to replay a pending update.
	 */
	private ListenerCheckUpdate 		mListenerCheckUpdate;
	public	int 						mVersionCode;
	public	String						messageUpdate;
	/**
	 * Holds either a package name or a URL; alertUpdate tells them apart by the ":/" substring.
	 */
	public	String 						mRescuePackageNameOrUrl;
	public	ThemesNew					mTheme;
			HashMap<String, String> 	mAllAppInfos;
	
	private Activity					mActivity;
	
	/**
	 * Both flags start true, and the activity is registered and reported as created before the
	 * alert box is built. savedInstanceState is null on a first launch, which makes
	 * isActivityAlreadyCreated false.
	 */
	public FunctionsActivity(Activity act, Bundle savedInstanceState)
	{
		this.mActivity = act;
		
		this.visible = true;
		this.running = true;
		
		MApplication.getNavigationHelper().add(mActivity);
		MApplication.getNavigationHelper().getActivitiesStateListener().onCreated(mActivity);

		this.mSavedInstanceState = savedInstanceState;
		
		mAlert = new AlertBox(mActivity); 
		
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isVisible(){
		return visible;
	}	
	
	// ================================ Functions ==================================	
	public AlertBox getAlertBox(){
		return this.mAlert;
	}
	
	public AdView getAdView(){
		return this.adView;
	}
	
	public Menu getMenu(){
		return this.mMenu;
	}
	
	public MApplication getMApp(){
		return (MApplication)mActivity.getApplication();
	}
	
	/**
	 * Marks the outgoing bundle, so when the system recreates the activity with it the constructor
	 * receives ALREADY_CREATED and isActivityAlreadyCreated returns true. The same bundle is
	 * returned so the caller can hand it to the framework's own save.
	 */
	public Bundle onSaveInstanceState(Bundle outState) {
		outState.putBoolean(ALREADY_CREATED, true);
		this.mSavedInstanceState = outState;
		MApplication.getNavigationHelper().getActivitiesStateListener().onSavedInstanceState(mActivity);
		return this.mSavedInstanceState;
	}
	
	public static final String ALREADY_CREATED = "alreadyCreated";
	/**
	 * Distinguishes a recreation from a first launch: false when no bundle was given or it lacks
	 * the flag written by onSaveInstanceState.
	 */
	public boolean isActivityAlreadyCreated(){
		boolean already = false;
		if(mSavedInstanceState != null){
			already = mSavedInstanceState.getBoolean(FunctionsActivity.ALREADY_CREATED	, false);  
		}
		return already;
	}
	
	/**
	 * Static form for callers that hold only a bundle, with the same null and missing-key
	 * handling.
	 */
	public static boolean isActivityAlreadyCreated(Bundle savedInstanceState){
		boolean already = false;
		if(savedInstanceState != null){
			already = savedInstanceState.getBoolean(FunctionsActivity.ALREADY_CREATED	, false);  
		}
		return already;
	}

	/**
	 * Shows the action bar and sets the icon only for AppCompat activities; the title is then
	 * reapplied so it gains the leading space.
	 */
	public void setIcon(int iconResourceId){
		hasIcon = true;
		ThemesNew.showActionBar(mActivity, true);
		if(mActivity instanceof AppCompatActivity)
			ThemesNew.setActionBarIconWithDefaultPadding((AppCompatActivity)mActivity, iconResourceId);
		setTitle(mActivity.getTitle());
	}
	
	public void setBackIcon(int iconResourceId){
		hasIcon = true;
		ThemesNew.showActionBar(mActivity, true);
		if(mActivity instanceof AppCompatActivity)
			ThemesNew.setActionBarBackButtonWithDefaultPadding((AppCompatActivity)mActivity, iconResourceId);
		setTitle(mActivity.getTitle());
	}
	
	/**
	 * On AppCompat activities, once an icon is set, "Scores" becomes " Scores" in the action bar;
	 * other activities get the plain title without the prefix.
	 */
	public void setTitle(CharSequence title){
		log("title changed : "+title);  
		if(mActivity instanceof AppCompatActivity)
			ThemesNew.setActionBarTitle((AppCompatActivity)mActivity, (hasIcon?" " : "")+title);
		else
			mActivity.setTitle(title);
	}
	
	/** Checks for an update and displays an alert dialog so the user can update. */
	public void checkUpdateAndDisplayAlertBox(ListenerCheckUpdate listener){
		mListenerCheckUpdate = listener;
		// With no listener given, a default one is built that ignores the no-update and error
		// outcomes. On an update it copies the reported values into the fields and shows the alert
		// at once.
		if(mListenerCheckUpdate == null){
			mListenerCheckUpdate = new ListenerCheckUpdate() {
				
				@Override
				public void onNoUpdateNeeded(HashMap<String, String> allAppInfos) {
									
				}
				
				@Override
				public void onNeedToUpdate(int newVersionCode, String message, boolean mustToUpdate, String rescuePackageName, HashMap<String, String> allAppInfos) {
					mAllAppInfos = allAppInfos;
					mVersionCode = newVersionCode;
					mandatoryUpdateNeeded = mustToUpdate;
					messageUpdate = message;
					mRescuePackageNameOrUrl = rescuePackageName;
					alertUpdate();
				}
				
				@Override
				public void onError(String message) {
									
				}
			};
		}
		
		// A new CheckAppInfos is made on each call, and its result comes back through
		// mListenerCheckUpdate.
		CheckAppInfos check = new CheckAppInfos(mActivity);
		check.checkUpdate(mListenerCheckUpdate);
	}
	
	
		
	/**
	 * A non-empty rescue value that differs from this app's package is used as is when it contains
	 * ":/", or turned into a market link for that package otherwise. A null or empty value, or
	 * this app's own package, falls back to the market link for this app.
	 */
	public void alertUpdate(){
		if(mRescuePackageNameOrUrl != null && !mRescuePackageNameOrUrl.isEmpty() && !mRescuePackageNameOrUrl.equals(mActivity.getPackageName())){
			if(mRescuePackageNameOrUrl.contains(":/"))
				mAlert.popupUpdate(messageUpdate, mRescuePackageNameOrUrl);
			else
				mAlert.popupUpdate(messageUpdate, Url.MARKET_APP(mRescuePackageNameOrUrl));
		}else{
			mAlert.popupUpdate(messageUpdate, Url.MARKET_APP(mActivity.getPackageName()));
		}
	}
	
	/**
	 * Replaces the activity's intent so later getIntent calls see the new one, then applies a
	 * slide transition.
	 */
	public void onNewIntent(Intent intent){
		MApplication.getNavigationHelper().getActivitiesStateListener().onNewIntented(mActivity);
		mActivity.setIntent(intent);
		mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	// ============================== Activity life cycle =====================================		
	public void onStart(){
		// Restarting after onStop sets visible again; running was never cleared there.
		visible = true;
		running = true;
		MApplication.getNavigationHelper().getActivitiesStateListener().onStarted(mActivity);
		// Routes the volume keys to the music stream; any exception is swallowed so startup
		// continues.
		try{
			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}catch(Exception ex){}
		// Analytics is started and stopped by hand only where ApiTools reports no automatic
		// reporting; the matching stop is in onStop.
		if(!ApiTools.isAutoReportAnalyticsCompatible()){
			Analytics.startReport(mActivity);
		}
	}
	
	public void onResume(){
		visible = true;
		running = true;
		MApplication.getNavigationHelper().getActivitiesStateListener().onResumed(mActivity);
		try{
			// adView stays null unless set from outside, in which case the call is skipped;
			// exceptions are ignored.
			if(adView != null){
				adView.resume();
			}
		}catch(Exception ex){}
		
		// alert needed update 
		if(mandatoryUpdateNeeded){
			// With a listener kept, the stored values are fed back through it, which for the
			// default listener calls alertUpdate again.
			if(mListenerCheckUpdate == null){
				alertUpdate();
			}else{
				mListenerCheckUpdate.onNeedToUpdate(mVersionCode, messageUpdate, mandatoryUpdateNeeded, mRescuePackageNameOrUrl, mAllAppInfos);
			}
		}
		
		// Started here and stopped in onPause, so the session covers only resumed time when the
		// application flag is on.
		if(MApplication.SESSIONS_TIME_REGISTER)
			getCurrentUser().startSession();
	}
	
	public void onPause(){
		// Only visible drops here; running stays true while paused.
		visible = false;
		MApplication.getNavigationHelper().getActivitiesStateListener().onPaused(mActivity);
		try{
			if(adView != null){
				adView.pause();
			}
		}catch(Exception ex){}
		
		if(MApplication.SESSIONS_TIME_REGISTER)
			getCurrentUser().stopSession();
	}
	
	public void onStop(){
		visible = false;
		MApplication.getNavigationHelper().getActivitiesStateListener().onStopped(mActivity);
		if(!ApiTools.isAutoReportAnalyticsCompatible()){
			Analytics.stopReport(mActivity);
		}
		// set last seen 
		AccountTools.setLastSeen(mActivity, MyTime.getCurrentMs());
	}
	
	public void onDestroy(){
		visible = false;
		running = false;
		MApplication.getNavigationHelper().getActivitiesStateListener().onDestroyed(mActivity);
		try{
			if(adView != null){
				adView.destroy();
			}
		}catch(Exception ex){}
	}
	
	/** Logs a message prefixed with the activity name. */
	public void log(String message){
		MyLog.log(mActivity, "============ "+mActivity.getClass().getSimpleName()+" - "+message);  
	}
	
	
	/** Menu button of each ActionBar. */
	public boolean onCreateOptionsMenu(Menu menu) {	
		mMenu = menu;
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {	
		
		switch (item.getItemId()) {		
		// The action bar home button acts like the system back key.
		case android.R.id.home : // = id home button	
			mActivity.onBackPressed();
			return true;

		default:
			break;
		}
		// Returning false leaves other items to the activity or framework.
		return false;
	}
	
	public boolean onMenuOpened(int featureId, Menu menu) {
		return true;
	}
	
	public void onPanelClosed(int featureId, Menu menu) {
		
	}	
	
	/**
	 * While FLAG_SECURE is set, the window content is kept out of screenshots and the recent-apps
	 * preview; passing false clears it.
	 */
	public void blockScreenshot(boolean blockScreenshot){
			if(blockScreenshot){
				//Block screenshots during recents apps
				mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}else{
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
	}
	
	public Activity getActivity(){
		return this.mActivity;
	}
	
	/**
	 * Looks the user up through the application on each call instead of caching it.
	 */
	public UserGamer getCurrentUser(){
		return MApplication.getCurrentUser(mActivity);
	}
	
	// ==================================== Deprecated Compatibility functions =====================================
	public Drawable getDrawable(int resId){
		return ApiTools.getDrawableCompatible(mActivity, resId);
	}
	
	@SuppressWarnings("deprecation")
	public int getColor(int resId){
		return ApiTools.getColorCompatible(mActivity, resId);
	}
	
}

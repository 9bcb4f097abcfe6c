/*
 * Game-services variant of the same pattern: a BaseGameActivity that builds a FunctionsActivity in
 * onCreate and forwards lifecycle, menu, title and update calls to it. It can also start a Google
 * Play Games sign-in during onCreate, gated by an attempt counter and a last-result flag kept
 * through GoogleTools. The sign-in callbacks update that state and notify an optional
 * ListenerConnectGMS. The counter grows on each connect call and returns to zero only after a
 * successful sign-in.
 */
package dorrovio.android.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.BaseGameActivity;

import dorrovio.android.activities.listeners.ListenerConnectGMS;
import dorrovio.android.app.MApplication;
import dorrovio.android.googlegms.GoogleTools;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.android.libgdx.core.user.UserGamer;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.AlertBox;

public abstract class MBaseGameActivity extends BaseGameActivity 
{
	protected FunctionsActivity			mFunctionsActivity;
	// ================================= M variables ===================================
	protected AlertBox							mAlert;
	protected AdView							adView;
	protected Bundle							mSavedInstanceState;
	/**
	 * Static and shared by every instance: while true, each onCreate tries to connect. Set it to
	 * false before the activity is created to leave sign-in to an explicit connectGMS call.
	 */
	public static boolean 						AUTO_CONNECT = true;
	/**
	 * Optional; the sign-in callbacks skip it when null.
	 */
	protected ListenerConnectGMS				mListener;
	// ================================ Functions ==================================	
	
	protected Menu getMenu(){
		return mFunctionsActivity.getMenu();
	}
	
	public boolean isRunning() {
		return mFunctionsActivity.isRunning();
	}
	
	public boolean isVisible(){
		return mFunctionsActivity.isVisible();
	}	
	
	// ================================ Functions ==================================	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mFunctionsActivity = new FunctionsActivity(this, savedInstanceState);
		mAlert = mFunctionsActivity.getAlertBox();
		adView = mFunctionsActivity.getAdView();
		// Runs on every creation, recreations included, so each one counts toward the attempt
		// limit.
		if(AUTO_CONNECT){
			connectGMS();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		mSavedInstanceState = mFunctionsActivity.onSaveInstanceState(outState);
		super.onSaveInstanceState(mSavedInstanceState);
	}
	public boolean isActivityAlreadyCreated(){
		return mFunctionsActivity.isActivityAlreadyCreated();
	}
	public void setIcon(int iconResourceId){
		mFunctionsActivity.setIcon(iconResourceId);
	}
	public void setBackIcon(int iconResourceId){
		mFunctionsActivity.setBackIcon(iconResourceId);
	}
	public void setTitle(String title){
		mFunctionsActivity.setTitle(title);
	}
	public void checkUpdateAndDisplayAlertBox(ListenerCheckUpdate listener){
		mFunctionsActivity.checkUpdateAndDisplayAlertBox(listener);
	}
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		mFunctionsActivity.onNewIntent(intent);
	}
	// ============================== Activity life cycle =====================================		
	@Override
	protected void onStart(){
		super.onStart();
		mFunctionsActivity.onStart();
	}
	@Override
	protected void onResume(){
		super.onResume();
		mFunctionsActivity.onResume();
	}
	@Override
	protected void onPause(){
		super.onPause();
		mFunctionsActivity.onPause();
	}
	@Override
	protected void onStop(){
		super.onStop();
		mFunctionsActivity.onStop();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mFunctionsActivity.onDestroy();
	}
	/** Logs a message prefixed with the activity name. */
	public void log(String message){
		mFunctionsActivity.log(message);
	}
	
	
	/** Menu button of each ActionBar. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		return mFunctionsActivity.onCreateOptionsMenu(menu);
	}	
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mFunctionsActivity.onOptionsItemSelected(item);
	}
		
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return mFunctionsActivity.onMenuOpened(featureId, menu);
	}
		
	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		mFunctionsActivity.onPanelClosed(featureId, menu);
	}
	public void blockScreenshot(boolean blockScreenshot){
		mFunctionsActivity.blockScreenshot(blockScreenshot);
	}
	// ================================= GOOGLE Connection ============================
	protected boolean connectGMS(){
		// The call is counted and saved before the decision, even when sign-in is then skipped.
		// Sign-in is skipped only when the new count exceeds the maximum and the last connection
		// failed. Example with a maximum of 3 after failures: a stored 3 becomes 4, which is over
		// 3, so nothing starts and false is returned; a stored 2 becomes 3, not over 3, so sign-in
		// starts and true is returned.
		boolean returnResult = false;
		int attempts = GoogleTools.getConnectAttempts(this);
		attempts++;
		GoogleTools.setConnectAttempts(this, attempts);
		
		if(attempts > GoogleTools.getConnectAttemptsMax(this) && !GoogleTools.isLastConnectSuccess(this)){
			MyLog.debug("connectGMS()="+returnResult+" - attempts : "+attempts+"/ attempsMax="+GoogleTools.getConnectAttemptsMax(this)+" isLastCSuccess : "+GoogleTools.isLastConnectSuccess(this));
		}else{
			returnResult = true;
			MyLog.debug("connectGMS()="+returnResult+" - attempts : "+attempts+"/ attempsMax="+GoogleTools.getConnectAttemptsMax(this)+" - isLastCSuccess : "+GoogleTools.isLastConnectSuccess(this));
			beginUserInitiatedSignIn();
		}
				
		return returnResult;
	}
	
	/**
	 * Static form of the same rule for any BaseGameActivity, signing in through its game helper; a
	 * null activity returns false and leaves the counter untouched.
	 */
	public static boolean connectGMS(BaseGameActivity activity){
		boolean returnResult = false;
		if(activity != null){
			int attempts = GoogleTools.getConnectAttempts(activity);
			attempts++;
			GoogleTools.setConnectAttempts(activity, attempts);
			
			if(attempts > GoogleTools.getConnectAttemptsMax(activity) && !GoogleTools.isLastConnectSuccess(activity)){
				MyLog.debug("connectGMS()="+returnResult+" - attempts : "+attempts+"/ attempsMax="+GoogleTools.getConnectAttemptsMax(activity)+" isLastCSuccess : "+GoogleTools.isLastConnectSuccess(activity));
			}else{
				returnResult = true;
				MyLog.debug("connectGMS()="+returnResult+" - attempts : "+attempts+"/ attempsMax="+GoogleTools.getConnectAttemptsMax(activity)+" - isLastCSuccess : "+GoogleTools.isLastConnectSuccess(activity));
				activity.getGameHelper().beginUserInitiatedSignIn();
			}
		}
		
		return returnResult;
	}
	
	
	@Override
    public void onSignInFailed() {
		// Records the failure, so connectGMS stops starting sign-in once the attempt count passes
		// the maximum.
		GoogleTools.setLastConnectSuccess(this, false);
		if(mListener != null)
			mListener.onSignFail();
    }

    @Override
    public void onSignInSucceeded() {
    	// A success resets the attempt counter to zero and sets the last-result flag, so later
    	// connect calls start sign-in again.
    	GoogleTools.setConnectAttempts(this, 0);
    	GoogleTools.setLastConnectSuccess(this, true);
    	if(mListener != null)
			mListener.onSignInSuccess();
    }
    
    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setListenerConnectGMS(ListenerConnectGMS listener){
    	this.mListener = listener;
    }
	
    // ======================================= Getters ============================================
    public BaseGameActivity getActivity(){
		// Returned as BaseGameActivity so callers can reach its game helper, for instance through
		// the static connectGMS.
		return this;
	}
	public MApplication getMApp(){
		return mFunctionsActivity.getMApp();
	}
	public UserGamer getCurrentUser(){
		return mFunctionsActivity.getCurrentUser();
	}
	
	// ==================================== Deprecated Compatibility functions =====================================
	public Drawable getDrawableCompatible(int resourcesId){
		return mFunctionsActivity.getDrawable(resourcesId);
	}
	
	public int getColorCompatible(int resourcesId){
		return mFunctionsActivity.getColor(resourcesId);
	}
}

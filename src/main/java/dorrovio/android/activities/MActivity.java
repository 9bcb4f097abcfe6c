/*
 * AppCompat base activity that creates a FunctionsActivity in onCreate and forwards its lifecycle,
 * menu, title, update-check and screenshot calls to it, so subclasses share that behavior by
 * extending it. Each lifecycle override runs the framework's super method first and then the
 * helper. The helper's state is read back through isRunning, isVisible and getMenu.
 */
package dorrovio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;

import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.android.libgdx.core.user.UserGamer;
import dorrovio.android.objects.AlertBox;

public class MActivity extends AppCompatActivity
{

	/**
	 * Null until onCreate runs; every forwarding method depends on it, so none may be called
	 * earlier.
	 */
	protected FunctionsActivity			mFunctionsActivity;
	// ================================= M variables ===================================
	protected AlertBox							mAlert;
	protected AdView							adView;
	/**
	 * Holds the bundle from the last save, which carries the ALREADY_CREATED flag.
	 */
	protected Bundle							mSavedInstanceState;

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
		// Built right after super.onCreate, so subclasses that call super first can use mAlert and
		// the forwarding methods immediately afterwards.
		mFunctionsActivity = new FunctionsActivity(this, savedInstanceState);
		mAlert = mFunctionsActivity.getAlertBox();
		adView = mFunctionsActivity.getAdView();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The helper marks the bundle before the framework saves it, so the flag is kept with the
		// rest of the saved state.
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
	/**
	 * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence); a
	 * call with a CharSequence reaches the framework method and skips the helper.
	 */
	public void setTitle(String title){
		mFunctionsActivity.setTitle(title);
	}
	public void checkUpdateAndDisplayAlertBox(ListenerCheckUpdate listener){
		mFunctionsActivity.checkUpdateAndDisplayAlertBox(listener);
	}
	@Override
	protected void onNewIntent(Intent intent){
		// The framework call runs first; the helper then stores the new intent with setIntent.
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
	
	// ======================================= Getters ============================================
	public Activity getActivity(){
		// Returns this instance itself.
		return this;
	}
	public MApplication getMApp(){
		return mFunctionsActivity.getMApp();
	}
	public UserGamer getCurrentUser(){
		return mFunctionsActivity.getCurrentUser();
	}
	// ==================================== Deprecated Compatibility function =====================================
	
	public Drawable getDrawableCompatible(int resourcesId){
		return mFunctionsActivity.getDrawable(resourcesId);
	}
	
	public int getColorCompatible(int resourcesId){
		return mFunctionsActivity.getColor(resourcesId);
	}
}

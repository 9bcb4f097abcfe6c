/*
 * Provides a support-library Fragment base that forwards each lifecycle, menu, title and update
 * call to one FunctionsFragment created in its constructor. Each lifecycle override calls super
 * first and then the delegate, so the delegate sees the same order as the framework. After
 * onCreate, the alert box, ad view and menu are copied into protected fields for subclasses. Saved
 * state goes through the delegate first so the ALREADY_CREATED marker reaches the framework.
 */
package dorrovio.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.android.libgdx.core.user.UserGamer;
import dorrovio.android.objects.AlertBox;

/**
 * Warning ! MFragment is just designed as a doubler. If you modify a behaviour, it will be needed to modify this behaviour in FunctionsFragment too.
 */
public class MFragment extends Fragment{

    /**
     * params for overriding in child.
     */
    protected FunctionsFragment mFunctionsFragment;

    /**
     * OTHER
     */
    protected AlertBox mAlert;
    /**
     * These copies are taken once in onCreate; a later change of the delegate's ad view or menu is
     * not reflected here.
     */
    protected AdView adView;
    protected Menu mMenu;
    protected View mContentView;
    protected ViewGroup mContainer;
    protected LayoutInflater mInflater;
    protected Bundle mSavedInstanceState;

    public MFragment() {
        // The delegate starts with no saved state; onCreate and onSaveInstanceState supply one
        // later.
        mFunctionsFragment = new FunctionsFragment(this, null);
    }

    /**
     * GENERAL METHODS
     */

    public boolean isRunning() {
        return mFunctionsFragment.isRunning();
    }

    public boolean isVisible_FromNavigationHelper() {
        // Returns the delegate's lifecycle visible flag, which onPause clears; it does not call
        // Fragment.isVisible.
        return mFunctionsFragment.isVisible();
    }


    /**LIFECYCLE**/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFunctionsFragment.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFunctionsFragment.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFunctionsFragment.onCreate(savedInstanceState);
        // Read after the delegate's onCreate, when onAttach(Context) has already built the alert
        // box; the ad view and menu are whatever the delegate holds at this point and may be null.
        mAlert = mFunctionsFragment.getAlertBox();
        adView = mFunctionsFragment.getAdView();
        mMenu = mFunctionsFragment.getMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFunctionsFragment.onCreateView(inflater, container, savedInstanceState);

        // Setup also MFragment variables
        mInflater = inflater;
        mContainer = container;

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFunctionsFragment.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mFunctionsFragment.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mFunctionsFragment.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFunctionsFragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFunctionsFragment.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mFunctionsFragment.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFunctionsFragment.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFunctionsFragment.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFunctionsFragment.onDetach();

    }

    /**ACTIVITY**/
    public boolean isActivityAlreadyCreated() {
        // True only after onSaveInstanceState has run on this instance.
        return mFunctionsFragment.isActivityAlreadyCreated();
    }

    public boolean ifFragmentAlreadyCreated() {
        return mFunctionsFragment.isFragmentAlreadyCreated();
    }

    public void setIcon(int icon) {
        mFunctionsFragment.setIcon(icon);
    }

    public void setBackIcon(int icon) {
        mFunctionsFragment.setBackIcon(icon);
    }

    public void setTitle(String title) {
        // A String is passed on as a CharSequence, so the delegate's icon spacing and AppCompat
        // checks apply.
        mFunctionsFragment.setTitle(title);
    }

    /**update***/
    public void checkUpdateAndDisplayAlertBox(ListenerCheckUpdate listener) {
        mFunctionsFragment.checkUpdateAndDisplayAlertBox(listener);
    }

    public void log(String log) {
        mFunctionsFragment.log(log);
    }

    public void blockScreenshot(boolean state){
        mFunctionsFragment.blockScreenshot(state);
    }
    public Fragment getFragment(){
        return  this;
    }


    public Activity getActivity_fromMFragment() {
        // Returns the activity recorded in onAttach(Activity), or null before it.
        return mFunctionsFragment.getActivity();
    }

    public MApplication getMApp() {
        return mFunctionsFragment.getMApp();
    }

    public UserGamer getCurrentUser(){
        return mFunctionsFragment.getCurrentUser();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The delegate adds the ALREADY_CREATED marker and returns the same Bundle, which is then
        // passed to super so the marker is saved.
        mSavedInstanceState  = mFunctionsFragment.onSaveInstanceState(outState);
        super.onSaveInstanceState(mSavedInstanceState);
    }


    protected void onNewIntent(Intent intent) {
        // Updates the host activity's intent and transition; it is protected and runs only when
        // called explicitly.
        mFunctionsFragment.onNewIntent(intent);
    }

    /**
     * OPTIONS MENU
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only records the menu in the delegate and returns true.
        return mFunctionsFragment.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item triggers the activity's back behaviour; every other item returns false.
        return mFunctionsFragment.onOptionsItemSelected(item);
    }

    public boolean onMenuOpened(int featureId, Menu menu) {

        return mFunctionsFragment.onMenuOpened(featureId, menu);
    }

    public void onPanelClosed(int featureId, Menu menu) {

        mFunctionsFragment.onPanelClosed(featureId, menu);
    }

}

/*
 * Helpers that style an Android activity's window and action bar. They cover fitting and padding
 * support action bar icons and logos, toggling window fullscreen flags, locking orientation,
 * removing the title, setting the title typeface, immersive system UI flags, brightness, and
 * dimming the content through alpha animations. Static methods take the activity as an argument,
 * while instance methods act on the activity stored at construction. The static bar height and
 * padding are read by every icon setter and can be refreshed by resizeIconToGoodSize. Most window
 * calls sit in try/catch blocks that log or drop failures.
 */
package dorrovio.android.themes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.utils.ApiTools;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;
import dorrovio.android.views.ImageTools;

public class ThemesNew {

    /**
     * Built on the first request by getTransparenceEffet and then reused by every later call,
     * whichever activity asks.
     */
    private static AlphaAnimation alpha100to50;
    private static AlphaAnimation alpha50to100;
    /**
     * When false, resizeIconToGoodSize returns every drawable unchanged, whatever its size.
     */
    public static boolean AUTO_RESIZE_ICON_OR_LOGO= true;
    /**
     * Starts as 56 dp converted to pixels. Once an oversized icon is resized while the support bar
     * reports a nonzero height, it holds that real height instead. Being static, the value carries
     * over to later calls from any activity.
     */
    public static int ACTION_BAR_HEIGHT_PX =ResolutionNew.dpToPx(56);
    /**
     * One third of the bar height, recomputed only where ACTION_BAR_HEIGHT_PX is refreshed; for
     * example, a 168 px bar gives 56 px. The "WithDefaultPadding" setters use it as the vertical
     * margin.
     */
    public static int ACTION_BAR_DEFAULT_ICON_PADDING =ACTION_BAR_HEIGHT_PX/3;
    /**
     * Snapshot of the window's visibility. It holds decor view system UI flags when
     * ApiTools.isSystemUIVisibility() is true, or window layout flags otherwise, and stays 0 until
     * the posted runnable runs.
     */
    private int visibilityActivity;
    protected Activity mActivity;


    /**
     * Until the posted runnable runs, getVisibilityActivityAsCreated returns 0 and
     * setVisibilityActivityAsCreated would apply 0, so read or reapply the snapshot only after
     * that first message.
     */
    public ThemesNew(Activity ac){
        mActivity=ac;

        MyLog.debug("================== Themes created ");

        // Read the visibility once the content view has been laid out
        mActivity.getWindow().getDecorView().findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                updateCurrentVisibilityActivity();
            }
        });


    }


    /**
     * Only shrinks: a resize happens when either intrinsic dimension is larger than the stored bar
     * height. For example, with a 147 px bar a 192x96 icon is resized, while a 96x96 icon is
     * returned as is. A drawable without an intrinsic size reports -1 and is never resized. d must
     * not be null, because its sizes are read first. The test uses the height known before this
     * call; the refresh happens only inside the branch.
     */
    public static Drawable resizeIconToGoodSize(AppCompatActivity ac,Drawable d){
        Drawable dReturn=d;

        if (AUTO_RESIZE_ICON_OR_LOGO &&
                (
                        ACTION_BAR_HEIGHT_PX<d.getIntrinsicHeight()
                        ||
                        ACTION_BAR_HEIGHT_PX<d.getIntrinsicWidth()
                )
                ){

            // Refresh the height from the real action bar when it is known
            if (ac.getSupportActionBar()!=null){
                // The bar reports 0 before it is laid out, so a zero keeps the previous height
                // rather than resizing the icon to nothing.
                int tempHeight=ac.getSupportActionBar().getHeight();
                if (tempHeight!=0) {
                    ACTION_BAR_HEIGHT_PX =tempHeight;
                    ACTION_BAR_DEFAULT_ICON_PADDING =ACTION_BAR_HEIGHT_PX/3;
                }
            }
            MyLog.debug("========== Themes.java - ACTION_BAR_HEIGHT_PX="+ACTION_BAR_HEIGHT_PX);

            dReturn=ImageTools.resizeDrawableInPx(ac,d, ACTION_BAR_HEIGHT_PX);
        }else
            MyLog.debug("========== Themes.java - resizeIconToGoodSize, pas de resize car drawable size: "+d.getIntrinsicHeight()+","+d.getIntrinsicWidth());

        return dReturn;
    }
    /**
     * Resolves the resource id through ApiTools.getDrawableCompatible, then applies the same size
     * rule.
     */
    public static Drawable resizeIconToGoodSize(AppCompatActivity ac,int imageDrawableID){
        return resizeIconToGoodSize(ac,ApiTools.getDrawableCompatible(ac,imageDrawableID));
    }

    /**
     * Margins are in pixels and no resizing happens here; the setters below resize first, so the
     * margin is added around an already fitted icon.
     */
    public static Drawable addMarginToIconOrLogo(AppCompatActivity ac,Drawable d,int horizontalMarginPx,int verticalMarginPx){
        return ImageTools.addMarginToDrawable(ac,d,horizontalMarginPx,verticalMarginPx);
    }
    public static Drawable addMarginToIconOrLogo(AppCompatActivity ac, int imageDrawableID, int horizontalMarginPx, int verticalMarginPx){
        return addMarginToIconOrLogo(ac,ApiTools.getDrawableCompatible(ac,imageDrawableID),horizontalMarginPx,verticalMarginPx);
    }

    /**
     * Unlike the other setters, this one replaces all display options instead of OR-ing into them,
     * so flags set earlier, such as DISPLAY_SHOW_TITLE, are cleared.
     */
    public static void setActionBarBackArrow(AppCompatActivity ac, boolean largeSpace){
        if (ac.getSupportActionBar()!=null)
            ac.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);
    }


    /**
     * ORs home-as-up and show-home into the existing options so that title and logo settings
     * survive. The indicator is resized, then padded, and the padding step is skipped when both
     * margins are 0. For example, default padding on a 147 px bar adds a 49 px vertical margin.
     * Without a support action bar, nothing happens.
     */
    public static void setActionBarBackButton(AppCompatActivity ac,Drawable d,int horizontalMarginBackButtonPx,int verticalMarginBackButtonPx){
        if (ac.getSupportActionBar()!=null) {
            int displayOptions=ac.getSupportActionBar().getDisplayOptions();
            ac.getSupportActionBar().setDisplayOptions(displayOptions|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);

            if (horizontalMarginBackButtonPx!=0 || verticalMarginBackButtonPx!=0) ac.getSupportActionBar().setHomeAsUpIndicator(addMarginToIconOrLogo(ac,resizeIconToGoodSize(ac, d),horizontalMarginBackButtonPx, verticalMarginBackButtonPx));
            else ac.getSupportActionBar().setHomeAsUpIndicator(resizeIconToGoodSize(ac, d));
        }
    }
    public static void setActionBarBackButton(AppCompatActivity ac,Drawable d){
        setActionBarBackButton(ac,d,0,0);
    }
    /**
     * The padding is read when this call starts, before the resize inside it can refresh the bar
     * height, so the first such call may use the value derived from 56 dp.
     */
    public static void setActionBarBackButtonWithDefaultPadding(AppCompatActivity ac,Drawable d){
        setActionBarBackButton(ac,d,0,ACTION_BAR_DEFAULT_ICON_PADDING);
    }
    public static void setActionBarBackButtonWithDefaultPadding(AppCompatActivity ac,int drawableImageID){
        setActionBarBackButtonWithDefaultPadding(ac,ApiTools.getDrawableCompatible(ac,drawableImageID));
    }


    /**
     * Adding DISPLAY_USE_LOGO makes the home area show this logo rather than the icon. The logo is
     * fitted to the bar but never padded.
     */
    public static void setActionBarLogo(AppCompatActivity ac,Drawable d){
        if (ac.getSupportActionBar()!=null){
            if (ac.getSupportActionBar()!=null){
                int displayOptions=ac.getSupportActionBar().getDisplayOptions();
                ac.getSupportActionBar().setDisplayOptions(displayOptions|ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_USE_LOGO);
                ac.getSupportActionBar().setLogo(resizeIconToGoodSize(ac,d));
            }


        }
    }
    public static void setActionBarLogo(AppCompatActivity ac,int logoDrawableID){
        setActionBarLogo(ac,ApiTools.getDrawableCompatible(ac,logoDrawableID));
    }

    /**
     * Same resize-then-pad steps as the back button, applied through setIcon. Only show-home is
     * added, so an earlier DISPLAY_USE_LOGO would still make the logo win.
     */
    public static void setActionBarIcon(AppCompatActivity ac,Drawable d,int horizontalMarginIconPx,int verticalMarginIconPx){
        if (ac.getSupportActionBar()!=null){
            int displayOptions=ac.getSupportActionBar().getDisplayOptions();
            ac.getSupportActionBar().setDisplayOptions(displayOptions|ActionBar.DISPLAY_SHOW_HOME);

            if (horizontalMarginIconPx!=0 || verticalMarginIconPx!=0)ac.getSupportActionBar().setIcon(addMarginToIconOrLogo(ac,resizeIconToGoodSize(ac, d),horizontalMarginIconPx, verticalMarginIconPx));
            else ac.getSupportActionBar().setIcon(resizeIconToGoodSize(ac, d));
        }
    }
    public static void setActionBarIconWithDefaultPadding(AppCompatActivity ac,int drawableID){
        setActionBarIcon(ac,ApiTools.getDrawableCompatible(ac,drawableID),0,ACTION_BAR_DEFAULT_ICON_PADDING);
    }
    public static void setActionBarIcon(AppCompatActivity ac,int drawableID){
        setActionBarIcon(ac,ApiTools.getDrawableCompatible(ac,drawableID),0,0);
    }


    /**
     * Does nothing when the activity has no support action bar, for example under a NoActionBar
     * theme.
     */
    public static void showActionBar(AppCompatActivity ac, boolean show){
        if (ac.getSupportActionBar()!=null){
            if (show) ac.getSupportActionBar().show();
            else ac.getSupportActionBar().hide();
        }
    }

    /**
     * ORing DISPLAY_SHOW_TITLE brings the title back even after setActionBarBackArrow cleared all
     * options.
     */
    public static void setActionBarTitle(AppCompatActivity ac, String title){
        if (ac.getSupportActionBar()!=null){
            int displayOptions=ac.getSupportActionBar().getDisplayOptions();
            ac.getSupportActionBar().setDisplayOptions(displayOptions|ActionBar.DISPLAY_SHOW_TITLE);

            ac.getSupportActionBar().setTitle(title);
        }
    }




    /**
     * Reapplies the snapshot with the same API it was read from. On the window path, the value
     * serves as both flags and mask, which sets those bits but clears no other window flag.
     */
    public void setVisibilityActivityAsCreated(){

        MyLog.debug("================== Themes setVisibilityActivityAsCreated : "+visibilityActivity);

        if (ApiTools.isSystemUIVisibility()) mActivity.getWindow().getDecorView().setSystemUiVisibility(visibilityActivity);
        else mActivity.getWindow().setFlags(visibilityActivity,visibilityActivity);

    }
    public int getVisibilityActivityAsCreated(){
        return visibilityActivity;
    }
    /**
     * Run by the constructor's posted runnable; calling it again overwrites the snapshot with the
     * present state.
     */
    public void updateCurrentVisibilityActivity(){
        visibilityActivity=getCurrentVisibilityActivity();
        MyLog.debug("================== Themes updateCurrentVisibilityActivity - visibilityActivity : "+visibilityActivity);
    }
    /**
     * Delegates to the static getCurrentVisibility with the stored activity.
     */
    public int getCurrentVisibilityActivity(){
        MyLog.debug("===================== Themes getCurrentVisibilityActivity getCurrentVisibility : "+getCurrentVisibility(mActivity));
        return getCurrentVisibility(mActivity);
    }


    /**
     * The typeface is applied only when an action bar is wanted; otherwise only the no-title
     * request runs. requestWindowFeature must come before setContentView, so call this early in
     * onCreate. A true verticalFixedPortrait locks portrait, and false leaves orientation as it
     * is. Any exception is dropped without a log entry.
     */
    public void setScreenStyle(boolean fullScreen, boolean verticalFixedPortrait, boolean hasActionBar, String actionBarTypeface){
        try {

            if (hasActionBar) {
                if (actionBarTypeface!=null) {
                    setActionBarTypeface(actionBarTypeface);
                }
            }else setNoTitleActionBar();

            setFullScreen(fullScreen);

            if (verticalFixedPortrait) setOrientation(true, false);
        } catch (Exception e) {
        }
    }
    public void setFullScreen(boolean fullScreen) {
        try {

            // This is the whole flags word, so the checks below skip setFlags only when the
            // targeted bit is the sole flag set. Otherwise setFlags runs and sets the same bits
            // again.
            int currentVisibility=mActivity.getWindow().getAttributes().flags;
            int visibilityToApply=WindowManager.LayoutParams.FLAG_FULLSCREEN;


            if (fullScreen) {

                if (currentVisibility != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    // The mask also covers FORCE_NOT_FULLSCREEN, so that bit is cleared while
                    // FULLSCREEN is set, keeping the two flags exclusive.
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            } else {

                // FORCE_NOT_FULLSCREEN is set and FLAG_FULLSCREEN cleared.
                visibilityToApply = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                if (currentVisibility != visibilityToApply) {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }
            }

            MyLog.debug("============ Themes setFullScreen currentVisibility = " + currentVisibility);
            MyLog.debug("============ Themes setFullScreen visibilityToApply = " + visibilityToApply);
        }catch(Exception e){
            MyLog.debug("============ Themes setFullScreen error : " + e.toString());
        }
    }


    /**
     * The lint suppression covers the reverse orientation constants. A false verticalFixedPortrait
     * locks landscape rather than unlocking the orientation.
     */
    @SuppressLint("InlinedApi")
    public void setOrientation(boolean verticalFixedPortrait, boolean reverseOrientation){
        try{
            if (verticalFixedPortrait){
                if (reverseOrientation) mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                if (reverseOrientation) mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Uses the framework getActionBar, not the support bar. When the activity has no framework
     * bar, the call returns null and the resulting exception is caught and logged.
     */
    public void showActionBar(boolean show) {
        try {
            if (ApiTools.isActionBarCompatible()){
                if (show) { if (!mActivity.getActionBar().isShowing()) mActivity.getActionBar().show(); }
                else { if (mActivity.getActionBar().isShowing()) mActivity.getActionBar().hide(); }
            }
        } catch (Exception e) {
            MyLog.error("=========== Themes showActionBar error : "+e.toString());
        }
    }
    public void setNoTitleActionBar() {
        try {
            mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            MyLog.error("=========== Themes setNoTitleActionBar error : "+e.toString());
        }
    }
    /**
     * Finds the platform's title view by the resource name action_bar_title. actionBarTypeface is
     * an asset path. When the id, view or asset is missing, the cast, call or font load throws,
     * and only a log entry results.
     */
    public void setActionBarTypeface(String actionBarTypeface){
        try {
            TextView actionBarTitleTextView = (TextView) mActivity.findViewById(mActivity.getResources().getIdentifier("action_bar_title", "id", "android"));
            actionBarTitleTextView.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), actionBarTypeface));
        } catch (Exception e) {
            MyLog.error("=========== Themes setActionBarTypeface error : "+e.toString());
        }
    }



    /**
     * The order differs from the instance version. The no-title request comes first, then
     * fullscreen and orientation. The typeface is tried whether or not an action bar is wanted,
     * but only for a non-empty name.
     */
    public static void setScreenStyle(Activity ac,boolean fullScreen, boolean verticalFixedPortrait, boolean hasActionBar,String actionBarTypeface){
        try {

            if (!hasActionBar) setNoTitleActionBar(ac);

            setFullScreen(ac,fullScreen);

            if (verticalFixedPortrait) setOrientation(ac,true, false);

            if (actionBarTypeface!=null && actionBarTypeface.length()>0) setActionBarTypeface(ac,actionBarTypeface);
        } catch (Exception e) {
            MyLog.error("=========== Themes setScreenStyle error : "+e.toString());
        }
    }

    /**
     * Always calls setFlags, with no comparison. It returns the flag it meant to set,
     * FLAG_FULLSCREEN or FLAG_FORCE_NOT_FULLSCREEN, even if setFlags threw.
     */
    public static int setFullScreen(Activity ac, boolean fullScreen) {
        int visibilityToApply=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        try {

            if (fullScreen) {

                ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            } else {

                visibilityToApply = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }catch(Exception e){
            MyLog.error("=========== Themes setFullScreen error : " + e.toString());
        }
        return visibilityToApply;
    }


    public static void setOrientation(Activity ac,boolean verticalFixedPortrait, boolean reverseOrientation){
        try{
            if (verticalFixedPortrait){
                if (reverseOrientation) ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                if (reverseOrientation) ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            MyLog.error("=========== Themes setOrientation error : "+e.toString());
        }
    }
    /**
     * The cast makes overload resolution pick the (AppCompatActivity, boolean) version, so the
     * call goes to the support bar and does not recurse.
     */
    public static void showActionBar(Activity ac,boolean show) {
        if (ac instanceof AppCompatActivity) { showActionBar((AppCompatActivity) ac, show); return; }
        try {
            if (ApiTools.isActionBarCompatible()){
                if (show) ac.getActionBar().show();
                else ac.getActionBar().hide();
            }
        } catch (Exception e) {
            MyLog.error("=========== Themes showActionBar error : "+e.toString());
        }
    }
    public static void setNoTitleActionBar(Activity ac) {
        try {
            ac.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            MyLog.error("=========== Themes setNoTitleActionBar error : "+e.toString());
        }
    }
    public static void setActionBarTypeface(Activity ac,String actionBarTypeface){
        try {
            TextView actionBarTitleTextView = (TextView) ac.findViewById(ac.getResources().getIdentifier("action_bar_title", "id", "android"));
            actionBarTitleTextView.setTypeface(Typeface.createFromAsset(ac.getAssets(), actionBarTypeface));
        } catch (Exception e) {
            MyLog.error("=========== Themes setActionBarTypeface error : "+e.toString());
        }
    }



    /**
     * Always requests fullscreen and passes no typeface.
     */
    public static void setFullScreenPortaitActionBar(Activity ac,boolean verticalFixedPortrait,boolean hasActionBar){
        setScreenStyle(ac,true, verticalFixedPortrait, hasActionBar,null);
    }
    public static void setFullScreenPortaitActionBarWithTypeFace(Activity ac,boolean verticalFixedPortrait, boolean hasActionBar, String actionBarTypeface){
        setScreenStyle(ac,true, verticalFixedPortrait, hasActionBar, actionBarTypeface);
    }

    /**
     * With system UI flags available, it draws the layout under the bars, keeps it stable, hides
     * the status bar and adds the immersive navigation flags, writing only when the value changes.
     * Otherwise it falls back to the window fullscreen flag. The returned value therefore comes
     * from one of two different flag spaces.
     */
    public static int setFullScreenAutoHideStatusBarAndNavigationBar(Activity ac) {
        int visibilityToApply=0;
        MyLog.debug("=========== Themes setFullScreenAutoHideStatusBarAndNavigationBar");
        if (ApiTools.isFlagSystemUICompatible()){
            MyLog.debug("=========== Themes setFullScreenAutoHideStatusBarAndNavigationBar isFlagSystemUICompatible true");
            int currentVisibility= ac.getWindow().getDecorView().getSystemUiVisibility();

            visibilityToApply =
                     //permet de conserver le layout en dehors de l'écran à la position, et de pas le repositionner à l'écran
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    // le layout est sur tout l'écran, qu'il y ait des barres de navigation ou pas
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    getVisibilityForImmersive()
                    ;

            MyLog.debug("============ Themes setFullScreenAutoHideStatusBarAndNavigationBar currentVisibility = "+currentVisibility);
            MyLog.debug("============ Themes setFullScreenAutoHideStatusBarAndNavigationBar visibilityToApply = " + visibilityToApply);

            if (currentVisibility != visibilityToApply) ac.getWindow().getDecorView().setSystemUiVisibility(visibilityToApply);
        }else{
            MyLog.debug("=========== Themes setFullScreenAutoHideStatusBarAndNavigationBar isFlagSystemUICompatible false");
            visibilityToApply= setFullScreen(ac,true);

            MyLog.debug("=========== Themes setFullScreenAutoHideStatusBarAndNavigationBar visibilityToApply RETURN : "+visibilityToApply);

        }
        return visibilityToApply;
    }

    /**
     * Runs through UiThreadTools because view visibility must change on the UI thread. The whole
     * visibility value is replaced, so fullscreen and layout bits set earlier by
     * setFullScreenAutoHideStatusBarAndNavigationBar are dropped.
     */
    public static void hideNavigationBar(final Activity act){
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                if (ApiTools.isFlagSystemUICompatible()) {
                    act.getWindow().getDecorView().setSystemUiVisibility(ThemesNew.getVisibilityForImmersive());
                }
            }
        });
    }

    /**
     * With sticky immersive mode, bars swiped into view hide again by themselves. Low profile dims
     * the system icons that stay visible.
     */
    public static int getVisibilityForImmersive(){
        return
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                ;

    }


    /**
     * Reads the same LayoutParams.flags word that setFullScreen changes.
     */
    public static int getCurrentVisibilityFlags(Activity ac){
        int currentVisibility;
        currentVisibility= ac.getWindow().getAttributes().flags;
        MyLog.debug("===========  Themes getCurrentVisibilityFlags : " + currentVisibility);
        return currentVisibility;
    }


    public int getCurrentVisibilityFlags(){
        int currentVisibility;
        currentVisibility= mActivity.getWindow().getAttributes().flags;
        MyLog.debug("===========  Themes getCurrentVisibilityFlags : " + currentVisibility);
        return currentVisibility;
    }

    /**
     * Uses the same ApiTools check as setVisibilityActivityAsCreated, so a stored value is
     * reapplied in the flag space it came from.
     */
    public static int getCurrentVisibility(Activity ac){
        int currentVisibility;
        if (ApiTools.isSystemUIVisibility()) currentVisibility= ac.getWindow().getDecorView().getSystemUiVisibility();
        else currentVisibility= getCurrentVisibilityFlags(ac);
        return currentVisibility;
    }

    /**
     * screenBrightness runs from 0 to 1; for example, 0.5f is half, and a negative value returns
     * to the user's setting. Changing the field alone has no effect, so setAttributes pushes it to
     * the window.
     */
    public static void setLuminosity(Activity ac,float luminosityUnUne) {
        ac.getWindow().getAttributes().screenBrightness = luminosityUnUne;
        ac.getWindow().setAttributes(ac.getWindow().getAttributes());
    }


    public static void setActivityTransparent(Activity ac, boolean transparent) {
        if (transparent) {
            // A transparent value of true applies the 1.0 to 0.5 animation, which dims the content.
            // False applies the animation that returns it to full opacity.
            ac.getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(ThemesNew.getTransparenceEffet(false));
        } else {
            ac.getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(getTransparenceEffet(true));
        }
    }

    /**
     * isLigth true gives the 0.5 to 1.0 animation, and false gives the 1.0 to 0.5 one. Zero
     * duration makes the change immediate, and fillAfter keeps the final alpha after the animation
     * ends.
     */
    public static AlphaAnimation getTransparenceEffet(boolean isLigth) {
        if (isLigth) {
            if (alpha50to100 == null) {
                alpha50to100 = new AlphaAnimation(0.5f, 1.0f);
                alpha50to100.setDuration(0);
                alpha50to100.setFillAfter(true);
            }
            return alpha50to100;
        } else { // default dark
            if (alpha100to50 == null) {
                alpha100to50 = new AlphaAnimation(1.0f, 0.5f);
                alpha100to50.setDuration(0);
                alpha100to50.setFillAfter(true);
            }
            return alpha100to50;
        }
    }
}

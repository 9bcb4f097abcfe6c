/*
 * Shows one dialog with up to five rows, each opening a social page, and records which rows the
 * user tapped. getInstance keeps one shared instance and points it at the calling Activity.
 * likeUsOnSocialWebsites inflates the layout, hides rows whose flag is false, gives each shown row
 * a click handler, then creates the dialog on the UI thread and caches it in alertLikeUs. A click
 * opens the row's page, calls the matching listener method, sets that row's slot in
 * likeSocialWebsites and reports the address to AccountTools. hasLikedAllSocialWebsites then reads
 * back the first nbSocialWebsites slots.
 */
package dorrovio.android.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.libgdx.core.user.listeners.ListenerSocialWebsites;
import dorrovio.android.net.InternetTools;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.themes.OnClickListenerNew;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;

public class HasLiked 
{

    
    /**
    -----------------------------
    ---------- Variables --------
    -----------------------------
    **/ 
    private static HasLiked mInstance = null;
    private Activity mActivity;
    /**
     * Dialog cached by likeUsOnSocialWebsites. Null means the next call builds a new one, and
     * getInstance sets it to null when the Activity changes. It is assigned inside the UI-thread
     * block, not before likeUsOnSocialWebsites returns.
     */
    private AlertDialog alertLikeUs;
    public AlertBox mAlert;
    /**
     * Starts at 5 to size the array. It is reset to the number of shown rows each time a dialog is
     * built, and hasLikedAllSocialWebsites only checks that many slots.
     */
    int nbSocialWebsites;
    /**
     * One flag per shown row, indexed in the order the enabled rows were wired. A row's flag turns
     * true on its click and nothing here clears it. The length stays 5, which is the most slots
     * likeUsOnSocialWebsites can hand out.
     */
    public boolean[] likeSocialWebsites;


    /**
    -----------------------------
    ---------- Methods ----------
    -----------------------------
    **/
    /**
     * Get Instance of the singleton
     */
    static public HasLiked getInstance(Activity activity)
    {
        // Each call retargets the singleton to the given Activity; a dialog built for another
        // Activity is dropped and built again on this one.
        if(mInstance == null)
        {
            mInstance = new HasLiked(activity);
        }
        else if(mInstance.mActivity != activity)
        {
            mInstance.mActivity = activity;
            mInstance.alertLikeUs = null;
        }
        // Runs on every call, including the one that creates the instance, so the shared AlertBox
        // shows its dialogs on the Activity just passed in.
        mInstance.mAlert.setActivity(activity);
        return mInstance;
    }
       
    private HasLiked(Activity activity)
    {
        // Five slots, one for each row the alert_like_us layout can show; likeUsOnSocialWebsites
        // hands out at most five positions, so the array never needs to grow.
        nbSocialWebsites = 5;
        likeSocialWebsites = new boolean[nbSocialWebsites];
        this.mActivity = activity;
        this.mAlert = new AlertBox(this.mActivity);
    }

    /**
     * Returns true only when each of the first nbSocialWebsites flags is set, stopping at the
     * first false one. With nbSocialWebsites at 0 the loop never runs, so the result is false.
     * Example: with three rows shown and flags {true, false, true}, liked is false at i = 1 and
     * the loop breaks, returning false.
     */
    public boolean hasLikedAllSocialWebsites() {
        boolean liked = false;
        for (int i = 0; i < nbSocialWebsites; i++ ) {
            liked = likeSocialWebsites[i];
            if (!liked) {
                break;
            }
        }
        return liked;
    }


    /**
     * Each flag both shows its row and gives it the next free slot in likeSocialWebsites, in the
     * fixed order facebook, twitter, googlePlus, youtube, taltaFen.
     */
    public void likeUsOnSocialWebsites(boolean facebook,
                                       boolean twitter,
                                       boolean googlePlus,
                                       boolean youtube,
                                       boolean taltaFen,
                                       final ListenerSocialWebsites listener)
    {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog is built once per Activity; later calls reshow it and ignore the new flags
        // and listener.
        if (alertLikeUs != null)
        {
            mAlert.showImmersive(alertLikeUs);
        }
        else
        {
            View view = inflater.inflate(R.layout.alert_like_us, null);
            // Reset before counting. Each enabled row below takes the current count as its slot
            // and then increments it. Example: with only twitter and youtube enabled, twitter gets
            // slot 0, youtube gets slot 1, and nbSocialWebsites ends at 2.
            nbSocialWebsites = 0;
            // Rows whose flag is false are set to GONE, so they take no space in the dialog and
            // get no click handler below.
            view.findViewById(R.id.layoutFacebook).setVisibility((facebook) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layoutTwitter).setVisibility((twitter) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layoutGooglePlus).setVisibility((googlePlus) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layoutYoutube).setVisibility((youtube) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layoutTaltaFen).setVisibility((taltaFen) ? View.VISIBLE : View.GONE);

            if (facebook)
            {
                // Copied into a final local because the click runs later, after nbSocialWebsites
                // has been incremented past this row.
                final int position = nbSocialWebsites;
                view.findViewById(R.id.layoutFacebook).setOnClickListener(new OnClickListenerNew()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.fade(v);
                        new InternetTools(mActivity).openIntent("http://www.facebook.com/ExampleStudio");
                        if (listener != null)
                        {
                            listener.onFacebook();
                        }
                        // The slot is set after the page is asked to open and the listener is
                        // called. The flag stays true for later calls to
                        // hasLikedAllSocialWebsites.
                        likeSocialWebsites[position] = true;
                        // Passes AccountTools the same address that was just opened, with true.
                        AccountTools.done(mActivity, "http://www.facebook.com/ExampleStudio", true);
                    }
                });
                nbSocialWebsites++;
            }

            if (twitter)
            {
                final int position = nbSocialWebsites;
                view.findViewById(R.id.layoutTwitter).setOnClickListener(new OnClickListenerNew()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.fade(v);
                        new InternetTools(mActivity).openIntent("http://twitter.com/ExampleStudio");
                        if (listener != null)
                        {
                            listener.onTwitter();
                        }
                        likeSocialWebsites[position] = true;
                        AccountTools.done(mActivity, "http://twitter.com/ExampleStudio", true);
                    }
                });
                nbSocialWebsites++;
            }

            if (googlePlus)
            {
                final int position = nbSocialWebsites;
                view.findViewById(R.id.layoutGooglePlus).setOnClickListener(new OnClickListenerNew()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.fade(v);
                        new InternetTools(mActivity).openIntent("http://plus.google.com/000000000000000000000/");
                        if (listener != null)
                        {
                            listener.onGooglePlus();
                        }
                        likeSocialWebsites[position] = true;
                        AccountTools.done(mActivity, "http://plus.google.com/000000000000000000000/", true);
                    }
                });
                nbSocialWebsites++;
            }

            if (youtube)
            {
                final int position = nbSocialWebsites;
                view.findViewById(R.id.layoutYoutube).setOnClickListener(new OnClickListenerNew()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.fade(v);
                        new InternetTools(mActivity).openIntent("https://www.youtube.com/channel/UC0000000000000000000000");
                        if (listener != null)
                        {
                            listener.onYoutube();
                        }
                        likeSocialWebsites[position] = true;
                        AccountTools.done(mActivity, "https://www.youtube.com/channel/UC0000000000000000000000", true);
                    }
                });
                nbSocialWebsites++;
            }

            if (taltaFen)
            {
                final int position = nbSocialWebsites;
                view.findViewById(R.id.layoutTaltaFen).setOnClickListener(new OnClickListenerNew()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.fade(v);
                        // The address comes from Url.TALTAFEN_WEBSITE(false). It is read again for
                        // AccountTools with the same argument.
                        new InternetTools(mActivity).openIntent(Url.TALTAFEN_WEBSITE(false));
                        if (listener != null)
                        {
                            listener.onTaltaFen();
                        }
                        likeSocialWebsites[position] = true;
                        AccountTools.done(mActivity, Url.TALTAFEN_WEBSITE(false), true);
                    }
                });
                nbSocialWebsites++;
            }

            // Builder from the shared AlertBox with every argument null except the boolean. The
            // inflated view with the wired rows is then attached as the dialog's content.
            final android.support.v7.app.AlertDialog.Builder alert = mAlert.buildAlertBox(null, null, null, null, null, null, true, null);
            alert.setView(view);

            // Creating and showing both happen in this block. alertLikeUs is only non-null, and
            // later calls only reuse it, once this block has run.
            UiThreadTools.runOnUIThread(new ListenerOnUIThread()
            {
                @Override
                public void runOnUIThread()
                {
                    alertLikeUs = alert.create();
                    mAlert.showImmersive(alertLikeUs);
                }
            });
        }
    }
}

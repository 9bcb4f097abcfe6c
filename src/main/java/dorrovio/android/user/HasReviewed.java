/*
 * Asks the user for a rating and stores in AccountTools that a review was made. getInstance keeps
 * one shared instance bound to the latest Activity. setTitle and setMessage only take effect if
 * called before startOrResume shows the dialog, because alertReview reads them then. When the
 * device is online, startOrResume either shows the rating dialog or, on a later call after the
 * timer has fired, stores the review flag. OK or a rating change opens the given address and
 * starts a TIME_TO_REVIEW-second timer, which sets hasReviewed and notifies the caller's listener
 * when it ends.
 */
package dorrovio.android.user;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.app.Url;
import dorrovio.android.libgdx.core.user.AccountTools;
import dorrovio.android.libgdx.core.user.listeners.ListenerReview;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.net.InternetTools;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.objects.TimerNew;
import dorrovio.android.objects.listeners.ListenerAlertBox;
import dorrovio.android.objects.listeners.ListenerTimer;

@SuppressWarnings({"StringConcatenationMissingWhitespace", "SynchronizationOnStaticField", "ImplicitArrayToString", "AssignmentToStaticFieldFromInstanceMethod"})
public class HasReviewed
{

    /**
     * -----------------------------
     * ---------- Variables --------
     * -----------------------------
     **/
    private static HasReviewed mInstance = null;
    private Activity mActivity;
    private AlertDialog mAlertDialog;
    public AlertBox mAlert;
    // Null values fall back to the review and reviewMessage string resources inside alertReview.
    private String title, message;
    // Read from the field when the timer fires, so a later setListener call replaces it even for a
    // dialog that is already shown.
    private ListenerReview listener;
    private boolean isStarted = false;
    // Seconds between opening the review page and treating the review as done. It is multiplied by
    // 1000L for TimerNew, so 10 becomes 10000 ms.
    private static final int TIME_TO_REVIEW = 10; // sec

    // Set by the timer callback. startOrResume reads it, copies it into AccountTools and clears
    // it.
    public boolean hasReviewed = false;
    // True once the dialog has been shown, which keeps startOrResume from showing it again until a
    // review is recorded.
    public boolean alertReviewDisplayed = false;
    // Once set to false in startOrResume's last branch, nothing here sets it back, so the first
    // branch can no longer record a review for this instance.
    public boolean canKnowIfUserHasReviewed = true;


    /**
     * -----------------------------
     * ---------- Methods ----------
     * -----------------------------
     **/
    private HasReviewed(Activity activity)
    {
        this.mActivity = activity;
        this.mAlert = new AlertBox(this.mActivity);
    }

    /**
     * Get Instance of the singleton
     */
    static public HasReviewed getInstance(Activity activity)
    {
        if(mInstance == null)
        {
            mInstance = new HasReviewed(activity);
        }
        // Assigned on every call, including right after creation, so mActivity and the AlertBox
        // always point at the latest Activity.
        mInstance.mActivity = activity;
        mInstance.mAlert.setActivity(activity);
        return mInstance;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setListener(ListenerReview listener)
    {
        this.listener = listener;
    }

    public boolean isStarted()
    {
        MyLog.debug("======= HasReviewed.java - isStarted=" + isStarted);
        return isStarted;
    }

    // Returns false when offline, and then only isStarted changes. Example: the first online call
    // with no stored review shows the dialog and returns true. After the timer fires, the next
    // call stores the review, clears both flags and returns false.
    public boolean startOrResume()
    {
        isStarted = true;
        if (new InternetTools(mActivity).isConnected())
        {
			/* The user has reviewed AND the alert was displayed AND the user just came back again on the app */
            if (hasReviewed
                    && alertReviewDisplayed
                    && canKnowIfUserHasReviewed)
            {
                AccountTools.setHasReviewed(mActivity, true);
                hasReviewed = false;
                alertReviewDisplayed = false;
            }
			/* The user hasn't reviewed ! AND The alert Review hasn't been already displayed */
            else if (!AccountTools.hasReviewed(mActivity)
                    && !alertReviewDisplayed )
            {
                /* Display reviewAlert */
                alertReview(title, message, Url.GOOGLE_MARKET_ID(mActivity.getPackageName()), new ListenerReview()
                {
                    @Override
                    public void hasReviewed()
                    {
                        hasReviewed = true;
                        if (listener != null)
                        {
                            listener.hasReviewed();
                        }
                    }
                });
                // Set right after the dialog is requested, so this call returns true.
                alertReviewDisplayed = true;
            }
            else
            {
                // Reached when a review is already stored, or when the dialog was shown but
                // hasReviewed is still false.
                canKnowIfUserHasReviewed = false;
            }
            return alertReviewDisplayed;
        }
        else
        {
            return false;
        }
    }

    public void alertReview(String title, String message, final String url, final ListenerReview listener)
    {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rating_bar, null, false);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // fromUser is not checked, so any rating change opens the page and closes the dialog.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                openIntentForAlertReviewMethod(url, listener);
                // Guards against mAlertDialog still being null; it is assigned below, after this
                // listener is attached.
                if (mAlertDialog != null)
                {
                    mAlertDialog.dismiss();
                }
            }
        });

        AlertBox alertBox = new AlertBox(mActivity);
        mAlertDialog = alertBox.createAlertBox(title == null      ? mActivity.getString(R.string.review) : title,
                                               message == null    ? mActivity.getString(R.string.reviewMessage) : message,
                                               mActivity.getString(android.R.string.ok),
                                               mActivity.getString(android.R.string.cancel),
                                               null,
                                               android.R.drawable.btn_star_big_on,
                                               true,
                                               new ListenerAlertBox()
                                               {

                                                   @Override
                                                   public void onPositiveButton()
                                                   {
                                                       openIntentForAlertReviewMethod(url, listener);
                                                   }

                                                   @Override
                                                   public void onNegativeButton()
                                                   {

                                                   }
                                              });
        // The rating bar view is set on the already created dialog, just before it is shown.
        mAlertDialog.setView(view);
        alertBox.showImmersive(mAlertDialog);
    }

    // Does not check whether a review was left. Each call opens the address and starts its own
    // timer, and when the TIME_TO_REVIEW seconds end it calls listener.hasReviewed if the listener
    // is not null.
    private void openIntentForAlertReviewMethod(String url, final ListenerReview listener)
    {
        new InternetTools(mActivity).openIntent(url);
        new TimerNew(TIME_TO_REVIEW * 1000L, new ListenerTimer()
        {
            @Override
            public void onTick(long millisUntilFinished, long secondsUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                if (listener != null)
                {
                    listener.hasReviewed();
                }
            }
        }).start();
    }
}

/*
 * Shows one promoted app by a hand-over in static fields: Starter.startActivity stores the app and
 * format, then launches the activity, and onCreate copies the app into mApp. The screen is a black
 * frame holding a WebView for WEBPAGE or a fitted image otherwise, with a close button pinned top
 * end. Tapping the content goes through openApp, which finishes without a closed count; the close
 * button and system back go through onBackPressed, which adds one.
 */
package dorrovio.android.autopromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import dorrovio.android.autopromotion.type.AutoPromotionAdsFormat;
import dorrovio.android.net.InternetTools;

/**
 * The full-screen promotion of one app: its web page or full-screen image; a tap opens the app's link, the
 * close button closes. Showing it counts as shown (and displayed) for the app, closing it as closed, and the
 * app is saved as the last one loaded. The app (with its bitmaps) cannot go through an Intent: getInstance()
 * hands it over.
 */
public class AutoPromotionAndSimilarAppActivity extends Activity {

    /**
     * Set only by Starter and read only in onCreate; each startActivity call overwrites them, and
     * they stay set after the screen closes.
     */
    private static AutoPromotionAppInfos sApp;
    private static AutoPromotionAdsFormat sFormat;

    /**
     * Kept per instance so openApp and onBackPressed act on the app this screen was built for,
     * even if a later start replaces sApp.
     */
    private AutoPromotionAppInfos mApp;

    public static Starter getInstance(Context context) {
        return new Starter(context);
    }

    public static class Starter {
        private final Context mContext;

        Starter(Context context) {
            mContext = context;
        }

        public void startActivity(AutoPromotionAppInfos app, AutoPromotionAdsFormat format) {
            sApp = app;
            sFormat = format;
            // The statics are set before starting because the new activity reads them in onCreate;
            // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start it.
            mContext.startActivity(new Intent(mContext, AutoPromotionAndSimilarAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = sApp;
        // Started without Starter there is nothing to show, so the screen closes before any view
        // is built or anything is counted.
        if (mApp == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        if (sFormat == AutoPromotionAdsFormat.WEBPAGE) {
            WebView web = new WebView(this);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    openApp();
                    return true;
                }
            });
            web.loadDataWithBaseURL(mApp.mUrlWebPage, mApp.mWebviewHTML, "text/html", "utf-8", null);
            root.addView(web);
        } else {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(mApp.mImageFullscreen);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp();
                }
            });
            root.addView(image);
        }
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Counts and saves only on a first creation; a recreated activity gets a non-null bundle,
        // so it is not counted twice.
        if (savedInstanceState == null) {
            AutoPromotionTools tools = AutoPromotionTools.getInstance(this);
            tools.setSimilarAppDisplayed(mApp, true);
            tools.setIncrementSimilarAppShownCount(mApp);
            mApp.save();
        }
    }

    private void openApp() {
        // Without a link the tap only closes the screen; either way no closed count is added.
        if (mApp.mUrlToGo != null)
            new InternetTools(this).openIntent(mApp.mUrlToGo);
        finish();
    }

    @Override
    public void onBackPressed() {
        AutoPromotionTools.getInstance(this).setIncrementSimilarAppClosedCount(mApp);
        super.onBackPressed();
    }
}

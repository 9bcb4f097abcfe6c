/*
 * Boots one AndroidLauncher through Launched under Robolectric and prints a text report of what
 * start-up produced. The report covers the package and version from Url, the libGDX application
 * type, the view tree under mContainerView, which ad objects exist, the subscribed push topics,
 * and the sign-in state before and after a scripted sign-in. Activity fields are read by name
 * through Launched.get, so a renamed field fails with an AssertionError. The only assertion is
 * that a game view exists.
 */
package com.taltafen.android;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.google.firebase.messaging.FirebaseMessaging;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.helpers.ActionResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts AndroidLauncher in its host (Robolectric) and prints what came up:
 * mvn -B -q test -Dtest=AndroidLauncherReport
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherReport {

    @Test
    public void printWhatCameUp() {
        Launched app = new Launched();
        StringBuilder out = new StringBuilder("AndroidLauncher started: package ").append(Url.PACKAGE_NAME)
                .append(", versionCode ").append(Url.VERSION_CODE).append(", Gdx.app ").append(Gdx.app.getType()).append('\n');
        views(out, (View) app.get("mContainerView"), "  ");
        out.append("game view: ").append(name(app.get("gameView"))).append('\n');
        // Null prints none; otherwise the banner is shown only when its visibility is exactly
        // VISIBLE, so INVISIBLE and GONE both print hidden.
        out.append("banner: ").append(app.get("adView") == null ? "none" : ((View) app.get("adView")).getVisibility() == View.VISIBLE ? "shown" : "hidden").append('\n');
        // Only null is checked, so any interstitial object prints loading/loaded whether or not an
        // ad has arrived.
        out.append("interstitial: ").append(app.get("mInterstitial") == null ? "none" : "loading/loaded").append('\n');
        out.append("rewarded video: ").append(app.get("mRewardedVideoAd") == null ? "none" : "loaded=" + ((dorrovio.libgdx.android.ads.admob.RewardedVideoAndroid) app.get("mRewardedVideoAd")).isLoaded()).append('\n');
        out.append("push topics: ").append(FirebaseMessaging.getInstance().subscribedTopics()).append('\n');
        out.append("game services signed in: ").append(app.signedIn());
        // signIn answers the sign-in screen with RESULT_OK, so the second IS_SIGNED_IN read
        // reflects an accepted sign-in.
        app.signIn();
        out.append(", after sign-in: ").append(app.resolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN)).append('\n');
        System.out.println(out);
        assertNotNull(app.get("gameView"));
        app.close();
    }

    /**
     * Depth-first walk that writes one line per view and adds two spaces of indent per level: the
     * root prints at two spaces, its children at four and their children at six.
     */
    private static void views(StringBuilder out, View v, String indent) {
        out.append(indent).append(name(v)).append(v.getVisibility() == View.VISIBLE ? "" : " (not visible)").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(out, ((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /**
     * Fully qualified class name, or none for null, so absent fields still print.
     */
    private static String name(Object o) {
        return o == null ? "none" : o.getClass().getName();
    }
}

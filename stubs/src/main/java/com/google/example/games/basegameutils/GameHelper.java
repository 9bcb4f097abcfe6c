// Stand-in for Google's Play Games "BaseGameUtils" sample (GameHelper): the sign-in goes through the
// in-process Play Games stand-in (GoogleSignIn): an interactive sign-in is the sign-in intent started
// for a result, whose OK result signs the local account in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class GameHelper {
    public static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private GameHelperListener mListener;

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    public void beginUserInitiatedSignIn() {
        if (isSignedIn()) mListener.onSignInSucceeded();
        else mActivity.startActivityForResult(GoogleSignIn.getSignInIntent(mActivity), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) return;
        if (GoogleSignIn.getSignedInAccountFromIntent(mActivity, resultCode, data) != null) mListener.onSignInSucceeded();
        else mListener.onSignInFailed();
    }
}

// Stand-in for Google's Play Games "BaseGameUtils" sample (BaseGameActivity): a FragmentActivity that
// owns a GameHelper, hands it its activity results and hears its sign-in outcome.
package com.google.example.games.basegameutils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseGameActivity extends FragmentActivity implements GameHelper.GameHelperListener {
    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new GameHelper(this);
        mHelper.setup(this);
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHelper.onActivityResult(requestCode, resultCode, data);
    }
}

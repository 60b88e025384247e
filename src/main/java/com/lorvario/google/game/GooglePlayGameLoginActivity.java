/*
 * Helper activity for the sign-in flow. It relies on signIn having set the static reference before
 * it starts, then starts the sign-in intent and sends the result back to it. With no reference set
 * it does nothing and stays open.
 */
package com.lorvario.google.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GooglePlayGameLoginActivity extends Activity {
    public static GooglePlayGame googlePlayGameRef;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (googlePlayGameRef != null) {
            Log.d("TAG", "开始登录...startLoginIntent");
            googlePlayGameRef.startLoginIntent(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googlePlayGameRef != null) {
            Log.d("TAG", "开始登录...handleSignInResult");
            googlePlayGameRef.handleSignInResult(requestCode,resultCode,data);
        }
    }
}

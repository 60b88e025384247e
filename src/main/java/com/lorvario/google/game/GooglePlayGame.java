/*
 * Signs the player in to Google Play Games and submits scores to and shows leaderboards for that
 * account, reporting the sign-in result to the Unity object "GooglePlayGame". signIn stores this
 * instance in the helper activity and starts it; the helper then calls startLoginIntent, gets the
 * sign-in result and passes it to handleSignInResult, which stores the account, notifies Unity
 * with "true" or "false" and closes the helper. currentAccount is the shared state: the
 * leaderboard methods do nothing while it is null, and signOut and revokeAccess set it to null.
 */
package com.lorvario.google.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GooglePlayGame {
    public static final int RC_LEADERBOARD_UI = 9004;
    public static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GooglePlayGame";
    private Activity _activity;
    private Activity _loginActivity;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInAccount currentAccount;

    public GooglePlayGame(Activity activity) {
        _activity = activity;
        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    public GoogleSignInAccount getAccount() {
        return currentAccount;
    }

    public void signIn() {
        // An account already held skips the sign-in screen and reports success straight away.
        if (currentAccount == null) {
            Log.d(TAG, "开始登录...");
            // The helper activity starts the sign-in intent and passes its result back here
            GooglePlayGameLoginActivity.googlePlayGameRef = this;
            Intent intent = new Intent(_activity, GooglePlayGameLoginActivity.class);
            _activity.startActivity(intent);
        } else
            loginSuccess();
    }

    public void startLoginIntent(Activity activity) {
        // Kept so that handleSignInResult can close the helper activity once the result arrives.
        _loginActivity = activity;
        Log.d("TAG", "开始登录...startActivityForResult");
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, and the helper activity is then not
        // closed.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to the catch block below.
                currentAccount = task.getResult(ApiException.class);
                if (currentAccount != null)
                    loginSuccess();
                else
                    loginFailed();
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode() + " msg:" + e.getMessage());
                loginFailed();
            }
            // Runs after both success and failure, closing the helper activity that
            // startLoginIntent stored.
            _loginActivity.finish();
        }
    }

    private void loginSuccess() {
        Log.d(TAG, "登录成功！");
        UnityPlayer.UnitySendMessage("GooglePlayGame", "LoginCallback", "true");
    }

    private void loginFailed() {
        Log.w(TAG, "登录失败！");
        UnityPlayer.UnitySendMessage("GooglePlayGame", "LoginCallback", "false");
    }

    public void signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(_activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Runs on completion whether or not the sign-out task succeeded, so the
                        // account is dropped in either case.
                        currentAccount = null;
                    }
                });
    }

    public void revokeAccess() {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(_activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        currentAccount = null;
                    }
                });
    }

    public void uploadScore(String leaderboardID,long score){
        // With no account the score is dropped without any message to Unity.
        if(currentAccount==null)return;
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(_activity, currentAccount);
        leaderboardsClient.submitScore(leaderboardID,score);
    }

    public void showLeaderboard(String leaderboardID) {
        // No leaderboard screen while no account is signed in.
        if(currentAccount==null)return;
        Games.getLeaderboardsClient(_activity, currentAccount)
                .getLeaderboardIntent(leaderboardID)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The leaderboard screen is opened from the main activity; its result code
                        // 9004 is not handled in this class.
                        _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }


}

/*
 * Runs one game session through the plug-in and prints it, as a readable walk-through rather than
 * a check. It sets the device's memory and storage, then starts the process lifecycle and the game
 * activity. It takes the splash ad through a return to the front, a load and a show. It signs in
 * to Google Play Games, shows a leaderboard and signs out. It ends with the device facts and a
 * toast, and idles the main looper wherever a step's result is posted there.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.calnenor.openad.AdMobSplashAd;
import com.lorvario.google.game.GooglePlayGame;
import com.lorvario.google.game.GooglePlayGameLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Plays the Unity game's part, since Unity can't run here. It calls each method of the
 * plug-in as a game script would and prints the log, where the game's messages show under the
 * tag "Unity", and what each call returns. Run it with
 * mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() {
        // Each Android log line, including the game messages under "Unity", goes to standard
        // output.
        ShadowLog.stream = System.out;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The device: 4 GB of memory with 1 GB free, 64 GB of storage with 16 GB free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        // With 4096-byte StatFs blocks, 2^18 blocks are one binary gigabyte: 64 GB in all, 16 GB
        // free and 16 GB available to apps.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 << 18, 16 << 18, 16 << 18);
        // Android starts the process lifecycle, then the game's activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity game = controller.get();
        // The memory facts are read from this activity's ActivityManager, so they are set on its
        // shadow once the activity exists.
        shadowOf((ActivityManager) game.getSystemService(Activity.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        System.out.println("== back in front");
        AdMobSplashAd ad = AdMobSplashAd.getInstance();
        controller.pause().stop();
        // The process stop is reported after a delay, so a second passes before the resume;
        // otherwise no return to the front would be reported.
        looper.idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        System.out.println("== load");
        ad.init(game);
        looper.idle();
        System.out.println("== loaded? isLoaded() = " + ad.isLoaded());
        // Prints its answer as a game message, not as a return value.
        ad.hasLoaded();
        System.out.println("== show");
        ad.showAd(game);
        looper.idle();

        System.out.println("== sign in");
        GooglePlayGame play = new GooglePlayGame(game);
        play.signIn();
        // Robolectric does not launch the helper activity, so it is built from the Intent that
        // signIn started.
        Activity login = Robolectric.buildActivity(GooglePlayGameLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Answers the helper's sign-in screen as the account chooser would, with RESULT_OK and an
        // account name.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        System.out.println("getAccount() = " + play.getAccount().getEmail());
        System.out.println("== upload a score");
        play.uploadScore("board", 120);
        System.out.println("== show a leaderboard");
        play.showLeaderboard("board");
        looper.idle();
        System.out.println("leaderboard screen: "
                + shadowOf(game).getNextStartedActivityForResult().intent.getExtras());
        System.out.println("== sign out");
        play.signOut();
        // Idled so that the sign-out completes before the account is read, which then prints null.
        looper.idle();
        System.out.println("getAccount() = " + play.getAccount());

        System.out.println("== memory: " + HardwareInformation.getTotalMemory(game) + " total, "
                + HardwareInformation.getUsedMemory(game) + " used");
        System.out.println("== storage: " + HardwareInformation.getTotalRomSpace() + " total, "
                + HardwareInformation.getUseRomSpace() + " used");
        System.out.println("== install source: " + new SourceJudge().IsFromGooglePlay(game));
        new ToastHelper().ShowToast(game, "Saved");
        System.out.println("== toast shown: " + ShadowToast.getTextOfLatestToast());
    }
}

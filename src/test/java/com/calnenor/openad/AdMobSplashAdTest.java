/*
 * Checks the app-open ad singleton through what it reports to the game. Each message goes through
 * UnityPlayer into the log under "Unity", and received() turns that log back into callback names
 * in order. Loads and shows answer on the main looper, so each test idles it before reading
 * results. A load sees the network as it is at the moment load is called. The singleton outlives
 * each test, so most tests first bring it to a known state with withoutAd.
 */
package com.calnenor.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdMobSplashAdTest {
    private static final String COME_BACK = "ApplicationComeBack";
    private static final String LOADED = "onAdLoaded";
    private static final String FAILED_TO_SHOW = "onAdFailedToShowFullScreenContent";
    /**
     * Lets a test take the device offline by setting a null active network, and put it back later.
     */
    private ShadowConnectivityManager network;
    private NetworkInfo connected;

    @Before
    public void setUp() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(manager);
        // Kept so that tests can restore the connected network after going offline.
        connected = manager.getActiveNetworkInfo();
    }

    /** What GoogleOpenAd.adCallback received, in order. */
    private static List<String> received() {
        // Log lines that do not match the wrapper pass through unchanged.
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> log.msg.replaceAll("^GoogleOpenAd\\.adCallback\\((.*)\\)$", "$1"))
                .collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // Runs each main-looper task due within the given time, including tasks those tasks post;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The singleton with no ad held, its last failed load to be tried again in 3 s. */
    private AdMobSplashAd withoutAd(Activity game) {
        AdMobSplashAd ad = AdMobSplashAd.getInstance();
        ad.init(game);
        // Runs the posted load so that an ad is held before the show.
        idle(0);
        // Taking the network away before the show makes the reload after it fail, which leaves the
        // singleton empty with a retry pending.
        network.setActiveNetworkInfo(null);
        ad.showAd(game);
        idle(0);
        network.setActiveNetworkInfo(connected);
        // Drops the messages of this setup so that tests see only their own.
        ShadowLog.clear();
        return ad;
    }

    @Test
    public void eachReturnToTheFrontTellsTheGame() {
        // The process lifecycle must start before the activity, or the activity's start and stop
        // would not count as the app entering and leaving the front.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The game is already in front when the singleton is first asked for, so one return is
        // reported at once.
        AdMobSplashAd.getInstance();
        assertEquals(List.of(COME_BACK), received());
        game.pause().stop();
        // The process stop is reported only after a delay, so the clock moves past it; without
        // this the resume would not count as a new return.
        idle(1000);
        game.restart().resume();
        assertEquals(List.of(COME_BACK, COME_BACK), received());
    }

    @Test
    public void initLoadsAnAd() {
        AdMobSplashAd ad = withoutAd(Robolectric.setupActivity(Activity.class));
        ad.init(RuntimeEnvironment.getApplication());
        idle(0);
        assertEquals(List.of(LOADED), received());
        assertTrue(ad.isLoaded());
    }

    @Test
    public void aFailedLoadIsTriedAgainAfterThreeSeconds() {
        AdMobSplashAd ad = withoutAd(Robolectric.setupActivity(Activity.class));
        network.setActiveNetworkInfo(null);
        // The network is checked here, when the load is called, so restoring it before idling does
        // not save this load.
        ad.init(RuntimeEnvironment.getApplication());
        idle(0);
        assertEquals(List.of("onAdFailedToLoad"), received());
        network.setActiveNetworkInfo(connected);
        // At 2999 ms the retry is still pending; the one extra millisecond reaches the 3 s mark,
        // and the retry, now online, loads.
        idle(2999);
        assertFalse(ad.isLoaded());
        idle(1);
        assertTrue(received().contains(LOADED));
        assertTrue(ad.isLoaded());
    }

    @Test
    public void hasLoadedAnswersWhetherAnAdIsHeld() {
        AdMobSplashAd ad = withoutAd(Robolectric.setupActivity(Activity.class));
        // Answers through the game callback, not a return value: splashNoLoaded while empty,
        // splashLoaded once an ad is held.
        ad.hasLoaded();
        ad.init(RuntimeEnvironment.getApplication());
        idle(0);
        ad.hasLoaded();
        assertEquals(List.of("splashNoLoaded", LOADED, "splashLoaded"), received());
    }

    @Test
    public void anAdIsShownOnceAndTheNextOneLoads() {
        Activity game = Robolectric.setupActivity(Activity.class);
        AdMobSplashAd ad = withoutAd(game);
        ad.init(game);
        idle(0);
        ad.showAd(game);
        // The held ad is given up as soon as the show starts, before its callbacks run.
        assertFalse(ad.isLoaded());
        idle(0);
        assertEquals(List.of(LOADED, "onAdShowedFullScreenContent",
                "onAdDismissedFullScreenContent", LOADED), received());
    }

    @Test
    public void showingFailsWithoutAnAdOrOnAFinishingActivity() {
        Activity game = Robolectric.setupActivity(Activity.class);
        AdMobSplashAd ad = withoutAd(game);
        // With no ad held, the failure is reported at once, without waiting for the looper.
        ad.showAd(game);
        assertEquals(List.of(FAILED_TO_SHOW), received());
        ad.init(game);
        idle(0);
        game.finish();
        // The ad checks isFinishing on the main looper when it is shown, and the expected list
        // shows a new load after the failed show.
        ad.showAd(game);
        idle(0);
        assertEquals(List.of(FAILED_TO_SHOW, LOADED, FAILED_TO_SHOW, LOADED), received());
    }
}

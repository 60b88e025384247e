package com.calnenor.openad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdMobSplashAdTest {
    private static final String COME_BACK = "GoogleOpenAd.adCallback(ApplicationComeBack)";

    private static long received(String message) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void eachReturnToTheFrontTellsTheGame() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        AdMobSplashAd.getInstance();
        assertEquals(1, received(COME_BACK));
        for (int comeBacks = 2; comeBacks <= 3; comeBacks++) {
            game.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            game.restart().resume();
            assertEquals(comeBacks, received(COME_BACK));
        }
    }
}

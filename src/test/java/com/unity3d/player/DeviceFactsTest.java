/*
 * Checks HardwareInformation, SourceJudge and ToastHelper against device values set through
 * Robolectric shadows. Sizes come out in binary gigabytes with two decimals.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    /**
     * StatFs shadows use 4096-byte blocks, so 2^18 blocks make 2^30 bytes, one binary gigabyte.
     */
    private static final int BLOCKS_A_GB = 1 << 18;
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void memoryInBinaryGigabytes() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4294967296L;
        memory.availMem = 1073741824L;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("4.00GB", HardwareInformation.getTotalMemory(game));
        // Used memory is total minus available: 4 GiB − 1 GiB gives "3.00GB".
        assertEquals("3.00GB", HardwareInformation.getUsedMemory(game));
    }

    @Test
    public void storageUsedIsWhatAppsCannotUse() {
        // The block counts are, in order, total, free and available to apps.
        ShadowStatFs.registerStats(Environment.getDataDirectory(),
                64 * BLOCKS_A_GB, 20 * BLOCKS_A_GB, 16 * BLOCKS_A_GB);
        assertEquals("64.00GB", HardwareInformation.getTotalRomSpace());
        // Used storage subtracts the 16 GB available to apps, not the 20 GB free: 64 − 16 = 48,
        // where 64 − 20 would give 44.
        assertEquals("48.00GB", HardwareInformation.getUseRomSpace());
    }

    @Test
    public void installSourceIsTheInstallerOrNullAsText() {
        // With no installer recorded, the answer is the text "null", not a null reference.
        assertEquals("null", new SourceJudge().IsFromGooglePlay(game));
        game.getPackageManager().setInstallerPackageName(game.getPackageName(), "com.android.vending");
        assertEquals("com.android.vending", new SourceJudge().IsFromGooglePlay(game));
    }

    @Test
    public void toastShowsTheTextShortly() {
        // The toast is recorded without idling the looper.
        new ToastHelper().ShowToast(game, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}

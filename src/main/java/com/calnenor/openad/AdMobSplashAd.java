/*
 * Loads a single AdMob app-open ad, holds it until it is shown, and reports each load, show and
 * dismiss event, plus each return of the app to the foreground, to the Unity object "GoogleOpenAd"
 * through its "adCallback" method. One instance is shared and is registered as a process lifecycle
 * observer when it is created. init must run first, because loadAd depends on the context and load
 * callback that init sets. A failed load retries after three seconds, and a shown, dismissed or
 * failed-to-show ad clears openAd so that a new load starts.
 */
package com.calnenor.openad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

public class AdMobSplashAd implements LifecycleObserver {
    private static final String AD_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String GAME_OBJECT = "GoogleOpenAd";
    private static final String METHOD_NAME = "adCallback";
    private static final String TAG = "AdMobSplashAd";
    /**
     * Volatile so that the double-checked locking in getInstance never returns a partly built
     * instance to another thread.
     */
    private static volatile AdMobSplashAd splashAd;
    private AppOpenAd.AppOpenAdLoadCallback callback;
    private Context context;
    private AppOpenAd openAd;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public static AdMobSplashAd getInstance() {
        if (splashAd == null) {
            synchronized (AdMobSplashAd.class) {
                if (splashAd == null) {
                    splashAd = new AdMobSplashAd();
                    // Runs only when the instance is created, so the observer is added once per
                    // process.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(splashAd);
                }
            }
        }
        return splashAd;
    }

    /**
     * The process lifecycle reaches ON_START when the app's first activity starts, including each
     * return from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        sendMessage("ApplicationComeBack");
        Log.d(TAG, "onStart");
    }

    public void init(final Context context) {
        // When called off the main thread, the same call is posted to the main looper and this
        // call returns, so the setup below always runs on the main thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            });
            return;
        }
        callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                openAd = appOpenAd;
                Log.d(TAG, "onAdLoaded");
                sendMessage("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "onAdFailed");
                // Retries after 3000 ms; loadRunnable calls loadAd, which skips the request if an
                // ad has arrived meanwhile.
                handler.postDelayed(loadRunnable, 1000L * 3L);
                sendMessage("onAdFailedToLoad");
            }
        };
        // Keeps the application context rather than the caller's context, because it outlives any
        // single activity.
        this.context = context.getApplicationContext();
        loadAd();
    }

    public boolean isLoaded() {
        return openAd != null;
    }

    public void hasLoaded() {
        if (isLoaded()) {
            sendMessage("splashLoaded");
            return;
        }
        sendMessage("splashNoLoaded");
    }

    private void loadAd() {
        // Holds at most one ad: no new request is sent while one is loaded.
        if (openAd != null) {
            Log.d(TAG, "loaded");
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, AD_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
    }

    public void showAd(final Activity activity) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }
        if (openAd == null) {
            Log.e(TAG, "no ad");
            sendMessage("onAdFailedToShowFullScreenContent");
            return;
        }
        Log.d(TAG, "show ad");
        // Set on every show, since a new ad object comes with each load.
        openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d(TAG, "onShowAdFailed");
                openAd = null;
                loadAd();
                sendMessage("onAdFailedToShowFullScreenContent");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.d(TAG, "展示成功");
                sendMessage("onAdShowedFullScreenContent");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d(TAG, "onAdDismissedFullScreenContent");
                openAd = null;
                loadAd();
                sendMessage("onAdDismissedFullScreenContent");
            }
        });
        openAd.show(activity);
        // Cleared at once so that isLoaded reports false while the ad is on screen; the dismiss or
        // failure callback then calls loadAd, which finds null and requests the next ad.
        openAd = null;
    }

    private void sendMessage(String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_NAME, msg);
    }
}

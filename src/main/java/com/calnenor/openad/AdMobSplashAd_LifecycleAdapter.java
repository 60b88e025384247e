/*
 * Passes process lifecycle events to AdMobSplashAd, calling onStart only for ON_START and ignoring
 * the any-event pass. When a logger is given, the call is made only if the logger approves the
 * "onStart" call.
 */
package com.calnenor.openad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdMobSplashAd_LifecycleAdapter implements GeneratedAdapter {
    final AdMobSplashAd mReceiver;

    AdMobSplashAd_LifecycleAdapter(AdMobSplashAd receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
        }
    }
}

/*
 * Looks up which installer package installed the running app.
 */
package com.unity3d.player;

import android.app.Activity;

public class SourceJudge {
    private String TAG = "SourceJudge";
    public String IsFromGooglePlay(Activity activity) {
        String installer = activity.getPackageManager()
                .getInstallerPackageName(activity.getPackageName());
        // A null installer becomes the literal string "null", so callers never receive a null
        // reference.
        if (installer == null) {
            return "null";
        } else {
            return installer;
        }
    }
}

/*
 * Shows the given text as a short toast, built from the activity's application context.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public void ShowToast(Activity activity, String content) {
        Context context = activity.getApplicationContext();
        // LENGTH_SHORT is the shorter of the two standard toast durations.
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}

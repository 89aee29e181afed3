/*
 * Writes events to logcat under the Analytics tag and shows long Snackbars. The two static flags
 * are process-wide ad state that other classes and the tests read and reset.
 */
package com.alrarex.lalettanstickersforwhatsapp.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Analytics
{
    public static boolean rewardedAdLoaded = false;
    public static boolean showAdWhenLoaded = false;

    public static void logEvent(Context context, String event)
    {
        Log.i("Analytics", event);
    }

    public static void showSnackbar(String text, View view)
    {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}

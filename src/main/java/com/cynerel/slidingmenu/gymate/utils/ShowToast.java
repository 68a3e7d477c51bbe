/*
 * Shows a toast; one toast is reused, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    private static Toast toast;

    // duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}

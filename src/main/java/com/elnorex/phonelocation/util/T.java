/*
 * Shows a short-length toast; call it from a thread with a Looper.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

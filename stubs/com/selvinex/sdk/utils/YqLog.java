/*
 * All three levels log under one tag.
 */
package com.selvinex.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the host game SDK's logger (the host is not here), onto android.util.Log.
 */
public class YqLog {
    private static final String TAG = "YqLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

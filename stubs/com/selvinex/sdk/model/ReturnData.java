/*
 * Every result is logged at info level, and failures always carry empty data.
 */
package com.selvinex.sdk.model;

import android.util.Log;

/**
 * Stand-in for the host game SDK's result channel to the game (the host is not here): each result is one log line, tag ReturnData.
 */
public class ReturnData {
    public static void setResultSuccess(int code) {
        setResultSuccess(code, "success", "");
    }

    public static void setResultSuccess(int code, String msg, String data) {
        Log.i("ReturnData", "success code=" + code + " msg=" + msg + " data=" + data);
    }

    public static void setResultFailed(int code, String msg) {
        Log.i("ReturnData", "failed code=" + code + " msg=" + msg + " data=");
    }
}

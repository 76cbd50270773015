/*
 * Every method is abstract here, so a subclass must implement all twenty, including the
 * unsupported ones.
 */
package com.selvinex.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the host game SDK's account plug-in base (the host is not here): the methods that zh37User overrides.
 */
public abstract class SimpleDefaultUser {
    public abstract void performFeature(boolean encrypt, String... args);
    public abstract void performFeature(String... args);
    public abstract boolean isSupportMethod(String methodName);
    public abstract void login();
    public abstract void switchLogin();
    public abstract void ShowUserCenter();
    public abstract void share(String text);
    public abstract void showBbs();
    public abstract void openAgreement();
    public abstract void showGift();
    public abstract void bindPhone();
    public abstract void openLink(String url);
    public abstract void logout();
    public abstract void submitExtraData(String json);
    public abstract void exit();
    public abstract void queryAntiAddiction();
    public abstract int checkSelfPermission(Context context, String permission);
    public abstract Uri getUriForFile(Activity activity, String authority, File file);
    public abstract void startRequestPermission(Activity activity, String[] permission, int requestCode);
    public abstract void channelInfo();
}

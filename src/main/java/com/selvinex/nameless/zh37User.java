/*
 * Adapts a game client's generic user interface to one channel SDK. Nearly every method forwards
 * its arguments to the object returned by zh37SDK.getInstance(), so login, account, link, exit and
 * ad calls all land in that one shared instance. The constructor must run first, since it is what
 * initialises that instance with the host Activity. Permission checks and requests, and file URIs,
 * are answered locally with Android support-library helpers instead of the SDK.
 */
package com.selvinex.nameless;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;

import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.selvinex.sdk.utils.Arrays;

import java.io.File;

public class zh37User extends SimpleDefaultUser implements IAdVideoListener{

	/**
	 * Any exception from initSDK is caught and printed, so construction always succeeds; later
	 * forwarded calls still go to getInstance() even if initialisation failed.
	 */
	public zh37User(Activity activity){
		try {
			zh37SDK.getInstance().initSDK(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void performFeature(boolean encrypt, String... args) {
		zh37SDK.getInstance().performFeature(encrypt, args);
	}
	@Override
	public void performFeature(String... args) {
		zh37SDK.getInstance().performFeature(args);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only these twelve names count as supported; "share" and "showGift" are overridden below
		// but are not listed, so a caller that checks first would get false for them.
		final String[] methods = new String[] {
				"showAd", "channelInfo", "login",
				"switchLogin","performFeature","ShowUserCenter",
				"showBbs" ,"openAgreement", "openLink",
				"logout", "submitExtraData", "exit"
		};
		return Arrays.contain(methods, methodName);
	}

	@Override
	public void login() {
		zh37SDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		zh37SDK.getInstance().switchLogin();
	}
	
	@Override
	public void ShowUserCenter() {
		zh37SDK.getInstance().ShowUserCenter();
	}

	@Override
	public void share(String text){
		zh37SDK.getInstance().share(text);
	}

	@Override
	public void showBbs() {
		zh37SDK.getInstance().showBbs();
	}

	@Override
	public void openAgreement() {
		zh37SDK.getInstance().openAgreement();
	}

	@Override
	public void showGift(){
		zh37SDK.getInstance().showGift();
	}

	@Override
	public void bindPhone() {
		zh37SDK.getInstance().bindPhone();
	}

	@Override
	public void openLink(String url) {
		zh37SDK.getInstance().openLink(url);
	}

	@Override
	public void logout() {
		zh37SDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(String json) {
		zh37SDK.getInstance().submitExtraData(json);
	}

	@Override
	public void exit() {
		zh37SDK.getInstance().exit();
	}

	@Override
	public void queryAntiAddiction() {
		zh37SDK.getInstance().queryAntiAddiction();
	}

	@Override
	public int checkSelfPermission(Context context, String permission) {
		// On API 23 and above the ContextCompat helper is used, and below it PermissionChecker;
		// either result is returned unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return ContextCompat.checkSelfPermission(context, permission);
		} else {
			return PermissionChecker.checkSelfPermission(context, permission);
		}
	}

	@Override
	public Uri getUriForFile(Activity activity, String authority, File file) {
		// The authority must match a FileProvider declared in the app manifest, and the file must
		// sit under its configured paths, or getUriForFile throws.
		return FileProvider.getUriForFile(activity, authority, file);
	}

	@Override
	public void startRequestPermission(Activity activity, String[] permission, int requestCode) {
		// The grant result comes back later through the Activity's onRequestPermissionsResult,
		// carrying this same requestCode.
		ActivityCompat.requestPermissions(activity, permission, requestCode);
	}

	@Override
	public void channelInfo() {
		zh37SDK.getInstance().channelInfo();
	}

	@Override
	public void validateIntegration() {
        zh37SDK.getInstance().validateIntegration();
	}

	@Override
	public String getAdPlatform() {
		// Returns an empty string directly, without asking the SDK.
		return "";
	}

	@Override
	public void showAd() {
		zh37SDK.getInstance().showAd();
	}

	@Override
	public void setAdUserId(String userId) {
		zh37SDK.getInstance().setAdUserId(userId);
	}

	@Override
	public void setDynamicUserId(String userId){
		zh37SDK.getInstance().setDynamicUserId(userId);
	}

	@Override
	public boolean isVideoAvailable() {
		return zh37SDK.getInstance().isVideoAvailable();
	}

	@Override
	public void initAd() {
		zh37SDK.getInstance().initAd();
	}

	@Override
	public void loadVideo() {
		zh37SDK.getInstance().loadVideo();
	}

	@Override
	public void initV2Ad(String appId) {
		zh37SDK.getInstance().initV2Ad(appId);
	}

	@Override
	public void showV2Ad(String adId) {
		zh37SDK.getInstance().showV2Ad(adId);
	}
}

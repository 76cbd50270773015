/*
 * Sends account calls to Zh37Account and ad calls to an AdVideoMgr, and reports results as
 * ReturnData codes: 1 for init, 2 login, 3 logout, 4 exit, 5 role data, 6 channel info and 7
 * performFeature. initSDK must run first, because activity, adVideoMgr and the account's activity
 * are set only there. The login callback stores the uid that channelInfo later reports, and logout
 * clears it.
 */
package com.selvinex.nameless;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selvinex.mylibrary.AdVideoMgr;
import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.utils.YqLog;
import com.zh37.sdk.Zh37Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The zh37 channel behind zh37User: accounts go to the channel's account SDK, ads to AdVideoMgr.
 */
public class zh37SDK {
    /**
     * Created lazily; getInstance is synchronized so that two threads cannot each create an
     * instance.
     */
    private static zh37SDK instance;
    private final Zh37Account account = new Zh37Account();
    private Activity activity;
    private AdVideoMgr adVideoMgr;
    /**
     * Empty until a login callback runs, so channelInfo called before login reports an empty uid.
     */
    private String uid = "";

    public static synchronized zh37SDK getInstance() {
        if (instance == null) {
            instance = new zh37SDK();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        this.activity = activity;
        adVideoMgr = new AdVideoMgr(activity);
        account.init(activity);
        ReturnData.setResultSuccess(1);
    }

    public void login() {
        account.login(new Zh37Account.LoginListener() {
            @Override
            public void onLogin(String userId, String token) {
                uid = userId;
                // A LinkedHashMap keeps insertion order, so uid comes before token here.
                Map<String, String> result = new LinkedHashMap<>();
                result.put("uid", userId);
                result.put("token", token);
                ReturnData.setResultSuccess(2, "success", new JSONObject(result).toString());
            }
        });
    }

    public void logout() {
        account.logout();
        uid = "";
        ReturnData.setResultSuccess(3);
    }

    /**
     * Reports code 3 and then, from the login callback, code 2.
     */
    public void switchLogin() {
        logout();
        login();
    }

    public void ShowUserCenter() {
        account.showPage("user center");
    }

    public void showBbs() {
        account.showPage("bbs");
    }

    public void openAgreement() {
        account.showPage("agreement");
    }

    public void openLink(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void submitExtraData(String json) {
        try {
            // On invalid JSON, setRoleData is never called, so the account keeps its previous role
            // data and failure 5 carries the parser message.
            account.setRoleData(new JSONObject(json));
            ReturnData.setResultSuccess(5);
        } catch (JSONException e) {
            ReturnData.setResultFailed(5, e.getMessage());
        }
    }

    public void exit() {
        account.exit(new Runnable() {
            @Override
            public void run() {
                ReturnData.setResultSuccess(4);
            }
        });
    }

    public void channelInfo() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("channel", "zh37");
        result.put("uid", uid);
        ReturnData.setResultSuccess(6, "success", new JSONObject(result).toString());
    }

    /**
     * args[0] names a method of this class that takes the remaining args as Strings.
     */
    public void performFeature(String... args) {
        try {
            // Every remaining argument is looked up as a String, so ["openLink", url] finds
            // openLink(String). An empty args array gives length -1 and throws, which is reported
            // as failure 7.
            Class<?>[] types = new Class<?>[args.length - 1];
            Arrays.fill(types, String.class);
            Method method = getClass().getMethod(args[0], types);
            method.invoke(this, (Object[]) Arrays.copyOfRange(args, 1, args.length));
            // Success is reported only after the target returns, so any codes the target logs come
            // before 7.
            ReturnData.setResultSuccess(7);
        } catch (Exception e) {
            ReturnData.setResultFailed(7, e.toString());
        }
    }

    public void performFeature(boolean encrypt, String... args) {
        // The encrypt flag is ignored.
        performFeature(args);
    }

    public void share(String text) {
        // This method and the three below only log a message and report no ReturnData code.
        YqLog.d("no implements method share: " + text);
    }

    public void showGift() {
        YqLog.d("no implements method: showGift");
    }

    public void bindPhone() {
        YqLog.d("no implements method: bindPhone");
    }

    public void queryAntiAddiction() {
        YqLog.d("no implements method: queryAntiAddiction");
    }

    public void showAd() {
        adVideoMgr.showAd();
    }

    public void showV2Ad(String url) {
        adVideoMgr.showV2Ad(url);
    }

    public boolean isVideoAvailable() {
        return adVideoMgr.isVideoAvailable();
    }

    public void initAd() {
        adVideoMgr.initAd();
    }

    public void loadVideo() {
        adVideoMgr.loadVideo();
    }

    public void initV2Ad(String value) {
        adVideoMgr.initV2Ad(value);
    }

    public void setAdUserId(String userId) {
        adVideoMgr.setAdUserId(userId);
    }

    public void setDynamicUserId(String userId) {
        adVideoMgr.setDynamicUserId(userId);
    }

    public void validateIntegration() {
        adVideoMgr.validateIntegration();
    }
}

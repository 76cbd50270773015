/*
 * login calls back before it returns; the uid lives in the private preferences file zh37_account,
 * so it survives logout; init must come before login or showPage.
 */
package com.zh37.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the zh37 channel's account SDK, a sign-in service that can't be had here. It signs the player in
 * at once: the uid is made on the first login and kept on the device, the token is fresh each time; a page is a
 * Toast that names it, and the player always confirms exit.
 */
public class Zh37Account {
    public interface LoginListener {
        void onLogin(String uid, String token);
    }

    private Activity activity;
    private JSONObject roleData;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("zh37_account", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        listener.onLogin(uid, UUID.randomUUID().toString());
    }

    public void logout() {
        roleData = null;
    }

    public void exit(Runnable onConfirmed) {
        onConfirmed.run();
    }

    public void showPage(String page) {
        Toast.makeText(activity, "zh37 " + page, Toast.LENGTH_SHORT).show();
    }

    public void setRoleData(JSONObject roleData) {
        this.roleData = roleData;
    }
}

/*
 * Tests zh37User through its ReturnData log lines and Robolectric shadows. Construction logs code
 * 1, and the uid stays the same across logout and switchLogin while the token changes each time.
 * Pages show toasts, and links and performFeature start VIEW intents. Bad role JSON and unknown
 * features fail, and the permission and file-URI helpers are checked.
 */
package com.selvinex.nameless;

import static com.selvinex.mylibrary.AdHost.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class zh37UserTest {
    private Activity activity;
    private zh37User user;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new zh37User(activity);
    }

    /**
     * Parses everything after " data=" in the newest ReturnData line; a line with empty data makes
     * the JSONObject constructor throw.
     */
    private JSONObject lastData() throws Exception {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ReturnData");
        String msg = items.get(items.size() - 1).msg;
        return new JSONObject(msg.substring(msg.indexOf(" data=") + 6));
    }

    @Test
    public void initAndSupportedMethods() {
        // Construction alone has already logged code 1.
        assertEquals("1", codes());
        assertTrue(user.isSupportMethod("ShowUserCenter"));
        assertFalse(user.isSupportMethod("share"));
    }

    @Test
    public void loginKeepsTheUidThroughLogoutAndSwitchLogin() throws Exception {
        user.login();
        JSONObject first = lastData();
        user.logout();
        user.switchLogin();
        // The uid survives because Zh37Account keeps it in preferences after the first login; only
        // the token is new each time.
        assertEquals(first.getString("uid"), lastData().getString("uid"));
        assertNotEquals(first.getString("token"), lastData().getString("token"));
        user.channelInfo();
        assertEquals("{\"channel\":\"zh37\",\"uid\":\"" + first.getString("uid") + "\"}", lastData().toString());
        // After init 1 and login 2, logout gives 3, switchLogin gives 3 then 2, and channelInfo
        // gives 6.
        assertEquals("1 2 3 3 2 6", codes());
    }

    @Test
    public void pageLinkAndExit() {
        user.showBbs();
        assertEquals("zh37 bbs", ShadowToast.getTextOfLatestToast());
        user.openLink("https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
        user.exit();
        assertEquals("1 4", codes());
    }

    @Test
    public void submitExtraDataAndPerformFeature() {
        user.submitExtraData("{\"roleId\":\"7\"}");
        // Not valid JSON, so this call logs failure 5.
        user.submitExtraData("{roleId");
        user.performFeature("openLink", "https://example.com/");
        // No noSuchMethod() with zero String parameters exists, so this call logs failure 7.
        user.performFeature(true, "noSuchMethod");
        assertEquals("1 5 -5 7 -7", codes());
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionsAndFileUris() {
        String authority = "com.selvinex.nameless.fileprovider";
        // Robolectric grants no permission until a test grants it, so CAMERA starts out denied.
        assertEquals(PackageManager.PERMISSION_DENIED, user.checkSelfPermission(activity, Manifest.permission.CAMERA));
        user.startRequestPermission(activity, new String[]{Manifest.permission.CAMERA}, 9);
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("content://" + authority + "/cache/ad.mp4",
                user.getUriForFile(activity, authority, new File(activity.getCacheDir(), "ad.mp4")).toString());
        // A file outside the cache directory must be rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> user.getUriForFile(activity, authority, new File(activity.getFilesDir(), "ad.mp4")));
    }
}

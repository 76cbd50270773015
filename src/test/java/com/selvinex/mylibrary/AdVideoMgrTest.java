/*
 * Tests AdVideoMgr against its own loopback CDN on a system-chosen port and compares the
 * ReturnData codes it logs. The cases cover a fixed ad, a close and a click after a failed fixed
 * download, recreation before playback, an unreachable CDN and a file the player rejects.
 */
package com.selvinex.mylibrary;

import static com.selvinex.mylibrary.AdHost.codes;
import static com.selvinex.mylibrary.AdHost.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdVideoMgrTest {
    private HttpServer cdn;
    private Activity activity;
    private AdVideoMgr mgr;

    @Before
    public void setUp() throws IOException {
        cdn = AdHost.serveCdn(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mgr = new AdVideoMgr(activity);
    }

    @After
    public void tearDown() {
        cdn.stop(0);
    }

    private void click(int id) {
        AdDialog dialog = (AdDialog) activity.getFragmentManager().findFragmentByTag("ad_dialog");
        dialog.getView().findViewById(id).performClick();
    }

    @Test
    public void fixedAdDownloadsEveryNameAndPlaysOne() throws Exception {
        mgr.showAd();
        settle();
        assertEquals("64 66 63", codes());
        // All three fixed names are downloaded even though a single ad plays.
        assertEquals(3, mgr.videoLocals.size());
    }

    @Test
    public void closeAndClickClearTheDialogAndUrlAdFollowsAFailedFixedDownload() throws Exception {
        // The first fixed name now returns 404, yet the first showAd still logs 64 66 63.
        mgr.fixedNames[0] = "missing.mp4";
        mgr.showAd();
        settle();
        click(R.id.tvCloseVideo);
        mgr.showV2Ad(mgr.fixedUrl + "/" + mgr.fixedNames[2]);
        settle();
        click(R.id.surfaceView);
        mgr.showAd();
        settle();
        // Three ads log 64 66 63 each; the close adds 65, and the click adds 67 and then 65.
        assertEquals("64 66 63 65 64 66 63 67 65 64 66 63", codes());
    }

    @Test
    public void recreatingTheActivityBeforePlaybackPlaysNothing() throws Exception {
        mgr.showAd();
        AdDialog.downloadService.submit(() -> { }).get();
        // The downloads finish and the looper runs once, then the activity is recreated before
        // playback, so settle must log no code at all.
        shadowOf(Looper.getMainLooper()).idle();
        activity.recreate();
        settle();
        assertEquals("", codes());
    }

    @Test
    public void failedDownloadGivesEmptyPathAndDownloadingToast() throws Exception {
        // With the CDN stopped, the download fails, so downloadFile returns "" and showAd only
        // shows a toast.
        cdn.stop(0);
        assertEquals("", VideoMgr.downloadFile(activity, mgr.fixedUrl + "/" + mgr.fixedNames[0]));
        mgr.showAd();
        settle();
        assertEquals("广告下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals("", codes());
    }

    @Test
    public void fileThePlayerRejectsReportsError() throws Exception {
        String path = new File(activity.getCacheDir(), mgr.fixedNames[1]).getPath();
        // Robolectric throws this IOException when the player is given that path, and the only
        // code logged is failure 70.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unsupported"));
        mgr.showV2Ad(mgr.fixedUrl + "/" + mgr.fixedNames[1]);
        settle();
        assertEquals("-70", codes());
    }
}

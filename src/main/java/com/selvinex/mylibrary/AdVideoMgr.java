/*
 * Plays video ads from a fixed set of remote files, or from a URL passed to showV2Ad, and reports
 * each event through ReturnData. download fetches the fixed files into videoLocals on AdDialog's
 * shared download thread. showAd moves to the UI thread, where showAds either opens an AdDialog on
 * a random cached file or first downloads the pending tUrl. The isDownload flag is shared by both
 * download paths, and mAdDialog marks an open dialog until the listener's close callback clears
 * it. Most other interface methods only log.
 */
package com.selvinex.mylibrary;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvinex.sdk.base.plugin.IAdVideoListener;
import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.utils.YqLog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoMgr implements IAdVideoListener {
    private final Activity activity;
    /**
     * Set true only by onAdCached and cleared when an ad shows, completes or fails;
     * isVideoAvailable returns it.
     */
    private boolean hasRewardedVideo = false;
    /**
     * Pending URL from showV2Ad, where empty means none is waiting; it is cleared once its dialog
     * is created or its download fails.
     */
    String tUrl = "";

    String fixedUrl = System.getProperty("ad.fixedUrl", "https://cdn.example/ad_videos");
    String[] fixedNames = new String[]{
            "四季场景展示.mp4"
            , "武侠背影走路展示.mp4"
            , "熊猫练功夫.mp4"
    };
    ArrayList<String> videoLocals = new ArrayList<>();
    private boolean isDownload;

    public AdVideoMgr(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isVideoAvailable() {
        return hasRewardedVideo;
    }

    @Override
    public void initAd() {
        YqLog.d("no implements method: initAd");
    }

    @Override
    public void loadVideo() {
        YqLog.d("no implements method: loadVideo");
    }

    @Override
    public void initV2Ad(String value) {
        YqLog.d("no implements method initV2Ad: " + value);
    }

    @Override
    public void showV2Ad(final String url) {
        // A second URL that arrives while one is still pending is dropped, not queued.
        if (TextUtils.isEmpty(tUrl)) {
            tUrl = url;
            showAd();
        }
    }

    
    @Override
    public void setAdUserId(String userId) {
        YqLog.d("no implements method setAdUserId: " + userId);
    }

    @Override
    public void setDynamicUserId(String userId) {
        YqLog.d("no implements method setDynamicUserId: " + userId);
    }

    @Override
    public void validateIntegration() {
        YqLog.d("no implements method validateIntegration.");
    }

    public IAdListener mIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            YqLog.i("onAdShow");
            hasRewardedVideo = false;
            ReturnData.setResultSuccess(66);
        }

        @Override
        public void onAdComplete(String msg) {
            YqLog.i("onAdComplete:" + msg);
            hasRewardedVideo = false;
            // On a JSONException the error is logged and an empty object is still reported.
            JSONObject result = new JSONObject();
            try {
                result.put("msg", msg);
            } catch (JSONException e) {
                YqLog.e("onAdComplete,exception:" + e.getMessage());
                e.printStackTrace();
            }
            ReturnData.setResultSuccess(63, "success", result.toString());
        }

        @Override
        public void onAdCached() {
            YqLog.i("onAdCached");
            hasRewardedVideo = true;
            JSONObject result = new JSONObject();
            try {
                result.put("available", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ReturnData.setResultSuccess(64, "success", result.toString());
        }

        @Override
        public void onAdError(String msg) {
            YqLog.e("onAdError:" + msg);
            ReturnData.setResultFailed(70, msg);
            hasRewardedVideo = false;
        }

        @Override
        public void onAdClose() {
            ReturnData.setResultSuccess(65);
            // Clearing the reference lets the next showAds open a new dialog.
            mAdDialog = null;
        }

        @Override
        public void onAdClick() {
            ReturnData.setResultSuccess(67);
            // A click also reports the close code and clears the dialog reference.
            onAdClose();
        }
    };

    private AdDialog mAdDialog;

    public void download() {
        if (!isDownload) {
            // Skips when every fixed file is already cached. With two of three cached, all three
            // are requested again, and the contains check below keeps duplicate paths out of
            // videoLocals.
            if (videoLocals.size() != fixedNames.length) {
                isDownload = true;
                // A one-element array so the anonymous callbacks can count; they all run on the
                // single download thread, so the increments never interleave.
                final int[] finished = {0};
                for (String name : fixedNames) {
                    AdDialog.downloadRes(fixedUrl + "/" + name, activity, new AdDialog.ICallback() {
                        @Override
                        public void onResult(String value) {
                            if (!TextUtils.isEmpty(value) && !videoLocals.contains(value)) {
                                videoLocals.add(value);
                            }
                            // Once all have finished, failed ones too; a later batch retries those.
                            if (++finished[0] == fixedNames.length) {
                                isDownload = false;
                            }
                            // Each success, or a pending URL, tries to show an ad if none is open.
                            if (mAdDialog == null && (!TextUtils.isEmpty(value) || !TextUtils.isEmpty(tUrl))) {
                                showAd();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAds();
            }
        });
    }

    public void showAds() {
        if (TextUtils.isEmpty(tUrl)) {
            // Starts fetching the fixed files, or does nothing if they are all cached or a
            // download is already running.
            download();
            if (videoLocals.size() > 0) {
                if (mAdDialog == null) {
                    Random random = new Random();
                    // An index from 0 to size-1, such as 0, 1 or 2 with three cached files;
                    // videoLocals only grows, so the index is still valid when the runnable reads
                    // it.
                    final int randomNum = random.nextInt(videoLocals.size());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdDialog = new AdDialog().setLocalPath(videoLocals.get(randomNum)).showLocalVideo().setAdListener(mIAdListener);
                            mAdDialog.show(activity.getFragmentManager(), "ad_dialog");
                            tUrl = "";
                        }
                    });
                } else {
                    Toast.makeText(activity, "广告播放中...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "广告下载中...", Toast.LENGTH_SHORT).show();
            }
        } else {
            YqLog.d(tUrl);
            // tUrl stays set here. If the running download is the fixed batch, its callback's tUrl
            // check calls showAd again after each file.
            if (isDownload) {
                Toast.makeText(activity, "广告下载中...", Toast.LENGTH_SHORT).show();
                return;
            }
            isDownload = true;
            AdDialog.downloadRes(tUrl, activity, new AdDialog.ICallback() {
                @Override
                public void onResult(String value) {
                    isDownload = false;
                    if (TextUtils.isEmpty(value)) {
                        // The message is built before tUrl is cleared, and clearing it lets a
                        // later showV2Ad be accepted.
                        mIAdListener.onAdError("download failed: " + tUrl);
                        tUrl = "";
                        return;
                    }
                    // With a dialog already open, the file is not shown and tUrl stays set.
                    if (mAdDialog != null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog gets the URL rather than the downloaded path, so its
                            // showVideo runs its own downloadRes; tUrl must be read here before it
                            // is cleared on the next line.
                            mAdDialog = new AdDialog().setUrl(tUrl).showVideo().setAdListener(mIAdListener);
                            mAdDialog.show(activity.getFragmentManager(), "ad_dialog");
                            tUrl = "";
                        }
                    });
                }
            });
        }
    }

    public static void initAd(String value) {
        YqLog.d("no implements method initAd: " + value);
    }

    public static void initData(String data) {
        YqLog.d("no implements method initData: " + data);
    }

    @Override
    public String getAdPlatform() {
        // Returns the four-letter string, not a null reference.
        return "null";
    }
}

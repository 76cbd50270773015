/*
 * Shows a local video ad in a dialog, either from a file path or from a URL that is downloaded
 * first. The setters store the URL, path and listener. showVideo or showLocalVideo waits 500 ms on
 * the main looper, and downloadRes fetches the file on a shared background thread. The static
 * showLocalVideo then builds a VideoMgr on the UI thread from the view captured by initView, and
 * the dialog's pause, resume and destroy callbacks are passed on to that VideoMgr once it exists.
 */
package com.selvinex.mylibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdDialog extends BaseDialog {

    private String url;
    private String localPath;
    private View view;
    /**
     * Null until showLocalVideo runs, which is why each lifecycle override checks it.
     */
    private VideoMgr mVideoMgr;
    private IAdListener mIAdListener;
    /**
     * One single-thread executor, created on first use and shared by every caller of downloadRes,
     * so downloads run one at a time in submission order.
     */
    static ExecutorService downloadService;

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoMgr != null) {
            mVideoMgr.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoMgr != null) {
            mVideoMgr.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoMgr != null) {
            mVideoMgr.myDestroy();
        }
    }

    public AdDialog setAdListener(IAdListener adListener) {
        this.mIAdListener = adListener;
        return this;
    }

    public AdDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public AdDialog setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public AdDialog showVideo() {
        if (!TextUtils.isEmpty(url)) {
            // An empty URL schedules nothing. The listener is read only when the UI runnable
            // finally runs, so a setAdListener chained after this call, as AdVideoMgr does, still
            // reaches the VideoMgr.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadRes(url, getActivity(), new ICallback() {
                        @Override
                        public void onResult(String value) {
                            showLocalVideo(value, AdDialog.this);
                        }
                    });
                }
            }, 500);
        }
        return this;
    }

    public AdDialog showLocalVideo() {
        if (!TextUtils.isEmpty(localPath)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLocalVideo(localPath, AdDialog.this);
                }
            }, 500);
        }
        return this;
    }

    @Override
    int getLayoutID() {
        return R.layout.activity_ad;
    }

    @Override
    void initView(View view) {
        // Kept so that showLocalVideo can hand this layout to VideoMgr.initView.
        this.view = view;
    }

    public static void downloadRes(final String url, final Context activity, final ICallback callback) {
        if (downloadService == null) {
            downloadService = Executors.newSingleThreadExecutor();
        }
        downloadService.execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs on this download thread, so a receiver that touches views must
                // switch to the UI thread, as showLocalVideo does.
                String localPath = VideoMgr.downloadFile(activity, url);
                callback.onResult(localPath);
            }
        });
    }


    /**
     * A null or already closed dialog is ignored. Each call builds a new VideoMgr and replaces
     * the previous reference on the dialog.
     */
    public static void showLocalVideo(final String local, final AdDialog adDialog) {
        if (adDialog == null || adDialog.getActivity() == null) {
            return;
        }
        adDialog.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adDialog.mVideoMgr = new VideoMgr();
                adDialog.mVideoMgr.initView(adDialog.view);
                adDialog.mVideoMgr.initPlayer(local);
                adDialog.mVideoMgr.setIAdListener(adDialog.mIAdListener);
                adDialog.mVideoMgr.setViewDialog(adDialog);
            }
        });
    }

    /**
     * Receives the local path from VideoMgr.downloadFile, on the download thread.
     */
    interface ICallback {
        void onResult(String value);
    }
}

/*
 * Drives one video ad from file to close. downloadFile copies the video into the cache, initView
 * binds the dialog's surface and buttons, and initPlayer starts an asynchronous prepare. After
 * that the MediaPlayer callbacks move the ad on: onPrepared starts playback and the one-second
 * countdown, and onCompletion or onError stops the countdown. The listener and the dialog must
 * both be set before the player calls back or a view is clicked. myDestroy cancels everything
 * posted to the main handler and releases the player.
 */
package com.selvinex.mylibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.sdk.utils.YqLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;

/**
 * Plays one ad video on AdDialog's layout and reports its events to the IAdListener.
 */
public class VideoMgr implements SurfaceHolder.Callback, View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * One main-looper handler carries both the countdown and the deferred error report, so
     * myDestroy cancels both with a single removeCallbacksAndMessages call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String path;
    /**
     * prepared and completed gate pause and resume, so neither touches a player that is not yet
     * prepared or has already finished.
     */
    private boolean prepared;
    private boolean completed;
    private boolean muted;
    private SurfaceView surfaceView;
    private TextView tvTotalTime;
    private ImageView imgSoundClose;
    private IAdListener mIAdListener;
    private BaseDialog dialog;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Remaining time rounded up to whole seconds: with 2000 ms total and 1500 played, (500
            // + 999) / 1000 = 1, shown as "1s".
            tvTotalTime.setText((player.getDuration() - player.getCurrentPosition() + 999) / 1000 + "s");
            // Reschedules itself each second until onCompletion, onError or myDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Downloads url into the cache dir under its last path segment. Returns the local path, or "" on any failure.
     */
    public static String downloadFile(Context context, String url) {
        try {
            // Only the text after the last slash is kept, so two URLs that end in the same name
            // write to the same cached file.
            File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
            // toASCIIString percent-encodes non-ASCII characters before the stream is opened; a
            // malformed URI or an HTTP error throws and ends in the catch.
            try (InputStream in = new URL(new URI(url).toASCIIString()).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            YqLog.e("downloadFile " + url + ": " + e);
            return "";
        }
    }

    public void initView(View view) {
        surfaceView = view.findViewById(R.id.surfaceView);
        tvTotalTime = view.findViewById(R.id.tvTotalTime);
        imgSoundClose = view.findViewById(R.id.imgSoundClose);
        surfaceView.setOnClickListener(this);
        view.findViewById(R.id.tvCloseVideo).setOnClickListener(this);
        imgSoundClose.setOnClickListener(this);
        // Lets surfaceCreated give the surface to the player once the surface exists.
        surfaceView.getHolder().addCallback(this);
    }

    public void initPlayer(String path) {
        this.path = path;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (final Exception e) {
            // The listener is handed over after this returns, so the error goes through the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mIAdListener.onAdError("cannot play " + path + ": " + e);
                }
            });
        }
    }

    public void setIAdListener(IAdListener listener) {
        this.mIAdListener = listener;
    }

    public void setViewDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void pause() {
        if (prepared && !completed) {
            player.pause();
        }
    }

    public void resume() {
        if (prepared && !completed) {
            player.start();
        }
    }

    public void myDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The order is cached, then playback starts, then shown, and finally the countdown shows
        // the full time at once.
        mIAdListener.onAdCached();
        mp.start();
        mIAdListener.onAdShow();
        countdown.run();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        handler.removeCallbacks(countdown);
        tvTotalTime.setText("0s");
        mIAdListener.onAdComplete(path);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(countdown);
        mIAdListener.onAdError("player error " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == imgSoundClose) {
            muted = !muted;
            player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
            imgSoundClose.setImageResource(muted ? R.drawable.sound_close : R.drawable.sound_open);
        } else {
            // Both remaining targets dismiss the dialog first; a tap on the video reports a click
            // and the close text reports a close.
            dialog.dismiss();
            if (v == surfaceView) {
                mIAdListener.onAdClick();
            } else {
                mIAdListener.onAdClose();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

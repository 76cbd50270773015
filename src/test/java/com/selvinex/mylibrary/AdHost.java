/*
 * Supports both the tests and Start. serveCdn serves files from stubs/cdn over loopback HTTP,
 * points ad.fixedUrl at it and gives every media source a 2000 ms length. settle runs the
 * background downloads and the main looper, and codes turns ReturnData log lines into a short code
 * list.
 */
package com.selvinex.mylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** For the tests and the start: the ad CDN on loopback, two seconds a video. */
public class AdHost {
    public static HttpServer serveCdn(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad_videos/", exchange -> {
            File file = new File("stubs/cdn", exchange.getRequestURI().getPath().substring("/ad_videos/".length()));
            // A length of 0 means a chunked body; a missing file gets a 404 with an empty body,
            // which makes the client's stream open throw.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file.isFile()) {
                    Files.copy(file.toPath(), out);
                }
            }
        });
        server.start();
        // Reads the port actually bound, so port 0 from the tests becomes the real one.
        System.setProperty("ad.fixedUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_videos");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return server;
    }

    /** Runs the downloads and the main looper until the ads that they start have played. */
    public static void settle() throws Exception {
        // Thirty rounds of 200 ms give 6 s of looper time, enough for a 2000 ms video plus the
        // downloads between rounds.
        for (int i = 0; i < 30; i++) {
            if (AdDialog.downloadService != null) {
                // get() blocks until the empty task has run on the download service.
                AdDialog.downloadService.submit(() -> { }).get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The ReturnData codes so far, a failure with a minus sign, e.g. "1 2 -5". */
    public static String codes() {
        StringBuilder codes = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReturnData")) {
            // For "failed code=5 msg=x data=", the code is the text between "code=" and " msg=",
            // and the leading "failed" adds the minus: -5.
            String code = item.msg.substring(item.msg.indexOf("code=") + 5, item.msg.indexOf(" msg="));
            codes.append(codes.length() == 0 ? "" : " ").append(item.msg.startsWith("failed") ? "-" : "").append(code);
        }
        return codes.toString();
    }
}

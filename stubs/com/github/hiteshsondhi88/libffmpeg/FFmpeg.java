// Stand-in for the FFmpeg Android library (hiteshsondhi88 libffmpeg). The served AAR ships ffmpeg
// binaries for phones, which cannot run on this host, so this runs Debian's `ffmpeg` program instead.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the `ffmpeg` program on a background thread, one command at a time, and reports to the
 * handlers on the main thread.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports success when `ffmpeg -version` runs. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        new Thread(() -> {
            mainHandler.post(handler::onStart);
            boolean ok = run(new String[]{"-version"}, null, new StringBuilder());
            mainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            });
        }).start();
    }

    /** Runs `ffmpeg` with args (no leading "ffmpeg"); a second call while one runs throws. */
    public synchronized void execute(String[] args, FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        new Thread(() -> {
            mainHandler.post(handler::onStart);
            StringBuilder output = new StringBuilder();
            boolean ok = run(args, handler, output);
            synchronized (this) {
                running = false;
            }
            mainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }).start();
    }

    /**
     * Runs the program with stderr merged into stdout, collecting the output and posting each line
     * to the handler's onProgress when there is one. True on exit code 0.
     */
    private boolean run(String[] args, FFmpegExecuteResponseHandler handler, StringBuilder output) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        Collections.addAll(command, args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // No input: ffmpeg must never wait on a question.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (handler != null) {
                    String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
            return false;
        }
    }
}

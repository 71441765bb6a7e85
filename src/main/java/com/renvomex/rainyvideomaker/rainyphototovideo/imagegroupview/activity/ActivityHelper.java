package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.app.Activity;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Readies FFmpeg for the screens that make videos.
 */
public class ActivityHelper {

    /** Loads the FFmpeg binary; a device without support only logs it. */
    public static void init(Activity activity) {
        try {
            FFmpeg.getInstance(activity).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("ActivityHelper", "FFmpeg binary not loaded");
                }
            });
        } catch (FFmpegNotSupportedException exception) {
            Log.e("ActivityHelper", "FFmpeg not supported", exception);
        }
    }
}

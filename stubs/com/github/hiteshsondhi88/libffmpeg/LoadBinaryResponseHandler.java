// Stand-in for the FFmpeg Android library (hiteshsondhi88 libffmpeg).
package com.github.hiteshsondhi88.libffmpeg;

/** Events of FFmpeg.loadBinary, delivered on the main thread; override the ones you need. */
public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}

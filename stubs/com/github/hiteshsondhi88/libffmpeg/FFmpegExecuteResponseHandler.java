// Stand-in for the FFmpeg Android library (hiteshsondhi88 libffmpeg).
package com.github.hiteshsondhi88.libffmpeg;

/** Events of one FFmpeg command, all delivered on the main thread. */
public interface FFmpegExecuteResponseHandler {
    void onStart();

    /** One line of ffmpeg's output. */
    void onProgress(String message);

    /** The whole output, after an exit code of 0. */
    void onSuccess(String message);

    /** The whole output, after any other exit. */
    void onFailure(String message);

    void onFinish();
}

// Stand-in for the FFmpeg Android library (hiteshsondhi88 libffmpeg): part of loadBinary's contract.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}

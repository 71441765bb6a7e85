package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter;

/**
 * Title of the track the cutter saved last, empty when none waits to be loaded by the editor.
 */
public class RingtoneState {
    public static String savedTitle = "";
}

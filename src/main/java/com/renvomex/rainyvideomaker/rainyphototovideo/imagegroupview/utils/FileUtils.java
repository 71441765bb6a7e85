package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils;

import java.io.File;

/**
 * File checks used by the camera screen.
 */
public class FileUtils {

    /**
     * True for an existing, non-empty regular file.
     */
    public static boolean isValidFile(File file) {
        return file.exists() && file.isFile() && file.length() > 0;
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}

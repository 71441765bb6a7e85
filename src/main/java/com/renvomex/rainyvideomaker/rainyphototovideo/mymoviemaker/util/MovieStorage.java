package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the slideshow's frames and videos are kept, and the ffmpeg arguments that turn the
 * numbered frames into an MP4.
 */
public class MovieStorage {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String folderName = "RainyVideoMaker";
    public static String imageFolder = "Images";
    public static String videoFolder = "Videos";

    /**
     * Writes the frame as rootPath/folderName/imageFolder/image_n.jpg; buildCommand's pattern
     * reads these from n = 0.
     */
    public static void saveFrame(Bitmap bitmap, int n) {
        File folder = new File(rootPath + "/" + folderName + "/" + imageFolder);
        folder.mkdirs();
        try (FileOutputStream outputStream = new FileOutputStream(new File(folder, "image_" + n + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Arguments that show each frame of the pattern (image_%d.jpg from 0) for the given seconds in
     * an H.264 MP4 at 25 fps. The output folder is made here, as ffmpeg does not make it.
     */
    public static String[] buildCommand(String pattern, int seconds, String out) {
        new File(out).getParentFile().mkdirs();
        return new String[]{"-y", "-framerate", "1/" + seconds, "-start_number", "0", "-i", pattern,
                "-c:v", "libx264", "-r", "25", "-pix_fmt", "yuv420p", out};
    }

    /**
     * Like buildCommand, with the track from audioStart seconds on as AAC sound. The sound is
     * padded with silence and cut where the slides end, so a short track drops no slide.
     */
    public static String[] buildAudioCommand(String pattern, int seconds, int audioStart, String audioPath, String out) {
        new File(out).getParentFile().mkdirs();
        return new String[]{"-y", "-framerate", "1/" + seconds, "-start_number", "0", "-i", pattern,
                "-ss", String.valueOf(audioStart), "-i", audioPath,
                "-c:v", "libx264", "-r", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", "-af", "apad", "-shortest", out};
    }

    /**
     * Paths of the .mp4 files in dir for type "video", newest first; empty when dir is missing.
     */
    public static ArrayList<String> loadFiles(File dir, String type) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null || !type.equals("video")) {
            return paths;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (file.getName().endsWith(".mp4")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /** Removes the folder rootPath/relativeToRoot with its contents. */
    public static void clearFolder(String relativeToRoot) {
        deleteFolder(new File(rootPath, relativeToRoot));
    }
}

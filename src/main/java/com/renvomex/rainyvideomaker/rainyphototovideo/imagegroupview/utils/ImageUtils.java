package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes the scaled JPEG copies of the chosen photos that the video is built from. */
public class ImageUtils {
    /** Longest side of a copy, in pixels. */
    private static final int MAX_SIDE = 1080;

    /**
     * Decodes the photo at path, sampled down to at most MAX_SIDE pixels on its long side, and
     * writes it as a new JPEG in external storage MyFolder/Images (the folder
     * VideoCreationActivity deletes). Returns the copy's path, or path itself when the copy
     * cannot be written.
     */
    public static String convertImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFolder/Images");
        folder.mkdirs();
        try {
            File copy = File.createTempFile("image_", ".jpg", folder);
            try (FileOutputStream out = new FileOutputStream(copy)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}

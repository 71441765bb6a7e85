package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Constants of the gallery picker and its entry to the uCrop cropper.
 */
public class ImageGroupHelper {
    /** Image path, display name and date added, in the order the picker reads them. */
    public static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Starts uCrop on url, writing the result to crop.jpg in the cache folder. square fixes the
     * aspect ratio to 1:1. The result comes back to the activity under UCrop.REQUEST_CROP.
     */
    public static void loadImage(Activity activity, String url, boolean square, int toolbarColorRes, int statusBarColorRes) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, toolbarColorRes));
        options.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        UCrop crop = UCrop.of(Uri.parse(url), Uri.fromFile(new File(activity.getCacheDir(), "crop.jpg")))
                .withOptions(options);
        if (square) {
            crop.withAspectRatio(1, 1);
        }
        crop.start(activity);
    }
}

package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.FileUtils;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.PathUtils;

import java.io.File;

/**
 * Has no layout of its own. It opens the camera to write into a new MediaStore image, returns that
 * file's path under "extra_photo_url" on success, and deletes the file and its row otherwise.
 */
public class UserCameraActivity extends AppCompatActivity {
    private String capturedUrl;
    private final String photoUrlKey = "extra_photo_url";
    private final int cameraRequestCode = 2002;

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // Empty values create a new image row, and the camera writes its photo into it through
        // EXTRA_OUTPUT.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Kept as a string so onSaveInstanceState can save it and a recreated activity can still
        // find the photo.
        capturedUrl = uri.toString();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, cameraRequestCode);
    }

    private void processPhoto(String url) {
        String absolutePath = PathUtils.getRealPath(this, Uri.parse(url));
        try {
            if (!TextUtils.isEmpty(absolutePath) && FileUtils.isValidFile(new File(absolutePath))) {
                returnPhoto(url);
            } else {
                discardPhoto(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void discardPhoto(String url) {
        String absolutePath = PathUtils.getRealPath(this, Uri.parse(url));
        if (!TextUtils.isEmpty(absolutePath))
            FileUtils.deleteFile(new File(absolutePath));
        getContentResolver().delete(Uri.parse(url), null, null);
        finish();
    }

    private void returnPhoto(String url) {
        Intent result = new Intent();
        // The result is a filesystem path, not the content URI.
        result.putExtra("extra_photo_url", PathUtils.getRealPath(this, Uri.parse(url)));
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other request code deletes the pre-created image's file and row.
        if (cameraRequestCode == requestCode && resultCode == RESULT_OK) returnPhoto(capturedUrl);
        else discardPhoto(capturedUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // after a restart, finish handling the photo taken before instead of opening the camera again
        if (savedInstanceState != null) {
            capturedUrl = savedInstanceState.getString(photoUrlKey);
            if (!TextUtils.isEmpty(capturedUrl)) processPhoto(capturedUrl);
        }
        // The camera is opened only on a fresh start, never after a restore.
        if (savedInstanceState == null) launchCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(photoUrlKey, capturedUrl);
    }
}

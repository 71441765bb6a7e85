/*
 * Covers the round trip between the gallery picker, UserCameraActivity and the system camera
 * intent. The gallery starts UserCameraActivity for a result. openCamera builds that activity from
 * the intent the gallery sent and checks that it, in turn, starts ACTION_IMAGE_CAPTURE, whose
 * EXTRA_OUTPUT URI is where the shot must be written. Results are then delivered by hand, first to
 * the camera activity and then to the gallery, with the camera activity's own intent as the
 * request.
 */
package com.renvomex.rainyvideomaker.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.GalleryPickerActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.UserCameraActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery's camera tile (or camera mode) and UserCameraActivity around the phone's camera. */
@RunWith(RobolectricTestRunner.class)
public class UserCameraActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.registerMediaStore();
        AppTestSupport.grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts UserCameraActivity with the intent the gallery sent; returns the camera intent it starts. */
    private static Intent openCamera(Activity gallery, Activity[] camera) {
        ShadowActivity.IntentForResult sent = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(UserCameraActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The one-element array hands the built activity back to the caller, alongside the
        // returned intent.
        camera[0] = Robolectric.buildActivity(UserCameraActivity.class, sent.intent).setup().get();
        Intent capture = shadowOf(camera[0]).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        return capture;
    }

    @Test
    public void cameraTileTakesPhotoIntoSelection() throws Exception {
        AppTestSupport.seedPhotos("DCIM/Trip", "beach.jpg");
        GalleryPickerActivity gallery = Robolectric.buildActivity(GalleryPickerActivity.class).setup().get();
        ViewAnimator animator = gallery.findViewById(R.id.view_album_animator);
        // Child 2 of the animator is the loaded grid, and position 0 in it is the camera tile.
        AppTestSupport.idleUntil(() -> animator.getDisplayedChild() == 2, 20000);
        RecyclerView grid = gallery.findViewById(R.id.recycler_album);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity[] camera = new Activity[1];
        Intent capture = openCamera(gallery, camera);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes three bytes through the output URI, so the returned file's length shows the shot
        // landed there.
        try (OutputStream out = camera[0].getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(camera[0]).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera[0].isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera[0]).getResultCode());
        Intent result = shadowOf(camera[0]).getResultIntent();
        // The camera activity returns a file path, not the URI, under "extra_photo_url"; its
        // length of 3 matches the bytes written, and it sits in DCIM/Camera.
        File photo = new File(result.getStringExtra("extra_photo_url"));
        assertEquals(3, photo.length());
        assertTrue(photo.getPath().contains("DCIM/Camera/"));

        // The shot joins the selection; the submit button shows it with the next tap on a photo.
        shadowOf(gallery).receiveResult(camera[0].getIntent(), Activity.RESULT_OK, result);
        // Tapping beach updates the submit button, which now reflects the shot as well; the camera
        // photo comes first in what is sent.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView submit = gallery.findViewById(R.id.text_image_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        List<Photo> sent = (List<Photo>) shadowOf(gallery).getNextStartedActivity().getSerializableExtra("extra_photos_url");
        assertEquals(2, sent.size());
        assertEquals(photo.getPath(), sent.get(0).path);
    }

    @Test
    public void cameraModeOpensCameraAndCancelDeletesPhoto() {
        // With extra_album_type set to 1, the gallery opens the camera immediately, with no tile
        // tap.
        GalleryPickerActivity gallery = Robolectric.buildActivity(GalleryPickerActivity.class,
                new Intent().putExtra("extra_album_type", 1)).setup().get();
        Activity[] camera = new Activity[1];
        Intent capture = openCamera(gallery, camera);
        // The output file already exists in DCIM/Camera before any result arrives.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()[0];

        // A cancel must finish the camera activity, remove that file and delete the output URI
        // through the content resolver.
        shadowOf(camera[0]).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera[0].isFinishing());
        assertFalse(photo.exists());
        assertEquals(List.of((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(camera[0].getContentResolver()).getDeletedUris());
        // In camera mode, the gallery finishes when the camera comes back cancelled.
        shadowOf(gallery).receiveResult(camera[0].getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(gallery.isFinishing());
    }
}

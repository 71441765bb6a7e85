/*
 * Exercises GalleryPickerActivity under Robolectric after registerMediaStore, with three photos
 * seeded in two folders and given fixed modification times. The start helper builds the activity
 * and waits until its ViewAnimator leaves child 0; after that, child 2 is the loaded grid and
 * child 1 is the empty state. Permission callbacks are driven by hand through
 * onRequestPermissionsResult, and grid tiles are tapped by adapter position. The tests then read
 * what the picker passes on: the next started activity's intent and its "extra_photos_url" list of
 * Photo objects.
 */
package com.renvomex.rainyvideomaker.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.GalleryPickerActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.SwipeImageActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.AlbumAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.ImageGridAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker started as the launcher or with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerActivityTest {
    /**
     * One-entry result arrays for permission callbacks that carry a single permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    private File beach, city, sunset;

    /** Trip holds beach (oldest) and city (newest), Home holds sunset; "All" lists city, beach, sunset. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.registerMediaStore();
        List<File> trip = AppTestSupport.seedPhotos("DCIM/Trip", "beach.jpg", "city.jpg");
        beach = trip.get(0);
        city = trip.get(1);
        sunset = AppTestSupport.seedPhotos("Pictures/Home", "sunset.jpg").get(0);
        // Distinct times fix the order, with sunset falling between beach and city.
        beach.setLastModified(1_000_000L);
        sunset.setLastModified(2_000_000L);
        city.setLastModified(3_000_000L);
    }

    private static GalleryPickerActivity start(Intent intent) throws Exception {
        GalleryPickerActivity activity = Robolectric.buildActivity(GalleryPickerActivity.class, intent).setup().get();
        ViewAnimator animator = activity.findViewById(R.id.view_album_animator);
        // Returns once the animator has moved past its first child, to either the grid or the
        // empty view; 20000 ms is the limit.
        AppTestSupport.idleUntil(() -> animator.getDisplayedChild() != 0, 20000);
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_album);
    }

    private static View tile(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so
        // callers only use the few seeded tiles.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView submit(Activity activity) {
        return activity.findViewById(R.id.text_image_submit);
    }

    @Test
    public void launcherAsksCameraThenStorageThenLoadsAlbums() throws Exception {
        Activity activity = AppTestSupport.startLauncher();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The launcher asks for CAMERA first, using request code 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the permission callback by itself, so the test grants the
        // permission and calls onRequestPermissionsResult directly.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);

        request = shadowOf(activity).getLastRequestedPermission();
        // Once the camera is granted, storage is requested with code 1; the two zeros are
        // PERMISSION_GRANTED, one for each requested permission.
        assertEquals(1, request.requestCode);
        assertTrue(request.requestedPermissions[0].contains("EXTERNAL_STORAGE"));
        AppTestSupport.grantPermissions();
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});

        ViewAnimator animator = activity.findViewById(R.id.view_album_animator);
        // Four grid children means the three photos plus the position-0 tile that the camera test
        // taps to open the camera.
        AppTestSupport.idleUntil(() -> animator.getDisplayedChild() == 2 && grid(activity).getChildCount() == 4, 20000);
    }

    @Test
    public void deniedCameraOrStoragePermissionClosesPicker() {
        Activity camera = Robolectric.buildActivity(GalleryPickerActivity.class).setup().get();
        // A denied camera result must finish the picker and show the reject toast.
        camera.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, DENIED);
        assertTrue(camera.isFinishing());
        assertEquals(camera.getString(R.string.camera_permission_setting_reject), ShadowToast.getTextOfLatestToast());

        // With CAMERA already granted, a new picker goes straight to the storage request (code 1),
        // and denying that also finishes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity storage = Robolectric.buildActivity(GalleryPickerActivity.class).setup().get();
        assertEquals(1, shadowOf(storage).getLastRequestedPermission().requestCode);
        storage.onRequestPermissionsResult(1, shadowOf(storage).getLastRequestedPermission().requestedPermissions, DENIED);
        assertTrue(storage.isFinishing());
    }

    @Test
    public void albumPopupListsAllThenFoldersAndShowsPickedAlbum() throws Exception {
        AppTestSupport.grantPermissions();
        GalleryPickerActivity activity = start(new Intent());
        activity.findViewById(R.id.view_popup_folder_window).performClick();
        AppTestSupport.idleUntil(() -> true, 0);
        // The popup's content view is itself the RecyclerView of albums.
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AlbumAdapter albums = (AlbumAdapter) list.getAdapter();
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            View row = list.getChildAt(i);
            shown[i] = ((TextView) row.findViewById(R.id.text_album_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_album_size)).getText();
        }
        // "All" comes first and counts every photo, followed by one row per folder; its cover is
        // the newest photo, city.
        assertArrayEquals(new String[]{"All 3", "Trip 2", "Home 1"}, shown);
        assertEquals(city.getAbsolutePath(), albums.getItem(0).coverPath);

        // Row 1 is Trip: the grid switches to its two photos, newest first, and the title shows
        // the folder's name.
        list.getChildAt(1).performClick();
        AppTestSupport.idleUntil(() -> true, 0);
        ImageGridAdapter photos = (ImageGridAdapter) grid(activity).getAdapter();
        assertEquals(2, photos.getItemCount());
        assertEquals(city.getAbsolutePath(), photos.getItem(0).path);
        assertEquals(beach.getAbsolutePath(), photos.getItem(1).path);
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.text_folder_name)).getText().toString());

        // With every seeded file deleted, a fresh picker must show child 1, the empty state.
        for (File file : new File[]{beach, city, sunset}) {
            file.delete();
        }
        ViewAnimator empty = start(new Intent()).findViewById(R.id.view_album_animator);
        assertEquals(1, empty.getDisplayedChild());
    }

    @Test
    public void tapsSelectUpToLimitAndSubmitOpensSwipePreview() throws Exception {
        AppTestSupport.grantPermissions();
        GalleryPickerActivity activity = start(new Intent().putExtra("extra_image_select_max_num", 2));
        // With nothing picked, the button shows the bare prefix and stays disabled.
        assertEquals("Done", submit(activity).getText().toString());
        assertFalse(submit(activity).isEnabled());

        tile(activity, 1).performClick();
        // Child 1 of a tile shows its pick number, which is 1 for the first pick.
        assertEquals("1", ((TextView) ((ViewGroup) tile(activity, 1)).getChildAt(1)).getText().toString());
        tile(activity, 2).performClick();
        // With a limit of 2, the third tap is ignored: tile 3 stays unselected and the count reads
        // 2/2.
        tile(activity, 3).performClick();
        AppTestSupport.idleUntil(() -> true, 0);
        assertTrue(tile(activity, 1).isSelected() && tile(activity, 2).isSelected());
        assertFalse(tile(activity, 3).isSelected());
        assertEquals("Done (2/2)", submit(activity).getText().toString());
        assertTrue(submit(activity).isEnabled());

        // Unpicking tile 1 frees a slot so tile 3 can be picked; the strip of selected photos
        // still holds two.
        tile(activity, 1).performClick();
        tile(activity, 3).performClick();
        AppTestSupport.idleUntil(() -> true, 0);
        assertFalse(tile(activity, 1).isSelected());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_selected_photos)).getChildCount());

        submit(activity).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeImageActivity.class.getName(), next.getComponent().getClassName());
        List<String> sent = new ArrayList<>();
        for (Photo photo : (List<Photo>) next.getSerializableExtra("extra_photos_url")) {
            sent.add(photo.path);
        }
        // Photos are sent in pick order: tile 2 (beach) before tile 3 (sunset), while city was
        // unpicked.
        assertEquals(List.of(beach.getAbsolutePath(), sunset.getAbsolutePath()), sent);
    }

    @Test
    public void submitTextWithoutLimitShowsCount() throws Exception {
        AppTestSupport.grantPermissions();
        GalleryPickerActivity activity = start(new Intent()
                .putExtra("Album_Activity_Options_SubmitButtonTextPrefix", "Next"));
        // Without a limit, only the count is shown, as "(1)".
        assertEquals("Next", submit(activity).getText().toString());
        tile(activity, 1).performClick();
        assertEquals("Next (1)", submit(activity).getText().toString());
    }

    @Test
    public void cropModeCropsTappedPhotoAndPreviewsDownloadsCopy() throws Exception {
        AppTestSupport.grantPermissions();
        GalleryPickerActivity activity = start(new Intent().putExtra("extra_is_avatar_crop", true));
        // In crop mode, tapping tile 1 (city) starts UCrop for a result instead of selecting the
        // photo.
        tile(activity, 1).performClick();

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(city), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        File cropped = new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        // The crop output path lies in the app's cache directory.
        assertEquals(activity.getCacheDir(), cropped.getParentFile());

        // Puts sunset's bytes at the crop output path and returns RESULT_OK with that URI, as
        // UCrop does after cropping.
        Files.copy(sunset.toPath(), cropped.toPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeImageActivity.class.getName(), next.getComponent().getClassName());
        List<Photo> sent = (List<Photo>) next.getSerializableExtra("extra_photos_url");
        assertEquals(1, sent.size());
        File copy = new File(sent.get(0).path);
        // The single Photo sent on is a byte-identical copy of the crop output, placed in a
        // Download folder.
        assertTrue(copy.getParent().endsWith("Download"));
        assertArrayEquals(Files.readAllBytes(sunset.toPath()), Files.readAllBytes(copy.toPath()));
    }
}

/*
 * Runs MyStorageActivity against a videos folder under Robolectric's external storage, built from
 * MovieStorage's folder names after the static root is set. openLoaded waits for the latest dialog
 * to close, which the tests take as the end of loading. row idles the main looper before reading a
 * ListView child, so the rows are laid out first. One test lists, opens and deletes real files;
 * the other starts without creating the folder and expects the empty state.
 */
package com.renvomex.rainyvideomaker.storage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.MyStorageActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.MovieStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "my videos" screen lists the saved MP4s, opens one in a player and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MyStorageActivityTest {
    private File videos;

    @Before
    public void setUp() {
        // The root is static, so each test sets it before the activity is built.
        MovieStorage.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        videos = new File(MovieStorage.rootPath, MovieStorage.folderName + "/" + MovieStorage.videoFolder);
    }

    private MyStorageActivity openLoaded() throws Exception {
        MyStorageActivity activity = Robolectric.buildActivity(MyStorageActivity.class).setup().get();
        // Expects a dialog to have been shown during setup; the wait ends once it is dismissed,
        // with a 5000 ms limit.
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        return activity;
    }

    private File file(String name, long modified) throws Exception {
        File file = new File(videos, name);
        file.createNewFile();
        // The modification time decides each file's place in the list.
        file.setLastModified(modified);
        return file;
    }

    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.video_name)).getText().toString();
    }

    @Test
    public void listsOpensAndDeletesVideos() throws Exception {
        videos.mkdirs();
        // notes.txt is the newest file but not an MP4, so it must be left out; the two MP4s are
        // listed newest first.
        File party = file("party.mp4", 2_000_000), trip = file("trip.mp4", 1_000_000);
        file("notes.txt", 3_000_000);
        MyStorageActivity activity = openLoaded();
        ListView list = activity.findViewById(R.id.lstList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("party.mp4", name(row(list, 0)));
        assertEquals("trip.mp4", name(row(list, 1)));

        // Position 1 is trip; the player intent must carry a content URI from the app's provider
        // with read permission granted, not a file URI.
        list.performItemClick(row(list, 1), 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        Uri uri = player.getData();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals("content", uri.getScheme());
        assertEquals("com.renvomex.rainyvideomaker.provider", uri.getAuthority());
        assertEquals("trip.mp4", uri.getLastPathSegment());
        assertTrue((player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Deleting party removes both the file and its row, so trip moves to row 0 while the list
        // stays visible.
        row(list, 0).findViewById(R.id.video_delete).performClick();
        assertFalse(party.exists());
        assertEquals("trip.mp4", name(row(list, 0)));
        assertEquals(View.GONE, activity.findViewById(R.id.novideotext).getVisibility());
        // Deleting the last video replaces the list, now INVISIBLE rather than GONE, with the
        // no-video text.
        row(list, 0).findViewById(R.id.video_delete).performClick();
        assertFalse(trip.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideotext).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void showsEmptyStateWithoutVideos() throws Exception {
        // mkdirs is not called here, so the videos folder may not exist, yet the screen must still
        // show the empty state.
        MyStorageActivity activity = openLoaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideotext).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lstList).getVisibility());
    }
}

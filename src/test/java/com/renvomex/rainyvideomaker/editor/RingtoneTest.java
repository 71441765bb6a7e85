/*
 * Tests music in the slideshow editor: picking a track from MediaStore with ACTION_PICK under
 * request code 1, cutting it in RingdroidActivity, and loading, playing and removing it in
 * VideoCreationActivity; also reloading a path held in VideoCreationActivity.audioPath, its sound
 * in the saved video, the storage permission request, a file the player cannot open, and the
 * release of the player and the slideshow thread. Tracks are real mp3 files made by the ffmpeg
 * command, which must be on the path. ShadowMediaPlayer knows a track's length only after
 * mediaInfo registers it, so that comes before the player opens the track. State crosses
 * activities through static fields such as RingtoneState.savedTitle and audioPath.
 */
package com.renvomex.rainyvideomaker.editor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter.RingdroidActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter.RingtoneState;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.SlideshowState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static com.renvomex.rainyvideomaker.editor.VideoCreationActivityTest.duration;
import static com.renvomex.rainyvideomaker.editor.VideoCreationActivityTest.field;
import static com.renvomex.rainyvideomaker.editor.VideoCreationActivityTest.runUi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music for the slideshow: a track picked from MediaStore is cut by RingdroidActivity and
 * loaded, played and removed in the editor; a track chosen earlier is reloaded and goes into the video.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    @Before
    public void setUp() throws Exception {
        VideoCreationActivityTest.seedEditor();
        // savedTitle is static and outlives each test, so it is cleared before the cut checks that
        // it holds this run's title.
        RingtoneState.savedTitle = "";
    }

    /** An mp3 of a 440 Hz tone made by ffmpeg in external storage. */
    private static File tone(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        // Generates a sine tone of the given seconds with the lavfi source; ffmpeg picks mp3 from
        // the extension, and exit code 0 is required.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                file.getPath()).start().waitFor());
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Tells Robolectric's MediaPlayer the length of the track behind uri. */
    private static void mediaInfo(Uri uri, int millis) {
        // The DataSource made from uri must match the one the player is given, or Robolectric has
        // no length for it; the second argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void addAudioPicksCutsLoadsPlaysAndRemovesATrack() throws Exception {
        AppTestSupport.registerMediaStore();
        tone("tone.mp3", 8);
        // The controller is kept so the editor can later be paused and resumed to reload the
        // music.
        ActivityController<VideoCreationActivity> editor = Robolectric.buildActivity(VideoCreationActivity.class).setup();
        VideoCreationActivity activity = editor.get();
        activity.findViewById(R.id.imgMusic).performClick();
        activity.findViewById(R.id.btnAddAudio).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be asked for with request code 1 over the audio table of external
        // storage.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The picker hands back the track's MediaStore row.
        Uri track;
        // The first row's _id appended to the table uri gives the content uri a picker would
        // return.
        try (Cursor rows = activity.getContentResolver().query(pick.intent.getData(), null, null, null, null)) {
            rows.moveToFirst();
            track = ContentUris.withAppendedId(pick.intent.getData(), rows.getLong(rows.getColumnIndex("_id")));
        }
        // Handing the pick back must start the cutter; its intent is reused to build
        // RingdroidActivity.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(track));
        Intent cutterIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingdroidActivity.class.getName(), cutterIntent.getComponent().getClassName());

        RingdroidActivity cutter = Robolectric.buildActivity(RingdroidActivity.class, cutterIntent).setup().get();
        assertEquals("tone.mp3", text(cutter, R.id.txtTrackName));
        // nanoTime makes the title unique, so a ringtone left by an earlier run is never reused.
        String title = "cut" + System.nanoTime();
        ((EditText) cutter.findViewById(R.id.edtStart)).setText("2");
        ((EditText) cutter.findViewById(R.id.edtEnd)).setText("5");
        ((EditText) cutter.findViewById(R.id.edtTitle)).setText(title);
        cutter.findViewById(R.id.btnSaveRingtone).performClick();
        // Saving runs in the background; the looper is run until the cutter finishes itself, for
        // up to 20 seconds.
        AppTestSupport.idleUntil(cutter::isFinishing, 20000);
        File ringtone = new File("/sdcard/media/audio/ringtones/" + title + ".mp3");
        try {
            // Cutting from 2 to 5 seconds must leave 5 - 2 = 3 seconds, within 0.1.
            double seconds = duration(VideoCreationActivityTest.probe(ringtone));
            assertEquals(3, seconds, 0.1);
            assertEquals(title, RingtoneState.savedTitle);

            // The length in milliseconds, about 3000, is registered for the plain path the editor
            // is expected to open.
            mediaInfo(Uri.parse(ringtone.getPath()), (int) (seconds * 1000));
            // Pausing and resuming makes the editor load the track just saved, so its name, bar
            // and row appear.
            editor.pause().resume();
            assertEquals(title + ".mp3", text(activity, R.id.audiopathtitle));
            SeekBar bar = activity.findViewById(R.id.seekAudio);
            assertEquals((int) (seconds * 1000), bar.getMax());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.music_seek_bar).getVisibility());

            // Play: the music runs (its bar and clock move) and so does the slideshow.
            activity.findViewById(R.id.imgPlayAudio).performClick();
            // Advances the UI clock by 1000 ms; the bar follows the track position and the clock
            // shows whole seconds.
            runUi(1000);
            assertEquals(1000, bar.getProgress());
            assertEquals("00:01", text(activity, R.id.txtDuration));
            // The slideshow runs on its own thread, so reaching slide 1 is waited for in real
            // time, up to 3 seconds.
            AppTestSupport.idleUntil(() -> SlideshowState.currentIndex == 1, 3000);

            // The same button offers removal while a track is loaded and turns back to Add Audio
            // after it.
            Button remove = activity.findViewById(R.id.btnAddAudio);
            assertEquals("Remove", remove.getText().toString());
            remove.performClick();
            assertEquals("Add Audio", remove.getText().toString());
            assertEquals("", text(activity, R.id.audiopathtitle));
            assertEquals(View.GONE, activity.findViewById(R.id.music_seek_bar).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
            assertNull(VideoCreationActivity.audioPath);
        } finally {
            // The file, then each folder the cutter made that is left empty.
            for (File gone = ringtone; gone.delete(); gone = gone.getParentFile()) {
            }
        }
    }

    @Test
    public void anEarlierTrackIsReloadedAndGoesIntoTheWholeVideo() throws Exception {
        File track = tone("short.mp3", 3);
        // The path is set before the editor starts, so the track is loaded at start-up without a
        // pick.
        VideoCreationActivity.audioPath = track.getPath();
        mediaInfo(Uri.fromFile(track), 3000);
        VideoCreationActivity activity = VideoCreationActivityTest.startEditor();
        assertEquals("short.mp3", text(activity, R.id.audiopathtitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.music_seek_bar).getVisibility());

        VideoCreationActivityTest.saveVideo(activity);
        String probe = VideoCreationActivityTest.probeVideo();
        // The probe lists a video stream, then an audio stream.
        assertTrue(probe, probe.startsWith("video\naudio\n"));
        // Every slide stays in: 4 frames of 2 s, though the track is shorter.
        assertEquals(4 * 2, duration(probe), 0.2);
    }

    @Test
    public void storageAskedForByAddAudioOpensThePickerOnceGranted() {
        // Denied first, so tapping Add Audio must ask for storage instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoCreationActivity activity = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        activity.findViewById(R.id.imgMusic).performClick();
        activity.findViewById(R.id.btnAddAudio).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The system's permission dialog opens, not the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant reaches the activity by hand under request code 1; only then is the picker
        // started.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aTrackThePlayerCannotOpenIsDroppedWithAMessage() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "Music/broken.mp3");
        broken.getParentFile().mkdirs();
        // Three bytes that are no mp3, so the player fails to open the file.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        VideoCreationActivity.audioPath = broken.getPath();
        VideoCreationActivityTest.startEditor();
        assertEquals("Music load failed...Try Agian !!", ShadowToast.getTextOfLatestToast());
        // The failed track is dropped, so later starts do not try it again.
        assertNull(VideoCreationActivity.audioPath);
    }

    @Test
    public void aReloadOrLeavingTheScreenLetsThePlayerAndTheShowGo() throws Exception {
        // The file is never created; the registered media info alone lets Robolectric's player
        // open it.
        VideoCreationActivity.audioPath = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3").getPath();
        mediaInfo(Uri.fromFile(new File(VideoCreationActivity.audioPath)), 3000);
        ActivityController<VideoCreationActivity> editor = Robolectric.buildActivity(VideoCreationActivity.class).setup();
        MediaPlayer first = (MediaPlayer) field(editor.get(), "mediaPlayer");
        editor.pause().resume();
        // Pause and resume reload the track, and the first player must be released, ending in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        editor.get().findViewById(R.id.imgPlayAudio).performClick();
        MediaPlayer second = (MediaPlayer) field(editor.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        // Read through the field helper while the show runs, since it is ended on destroy.
        Thread show = (Thread) field(editor.get(), "slideshowThread");
        editor.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        // The thread must stop within one second of destroy.
        show.join(1000);
        assertFalse(show.isAlive());
    }
}

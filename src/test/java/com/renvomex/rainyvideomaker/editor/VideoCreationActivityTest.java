/*
 * Drives VideoCreationActivity under Robolectric, starting from the state the earlier photo screen
 * leaves behind. Before each test, seedEditor resets the editor's static fields and writes the
 * photo paths as JSON under the "IMAGES" preference; startEditor then builds the activity and runs
 * the main looper briefly. The tests tap toolbar icons and check the preview image, the private
 * slideDuration field (read by reflection) and the frame and colour overlays. saveVideo waits for
 * the success dialog, after which the saved JPEG frames are compared pixel by pixel with the
 * source photos. The video itself is inspected by running the external ffprobe tool, so that tool
 * must be on the PATH.
 */
package com.renvomex.rainyvideomaker.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.MyStorageActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.SlideshowState;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.MovieStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as SwipeImageActivity opens it (the photo list under "IMAGES"): preview and slide
 * length, frame and colour effect, saving the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCreationActivityTest {
    /**
     * Absolute paths of the seeded photos, in seeding order. The list is static so the static
     * helpers can use it, and seedEditor clears and refills it so every test sees the same list.
     */
    static ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the fields seedEditor resets are static and would
        // otherwise carry values over from a previous test in the same JVM.
        seedEditor();
    }

    /**
     * What SwipeImageActivity leaves: the converted photos in MyFolder/Images, their list under
     * "IMAGES"; no track or slide chosen yet.
     */
    static void seedEditor() throws Exception {
        // Points the app's storage root at Robolectric's external storage directory, so every
        // folder these tests read resolves under it.
        MovieStorage.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Clears any chosen track and rewinds the slide index, which the play test polls.
        VideoCreationActivity.audioPath = null;
        SlideshowState.currentIndex = 0;
        photos.clear();
        for (File photo : AppTestSupport.seedPhotos("MyFolder/Images", AppTestSupport.SEED_PHOTOS)) {
            photos.add(photo.getAbsolutePath());
        }
        // commit() writes synchronously, so the JSON list is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IMAGES", new Gson().toJson(photos)).commit();
        AppTestSupport.grantPermissions();
    }

    static VideoCreationActivity startEditor() {
        // setup() takes the activity through create, start and resume; the 100 ms of looper time
        // then lets layout and posted work run before a test touches views.
        VideoCreationActivity activity = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        runUi(100);
        return activity;
    }

    /** Runs the main looper for that many ms of app time (layout, animations, delayed posts). */
    static void runUi(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Bitmap bitmapOf(ImageView view) {
        // Assumes the view holds a BitmapDrawable; the cast throws for any other kind of drawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps the done icon and waits for the success dialog after ffmpeg has made the video. */
    static SweetAlertDialog saveVideo(VideoCreationActivity activity) throws Exception {
        activity.findViewById(R.id.imgDone).performClick();
        // Polls for a SweetAlertDialog that is showing, with a 60000 ms limit, because the video
        // is only made once ffmpeg has run.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 60000);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** ffprobe's findings on the one video in the video folder. */
    static String probeVideo() throws Exception {
        File[] videos = new File(MovieStorage.rootPath, "RainyVideoMaker/Videos").listFiles();
        // Exactly one file must exist, so a leftover video fails here instead of letting the wrong
        // file be probed.
        assertEquals(1, videos.length);
        return probe(videos[0]);
    }

    /** ffprobe's "codec_type" line per stream, then the duration in seconds. */
    static String probe(File media) throws Exception {
        // With csv=p=0, ffprobe prints each stream's codec_type on its own line, and the format's
        // duration comes last.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", media.getPath()).start();
        // Reads all the output before waitFor so the child process cannot stall on a full pipe; a
        // nonzero exit code fails the test.
        String out = new String(probe.getInputStream().readAllBytes());
        assertEquals(0, probe.waitFor());
        return out;
    }

    static double duration(String probe) {
        // Takes the last line as the duration: for "video\n8.0\n", trim and split give ["video",
        // "8.0"], and 8.0 is returned.
        String[] lines = probe.trim().split("\n");
        return Double.parseDouble(lines[lines.length - 1]);
    }

    private static boolean shows(ImageView view, String path) {
        // sameAs requires equal size, config and pixels, so this holds only when the preview shows
        // the decoded file exactly.
        return bitmapOf(view).sameAs(BitmapFactory.decodeFile(path));
    }

    /** The editor's private field of that name. */
    static Object field(VideoCreationActivity activity, String name) throws Exception {
        // getDeclaredField looks only at VideoCreationActivity itself, not its superclasses;
        // setAccessible lets the private value be read.
        Field field = VideoCreationActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private static int slideLength(VideoCreationActivity activity) throws Exception {
        return (int) field(activity, "slideDuration");
    }

    @Test
    public void playRunsEverySlideAtTheSlideLengthAndStops() throws Exception {
        VideoCreationActivity activity = startEditor();
        ImageView preview = activity.findViewById(R.id.imgPreview);
        assertTrue(shows(preview, photos.get(0)));

        // Opens the timing panel and picks button1, which sets a 1 s slide length (see
        // slideLengthIsTheLastRadioButtonOrPickerChoice), before starting play.
        activity.findViewById(R.id.imgTime).performClick();
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.imgPlay).performClick();
        // A pause and a new start within one slide leave one show running, not two.
        Thread.sleep(500);
        activity.findViewById(R.id.imgPlay).performClick();
        activity.findViewById(R.id.imgPlay).performClick();
        // Times are wall-clock milliseconds from the restart, because the checks below poll in
        // real time.
        long start = System.currentTimeMillis();
        for (int slide = 1; slide < 3; slide++) {
            int index = slide;
            AppTestSupport.idleUntil(() -> SlideshowState.currentIndex == index, 3000);
            long at = System.currentTimeMillis() - start;
            // Slide n must appear between n*1000-100 and n*1000+900 ms after the restart; for
            // slide 2 that means 1900 < at < 2900.
            assertTrue("slide " + slide + " at " + at, at > slide * 1000 - 100 && at < slide * 1000 + 900);
            assertTrue(shows(preview, photos.get(slide)));
        }
        // The end rewinds the start index, the play icon comes back and no further slide shows.
        AppTestSupport.idleUntil(() -> SlideshowState.currentIndex == 0, 3000);
        // The rewind to index 0 must come only after the last slide has had its full second, i.e.
        // after more than 2900 ms.
        assertTrue(System.currentTimeMillis() - start > 2900);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp,
                shadowOf(((ImageView) activity.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        // Waits longer than one slide length in real time, then flushes the looper; if the preview
        // still shows the last photo, no further slide ran.
        Thread.sleep(1300);
        runUi(0);
        assertTrue(shows(preview, photos.get(2)));
    }

    @Test
    public void slideLengthIsTheLastRadioButtonOrPickerChoice() throws Exception {
        VideoCreationActivity activity = startEditor();
        activity.findViewById(R.id.imgTime).performClick();
        runUi(100);
        // Tapping button1 to button5 in turn must set the length to the array index plus one, i.e.
        // 1 to 5 seconds.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, slideLength(activity));
        }
        // Tapping "3s" scrolls it to the picker's centre, which reports it when the scroll stops.
        RecyclerView picker = activity.findViewById(R.id.rvPicker);
        // Adapter position 1 is the 3 s entry; the 2000 ms of looper time lets the smooth scroll
        // settle so the picker reports its centre item.
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        runUi(2000);
        assertEquals(3, slideLength(activity));
        // A radio button tapped after the picker takes effect again: the last choice of either
        // kind sets the length.
        activity.findViewById(R.id.button1).performClick();
        assertEquals(1, slideLength(activity));
    }

    @Test
    public void frameAndColourEffectShowOnThePreviewAndGoIntoEverySavedFrame() throws Exception {
        VideoCreationActivity activity = startEditor();
        activity.findViewById(R.id.imgTheme).performClick();
        runUi(100);
        ((ViewGroup) activity.findViewById(R.id.recyclerviewFrame)).getChildAt(1).performClick();
        Bitmap frame = bitmapOf(activity.findViewById(R.id.imgAllFrame));
        assertEquals(0xFFF2A430, frame.getPixel(1, frame.getHeight() / 2));
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));

        activity.findViewById(R.id.imgFilter).performClick();
        runUi(100);
        ((ViewGroup) activity.findViewById(R.id.recyclerviewColorEffct)).getChildAt(4).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_Theme)).setProgress(40);
        ImageView effect = activity.findViewById(R.id.imgAllFrameColor);
        assertClose(0xA0AFE544, bitmapOf(effect).getPixel(1, 1));
        assertEquals(100, effect.getImageAlpha());

        // Each saved 640x640 frame is checked at (10, 320) for the frame colour and at (340, 200)
        // for the photo under the effect.
        saveVideo(activity);
        File frames = new File(MovieStorage.rootPath, "RainyVideoMaker/Images");
        for (int n = 0; n < 4; n++) {
            Bitmap saved = BitmapFactory.decodeFile(new File(frames, "image_" + n + ".jpg").getPath());
            assertClose(0xFFF2A430, saved.getPixel(10, 320));
            // image_0 and image_1 both come from photo 0, via max(0, n - 1), matching the
            // duplicated first frame checked in the done test; the photo is scaled to the frames'
            // 640x640 size.
            Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photos.get(Math.max(0, n - 1))), 640, 640, false);
            assertClose(withEffect(photo.getPixel(340, 200), 100), saved.getPixel(340, 200));
        }
    }

    @Test
    public void aColourEffectWithTheBarUntouchedGoesIntoTheVideoAtTheBarsStartingStrength() throws Exception {
        VideoCreationActivity activity = startEditor();
        activity.findViewById(R.id.imgFilter).performClick();
        runUi(100);
        ((ViewGroup) activity.findViewById(R.id.recyclerviewColorEffct)).getChildAt(4).performClick();
        // With the bar untouched, the saved frame must carry the effect at bar alpha 250 instead
        // of 100.
        saveVideo(activity);
        // image_1 holds photo 0's frame, just as image_0 does.
        Bitmap saved = BitmapFactory.decodeFile(new File(MovieStorage.rootPath, "RainyVideoMaker/Images/image_1.jpg").getPath());
        Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photos.get(0)), 640, 640, false);
        assertClose(withEffect(photo.getPixel(340, 200), 250), saved.getPixel(340, 200));
    }

    /** The photo's pixel under the effect colour, at the art's own alpha (0xA0) scaled by the bar's. */
    private static int withEffect(int under, int barAlpha) {
        // The effect colour written as opaque; the art's own 0xA0 alpha is applied in blend, not
        // taken from this value.
        int effect = 0xFFAFE544;
        return Color.rgb(blend(Color.red(under), Color.red(effect), barAlpha), blend(Color.green(under), Color.green(effect), barAlpha),
                blend(Color.blue(under), Color.blue(effect), barAlpha));
    }

    private static int blend(int under, int over, int barAlpha) {
        // Scales the art alpha 0xA0 (160) by the bar's alpha using integer division: barAlpha 100
        // gives 160*100/255 = 62, and barAlpha 250 gives 156.
        int alpha = 0xA0 * barAlpha / 255;
        // Mixes one channel, over on top of under: with under 0, over 255 and alpha 62, the result
        // is 255*62/255 = 62.
        return (under * (255 - alpha) + over * alpha) / 255;
    }

    private static void assertClose(int expected, int actual) {
        // Sums the absolute RGB differences; JPEG compression and rounding shift channel values,
        // so a total below 30 and an alpha gap below 10 count as a match.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                diff < 30 && Math.abs(Color.alpha(expected) - Color.alpha(actual)) < 10);
    }

    @Test
    public void doneComposesTheFramesMakesTheVideoAndOpensMyVideos() throws Exception {
        VideoCreationActivity activity = startEditor();
        // No slide length, frame or effect is chosen, so this checks the defaults.
        SweetAlertDialog dialog = saveVideo(activity);
        File frames = new File(MovieStorage.rootPath, "RainyVideoMaker/Images");

        String[] names = frames.list();
        Arrays.sort(names);
        // Four frames numbered from 0; image_0 and image_1 must be byte-identical, the first
        // photo's frame written twice.
        assertArrayEquals(new String[]{"image_0.jpg", "image_1.jpg", "image_2.jpg", "image_3.jpg"}, names);
        Bitmap first = BitmapFactory.decodeFile(new File(frames, "image_0.jpg").getPath());
        assertEquals(640, first.getWidth());
        assertEquals(640, first.getHeight());
        assertArrayEquals(Files.readAllBytes(new File(frames, "image_0.jpg").toPath()),
                Files.readAllBytes(new File(frames, "image_1.jpg").toPath()));
        String probe = probeVideo();
        // The first stream reported must be a video stream.
        assertTrue(probe, probe.startsWith("video\n"));
        // Four frames at 2 s each make 8 s, within a tolerance of 0.2 s.
        assertEquals(4 * 2, duration(probe), 0.2);

        // Confirming the dialog must delete the frames folder and the seeded photos' folder, start
        // MyStorageActivity and finish the editor.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(frames.exists());
        assertFalse(new File(photos.get(0)).getParentFile().exists());
        assertEquals(MyStorageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives the slide edit dialog of VideoCreationActivity under Robolectric with native graphics, so
 * saved pictures can be decoded and their pixels checked. setUp copies the three seed photos into
 * a folder under MovieStorage.rootPath, stores their paths as JSON under the "IMAGES" preference,
 * starts the activity, opens the edit tab and taps the second slide; the dialog that tap opens is
 * kept for every test. The tests then add, move and delete stickers, frames, effects and text,
 * press Done, and check the saved picture and the slide list VideoCreationActivity.imagePaths. The
 * main looper only runs when idle() is called, so several steps call it before reading views that
 * posted work.
 */
package com.renvomex.rainyvideomaker.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.MovieStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one slide in the edit dialog, opened from the edit tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDialogTest {
    /**
     * Paths of the seeded photos in seed order; imagePaths must still equal this list when no edit
     * is saved.
     */
    private final List<String> slides = new ArrayList<>();
    private VideoCreationActivity activity;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // Set before the photos are copied and the activity starts, so seeded photos and saved
        // pictures both fall under external storage, where the failure test can block the output
        // folder.
        MovieStorage.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (File file : AppTestSupport.seedPhotos("MyFolder/Images", AppTestSupport.SEED_PHOTOS)) {
            slides.add(file.getPath());
        }
        // Written with commit before the activity is built, so the list is already stored when
        // setup runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IMAGES", new Gson().toJson(slides)).commit();
        activity = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        activity.findViewById(R.id.imgEdit).performClick();
        // Lets the edit tab's list lay out its rows; without it getChildAt(1) would find no row to
        // tap.
        idle();
        ((ViewGroup) activity.findViewById(R.id.recyclerviewImageEdit)).getChildAt(1).performClick();
        // The tapped row is index 1, the second slide, so a saved edit must replace only
        // imagePaths.get(1).
        dialog = ShadowDialog.getLatestDialog();
        idle();
    }

    @Test
    public void editOneSlide() throws Exception {
        ViewGroup stickers = dialog.findViewById(R.id.fl_Sticker);
        // Opens the sticker grid; picking items 0 and 1 adds two stickers to fl_Sticker in that
        // order, so child 0 is the first one picked.
        dialog.findViewById(R.id.btnSticker).performClick();
        pickItem(0);
        pickItem(1);
        idle();
        // The first sticker is kept; the second is deleted through its child 1, leaving one child.
        ViewGroup sticker = (ViewGroup) stickers.getChildAt(0);
        ((ViewGroup) stickers.getChildAt(1)).getChildAt(1).performClick(); // its delete control
        assertEquals(1, stickers.getChildCount());
        // A drag from (60, 60) by (50, 30) must move the sticker by exactly that much through its
        // translation.
        drag(sticker, 60, 60, 50, 30);
        assertEquals(50f, sticker.getTranslationX(), 0f);
        assertEquals(30f, sticker.getTranslationY(), 0f);

        dialog.findViewById(R.id.btnFrame).performClick();
        pickItem(0);
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgSetFrame)).getDrawable());
        dialog.findViewById(R.id.btnEffect).performClick();
        // Item 3 of the effect grid puts a picture on iv_Theme; the opacity bar then sets its
        // alpha.
        pickItem(3);
        ImageView effect = dialog.findViewById(R.id.iv_Theme);
        assertNotNull(effect.getDrawable());
        ((SeekBar) dialog.findViewById(R.id.sb_Theme_Opacity)).setProgress(20);
        assertEquals(50, effect.getImageAlpha());

        dialog.findViewById(R.id.btnSnapText).performClick();
        EditText snap = (EditText) ((ViewGroup) dialog.findViewById(R.id.snaptext_layout)).getChildAt(0);
        // A drag by (40, 70) from (100, 20); the snap text moves through its layout margins, and
        // the test expects only the vertical move to land: topMargin 70, leftMargin 0.
        drag(snap, 100, 20, 40, 70);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snap.getLayoutParams();
        assertEquals(0, params.leftMargin);
        assertEquals(70, params.topMargin);

        // Text, in green from the colour picker, is added last: Done must hide its controls too.
        Dialog input = addText("Hello", 3);
        // Opens the colour picker over the text dialog; child 4 of its grid is the swatch the
        // later checks expect to be green.
        input.findViewById(R.id.btn_text_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = picker.findViewById(android.R.id.custom);
        ((ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).getChildAt(4).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the colour posts the reopening of the text dialog, so the looper runs before
        // the latest dialog is read again.
        idle();
        input = ShadowDialog.getLatestDialog();
        EditText reopened = input.findViewById(R.id.et_text_input);
        assertEquals("Hello", reopened.getText().toString());
        assertEquals(Color.GREEN, reopened.getCurrentTextColor());
        // The earlier second sticker was deleted, so the text sticker becomes child 1 of
        // fl_Sticker; font index 3 must give the monospace face.
        input.findViewById(R.id.btn_text_ok).performClick();
        ViewGroup textSticker = (ViewGroup) stickers.getChildAt(1);
        TextView text = (TextView) textSticker.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        assertEquals(Typeface.MONOSPACE, text.getTypeface());

        // Layout runs first so the sticker's position and size are real; the centre taken here is
        // sampled later in the saved picture.
        idle();
        int x = (int) (sticker.getX() + sticker.getWidth() / 2);
        int y = (int) (sticker.getY() + sticker.getHeight() / 2);
        // Done closes the dialog and must hide child 1, the controls, of both stickers, the text
        // one added last included.
        dialog.findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, textSticker.getChildAt(1).getVisibility());
        // The saved picture goes into rootPath/folderName and replaces only the second path; the
        // activity's slidePaths, read with the field helper, must hold the same list.
        String saved = VideoCreationActivity.imagePaths.get(1);
        assertEquals(MovieStorage.rootPath + "/" + MovieStorage.folderName, new File(saved).getParent());
        assertEquals(List.of(slides.get(0), saved, slides.get(2)), VideoCreationActivity.imagePaths);
        assertEquals(VideoCreationActivity.imagePaths, VideoCreationActivityTest.field(activity, "slidePaths"));
        Bitmap picture = BitmapFactory.decodeFile(saved);
        // Pixel (1, 150) lies at the left edge, where the frame shows; the sticker's centre must
        // show the sticker's own picture.
        assertColor(R.drawable.my_frame1, picture.getPixel(1, 150));
        assertColor(R.drawable.s1, picture.getPixel(x, y));
    }

    @Test
    public void aPictureThatCannotBeSavedLeavesTheSlideAsItWas() throws Exception {
        // A file where the folder should be: the picture cannot be written.
        assertTrue(new File(MovieStorage.rootPath, MovieStorage.folderName).createNewFile());
        // Creating the folder fails because a file holds its name, so Done must leave the list
        // unchanged.
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(slides, VideoCreationActivity.imagePaths);
    }

    /**
     * Each font the text dialog offers gives its own typeface, asset fonts included; the first two,
     * Normal and Sans serif, are both the default face.
     */
    @Test
    public void everyOfferedFontIsKnown() {
        // No sticker is added in this test, so the text added for font i becomes child i of
        // fl_Sticker.
        String[] fonts = activity.getResources().getStringArray(R.array.text_fonts);
        ViewGroup stickers = dialog.findViewById(R.id.fl_Sticker);
        Set<Typeface> faces = new HashSet<>();
        // DEFAULT is in the set from the start, so a later font that falls back to the default
        // face makes add return false and fails.
        faces.add(Typeface.DEFAULT);
        for (int i = 0; i < fonts.length; i++) {
            addText("Aa", i).findViewById(R.id.btn_text_ok).performClick();
            Typeface face = ((TextView) ((ViewGroup) stickers.getChildAt(i)).getChildAt(0)).getTypeface();
            // The message names the font that failed; indices 0 and 1 must equal DEFAULT, each
            // later one must be new to the set.
            assertTrue(fonts[i], i < 2 ? face.equals(Typeface.DEFAULT) : faces.add(face));
        }
    }

    /**
     * Opens the text dialog, enters the text and picks the font by spinner index, but does not
     * confirm, so callers can still tap other controls first.
     */
    private Dialog addText(String text, int font) {
        dialog.findViewById(R.id.btnText).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_text_input)).setText(text);
        ((Spinner) input.findViewById(R.id.sp_text_font)).setSelection(font);
        return input;
    }

    private void pickItem(int position) {
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.grid_Theme)).getChildAt(0)).getChildAt(position).performClick();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now; background threads are not waited
        // for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // Coordinates are relative to the view; one DOWN and one MOVE at event time 10, with no
        // UP, and the checks read the position right after the move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
    }

    /** The picture's pixel is near the colour at the top middle of the drawable's picture. */
    private static void assertColor(int drawableId, int actual) {
        // Expected colour is the pixel at the middle of row 2 of the drawable as decoded from
        // resources.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId);
        int expected = bitmap.getPixel(bitmap.getWidth() / 2, 2);
        // Sum of the red, green and blue differences, alpha ignored; expected (200, 100, 50)
        // against actual (190, 105, 60) gives 10 + 5 + 10 = 25, under 40, so it passes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 40);
    }
}

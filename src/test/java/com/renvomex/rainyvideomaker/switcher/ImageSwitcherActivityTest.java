/*
 * Robolectric tests for ImageSwitcherActivity, a full-screen pager over photos that each carry the
 * on-screen square they came from, and for ImageSelection. build() packs the squares, start
 * position, group id and the delete and drag flags into the intent and returns an unstarted
 * controller, so a test can hook into the first layout. page() reaches the current page's fragment
 * through ImagePagerAdapter.fragmentAt. The tests cover the "n/total" counter, the grow-in and
 * shrink-out animations to a square, deleting, and drag-to-dismiss with spring-back. assertResult
 * checks the finishing result: RESULT_OK, the deleted positions, and group id 7 echoed back.
 */
package com.renvomex.rainyvideomaker.switcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.ImageSelection;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.ImageSwitcherActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.ImagePagerAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.fragment.ImageFragment;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.SquareImage;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.ImageViewPager;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.widget.ScalableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen image switcher and ImageSelection. */
@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherActivityTest {

    /** Opens the switcher on count seeded photos shown as 90 px squares in a row, 100 px apart. */
    private static ActivityController<ImageSwitcherActivity> build(int count, int position, Boolean delete, boolean drag) throws Exception {
        // Squares reuse seed files by index modulo their count, so any count works; with three
        // seeds, image 3 shows the first seed again.
        List<File> files = AppTestSupport.seedPhotos("Pictures", AppTestSupport.SEED_PHOTOS);
        ArrayList<SquareImage> images = new ArrayList<>();
        // Image i sits at left 10 + 100 * i, top 50, 90 px square; image 2 therefore spans left
        // 210 to 300.
        for (int i = 0; i < count; i++) images.add(new SquareImage(files.get(i % files.size()).getPath(), 10 + 100 * i, 50, 90, 90));
        Intent intent = new Intent().putParcelableArrayListExtra("image_url", images).putExtra("image_position", position)
                .putExtra("extra_image_group_id", 7).putExtra("extra_drag_dismiss", drag);
        // A null delete flag leaves the extra out, so the activity's default is what gets tested.
        if (delete != null) intent.putExtra("extra_image_delete", delete);
        return Robolectric.buildActivity(ImageSwitcherActivity.class, intent);
    }

    private static ImageSwitcherActivity open(int count, int position, Boolean delete, boolean drag) throws Exception {
        return build(count, position, delete, drag).setup().get();
    }

    private static void idle() {
        // One second of looper time is enough here for the enter, exit and spring-back animations
        // to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ImageFragment page(Activity activity) {
        ImageViewPager pager = activity.findViewById(R.id.view_pager);
        return ((ImagePagerAdapter) pager.getAdapter()).fragmentAt(pager.getCurrentItem());
    }

    private static void assertResult(Activity activity, Integer... deletedIds) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Deleted positions are reported as an Integer list; passing no ids expects an empty list.
        assertEquals(Arrays.asList(deletedIds), shadow.getResultIntent().getIntegerArrayListExtra("image_position"));
        // Default 0 differs from 7, so a missing group id fails the check.
        assertEquals(7, shadow.getResultIntent().getIntExtra("extra_image_group_id", 0));
    }

    @Test
    public void opensOnSecondDeletesItAndShrinksIntoItsSquare() throws Exception {
        // Only create() runs here, so the layout listener is in place before the first layout
        // pass.
        ActivityController<ImageSwitcherActivity> controller = build(4, 1, true, true).create();
        ImageSwitcherActivity activity = controller.get();
        float[] enterScale = {0};
        activity.findViewById(R.id.drag_frame).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The zero guard keeps the scale from the first layout only; later passes would show
            // the animated value.
            if (enterScale[0] == 0) enterScale[0] = page(activity).getImageView().getScaleX();
        });
        controller.start().resume().visible();
        TextView counter = activity.findViewById(R.id.text_bottom);
        // Start position 1 of 4 shows as "2/4", a one-based counter.
        assertEquals("2/4", counter.getText().toString());
        // A scale below 1 at first layout shows the image starting at its square's size and
        // growing.
        assertTrue(enterScale[0] < 1);
        idle();
        assertEquals(1, page(activity).getImageView().getScaleX(), 0.001);

        activity.findViewById(R.id.btn_delete).performClick();
        idle();
        // Deleting the page at index 1 leaves three pages while the counter stays on the second.
        assertEquals("2/3", counter.getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildCount());
        ((ImageViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        assertEquals("3/3", counter.getText().toString());
        ScalableImageView image = page(activity).getImageView();
        image.performClick();
        // Tapping the image starts the exit animation; the activity finishes only after it ends.
        assertFalse(activity.isFinishing());
        idle();
        // Each image after the deleted one took the square of the one before it, so the last
        // shrinks into the third's (left 210, top 50, 90 px).
        assertEquals(255 - image.getCenterX(), image.getTranslationX(), 0.5);
        assertEquals(95 - image.getCenterY(), image.getTranslationY(), 0.5);
        // Only original position 1 is reported as deleted.
        assertResult(activity, 1);
    }

    @Test
    public void deleteButtonOnlyWhenAskedAndDeletingTheLastImageClosesAtOnce() throws Exception {
        // Without the delete extra the button stays hidden.
        assertEquals(View.GONE, open(1, 0, null, true).findViewById(R.id.btn_delete).getVisibility());
        ImageSwitcherActivity activity = open(1, 0, true, true);
        idle();
        activity.findViewById(R.id.btn_delete).performClick();
        // With a single image, deleting finishes straight away, with no idle() and no exit
        // animation, reporting position 0.
        assertResult(activity, 0);
    }

    /** Touches the image at y 100 and drags it down to toY without letting go. */
    private static void drag(View layout, float toY) {
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 120);
        // Offsets count from the down point at y 100; the first move to 120 comes before the final
        // position.
        touch(layout, MotionEvent.ACTION_MOVE, toY);
    }

    private static void touch(View layout, int action, float y) {
        // Every event is at x 100 with down and event times 0, so only y and the action change.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void draggingTheImageAwayClosesAShortDragSpringsBack() throws Exception {
        ImageSwitcherActivity activity = open(2, 0, false, true);
        idle();
        View layout = page(activity).getDragLayout();
        drag(layout, 130);
        // A drag to 130 moves the image 130 - 100 = 30 px down.
        assertEquals(30, page(activity).getImageView().getTranslationY(), 0.5);
        // The background fades while dragging, dropping below full alpha 255.
        assertTrue(((ColorDrawable) layout.getBackground()).getAlpha() < 255);
        touch(layout, MotionEvent.ACTION_UP, 130);
        idle();
        assertFalse(activity.isFinishing());
        // Letting go after a short drag springs the image back to 0 and restores full alpha.
        assertEquals(0, page(activity).getImageView().getTranslationY(), 0.5);
        assertEquals(255, ((ColorDrawable) layout.getBackground()).getAlpha());

        drag(layout, 400);
        // A 300 px drag dismisses, but finishing waits for the exit animation, hence the idle()
        // before the result check.
        touch(layout, MotionEvent.ACTION_UP, 400);
        assertFalse(activity.isFinishing());
        idle();
        assertResult(activity, new Integer[0]);

        ImageSwitcherActivity fixed = open(2, 0, false, false);
        idle();
        drag(page(fixed).getDragLayout(), 400);
        // With the drag flag off, the same 300 px drag leaves the image where it was.
        assertEquals(0, page(fixed).getImageView().getTranslationY(), 0.5);
    }

    @Test
    public void imageSelectionShowsItsLayoutAndPrintsTheCount() {
        ArrayList<Photo> photos = new ArrayList<>(Arrays.asList(new Photo("/a.jpg", "a", 1), new Photo("/b.jpg", "b", 2)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is captured to read the count ImageSelection prints, and restored in
        // finally even when an assertion fails.
        System.setOut(new PrintStream(out, true));
        try {
            Activity activity = Robolectric.buildActivity(ImageSelection.class,
                    new Intent().putExtra("extra_photos_url", photos)).setup().get();
            assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
        } finally {
            System.setOut(stdout);
        }
        // The printed line must end with the number of photos passed in, here 2.
        assertTrue(out.toString().contains("ImageSelection ............." + 2));
    }
}

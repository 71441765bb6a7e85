/*
 * Robolectric tests that drive SwipeImageActivity's list of photo cards by calling its
 * ItemTouchHelper callback directly, in place of real touches. start() seeds photos, opens the
 * activity with them as the "extra_photos_url" extra, drains the main looper, and stores the list
 * and callback in fields, so it must run before card(), assertCard() or any callback call. Cards
 * and written files are matched to their source photos by size and by the colour near the top-left
 * corner. The first test follows a reorder and a removal through to the Next tap. That tap must
 * start VideoCreationActivity and leave JPEG copies, in card order, listed under "IMAGES" in the
 * default shared preferences.
 */
package com.renvomex.rainyvideomaker.swipe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.google.gson.Gson;
import com.renvomex.rainyvideomaker.AppTestSupport;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.SwipeImageActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import z.sye.space.library.DragRecyclerView;
import z.sye.space.library.holder.CardItemViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SwipeImageActivity orders the chosen photos and hands their copies to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SwipeImageActivityTest {
    /**
     * Seed files in the order they were handed to the activity; card positions are checked against
     * these indexes.
     */
    private List<File> seeds;
    private DragRecyclerView list;
    private ItemTouchHelper.Callback callback;

    /** Opens the screen as GalleryPickerActivity does, with the three seed photos. */
    private SwipeImageActivity start() throws Exception {
        seeds = AppTestSupport.seedPhotos("DCIM/Seed", AppTestSupport.SEED_PHOTOS);
        ArrayList<Photo> photos = new ArrayList<>();
        for (File seed : seeds) {
            // Each Photo carries the file's path, name and last-modified time, the three values
            // the activity receives per photo.
            photos.add(new Photo(seed.getPath(), seed.getName(), seed.lastModified()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwipeImageActivity.class)
                .putExtra("extra_photos_url", photos);
        // setup() runs the activity through create, start and resume; the idle() after it lets
        // posted work finish before the cards are read.
        SwipeImageActivity activity = Robolectric.buildActivity(SwipeImageActivity.class, intent).setup().get();
        idle();
        list = activity.findViewById(R.id.recyclerview_selected_photos);
        // The callback of the ItemTouchHelper that build() attached to the list.
        callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        return activity;
    }

    private static void idle() {
        // Runs the paused main looper forward two seconds, executing every task posted or delayed
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private CardItemViewHolder card(int position) {
        // Returns null when no holder is bound at that adapter position, so callers rely on the
        // card being laid out on the tall h800dp screen.
        return (CardItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The card at position shows photo (same size, same colour in the top-left corner). */
    private void assertCard(int position, File photo) {
        assertLooksLike(photo, ((BitmapDrawable) card(position).titleImage.getDrawable()).getBitmap());
    }

    private static void assertLooksLike(File photo, Bitmap bitmap) {
        Bitmap expected = BitmapFactory.decodeFile(photo.getPath());
        // Sizes are compared as "WxH" strings so a failure message shows both dimensions at once.
        assertEquals(expected.getWidth() + "x" + expected.getHeight(), bitmap.getWidth() + "x" + bitmap.getHeight());
        int a = expected.getPixel(5, 5), b = bitmap.getPixel(5, 5);
        // Sums the per-channel gaps at pixel (5, 5); for example gaps of 10, 12 and 8 give 30,
        // which passes, while lossy re-encoding beyond a total of 40 fails.
        assertTrue(photo.getName(), Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 40);
    }

    @Test
    public void reorderRemoveAndNextHandTheCopiesToTheEditor() throws Exception {
        SwipeImageActivity activity = start();
        for (int i = 0; i < 3; i++) {
            assertCard(i, seeds.get(i));
        }

        // A long press picks the sunset up; dragged to the top and let go.
        CardItemViewHolder sunset = card(2);
        callback.onSelectedChanged(sunset, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(View.VISIBLE, sunset.iconImage.getVisibility());
        // Moving position 2 onto position 0 inserts it at the top: [s0, s1, s2] becomes [s2, s0,
        // s1], which the later removal depends on.
        assertTrue(callback.onMove(list, sunset, card(0)));
        callback.clearView(list, sunset);
        idle();
        assertEquals(View.GONE, sunset.iconImage.getVisibility());

        // The beach card is picked up and let go in place; its icon removes it.
        CardItemViewHolder beach = card(1);
        callback.onSelectedChanged(beach, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.clearView(list, beach);
        // card(1) is now s0, so removing it leaves [s2, s1], the order checked next.
        beach.iconImage.performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        List<File> order = Arrays.asList(seeds.get(2), seeds.get(1));
        assertCard(0, order.get(0));
        assertCard(1, order.get(1));

        activity.findViewById(R.id.tvImageCount).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Waits for a recorded activity start, with 20000 as the limit, since the copies must be
        // written before the editor opens.
        AppTestSupport.idleUntil(() -> shadow.peekNextStartedActivity() != null, 20000);
        assertEquals(VideoCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("IMAGES", null);
        // The preference holds a JSON array of file paths, one per remaining card.
        String[] images = new Gson().fromJson(json, String[].class);
        assertEquals(2, images.length);
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFolder/Images");
        for (int i = 0; i < 2; i++) {
            assertEquals(folder, new File(images[i]).getParentFile());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding with options fills outMimeType, so each copy is checked to be a JPEG
            // whatever its seed's format.
            assertLooksLike(order.get(i), BitmapFactory.decodeFile(images[i], options));
            assertEquals("image/jpeg", options.outMimeType);
        }
    }

    /** ItemTouchCallback: other view types are no drop place, MIN_VALUE is fixed, a swipe removes. */
    @Test
    public void dragRules() throws Exception {
        start();
        List<String> before = new ArrayList<>(list.getDatas());
        // A holder created for view type Integer.MIN_VALUE stands for a non-photo item in the same
        // list.
        RecyclerView.ViewHolder fixed = list.getAdapter().createViewHolder(list, Integer.MIN_VALUE);
        assertFalse(callback.onMove(list, card(0), fixed));
        // A refused move must also leave the backing data untouched.
        assertEquals(before, list.getDatas());
        assertEquals(0, callback.getMovementFlags(list, fixed));
        int allDirections = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Photo cards may be dragged in all four directions, but the flags allow no swipe
        // direction.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(allDirections, 0), callback.getMovementFlags(list, card(0)));
        assertTrue(callback.isLongPressDragEnabled());

        // Called directly, so the removal is checked regardless of the movement flags.
        callback.onSwiped(card(1), ItemTouchHelper.LEFT);
        // The expected list drops the same index, keeping the other items in order.
        before.remove(1);
        assertEquals(before, list.getDatas());
    }
}

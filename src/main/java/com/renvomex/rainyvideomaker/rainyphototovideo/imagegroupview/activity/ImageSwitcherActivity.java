/*
 * Shows a set of images in a full-screen pager that opens by zooming out from each image's square
 * bounds on the calling screen and closes by zooming back into them. onCreate reads the images and
 * options from the intent and builds the pager. It then waits for the first layout pass before
 * running the enter animation, because that animation reads view sizes and centers. Deleting
 * records the image's id, moves later images' bounds back one slot and rebuilds the pager. Back, a
 * selection change and deleting the last image all leave through closeWithResult, which returns
 * the deleted ids and the group id. currentPosition is shared by the page listener, the counter,
 * deletion and both animations.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.SelectionListener;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.ImagePagerAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.fragment.ImageFragment;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.widget.ScalableImageView;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.ImageItem;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.SquareImage;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.DragDismissLayout;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.ImageViewPager;

import java.util.ArrayList;

public class ImageSwitcherActivity extends AppCompatActivity implements SelectionListener {
    private FrameLayout backgroundFrame;
    private FrameLayout dragFrame;
    /**
     * Pairs each image with its index at load time. That index serves as its id, so ids stay fixed
     * while list positions shift after deletions.
     */
    private ArrayList<ImageItem> imageItems;
    private ImagePagerAdapter pagerAdapter;
    private boolean dragDismiss;

    /**
     * Index into imageItems of the page shown. It starts from the intent's "image_position" and is
     * kept in step by onPageSelected and deleteCurrent.
     */
    private int currentPosition, groupId, placeholderDrawableId;
    private boolean deleteEnabled;
    private ImageViewPager viewPager;
    private ImageView deleteButton;

    /**
     * Ids in the order they were deleted, as original indices. Deleting position 0 twice from
     * [a,b,c] records 0 and then 1.
     */
    private ArrayList<Integer> deletedIds;
    private void loadImages(ArrayList<SquareImage> images) {
        imageItems = new ArrayList<>();
        for (int i = 0; i < images.size(); i++)
            imageItems.add(new ImageItem(images.get(i), i));
    }

    // enter: animate from current square -> initial full
    // exit: animate from full -> current square
    private void animateTransition(final boolean enter) {
        // Uses the view of the page currently shown, so enter only runs after the first global
        // layout, once the pager has built its pages.
        ImageFragment fragment = pagerAdapter.fragmentAt(currentPosition);
        ScalableImageView imageView = fragment.getImageView();
        DragDismissLayout dragLayout = fragment.getDragLayout();
        dragLayout.setDragDismiss(dragDismiss);

        float imageWidth = imageView.getImageWidth(), imageHeight = imageView.getImageHeight();
        int blackBgColor = android.support.v4.content.ContextCompat.getColor(this, R.color.scale_bg_black),
                whiteBgColor = android.support.v4.content.ContextCompat.getColor(this, R.color.scale_bg_white);

        SquareImage squareImage = imageItems.get(currentPosition).image;

        // Translating by this offset puts the view's center over the square's center. With the
        // square centered at (100,200) and the view at (540,960), the offset is (-440,-760).
        float offsetX = squareImage.getCenterX() - imageView.getCenterX(), offsetY = squareImage.getCenterY() - imageView.getCenterY();

        // from the record, animate to the full screen
        float[] scaleXValues, scaleYValues, transXValues, transYValues;
        int[] bgColorValues;
        if (enter) {
            // Scales the full image down to the square's size. A square 200 wide over an image 800
            // wide gives scaleX 0.25.
            imageView.setScaleX(squareImage.width / imageWidth);
            imageView.setScaleY(squareImage.height / imageHeight);
            imageView.setTranslationX(offsetX);
            imageView.setTranslationY(offsetY);

            scaleXValues = new float[]{imageView.getScaleX(), 1};
            scaleYValues = new float[]{imageView.getScaleY(), 1};
            transXValues = new float[]{offsetX, 0};
            transYValues = new float[]{offsetY, 0};

            bgColorValues = new int[]{whiteBgColor, blackBgColor};
        }
        // from full to the record
        else {
            scaleXValues = new float[]{imageView.getScaleX(), squareImage.width / imageWidth};
            scaleYValues = new float[]{imageView.getScaleY(), squareImage.height / imageHeight};
            transXValues = new float[]{imageView.getTranslationX(), offsetX};
            transYValues = new float[]{imageView.getTranslationY(), offsetY};

            // Exit starts from the color the layout has right now, so it continues from any
            // earlier change instead of jumping back to black.
            bgColorValues = new int[]{((ColorDrawable) dragLayout.getBackground()).getColor(), whiteBgColor};
        }

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, View.SCALE_X, scaleXValues);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, scaleYValues);
        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, transXValues);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, transYValues);

        // ArgbEvaluator blends each color channel separately; interpolating the packed int
        // directly would pass through unrelated colors. This animator is started on its own, so it
        // keeps its own 125 ms duration and is not affected by the set's interpolator.
        ObjectAnimator bgColorAnim = ObjectAnimator.ofInt(dragLayout, "backgroundColor", bgColorValues);
        bgColorAnim.setEvaluator(new ArgbEvaluator());
        bgColorAnim.setDuration(125);

        AnimatorSet set = new AnimatorSet();
        if (enter) set.setInterpolator(new AccelerateDecelerateInterpolator());
        else set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(250);
        set.play(scaleXAnim).with(scaleYAnim).with(transXAnim).with(transYAnim);
        // Only exit finishes the activity, and only once the zoom back has ended. The zero
        // transition stops the system from adding a window animation on top.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!enter) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        bgColorAnim.start();
        set.start();
    }

    
    /**
     * The result is set before finishing in both branches. On the animated branch the finish
     * happens in animateTransition's end listener.
     */
    private void closeWithResult(boolean animated) {
        Intent result = new Intent();
        result.putExtra("image_position", deletedIds);
        result.putExtra("extra_image_group_id", groupId);
        setResult(RESULT_OK, result);
        if (animated) animateTransition(false);
        else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The caller must supply "image_url", because loadImages calls size() on this list and
        // throws if it is null.
        ArrayList<SquareImage> images = intent.getParcelableArrayListExtra("image_url");
        loadImages(images);

        groupId = intent.getIntExtra("extra_image_group_id", 0);
        currentPosition = intent.getIntExtra("image_position", 0);
        deleteEnabled = intent.getBooleanExtra("extra_image_delete", false);
        placeholderDrawableId = intent.getIntExtra("extra_image_place_drawable_id", R.drawable.ic_image_default);
        dragDismiss = intent.getBooleanExtra("extra_drag_dismiss", true);
    }

    
    private void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        deleteButton = findViewById(R.id.btn_delete);
        backgroundFrame = findViewById(R.id.drag_frame);

        // The delete button only shows when the caller passed "extra_image_delete" as true.
        deleteButton.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        setupViewPager();
    }

    private void setupViewPager() {
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), placeholderDrawableId);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes, so delete, the counter and the exit
                // zoom all act on the page the user sees.
                currentPosition = position;
                updateCounter();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The frame is transparent at rest and black while swiping, so
                // the page margin shows black.
                if (state == ViewPager.SCROLL_STATE_IDLE) backgroundFrame.setBackgroundColor(Color.TRANSPARENT);
                else backgroundFrame.setBackgroundResource(R.color.scale_bg_black);
            }
        });
    }

    /**
     * The images are set before selecting the page, so currentPosition falls within the new count.
     */
    private void refreshPager() {
        pagerAdapter.setImages(collectImages());
        showCurrentPage();
        updateCounter();
    }

    private ArrayList<SquareImage> collectImages() {
        ArrayList<SquareImage> result = new ArrayList<>();
        for (ImageItem item : imageItems)
            result.add(item.image);
        return result;
    }

    private void showCurrentPage() {
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Bounds are shifted before the removal, because shiftImagesLeft reads the item at
     * currentPosition. Deleting index 1 of 3 copies the bounds of slot 1 into item 2, then removes
     * item 1, and the old item 2 shows at index 1. Deleting index 2 of 3 leaves 2 items, so
     * currentPosition steps back to 1.
     */
    private void deleteCurrent() {
        deletedIds.add(imageItems.get(currentPosition).id);
        shiftImagesLeft();
        imageItems.remove(currentPosition);
        if (imageItems.size() == 0) {
            // With no page left there is nothing to zoom back, so it closes without the animation.
            closeWithResult(false);
        } else if (currentPosition == imageItems.size()) {
            --currentPosition;
            refreshPager();
        } else refreshPager();
    }

    // each following image takes over the bounds of the one before it
    private void shiftImagesLeft() {
        // The last image has no following images to move.
        if (currentPosition == imageItems.size() - 1) return;

        // From the end backwards, so each image still has its own bounds when the next one copies them.
        for (int i = imageItems.size() - 2; i >= currentPosition; i--) {
            // With 4 images and currentPosition 1, the loop copies item 2's bounds into item 3,
            // then item 1's bounds into item 2.
            SquareImage image = imageItems.get(i).image;
            SquareImage nextImage = imageItems.get(i + 1).image;
            nextImage.setBounds(image.left, image.top, image.width, image.height);
        }
    }

    @Override
    public void onSelectionChanged() {
        closeWithResult(true);
    }

    /**
     * Shows a 1-based position, so index 0 of 5 images reads "1/5".
     */
    protected void updateCounter() {
        ((TextView) findViewById(R.id.text_bottom)).setText(String.valueOf((currentPosition + 1)) + "/" + imageItems.size());
    }

    @Override
    public void onBackPressed() {
        closeWithResult(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the system window animation and sets fullscreen before the content is set up,
        // so the only visible opening is the zoom.
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_switcher);
        dragFrame = findViewById(R.id.drag_frame);
        deletedIds = new ArrayList<>();
        readIntentExtras();
        bindViews();
        refreshPager();

        // The listener removes itself, so the enter animation runs on the first layout only and
        // not on every later one.
        dragFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dragFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animateTransition(true);
            }
        });
    }
}

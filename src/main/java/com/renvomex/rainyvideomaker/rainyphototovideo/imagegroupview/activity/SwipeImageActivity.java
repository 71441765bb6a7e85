/*
 * Shows the photos passed in by the caller in a list the user can reorder by dragging. It then
 * converts them in that order and opens VideoCreationActivity. onCreate copies each Photo's path
 * into selectedPaths, which feeds the DragRecyclerView, and tapping the NEXT label starts
 * ConvertImagesTask. That task reads the list's current order in onPreExecute and converts each
 * path with ImageUtils.convertImage in the background, publishing percent progress. Finally it
 * saves the converted paths as JSON under "IMAGES" in the default shared preferences before
 * starting the next screen, which is expected to read them from there.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.gson.Gson;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import z.sye.space.library.DragRecyclerView;
import z.sye.space.library.listener.OnDragFinishedListener;
import z.sye.space.library.listener.OnItemClickListener;
import z.sye.space.library.listener.OnItemRemovedListener;

public class SwipeImageActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static and public, so it holds the paths of the last photos loaded by this screen outside
     * the activity instance.
     */
    public static ArrayList<String> selectedPaths;
    List<Photo> photoItems;
    private TextView titleView;
    private ImageView doneButton;
    private TextView countView;

    private ProgressDialog progressDialog;
    private Activity activity;

    private DragRecyclerView recyclerView;
    /**
     * Set from the list's data at the start of each conversion, so it follows any drag reordering.
     */
    ArrayList<String> pendingPaths;

    /**
     * A cast returns the same list object, not a copy, and throws ClassCastException if the list
     * is not an ArrayList.
     */
    private ArrayList<String> toArrayList(List<String> data) {
        return (ArrayList<String>) data;
    }

    /**
     * Loads a native ad using the placement id from the fb_native string. Once loaded, it renders
     * a 120-high template into native_ad_container; errors and clicks are ignored.
     */
    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(SwipeImageActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);

                nativeAdContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Gson turns the list into a JSON array string stored under the key. commit writes
     * synchronously, so the value is saved before the next screen starts.
     */
    public void saveImageList(Context context, String key, ArrayList<String> imageList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, new Gson().toJson(imageList));
        editor.commit();
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        activity = this;

        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);
        setTitle("");
        pendingPaths = new ArrayList<>();
        titleView = mainToolbar.findViewById(R.id.txtTitle);
        titleView.setText("Selcted Photo");
        countView = mainToolbar.findViewById(R.id.tvImageCount);
        countView.setVisibility(View.VISIBLE);
        doneButton = mainToolbar.findViewById(R.id.imgDone);

        mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        loadNativeAd();

        // The caller must pass "extra_photos_url", since the size is read right away and the loop
        // below walks every element.
        photoItems = (List<Photo>) getIntent().getSerializableExtra("extra_photos_url");
        System.out.println("SwipeImageActivity ............."+photoItems.size());
        countView.setText("NEXT " );
        countView.setOnClickListener(this);
        selectedPaths = new ArrayList<>();
        for (int i=0; i<photoItems.size();i++) {
            System.out.println("SelectImageName............"+photoItems.get(i).path);
            selectedPaths.add(photoItems.get(i).path);
        }

        recyclerView = findViewById(R.id.recyclerview_selected_photos);
        // Binds the list to selectedPaths. The click, drag-finished and remove callbacks do
        // nothing, so the list's own data is the only record of the order.
        recyclerView.dataSource(selectedPaths)
                .onItemClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                    }
                })
                .onDragFinished(new OnDragFinishedListener() {
                    @Override
                    public void onDragFinished() {

                    }
                })
                .onItemRemoved(new OnItemRemovedListener<String>() {
                    @Override
                    public void onItemRemoved(int position, String data) {

                    }
                })
                .dragMode(0)
                .build();

    }
    @Override
    public void onClick(View v) {
        // Only the count label in the toolbar starts conversion; other clicks are ignored.
        switch (v.getId()) {
            case R.id.tvImageCount:
                new ConvertImagesTask().execute();
                break;
        }
    }
    private class ConvertImagesTask extends AsyncTask<Void, Integer, Void> {
        ArrayList<String> resultPaths;

        private ConvertImagesTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Progress is published after each image as (i + 1) * 100 / size with integer division.
            // Four images report 25, 50, 75 and 100.
            for (int i = 0; i < pendingPaths.size(); i++) {
                // Results are added in input order, so the saved list follows the order the user
                // dragged the photos into.
                resultPaths.add(ImageUtils.convertImage(SwipeImageActivity.this, pendingPaths.get(i)));
                publishProgress((i + 1) * 100 / pendingPaths.size());
            }
            return null;
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Saved before starting VideoCreationActivity, so the list is already stored when that
            // screen starts.
            saveImageList(SwipeImageActivity.this, "IMAGES", resultPaths);
            startActivity(new Intent(SwipeImageActivity.this,VideoCreationActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Shows the latest percent from doInBackground, for example "Please Wait..50 %" after
            // two of four images.
            progressDialog.setMessage("Please Wait.." + progress[0] + " %");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SwipeImageActivity.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog cannot be dismissed while images are still converting.
            progressDialog.setCancelable(false);
            progressDialog.show();
            resultPaths = new ArrayList<>();
            // Takes the list's current order, including any drag reordering, as the order to
            // convert in.
            pendingPaths = toArrayList(recyclerView.getDatas());
        }
    }
}

/*
 * Lists the videos saved in the app's video folder and opens a tapped one in an external video
 * player. onCreate sets up the ad, the toolbar and the empty-state views, then starts
 * LoadVideosTask. That task clears videoPaths on the main thread and fills it from disk in the
 * background. Afterwards it either shows the empty state or binds a VideoListAdapter to the list.
 * Item taps look up videoPaths by position, so the click handler and the adapter read the same
 * data.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.VideoListAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.MovieStorage;
import com.renvomex.rainyvideomaker.splash.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class MyStorageActivity extends AppCompatActivity {
	
	Activity activity;
	private NativeExpressAdView adView;

	private TextView titleView;

	ImageView emptyImage;
	TextView emptyText;
	private ListView listView;
	
	VideoListAdapter listAdapter;
	/**
	 * Requests an ad only when AppUtils reports the device online; otherwise the ad view is
	 * hidden.
	 */
	public void loadAd() {
      	adView = findViewById(R.id.adViewNative);
      	if (AppUtils.isOnline(this)) {
      		adView.setVisibility(View.VISIBLE);
      		AdRequest adRequest = new AdRequest.Builder()
			        .addTestDevice("YOUR_DEVICE_ID")
			        .build();
	        adView.loadAd(adRequest);
      	}
      	else {
      		adView.setVisibility(View.GONE);
      	}
	}
	/**
	 * Replaced by the list loaded in doInBackground, and indexed by the tapped row in the item
	 * click handler.
	 */
	ArrayList<String> videoPaths = new ArrayList<>();
	@Override
    public void onBackPressed() {
    	finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
	
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystorage_activity);
        loadAd();
        activity = this;
        
        // set main toolbar
 		Toolbar mainToolbar = findViewById(R.id.main_toolbar);
 		setSupportActionBar(mainToolbar);
 		setTitle("");
		titleView = mainToolbar.findViewById(R.id.txtTitle);
		titleView.setText("Album Show");
        AppUtils.showInterstitialAd(this);
 		mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
 		mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				finish();
 				overridePendingTransition(R.anim.left_in, R.anim.right_out);
 			}
 		});
        emptyImage = findViewById(R.id.novideoimg);
		emptyText = findViewById(R.id.novideotext);
		listView = findViewById(R.id.lstList);
        
        new LoadVideosTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The authority is the package name plus ".provider" and must match a FileProvider
				// declared for the app. The content URI, with read permission granted below, lets
				// the player open a file it could not reach by path.
				Uri uri = FileProvider.getUriForFile(MyStorageActivity.this, getApplicationContext().getPackageName()+".provider",
						new File(videoPaths.get(position)));
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "video/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			}
		});
    }
    
    private class LoadVideosTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		
		private LoadVideosTask() {
		}

		@Override
		protected String doInBackground(String... args) {
			// Builds the folder path from MovieStorage's root, app folder and video folder names,
			// then replaces videoPaths with the list of files found there.
			videoPaths = MovieStorage.loadFiles(new File(MovieStorage.rootPath +"/" + MovieStorage.folderName +"/"+ MovieStorage.videoFolder +"/"), "video");
			try {
				// Holds the result back by at least 500 ms, so the loading dialog stays up that
				// long. An interrupt is only logged, and loading carries on.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (videoPaths.size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
				emptyImage.setVisibility(View.GONE);
				// The adapter calls this listener when its list changes. It brings back the empty
				// state once no paths remain, and never hides it again.
				listAdapter = new VideoListAdapter(activity, videoPaths, new VideoListAdapter.OnItemsChangedListener() {
					@Override
					public void onItemsChanged(ArrayList<String> paths) {
						if (paths.size() < 1) {
							emptyText.setVisibility(View.VISIBLE);
							emptyImage.setVisibility(View.VISIBLE);
							listView.setVisibility(View.INVISIBLE);
						}
					}
				});
				listView.setAdapter(listAdapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cleared on the main thread before the background load, so a rerun starts from an
			// empty list.
			videoPaths.clear();
			progressDialog.show();
		}
	}
}

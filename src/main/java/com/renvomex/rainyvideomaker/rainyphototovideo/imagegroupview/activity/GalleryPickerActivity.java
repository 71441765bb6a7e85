/*
 * Lets the user pick photos from the device's image store, grouped into folder albums, or take one
 * with the camera, and then passes the selection to a swipe preview screen. On create it reads
 * display and limit options from the launching intent and asks for camera permission, then storage
 * permission. Only then does it either open the camera (album type 1) or set up the grid and start
 * a MediaStore cursor loader. A background task groups the loader's cursor into albums, puts an
 * "all" album in front, and hands the list to the folder popup, whose choice fills the grid. Grid
 * taps, camera shots and crop results all update two parallel selection lists, which drive the
 * submit button text and the strip of selected photos.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.ImageGroupHelper;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.ImageGridAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Album;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.Photo;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.utils.PermissionUtils;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.CustomPopupView;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.SpaceItemDecoration;
import com.renvomex.rainyvideomaker.splash.AppUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GalleryPickerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, ImageGridAdapter.GridActionListener,
        CustomPopupView.FolderItemSelectListener {
    private ViewAnimator albumAnimator;
    private RecyclerView selectedPhotosView, albumRecyclerView;
    private ImageGridAdapter photoAdapter;
    private com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.AlbumImageAdapter selectedPhotosAdapter;
    /**
     * Current selection as the grid adapter and submit button see it; the count here is checked
     * against maxSelectNum.
     */
    private List<Photo> selectedImages;
    /**
     * Read from the intent; 1 means camera-only mode, where the grid views are never bound. Any
     * other value is passed to the grid adapter as its selection mode.
     */
    private int albumType;
    private boolean isAvatarCrop;
    private int toolbarColor;
    private int statusBarColor;
    private int submitButtonDrawable;
    /**
     * Upper bound on the selection size; 0 means no limit, both in onItemAction and in
     * buildSubmitText.
     */
    private int maxSelectNum;
    private CustomPopupView folderPopupView;
    /**
     * Mirror of selectedImages that feeds the selected-photos strip and the swipe preview.
     * onCreate creates it as an ArrayList, which is what the cast in asArrayList relies on.
     */
    private List<Photo> photoList;
    private String submitButtonTextPrefix;
    private String toolbarTitle;
    private int imageGroupId;
    private MenuItem submitMenuItem;
    private TextView submitTextView;

    /**
     * Copies the file behind a crop output Uri into the public Downloads folder and returns the
     * new absolute path, or null if any step throws. The Uri's path is opened as a plain file, so
     * the copy only works when it names a local file.
     */
    private String copyToDownloads(Uri uri) {
        File imageFile = null;
        File downloadsDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String retval = downloadsDir.getAbsolutePath();
        // The name is the current time in milliseconds, an underscore and the Uri's last segment.
        // For example, 1700000000000 and crop.jpg give "1700000000000_crop.jpg", which keeps
        // repeated crops from colliding.
        String imageName = String.format("%d_%s",
                Calendar.getInstance().getTimeInMillis(),
                uri.getLastPathSegment());
        imageFile = new File(retval, imageName);
        try (FileInputStream inStream = new FileInputStream(new File(
                uri.getPath()));
             FileOutputStream outStream = new FileOutputStream(imageFile)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // One channel transfer copies the whole input, from offset 0 for its full size.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            retval = imageFile.getAbsolutePath();
        } catch (Exception e) {
            retval = null;
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * An unchecked cast, not a copy. It holds only because photoList is always built as an
     * ArrayList, and the intent extra needs that concrete type.
     */
    private ArrayList<Photo> asArrayList(List<Photo> list) {
        return (ArrayList<Photo>) list;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            // The window has to draw the system bar backgrounds itself, or setStatusBarColor below
            // has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Groups the loader's cursor into albums on a background thread and publishes them to the
     * folder popup on the main thread.
     */
    private void loadAlbums(Cursor data) {
        new AsyncTask<Cursor, Void, List<Album>>() {
            @Override
            protected List<Album> doInBackground(Cursor... params) {
                return queryAlbums(params[0]);
            }

            @Override
            protected void onPostExecute(List<Album> albums) {
                showAlbums(albums);
            }

            // Each cursor row becomes a Photo, and its album is keyed by the image's parent
            // directory. Because the loader sorts rows newest first, the first photo met for a
            // folder becomes that album's cover. For example, rows /a/x.jpg, /b/z.jpg and /a/y.jpg
            // give album a with 2 photos and cover x.jpg, and album b with 1 photo. A null cursor
            // or one with no rows gives an empty list.
            protected List<Album> queryAlbums(Cursor cursor) {
                List<Album> albums = null;
                if (cursor == null) {
                    return new ArrayList<>();
                } else {
                    albums = new ArrayList<>();
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            // The three columns are read by position in
                            // ImageGroupHelper.PROJECTION: path, name, then date.
                            String imagePath = cursor.getString(cursor
                                    .getColumnIndexOrThrow(ImageGroupHelper.PROJECTION[0]));
                            String imageName = cursor.getString(cursor
                                    .getColumnIndexOrThrow(ImageGroupHelper.PROJECTION[1]));
                            long imageDate = cursor.getLong(cursor
                                    .getColumnIndexOrThrow(ImageGroupHelper.PROJECTION[2]));
                            Photo photo = new Photo(imagePath, imageName,
                                    imageDate);
                            File parentFile = new File(imagePath)
                                    .getParentFile();
                            Album album = new Album();
                            album.name = parentFile.getName();
                            album.path = parentFile.getAbsolutePath();
                            album.coverPath = imagePath;
                            // A fresh Album is built for every row only so contains/indexOf can
                            // find an equal album already in the list. When one is found, this new
                            // object is thrown away.
                            if (!albums.contains(album)) {
                                List<Photo> photos = new ArrayList<>();
                                photos.add(photo);
                                album.count++;
                                album.photos = photos;
                                albums.add(album);
                            } else {
                                // 相册已经添加，直接添加到已有的相册中
                                Album currentAlbum = albums.get(albums
                                        .indexOf(album));
                                currentAlbum.photos.add(photo);
                                currentAlbum.count++;
                            }
                        } while (cursor.moveToNext());
                    }
                }
                return albums;
            }

            // Runs on the main thread through onPostExecute, so it can touch the popup view. The
            // super call is AsyncTask's default, which does nothing extra.
            protected void showAlbums(List<Album> albums) {
                super.onPostExecute(albums);
                folderPopupView.setFolders(addAllAlbumItem(albums));
            }
        }.execute(data);
    }

    /**
     * Wires the submit text view inside the action bar menu item. It is only called when the grid
     * layout is in use, because updateSubmitButton needs submitTextView to be set.
     */
    private void setupSubmitMenu(Menu menu) {
        submitMenuItem = menu.findItem(R.id.action_submit);
        submitTextView = submitMenuItem.getActionView().findViewById(R.id.text_image_submit);
        submitTextView.setBackground(ContextCompat.getDrawable(this, submitButtonDrawable));
        if (isAvatarCrop) {
            // In avatar-crop mode a grid tap goes straight to the cropper, so there is no
            // multi-photo selection to submit and the button is hidden but keeps its space.
            submitTextView.setVisibility(View.INVISIBLE);
        }
        submitTextView.setOnClickListener(this);
        updateSubmitButton();
    }

    private void openCropper(String url) {
        // The stored path is a bare filesystem path, so the file scheme is added before it is
        // handed to the image helper along with the theme colours.
        ImageGroupHelper.loadImage(this, "file://" + url, true, R.color.image_group_theme_primary, R.color.image_group_theme_primary_dark);
    }

    /**
     * Puts an "all photos" album at index 0 that holds every photo and the summed count. Its cover
     * is the first album's cover, which is the folder of the newest photo. For example, albums
     * with counts 2 and 1 give an "all" album of 3 in front of them. An empty list is returned
     * unchanged, and the input list itself is changed and returned.
     */
    private List addAllAlbumItem(
            List<Album> albums) {
        if (albums.size() > 0) {
            Album album = new Album();
            album.name = getResources().getString(R.string.album_all);
            // A null path tells this entry apart from the real folder albums.
            album.path = null;
            album.coverPath = albums.get(0).coverPath;
            int count = 0;
            for (Album item : albums) {
                count += item.count;
                album.photos.addAll(item.photos);
            }
            album.count = count;
            albums.add(0, album);
        }

        return albums;
    }

    /**
     * Missing extras fall back to defaults: 0 for the group id and the limit, the app colour for
     * the toolbar and status bar, and the stock button drawable. An empty title or prefix also
     * falls back to the string resources.
     */
    private void readIntentOptions() {
        Intent intent = getIntent();
        imageGroupId = intent.getIntExtra("extra_image_group_id", 0);
        maxSelectNum = intent.getIntExtra("extra_image_select_max_num", 0);
        toolbarColor = intent.getIntExtra("Album_Activity_Options_ToolbarColor",
                ContextCompat.getColor(this, R.color.appcolor));
        statusBarColor = intent.getIntExtra("Album_Activity_Options_StatusBarColor",
                ContextCompat.getColor(this, R.color.appcolor));

        submitButtonDrawable = intent.getIntExtra("Album_Activity_Options_SubmitButtonDrawable",
                R.drawable.image_group_button_background_primary_corner_selector);

        toolbarTitle = intent.getStringExtra("Album_Activity_Options_ToolbarTitle");
        submitButtonTextPrefix = intent.getStringExtra("Album_Activity_Options_SubmitButtonTextPrefix");

        if (TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitle = getString(R.string.toolbar_title);
        }
        if (TextUtils.isEmpty(submitButtonTextPrefix)) {
            submitButtonTextPrefix = getString(R.string.submit_button_text_prefix);
        }
    }

    /**
     * The animator child is chosen before the adapter gets the album, so an empty folder shows the
     * empty view instead of a blank grid. The grid is scrolled back to the top because the adapter
     * may have been showing a longer album.
     */
    private void showAlbum(Album album) {
        if (album.photos.size() == 0) {
            showEmptyView();
        } else {
            showContentView();
        }
        photoAdapter.setSelectionMode(albumType);
        photoAdapter.setHideCheckmark(isAvatarCrop);
        photoAdapter.setAlbum(album);
        albumRecyclerView.scrollToPosition(0);
    }

    private void updateSubmitButton() {
        // An empty selection disables the button, so openSwipePreview cannot be reached from it
        // with nothing selected.
        submitTextView.setEnabled(selectedImages.size() > 0);
        submitTextView.setText(buildSubmitText());
    }

    /**
     * Picks one of three formats. With nothing selected only the prefix is shown. With no limit
     * the prefix and count are shown. Otherwise the prefix, count and maximum are shown, for
     * example prefix, 2 and 5 for two of five photos.
     */
    private String buildSubmitText() {
        if (selectedImages.size() == 0) {
            return getResources().getString(R.string.action_submit, submitButtonTextPrefix);
        } else {
            if (maxSelectNum == 0) {
                return getResources().getString(R.string.action_submit_string_no_max, submitButtonTextPrefix, selectedImages.size());
            } else {
                return getResources().getString(R.string.action_submit_string, submitButtonTextPrefix, selectedImages.size(), maxSelectNum);
            }
        }
    }

    /**
     * Sends photoList, which onItemAction and the crop and camera results keep in step with
     * selectedImages.
     */
    private void openSwipePreview() {
        Intent intent = new Intent(getApplicationContext(), SwipeImageActivity.class);
        intent.putExtra("extra_photos_url", asArrayList(photoList));
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Must run after setContentView and after readIntentOptions, because it uses the layout's
     * views and the colours and title read from the intent. The loading view stays until showAlbum
     * runs for a folder.
     */
    private void bindViews() {
        albumRecyclerView = findViewById(R.id.recycler_album);
        selectedPhotosView = findViewById(R.id.rc_selected_photos);
        albumAnimator = findViewById(R.id.view_album_animator);
        folderPopupView = findViewById(R.id.view_popup_folder_window);

        getSupportActionBar().setTitle(toolbarTitle);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarColor));
        setStatusBarColor(statusBarColor);
        setupFolderPopup();
        showLoadingView();
        setupAlbumRecycler();
    }

    private void setupFolderPopup() {
        folderPopupView.setNumText(getString(R.string.album_all));
        folderPopupView.setFolderItemSelectListener(this);
    }

    private void showContentView() {
        // The ViewAnimator children are ordered loading (0), empty (1) and content (2); these
        // three helpers depend on that order in the layout.
        albumAnimator.setDisplayedChild(2);
    }

    private void showEmptyView() {
        albumAnimator.setDisplayedChild(1);
    }

    private void showLoadingView() {
        albumAnimator.setDisplayedChild(0);
    }

    private void setupAlbumRecycler() {
        // A two-column grid. The recycler gets half the inline padding on the left and right, and
        // the decoration gets the full inline padding.
        albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        albumRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        albumRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        photoAdapter = new ImageGridAdapter(this);
        photoAdapter.setListener(this);
        albumRecyclerView.setAdapter(photoAdapter);
    }

    /**
     * Static, so the count is shared by every instance of this activity and survives the activity
     * being recreated while the process lives.
     */
    public static int actionCounter = 0;

    /**
     * Builds a fresh adapter over photoList each time the selection changes, so the horizontal
     * strip always matches the list. Item clicks in the strip do nothing.
     */
    private void setupSelectedRecycler() {
        selectedPhotosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedPhotosAdapter = new com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.AlbumImageAdapter(this, photoList);
        selectedPhotosAdapter.setListener(new com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.AlbumImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(Photo photo, View view, int position) {
            }
        });
        selectedPhotosView.setAdapter(selectedPhotosAdapter);
    }

    private void openCamera() {
        // The camera is not started without mounted external storage; a short toast is shown and
        // the picker stays open.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent cameraIntent = new Intent(this, UserCameraActivity.class);
            // Request code 2003 is what onActivityResult matches to read the shot's path from the
            // result.
            ActivityCompat.startActivityForResult(this, cameraIntent, 2003, null);
        }
    }

    /**
     * In camera-only mode the camera opens at once and no grid, menu wiring or loader is set up.
     * Otherwise the layout is set again and bound, and loader 10001 starts the MediaStore query
     * through onCreateLoader.
     */
    private void initContent() {
        if (albumType == 1) {
            openCamera();
        } else {
            setContentView(R.layout.gallerypicker_activity);
            bindViews();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // noinspection ConstantConditions
            getSupportLoaderManager().initLoader(10001, null, this);
        }
    }

    /**
     * Camera permission is asked for first (request 2) and storage second (request 1).
     * handlePermissionResult chains from the camera grant to the storage request, so content
     * starts only once both are held.
     */
    private void checkPermissions() {
        if (!PermissionUtils.hasPermission(this, ImageGroupHelper.CAMERA_PERMISSION)) {
            ActivityCompat.requestPermissions(this, ImageGroupHelper.CAMERA_PERMISSION, 2);
        } else if (!PermissionUtils.hasPermission(this, ImageGroupHelper.STORAGE_PERMISSION)) {
            ActivityCompat.requestPermissions(this, ImageGroupHelper.STORAGE_PERMISSION, 1);
        } else {
            initContent();
        }
    }

    /**
     * Returns 0 when nothing changed (limit reached, or the cropper opened instead), 1 when the
     * photo was added and 2 when it was removed. For example, with maxSelectNum 3 and three photos
     * already selected, a new tap returns 0. Both selection lists are changed together so the
     * grid, button and strip stay in step.
     */
    @Override
    public int onItemAction(Photo photo, int position) {
        int result = 0;
        if (selectedImages.contains(photo)) {
            selectedImages.remove(photo);
            photoList.remove(photo);
            result = 2;
        } else {
            if (selectedImages.size() == maxSelectNum && maxSelectNum != 0) {
                return result;
            }
            if (isAvatarCrop) {
                openCropper(photo.path);
                return result;
            }
            // Stamps the moment of selection on the photo before it joins both lists.
            photo.time = System.currentTimeMillis();
            selectedImages.add(photo);
            photoList.add(photo);
            result = 1;
        }
        photoAdapter.replaceItems(selectedImages, position);
        updateSubmitButton();
        setupSelectedRecycler();
        // Show an interstitial on every fifth selection change
        actionCounter += 1;
        // With the counter at 4, the next change makes it 5, and 5 % 5 == 0 shows the ad. Removals
        // count as well as additions.
        if (actionCounter % 5 == 0) {
            AppUtils.showInterstitialAd(this);
        }
        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all external images with no filter, newest first by the date column
        // PROJECTION[2]. queryAlbums relies on this order to choose covers.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageGroupHelper.PROJECTION, null, null, ImageGroupHelper.PROJECTION[2]
                + " DESC");
    }

    @Override
    public void onCameraClick() {
        openCamera();
    }

    /**
     * Request 1 is storage and request 2 is camera. Before API 23 permissions are granted at
     * install, so a missing one there cannot be asked for and the picker simply closes.
     */
    public void handlePermissionResult(final Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Below API 23 without the permission, close the picker
                if (PermissionUtils.getApiLevel(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasPermission(activity, ImageGroupHelper.STORAGE_PERMISSION)) {
                    finish();
                } else {
                    // On a grant the storage step is the last one, so content can start.
                    if (PermissionUtils.isGranted(grantResults)) {
                        initContent();
                    } else {
                        // 用户权限拒绝之后，返回上一页面，并显示提示信息
                        if (!PermissionUtils.shouldShowRationale(activity, ImageGroupHelper.STORAGE_PERMISSION)) {
                            Toast.makeText(this, R.string.camera_permission_setting_reject, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
                break;
            }
            case 2: {
                if (PermissionUtils.getApiLevel(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasPermission(activity, ImageGroupHelper.CAMERA_PERMISSION)) {
                    finish();
                } else {
                    if (PermissionUtils.isGranted(grantResults)) {
                        // The camera grant is the first step; storage is still asked for if it is
                        // missing before content starts.
                        if (!PermissionUtils.hasPermission(this, ImageGroupHelper.STORAGE_PERMISSION)) {
                            ActivityCompat.requestPermissions(this, ImageGroupHelper.STORAGE_PERMISSION, 1);
                        } else {
                            initContent();
                        }
                    } else {
                        // 用户权限拒绝之后，返回上一页面，并显示提示信息
                        if (!PermissionUtils.shouldShowRationale(activity, ImageGroupHelper.CAMERA_PERMISSION)) {
                            Toast.makeText(this, R.string.camera_permission_setting_reject, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The returned cursor goes to the background grouping task.
        loadAlbums(data);
    }

    @Override
    public void onFolderSelected(Album folder) {
        showAlbum(folder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Because && binds tighter than ||, this finishes when there is no data at all, or when a
        // non-OK result comes back in camera-only mode. A cancelled camera in grid mode returns to
        // the grid. finish() does not return, and the next check skips the rest when data is null.
        if (data == null || resultCode != Activity.RESULT_OK
                && albumType == 1) {
            finish();
        }

        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A successful crop replaces the whole selection with the copied image. A crop
                // whose copy fails closes the picker, as a missing result does.
                case UCrop.REQUEST_CROP: {
                    // The crop output is copied to Downloads; the returned path is what becomes
                    // the single selected photo.
                    final Uri resultUri = UCrop.getOutput(data);
                    final String croppedPath = resultUri != null ? copyToDownloads(resultUri) : null;
                    if (croppedPath != null) {
                        Photo cropped = new Photo(croppedPath, "", System.currentTimeMillis());
                        selectedImages.clear();
                        selectedImages.add(cropped);
                        photoList.clear();
                        photoList.add(cropped);
                        openSwipePreview();
                    } else {
                        finish();
                    }
                    break;
                }
                default: {
                    // Only camera results carry this extra.
                    String url = data.getStringExtra("extra_photo_url");
                    // A camera shot joins both lists and, in avatar-crop mode, goes on to the
                    // cropper. Any other OK result, or a camera result with no path, opens the
                    // swipe preview with the current selection.
                    if (requestCode == 2003 && url != null) {
                        Photo shot = new Photo(url, "", System.currentTimeMillis());
                        selectedImages.add(shot);
                        photoList.add(shot);
                        if (isAvatarCrop) {
                            openCropper(url);
                        }
                    } else {
                        openSwipePreview();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The submit text view is the only view given this listener, so any click here means
        // "submit".
        openSwipePreview();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before permissions are checked so the banner container exists even in
        // camera-only mode or while permissions are still pending.
        setContentView(R.layout.gallerypicker_activity);
        readIntentOptions();
        // The mode and crop flag are read before checkPermissions, because initContent may run
        // from inside it and depends on both.
        albumType = getIntent().getIntExtra("extra_album_type", 0);
        isAvatarCrop = getIntent().getBooleanExtra("extra_is_avatar_crop", false);
        // Both lists must exist before checkPermissions, since the camera or grid may begin
        // producing results from there.
        selectedImages = new ArrayList<>();
        photoList = new ArrayList<>();
        checkPermissions();

        // When offline no ad request is made and the banner container is collapsed with GONE.
        if (AppUtils.isOnline(this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            LinearLayout bannerLayout = findViewById(R.id.gBanner);
            bannerLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            ((LinearLayout) findViewById(R.id.gBanner)).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_group_submit, menu);
        // In camera-only mode the grid views are never bound, so the submit button is left
        // unwired.
        if (albumType != 1) {
            setupSubmitMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's up arrow closes the picker.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission outcomes go through handlePermissionResult with the request codes set in
        // checkPermissions.
        handlePermissionResult(this, requestCode, grantResults);
    }
}

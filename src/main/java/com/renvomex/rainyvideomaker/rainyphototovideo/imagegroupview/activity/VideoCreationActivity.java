/*
 * Drives the screen where a set of saved photos is edited, previewed as a slideshow and rendered
 * into a video. onCreate reads the image paths stored as JSON in shared preferences into the
 * static imagePaths and a second list, slidePaths, then wires a five-tab bottom bar: per-image
 * editing, frames, color overlays, slide timing and music. The edit dialog layers snap text,
 * overlays, frames and stickers over one photo and saves a JPEG that replaces that slide in both
 * lists. Music is picked through the system picker and passed to RingdroidActivity, then loaded in
 * onResume from RingtoneState or the static audioPath. VideoSaveTask renders every image at
 * 640x640 with the chosen color overlay and frame into numbered frames, then hands them to FFmpeg,
 * and SlideshowState.currentIndex lets the preview resume where it stopped.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.adapter.PickerAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.model.PickerLayoutManager;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.view.SpaceItemDecoration;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter.RingdroidActivity;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter.RingtoneState;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.SlideshowState;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.ColorEffectAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.FilterAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.FrameAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.ImageEditAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.StickerAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.adapter.ThemeAdapter;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker.ImageStickerView;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker.StickerCallbacks;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.sticker.TextStickerView;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.FontLoader;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.MovieStorage;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.util.PanelItem;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.view.HorizontalListView;
import com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.view.TextInputDialog;
import com.renvomex.rainyvideomaker.splash.AppUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * The activity is its own click, touch and radio-group listener: onClick switches on view id for
 * the tab bar, the play button and Add Audio, onTouch drags snap-text fields, and onCheckedChanged
 * sets the seconds per slide.
 */
public class VideoCreationActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Path of the chosen music file, static so it outlives this instance; null means no music. It
     * is set from the picker result or a saved ringtone, and VideoSaveTask reads it to choose the
     * FFmpeg command with audio. It is cleared on back, on toolbar navigation, on Remove and after
     * a video is made.
     */
    public static String audioPath;
    /**
     * Slide image paths in order, read from shared preferences in onCreate. The edit list and
     * VideoSaveTask iterate it, and a saved edit replaces an entry by position.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set to true just before the storage screen opens after a video is made.
     */
    public static boolean openStorage = false;
    /**
     * Static, so the count of ad-counted actions carries across instances of this screen; see
     * onUserAction.
     */
    public static int clickCount = 0;
    private TextView audioTitle;
    private SeekBar audioSeekBar;
    private Button addAudioButton;
    /**
     * Set once a color overlay is chosen; only then does VideoSaveTask blend colorEffectIds at
     * colorEffectIndex into each frame.
     */
    private boolean hasColorEffect;
    /**
     * Set once a frame is chosen; only then does VideoSaveTask draw frameIds at frameIndex over
     * each frame.
     */
    private boolean hasFrame;
    /**
     * Index into slidePaths of the slide being previewed. The slideshow thread writes it and the
     * runnable it posts reads it on the UI thread.
     */
    private int slideIndex;
    private ArrayList<Integer> frameIds;
    private ArrayList<Integer> stickerIds;
    private int audioDuration;
    private FrameLayout stickerLayer;
    private RelativeLayout savedFrameLayout;
    private GridView colorEffectGrid;
    private ImageView frameOverlay;
    private ImageView frameColorOverlay;
    private ImageView doneButton;
    private ImageView editTab;
    private ImageView editLine;
    private ImageView filterTab;
    private ImageView filterLine;
    private ImageView musicTab;
    private ImageView musicLine;
    private ImageView playButton;
    private ImageView playAudioButton;
    private int isEditing;
    private SeekBar colorEffectSeekBar;
    private Dialog progressDialog;
    private int colorEffectAlpha = 250; // the effect bar starts at 100, which gives 250
    private NativeExpressAdView nativeAdView;
    private ImageView previewImage;
    private ImageView themeTab;
    private ImageView themeLine;
    private ImageView timeTab;
    private ImageView timeLine;
    private LinearLayout colorFilterLayout;
    private LinearLayout imageEditLayout;
    private LinearLayout musicPlayerLayout;
    private LinearLayout themeLayout;
    private LinearLayout musicBar;
    /**
     * Latest scheduled progress tick, kept so onDestroy can remove it from the handler.
     */
    private Runnable progressRunnable;
    /**
     * Position in frameIds of the chosen frame, read by VideoSaveTask when hasFrame is set.
     */
    private int frameIndex;
    /**
     * Position in colorEffectIds of the chosen overlay, read by VideoSaveTask when hasColorEffect
     * is set.
     */
    private int colorEffectIndex;
    private SegmentedGroup radioGroup;
    private RecyclerView colorEffectRecycler;
    private RecyclerView frameRecycler;
    private RecyclerView imageEditRecycler;
    private FrameLayout snapTextLayout;
    /**
     * Playback position in milliseconds from the last progress tick, used for the elapsed-time
     * label.
     */
    private int currentPosition;
    /**
     * The running preview thread, kept so a new start or onDestroy can interrupt it.
     */
    private Thread slideshowThread;
    private FilterAdapter filterAdapter;
    private TextView imageCountText;
    private TextView durationText;
    private TextView titleText;
    /**
     * Second list of the same image paths, parsed separately from the same preference; the
     * slideshow reads it. Done in the edit dialog keeps it equal to imagePaths position by
     * position.
     */
    ArrayList<String> slidePaths;
    StickerAdapter stickerAdapter;
    RecyclerView pickerRecycler;
    PickerAdapter pickerAdapter;
    LinearLayout slideImageLayout;
    SweetAlertDialog test;
    SeekBar audioSeekBar2;
    LinearLayout musicSeekLayout;
    /**
     * Overlay choices for the edit dialog's effect list; see loadPanelItems.
     */
    ArrayList<PanelItem> panelItems;
    private ArrayList<Integer> colorEffectIds;
    /**
     * Distance between the finger and the dragged snap-text field's left margin, taken on touch
     * down.
     */
    private int touchOffsetX;
    /**
     * Distance between the finger and the dragged snap-text field's top margin, taken on touch
     * down and used on every move.
     */
    private int touchOffsetY;
    /**
     * Ids of views that Done hides from layout before the edit area is captured; see
     * hideOverlayImages.
     */
    private ArrayList<Integer> imageViewIds = new ArrayList<>();
    /**
     * Request code 1, used both for the audio picker and for the storage-permission request; it is
     * matched by case 1 in onActivityResult and by onRequestPermissionsResult.
     */
    private int pickAudioRequestCode = 1;
    /**
     * Receives callbacks from TextInputDialog. addTextSticker places a finished text sticker on
     * the edit dialog's sticker layer, and pickTextColor opens a color picker whose OK reopens the
     * text dialog with the chosen color.
     */
    VideoCreationActivity.OnTextActionListener textActionListener = new VideoCreationActivity.OnTextActionListener() {
        public int randomId;

        @Override
        public void addTextSticker(String text, int color, String fontName, String textStyle) {
            TextStickerView textStickerView = new TextStickerView(VideoCreationActivity.this, VideoCreationActivity.this.stickerListener);
            textStickerView.setText(text);
            textStickerView.setColor(color);
            // Each name is tested on its own rather than as an else-if chain. A name matching none
            // keeps the view's default typeface, and both BLACKJAR and Black Jar give the same
            // font.
            if (fontName.equalsIgnoreCase("BLACKJAR")) {
                textStickerView.setTypeface(FontLoader.getBlackJar(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Black Jar")) {
                textStickerView.setTypeface(FontLoader.getBlackJar(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("BLK CHCRY")) {
                textStickerView.setTypeface(FontLoader.getBlkChcry(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Constanb")) {
                textStickerView.setTypeface(FontLoader.getConstanb(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Sans serif")) {
                textStickerView.setTypeface(Typeface.SANS_SERIF);
            }
            if (fontName.equalsIgnoreCase("Monospace")) {
                textStickerView.setTypeface(Typeface.MONOSPACE);
            }
            if (fontName.equalsIgnoreCase("Serif")) {
                textStickerView.setTypeface(Typeface.SERIF);
            }
            if (fontName.equalsIgnoreCase("Normal")) {
                textStickerView.setTypeface(Typeface.DEFAULT);
            }
            if (fontName.equalsIgnoreCase("hemi_head")) {
                textStickerView.setTypeface(FontLoader.getHemiHead(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("hotpizza")) {
                textStickerView.setTypeface(FontLoader.getHotPizza(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("RINGM")) {
                textStickerView.setTypeface(FontLoader.getRingm(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("SFSportsNightNS")) {
                textStickerView.setTypeface(FontLoader.getSportsNight(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("ShindlerFont")) {
                textStickerView.setTypeface(FontLoader.getShindlerFont(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style1")) {
                textStickerView.setTypeface(FontLoader.getFontStyle1(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style2")) {
                textStickerView.setTypeface(FontLoader.getFontStyle2(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style3")) {
                textStickerView.setTypeface(FontLoader.getFontStyle3(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style4")) {
                textStickerView.setTypeface(FontLoader.getFontStyle4(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style5")) {
                textStickerView.setTypeface(FontLoader.getFontStyle5(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style6")) {
                textStickerView.setTypeface(FontLoader.getFontStyle6(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style7")) {
                textStickerView.setTypeface(FontLoader.getFontStyle7(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style8")) {
                textStickerView.setTypeface(FontLoader.getFontStyle8(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style9")) {
                textStickerView.setTypeface(FontLoader.getFontStyle9(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style10")) {
                textStickerView.setTypeface(FontLoader.getFontStyle10(VideoCreationActivity.this));
            }
            if (fontName.equalsIgnoreCase("Font Style11")) {
                textStickerView.setTypeface(FontLoader.getFontStyle11(VideoCreationActivity.this));
            }
            // A negative random value n has its sign flipped by computing n - 2n = -n, so -7
            // becomes 7.
            this.randomId = new Random().nextInt();
            if (this.randomId < 0) {
                this.randomId -= this.randomId * 2;
            }
            VideoCreationActivity.this.imageViewIds.add(Integer.valueOf(this.randomId - 1));
            // The id lets hideStickers find this view again with findViewById on the edit area.
            textStickerView.setId(this.randomId);
            VideoCreationActivity.this.stickerViewIds.add(Integer.valueOf(this.randomId));
            VideoCreationActivity.this.stickerLayer.addView(textStickerView);
        }

        @Override
        public void pickTextColor(final String text, final String fontName) {
            ColorPickerDialogBuilder.with(VideoCreationActivity.this.context).setTitle("Choose color").initialColor(VideoCreationActivity.this.pickerInitialColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                    new TextInputDialog(VideoCreationActivity.this, VideoCreationActivity.this.textActionListener, selectedColor, text, fontName).show();
                    if (allColors != null) {
                        StringBuilder colorList = null;
                        for (Integer color : allColors) {
                            if (color != null) {
                                if (colorList == null) {
                                    colorList = new StringBuilder("Color List:");
                                }
                                colorList.append("\r\n#" + Integer.toHexString(color.intValue()).toUpperCase());
                            }
                        }
                    }
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).showColorEdit(true).setColorEditTextColor(VideoCreationActivity.this.getResources().getColor(android.R.color.holo_blue_bright)).build().show();
        }
    };
    /**
     * The activity itself, kept as a Context for dialogs, resources and FFmpeg inside anonymous
     * classes.
     */
    final Context context = this;
    /**
     * Opaque white, used as the starting color.
     */
    private int pickerInitialColor = Color.WHITE;
    /**
     * Loop flag for the slideshow thread. It is set true before each start and false on pause,
     * after the last slide, on Remove and in onDestroy. The thread checks it once per slide, so a
     * pause takes effect after the current sleep.
     */
    private boolean isSlideshowRunning = true;
    /**
     * Created with the activity on the main thread, so posted progress ticks run on the UI thread.
     */
    private final Handler handler = new Handler();
    public int firstValue = 0;
    public int secondValue = 0;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Starts as an idle player so calls made before any audio load do not hit null; loadAudio
     * replaces it and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Given to every sticker view. Touching any sticker hides the handles of all stickers in the
     * edit area through hideStickers.
     */
    StickerCallbacks.Listener stickerListener = new StickerCallbacks.Listener() {
        @Override
        public void onStickerTouched() {
            VideoCreationActivity.this.hideStickers();
        }
    };
    /**
     * Counts presses of the play button. An odd count means the slideshow was just started and an
     * even count means it was paused; startSlideshow steps it back after the last slide.
     */
    int playToggleCount = 0;
    /**
     * Seconds each slide shows, both in the preview and in the FFmpeg command. The radio buttons
     * set 1 to 5 and the number picker sets 2 to 6, and whichever changed last wins.
     */
    int slideDuration = 2;
    /**
     * Ids of every image and text sticker added in any edit dialog; hideStickers walks this list.
     */
    private ArrayList<Integer> stickerViewIds = new ArrayList<>();

    // Scales the bitmap's own alpha by the given 0-255 value.
    private Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // An immutable bitmap cannot back a Canvas, so it is first copied as a mutable ARGB_8888
        // bitmap; the caller then gets the copy, not the bitmap it passed in.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // DST_IN keeps the existing pixels and multiplies their alpha by the painted color's
        // alpha, so alpha 125 turns a fully opaque pixel to about 125 of 255. Masking with 0xFF
        // keeps only the low byte, so 300 would become 44.
        new Canvas(bitmap).drawColor((0xFF & alpha) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Returns a new bitmap with the size and config of base and with overlay drawn on top at the
     * origin, unscaled. Any part of overlay beyond base's edges is cut off, so callers scale both
     * to 640 by 640 first.
     */
    private Bitmap overlayBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);
        return result;
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the view's size, with the
     * background drawn first. The view must be laid out, because Bitmap.createBitmap rejects a
     * zero width or height. Done calls this on the edit area after hiding the sticker handles.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // A view without a background leaves transparent pixels
            // where it draws nothing, and JPEG has no alpha channel, so those pixels do not stay
            // transparent once saved.
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app folder on external storage, creating
     * the folder if needed, asks the media scanner to index it and returns the full path. Any
     * exception is printed and gives null, which Done treats as leaving the slide unchanged.
     */
    private String saveBitmap(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + MovieStorage.folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The timestamp uses a 12-hour clock down to the second, so a random number from 0 to 9999
        // is appended to tell apart two saves made in the same second.
        String timestamp = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy").format(new Date());
        File imageFile = new File(folder, "Image-" + timestamp + "_" + new Random().nextInt(10000) + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, null);
            return imageFile.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private void resetTab(ImageView view1, ImageView view2, ImageView view3, ImageView view4, ImageView view5) {
    }

    /**
     * Maps the five radio buttons to 1 to 5 seconds per slide. An id not listed leaves
     * slideDuration unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button1:
                slideDuration = 1;
                break;
            case R.id.button2:
                slideDuration = 2;
                break;
            case R.id.button3:
                slideDuration = 3;
                break;
            case R.id.button4:
                slideDuration = 4;
                break;
            case R.id.button5:
                slideDuration = 5;
                break;
        }

    }

    /**
     * Parses the JSON string array stored under key in the default shared preferences into a new
     * list, so each call makes a separate list. A missing key gives null, because Gson returns
     * null for null input.
     */
    public static ArrayList<String> loadList(Context context, String key) {
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Marks the first underline yellow and the other four white. Callers pass the selected
     * underline first and the rest in any order.
     */
    private void highlightTab(ImageView selected, ImageView view2, ImageView view3, ImageView view4, ImageView view5) {
        selected.setBackgroundResource(R.color.yellow);
        view2.setBackgroundResource(R.color.white);
        view3.setBackgroundResource(R.color.white);
        view4.setBackgroundResource(R.color.white);
        view5.setBackgroundResource(R.color.white);
    }

    /**
     * Shows exactly one of the five bottom panels and removes the other four from layout.
     */
    private void showLayout(LinearLayout shown, LinearLayout hidden1, LinearLayout hidden2, LinearLayout hidden3, LinearLayout hidden4) {
        shown.setVisibility(View.VISIBLE);
        hidden1.setVisibility(View.GONE);
        hidden2.setVisibility(View.GONE);
        hidden3.setVisibility(View.GONE);
        hidden4.setVisibility(View.GONE);
    }

    /**
     * Called from onResume to load music after returning from the picker or from the cutter
     * screen. With no saved ringtone title it reloads audioPath. Otherwise it loads that title's
     * mp3 from the ringtones folder, makes the file the new audioPath and clears the title so the
     * next resume does not load it again.
     */
    private void loadRingtoneAudio() {
        String ringtoneName = String.valueOf(RingtoneState.savedTitle);
        if (TextUtils.isEmpty(ringtoneName)) {
            // With audioPath null, new File throws, and the empty catch leaves the screen as it
            // was.
            try {
                Uri audioUri = Uri.fromFile(new File(audioPath));
                loadAudio(audioUri, false);
                // Once audio is loaded, the music seek bar is shown and the standalone play button
                // is hidden, because the audio play button then drives both the music and the
                // slides.
                musicSeekLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                return;
            } catch (Exception exception) {
            }
        } else {
            // The title is cleared before the file check, so a title whose file is missing is
            // dropped as well.
            RingtoneState.savedTitle = "";
            ringtoneName = "/sdcard/media/audio/ringtones/" + ringtoneName + ".mp3";
            if (new File(ringtoneName).exists()) {
                try {
                    Uri ringtoneUri = Uri.parse(ringtoneName);
                    loadAudio(ringtoneUri, false);
                    musicSeekLayout.setVisibility(View.VISIBLE);
                    audioPath = ringtoneName;
                    playButton.setVisibility(View.INVISIBLE);
                    return;
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Counts interactions and shows an interstitial ad on every eighth one, when the count reaches
     * 8, 16, 24 and so on. The count is static, so it carries across screen instances.
     */
    private void onUserAction() {
        clickCount++;
        if (clickCount % 8 == 0) {
            AppUtils.showInterstitialAd(this);
        }
    }

    /**
     * Runs each time the filter tab is opened and rebuilds both adapters over the 18 overlay ids:
     * the grid uses ThemeAdapter and the horizontal list uses ColorEffectAdapter. A selection in
     * the list sets the preview overlay, plus the index and flag that VideoSaveTask reads.
     */
    private void setupColorEffects() {
        this.colorEffectGrid = findViewById(R.id.grid_coloreffect);
        this.colorEffectSeekBar = findViewById(R.id.sb_Theme);
        this.colorEffectIds = new ArrayList<>();
        this.colorEffectIds.clear();
        this.colorEffectIds = getColorEffectIds();
        this.colorEffectGrid.setAdapter(new ThemeAdapter(this, this.colorEffectIds));
        ColorEffectAdapter colorEffectAdapter = new ColorEffectAdapter(this, this.colorEffectIds);
        this.colorEffectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress times 2.5 gives the 0 to 255 alpha used both for the preview overlay
                // and for the rendered frames: progress 40 gives 100, and 100 gives 250.
                VideoCreationActivity.this.colorEffectAlpha = ((int) (progress * 2.5D));
                VideoCreationActivity.this.frameColorOverlay.setAlpha((int) (progress * 2.5D));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorEffectAdapter.setOnColorSelectedListener(new ColorEffectAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(View view, int position) {
                VideoCreationActivity.this.frameColorOverlay.setImageResource(VideoCreationActivity.this.colorEffectIds.get(position));
                VideoCreationActivity.this.colorEffectIndex = position;
                VideoCreationActivity.this.hasColorEffect = true;
            }
        });
        // colorEffectRecycler is found and given its layout manager in initViews, which must have
        // run first.
        this.colorEffectRecycler.setAdapter(colorEffectAdapter);
    }

    private void clearTab(ImageView view1, ImageView view2, ImageView view3, ImageView view4, ImageView view5) {
    }

    /**
     * Touch handler for the audio seek bar. When nothing is playing it returns true, consuming the
     * touch so the bar cannot be dragged. While playing it seeks the player to the bar's progress
     * in milliseconds and returns false, so the bar still handles the touch itself.
     */
    private boolean onAudioSeek(View view) {
        if (!this.mediaPlayer.isPlaying()) {
            return true;
        }
        this.mediaPlayer.seekTo(((SeekBar) view).getProgress());
        return false;
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the screen. The static audio path is then cleared so a
        // later screen starts without music, and the player is paused if it was playing; the
        // images folder is deleted only on that playing branch.
        super.onBackPressed();
        audioPath = null;
        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                MovieStorage.deleteFolder(new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images"));
            }
        } catch (Exception exception) {
        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Looks up every id in imageViewIds inside the edit area. Ids from dialogs already closed find
     * nothing and are skipped. Image stickers get their handles hidden, and any view that is an
     * ImageView is removed from layout before Done captures the area.
     */
    private void hideOverlayImages() {
        for (int i = 0; this.imageViewIds.size() > i; i++) {
            View view = this.savedFrameLayout.findViewById(this.imageViewIds.get(i));
            if ((view instanceof ImageStickerView)) {
                ((ImageStickerView) view).setControlItemsHidden(true);
            }
            if ((view instanceof ImageView)) {
                ((ImageView) view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the handles of every sticker in the edit area, image and text alike, by walking
     * stickerViewIds, and sets a view that is an ImageView to GONE. It runs before most
     * edit-dialog actions and whenever a sticker is touched.
     */
    private void hideStickers() {
        for (int i = 0; this.stickerViewIds.size() > i; i++) {
            View view = this.savedFrameLayout.findViewById(this.stickerViewIds.get(i));
            if ((view instanceof ImageStickerView)) {
                ((ImageStickerView) view).setControlItemsHidden(true);
            }
            if ((view instanceof TextStickerView)) {
                ((TextStickerView) view).setControlItemsHidden(true);
            }
            if ((view instanceof ImageView)) {
                ((ImageView) view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a new list of the 40 sticker drawables s1 to s40 in order. A pick at list position p
     * adds the sticker at index p, so position 0 is s1.
     */
    private ArrayList<Integer> getStickerIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.clear();
        list.add(Integer.valueOf(R.drawable.s1));
        list.add(Integer.valueOf(R.drawable.s2));
        list.add(Integer.valueOf(R.drawable.s3));
        list.add(Integer.valueOf(R.drawable.s4));
        list.add(Integer.valueOf(R.drawable.s5));
        list.add(Integer.valueOf(R.drawable.s6));
        list.add(Integer.valueOf(R.drawable.s7));
        list.add(Integer.valueOf(R.drawable.s8));
        list.add(Integer.valueOf(R.drawable.s9));
        list.add(Integer.valueOf(R.drawable.s10));
        list.add(Integer.valueOf(R.drawable.s11));
        list.add(Integer.valueOf(R.drawable.s12));
        list.add(Integer.valueOf(R.drawable.s13));
        list.add(Integer.valueOf(R.drawable.s14));
        list.add(Integer.valueOf(R.drawable.s15));
        list.add(Integer.valueOf(R.drawable.s16));
        list.add(Integer.valueOf(R.drawable.s17));
        list.add(Integer.valueOf(R.drawable.s18));
        list.add(Integer.valueOf(R.drawable.s19));
        list.add(Integer.valueOf(R.drawable.s20));
        list.add(Integer.valueOf(R.drawable.s21));
        list.add(Integer.valueOf(R.drawable.s22));
        list.add(Integer.valueOf(R.drawable.s23));
        list.add(Integer.valueOf(R.drawable.s24));
        list.add(Integer.valueOf(R.drawable.s25));
        list.add(Integer.valueOf(R.drawable.s26));
        list.add(Integer.valueOf(R.drawable.s27));
        list.add(Integer.valueOf(R.drawable.s28));
        list.add(Integer.valueOf(R.drawable.s29));
        list.add(Integer.valueOf(R.drawable.s30));
        list.add(Integer.valueOf(R.drawable.s31));
        list.add(Integer.valueOf(R.drawable.s32));
        list.add(Integer.valueOf(R.drawable.s33));
        list.add(Integer.valueOf(R.drawable.s34));
        list.add(Integer.valueOf(R.drawable.s35));
        list.add(Integer.valueOf(R.drawable.s36));
        list.add(Integer.valueOf(R.drawable.s37));
        list.add(Integer.valueOf(R.drawable.s38));
        list.add(Integer.valueOf(R.drawable.s39));
        list.add(Integer.valueOf(R.drawable.s40));
        return list;
    }

    /**
     * Returns a new list of the ten frame drawables. The frame list's position indexes it, and
     * VideoSaveTask reads the same list at frameIndex.
     */
    private ArrayList<Integer> getFrameIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.clear();
        list.add(Integer.valueOf(R.drawable.my_frame1));
        list.add(Integer.valueOf(R.drawable.my_frame2));
        list.add(Integer.valueOf(R.drawable.my_frame3));
        list.add(Integer.valueOf(R.drawable.my_frame4));
        list.add(Integer.valueOf(R.drawable.my_frame5));
        list.add(Integer.valueOf(R.drawable.my_frame6));
        list.add(Integer.valueOf(R.drawable.my_frame7));
        list.add(Integer.valueOf(R.drawable.my_frame8));
        list.add(Integer.valueOf(R.drawable.my_frame9));
        list.add(Integer.valueOf(R.drawable.my_frame10));
        return list;
    }

    /**
     * Returns a new list of the 18 overlay drawables, over1 to over18; colorEffectIndex points
     * into it when frames are rendered.
     */
    private ArrayList<Integer> getColorEffectIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.clear();
        list.add(Integer.valueOf(R.drawable.over1));
        list.add(Integer.valueOf(R.drawable.over2));
        list.add(Integer.valueOf(R.drawable.over3));
        list.add(Integer.valueOf(R.drawable.over4));
        list.add(Integer.valueOf(R.drawable.over5));
        list.add(Integer.valueOf(R.drawable.over6));
        list.add(Integer.valueOf(R.drawable.over7));
        list.add(Integer.valueOf(R.drawable.over8));
        list.add(Integer.valueOf(R.drawable.over9));
        list.add(Integer.valueOf(R.drawable.over10));
        list.add(Integer.valueOf(R.drawable.over11));
        list.add(Integer.valueOf(R.drawable.over12));
        list.add(Integer.valueOf(R.drawable.over13));
        list.add(Integer.valueOf(R.drawable.over14));
        list.add(Integer.valueOf(R.drawable.over15));
        list.add(Integer.valueOf(R.drawable.over16));
        list.add(Integer.valueOf(R.drawable.over17));
        list.add(Integer.valueOf(R.drawable.over18));
        return list;
    }

    /**
     * TargetApi 17 matches View.generateViewId, which needs that level. The method adds a
     * full-width caption field, centered over the edit area, with a translucent black band and
     * white text, opens the keyboard for it, and lets onTouch drag it up and down.
     */
    @TargetApi(17)
    private void addSnapText() {
        EditText editText = new EditText(this);
        editText.setId(EditText.generateViewId());
        editText.setIncludeFontPadding(false);
        editText.setPadding(10, 10, 10, 10);
        editText.setTextSize(20.0F);
        editText.setBackgroundColor(getResources().getColor(R.color.black_trans));
        editText.requestFocus();
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard is forced open only if the field actually took focus.
        if (editText.requestFocus()) {
            ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        editText.setLayoutParams(layoutParams);
        editText.setGravity(Gravity.CENTER);
        editText.setOnTouchListener(this);
        this.snapTextLayout.addView(editText);
    }

    /**
     * Builds 19 entries. Index 0 is the none entry, which the click handlers treat as clearing the
     * overlay, and each index p from 1 to 18 pairs thumbnail small p with overlay over p.
     */
    private void loadPanelItems() {
        this.panelItems = new ArrayList<>();
        this.panelItems.clear();
        this.panelItems.add(new PanelItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        this.panelItems.add(new PanelItem(R.drawable.small1, R.drawable.over1));
        this.panelItems.add(new PanelItem(R.drawable.small2, R.drawable.over2));
        this.panelItems.add(new PanelItem(R.drawable.small3, R.drawable.over3));
        this.panelItems.add(new PanelItem(R.drawable.small4, R.drawable.over4));
        this.panelItems.add(new PanelItem(R.drawable.small5, R.drawable.over5));
        this.panelItems.add(new PanelItem(R.drawable.small6, R.drawable.over6));
        this.panelItems.add(new PanelItem(R.drawable.small7, R.drawable.over7));
        this.panelItems.add(new PanelItem(R.drawable.small8, R.drawable.over8));
        this.panelItems.add(new PanelItem(R.drawable.small9, R.drawable.over9));
        this.panelItems.add(new PanelItem(R.drawable.small10, R.drawable.over10));
        this.panelItems.add(new PanelItem(R.drawable.small11, R.drawable.over11));
        this.panelItems.add(new PanelItem(R.drawable.small12, R.drawable.over12));
        this.panelItems.add(new PanelItem(R.drawable.small13, R.drawable.over13));
        this.panelItems.add(new PanelItem(R.drawable.small14, R.drawable.over14));
        this.panelItems.add(new PanelItem(R.drawable.small15, R.drawable.over15));
        this.panelItems.add(new PanelItem(R.drawable.small16, R.drawable.over16));
        this.panelItems.add(new PanelItem(R.drawable.small17, R.drawable.over17));
        this.panelItems.add(new PanelItem(R.drawable.small18, R.drawable.over18));
    }

    /**
     * Returns the integers from 2 to max inclusive, so max 6 gives 2, 3, 4, 5, 6; a max below 2
     * gives an empty list.
     */
    public List<Integer> buildNumberList(int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = 2; i <= max; i++)
            list.add(Integer.valueOf(i));
        return list;
    }

    /**
     * Finds the views, sets up the image-edit, frame and color-effect lists as horizontal lists
     * with item spacing, and wires the listeners. doneButton must already be set, because its
     * listener is set here; onCreate finds it first, and this listener replaces the one onCreate
     * set.
     */
    public void initViews() {
        this.musicTab = findViewById(R.id.imgMusic);
        this.themeTab = findViewById(R.id.imgTheme);
        this.filterTab = findViewById(R.id.imgFilter);
        this.timeTab = findViewById(R.id.imgTime);
        this.editTab = findViewById(R.id.imgEdit);
        this.playButton = findViewById(R.id.imgPlay);
        this.frameOverlay = findViewById(R.id.imgAllFrame);
        this.frameColorOverlay = findViewById(R.id.imgAllFrameColor);
        this.previewImage = findViewById(R.id.imgPreview);
        this.playAudioButton = findViewById(R.id.imgPlayAudio);
        this.radioGroup = findViewById(R.id.radioGroup);
        this.imageEditLayout = findViewById(R.id.llImageEdit);
        imageEditRecycler = findViewById(R.id.recyclerviewImageEdit);
        LinearLayoutManager imageEditLayoutManager = new LinearLayoutManager(this);
        imageEditLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageEditRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme)));
        imageEditRecycler.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0);
        imageEditRecycler.setLayoutManager(imageEditLayoutManager);
        this.musicPlayerLayout = findViewById(R.id.llMusicPlayer);
        this.themeLayout = findViewById(R.id.lltheme);
        this.colorFilterLayout = findViewById(R.id.llColorFilter);
        this.slideImageLayout = findViewById(R.id.llSlideImage);
        this.musicBar = findViewById(R.id.musicbar);
        this.musicSeekLayout = findViewById(R.id.music_seek_bar);
        this.addAudioButton = findViewById(R.id.btnAddAudio);
        this.frameRecycler = findViewById(R.id.recyclerviewFrame);
        this.frameIds = new ArrayList<>();
        this.frameIds.clear();
        this.frameIds = getFrameIds();
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.frameRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme)));
        this.frameRecycler.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0);
        this.frameRecycler.setLayoutManager(frameLayoutManager);
        FrameAdapter frameAdapter = new FrameAdapter(this, this.frameIds);
        // Choosing a frame shows it over the preview at once and records the index and flag that
        // VideoSaveTask reads.
        frameAdapter.setOnFrameSelectedListener(new FrameAdapter.OnFrameSelectedListener() {
            @Override
            public void onFrameSelected(View view, int position) {
                VideoCreationActivity.this.frameOverlay.setImageResource(VideoCreationActivity.this.frameIds.get(position));
                VideoCreationActivity.this.frameIndex = position;
                VideoCreationActivity.this.onUserAction();
                VideoCreationActivity.this.hasFrame = true;
            }
        });
        this.frameRecycler.setAdapter(frameAdapter);
        this.colorEffectRecycler = findViewById(R.id.recyclerviewColorEffct);
        LinearLayoutManager colorEffectLayoutManager = new LinearLayoutManager(this);
        colorEffectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorEffectRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme)));
        this.colorEffectRecycler.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_paddingtheme) / 2, 0);
        this.colorEffectRecycler.setLayoutManager(colorEffectLayoutManager);
        showLayout(this.imageEditLayout, this.musicPlayerLayout, this.themeLayout, this.colorFilterLayout, this.slideImageLayout);
        this.musicBar.setVisibility(View.VISIBLE);
        this.musicTab.setOnClickListener(this);
        this.themeTab.setOnClickListener(this);
        this.filterTab.setOnClickListener(this);
        this.timeTab.setOnClickListener(this);
        this.editTab.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.previewImage.setOnClickListener(this);
        this.addAudioButton.setOnClickListener(this);
        this.radioGroup.setOnCheckedChangeListener(this);
        // The audio play button drives music and slideshow together. While playing, it stops the
        // slide loop, syncs the seek bar and pauses. Otherwise it restarts the slideshow from the
        // saved index, starts the player and begins the once-per-second progress ticks.
        this.playAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoCreationActivity.this.mediaPlayer.isPlaying()) {
                    VideoCreationActivity.this.isSlideshowRunning = false;
                    VideoCreationActivity.this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    VideoCreationActivity.this.audioSeekBar.setProgress(VideoCreationActivity.this.mediaPlayer.getCurrentPosition());
                    VideoCreationActivity.this.mediaPlayer.pause();
                    return;
                }
                VideoCreationActivity.this.onUserAction();
                VideoCreationActivity.this.isSlideshowRunning = true;
                VideoCreationActivity.this.startSlideshow();
                VideoCreationActivity.this.mediaPlayer.start();
                VideoCreationActivity.this.playAudioButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                VideoCreationActivity.this.updateAudioProgress();
            }
        });
        // Pauses the music and starts VideoSaveTask, which renders the frames in the background
        // and then runs FFmpeg.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (VideoCreationActivity.this.mediaPlayer.isPlaying()) {
                        VideoCreationActivity.this.mediaPlayer.pause();
                    }
                } catch (Exception exception) {
                }
                new VideoCreationActivity.VideoSaveTask().execute(new String[0]);
            }
        });
    }

    /**
     * Opens a full-screen editor for one image. The activity's savedFrameLayout, snapTextLayout
     * and stickerLayer fields are pointed at this dialog's views, so the sticker, text and hide
     * helpers act on the dialog opened last. Done captures the edit area as a new image that
     * replaces the slide at position.
     */
    public void showEditDialog(final Activity activity, final String imagePath, final int position) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.imageediting_dialog);
        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        ImageView editPreview = dialog.findViewById(R.id.imgEditPrievr);
        final ImageView frameView = dialog.findViewById(R.id.imgSetFrame);
        final ImageView themeView = dialog.findViewById(R.id.iv_Theme);
        ImageView doneView = dialog.findViewById(R.id.btnDone);
        ImageView cancelView = dialog.findViewById(R.id.btnCancle);
        final ImageView stickerButton = dialog.findViewById(R.id.btnSticker);
        final ImageView textButton = dialog.findViewById(R.id.btnText);
        final ImageView frameButton = dialog.findViewById(R.id.btnFrame);
        final ImageView snapTextButton = dialog.findViewById(R.id.btnSnapText);
        final ImageView effectButton = dialog.findViewById(R.id.btnEffect);
        this.savedFrameLayout = dialog.findViewById(R.id.frameSavedLayout);
        this.snapTextLayout = dialog.findViewById(R.id.snaptext_layout);
        this.stickerLayer = dialog.findViewById(R.id.fl_Sticker);
        final HorizontalListView themeList = dialog.findViewById(R.id.grid_Theme);
        final SeekBar opacitySeekBar = dialog.findViewById(R.id.sb_Theme_Opacity);
        editPreview.setImageBitmap(BitmapFactory.decodeFile(imagePath.toString()));
        // Tapping an empty part of the edit area hides all sticker handles.
        this.savedFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.hideStickers();
            }
        });
        // Snap text sets isEditing to 1, which from then on stops the back key from closing this
        // dialog; see the key listener below.
        snapTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.clearTab(snapTextButton, effectButton, textButton, stickerButton, frameButton);
                VideoCreationActivity.this.isEditing = 1;
                VideoCreationActivity.this.hideStickers();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                VideoCreationActivity.this.addSnapText();
            }
        });
        loadPanelItems();
        this.filterAdapter = new FilterAdapter(activity, this.panelItems);
        themeList.setAdapter(this.filterAdapter);
        themeList.setVisibility(View.VISIBLE);
        // Overlay list position 0 clears the overlay; any other position shows that item's overlay
        // stretched to fill the image.
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                VideoCreationActivity.this.onUserAction();
                if (itemPosition == 0) {
                    themeView.setImageDrawable(null);
                    return;
                }
                themeView.setImageDrawable(VideoCreationActivity.this.getResources().getDrawable(VideoCreationActivity.this.panelItems.get(itemPosition).getOverlay()));
                themeView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        opacitySeekBar.setVisibility(View.VISIBLE);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity progress times 2.5 becomes the overlay's 0 to 255 alpha, so the starting
                // progress of 50 gives 125.
                themeView.setAlpha((int) (progress * 2.5D));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        opacitySeekBar.setProgress(50);
        // The effect tool brings back the overlay list and the opacity bar after another tool has
        // swapped the list's adapter, and resets the opacity to 50.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.clearTab(effectButton, textButton, stickerButton, frameButton, snapTextButton);
                VideoCreationActivity.this.hideStickers();
                themeList.setVisibility(View.VISIBLE);
                opacitySeekBar.setVisibility(View.VISIBLE);
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        themeView.setAlpha((int) (progress * 2.5D));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                opacitySeekBar.setProgress(50);
                VideoCreationActivity.this.filterAdapter = new FilterAdapter(activity, VideoCreationActivity.this.panelItems);
                themeList.setAdapter(VideoCreationActivity.this.filterAdapter);
                themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                        if (itemPosition == 0) {
                            themeView.setImageDrawable(null);
                            return;
                        }
                        themeView.setImageDrawable(VideoCreationActivity.this.getResources().getDrawable(VideoCreationActivity.this.panelItems.get(itemPosition).getOverlay()));
                        themeView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                });
            }
        });
        themeList.setVisibility(View.VISIBLE);
        // The frame tool reuses the list with StickerAdapter over the ten frame drawables. A pick
        // sets the dialog's single frame image, replacing any earlier frame rather than adding a
        // layer.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.onUserAction();
                VideoCreationActivity.this.clearTab(frameButton, stickerButton, effectButton, textButton, snapTextButton);
                themeList.setVisibility(View.VISIBLE);
                VideoCreationActivity.this.hideStickers();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                VideoCreationActivity.this.frameIds = new ArrayList<>();
                VideoCreationActivity.this.frameIds.clear();
                VideoCreationActivity.this.frameIds = VideoCreationActivity.this.getFrameIds();
                VideoCreationActivity.this.stickerAdapter = new StickerAdapter(VideoCreationActivity.this, VideoCreationActivity.this.frameIds);
                themeList.setAdapter(VideoCreationActivity.this.stickerAdapter);
                themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                        frameView.setImageResource(VideoCreationActivity.this.frameIds.get(itemPosition));
                    }
                });
            }
        });
        // Sticker handles and overlay images are hidden first so they do not appear in the
        // captured picture.
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.hideStickers();
                VideoCreationActivity.this.hideOverlayImages();
                String savedPath = VideoCreationActivity.this.saveBitmap(VideoCreationActivity.captureView(VideoCreationActivity.this.savedFrameLayout));
                // The edited image replaces the original at the same position in both imagePaths
                // and slidePaths, so the editor list and the slideshow stay in step. If the
                // original path is no longer in imagePaths, nothing is replaced and the saved file
                // goes unused. A picture that could not be saved leaves the slide as it was.
                if (savedPath != null && VideoCreationActivity.imagePaths.contains(imagePath)) {
                    VideoCreationActivity.imagePaths.set(position, savedPath);
                    VideoCreationActivity.this.slidePaths.set(position, savedPath);
                    VideoCreationActivity.this.showLayout(VideoCreationActivity.this.imageEditLayout, VideoCreationActivity.this.musicPlayerLayout, VideoCreationActivity.this.themeLayout, VideoCreationActivity.this.colorFilterLayout, VideoCreationActivity.this.slideImageLayout);
                    VideoCreationActivity.this.setupImageEditList();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Once snap text has been added, isEditing stays 1 and
                // back no longer closes the dialog. Returning true consumes every key event sent
                // to the dialog either way.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (VideoCreationActivity.this.isEditing != 1)) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        // Each sticker pick adds a new ImageStickerView whose id is random, with its sign flipped
        // when negative. The id goes into both id lists, so hideStickers and hideOverlayImages can
        // find the view.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.onUserAction();
                VideoCreationActivity.this.clearTab(effectButton, textButton, stickerButton, frameButton, snapTextButton);
                themeList.setVisibility(View.VISIBLE);
                VideoCreationActivity.this.hideStickers();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                VideoCreationActivity.this.stickerIds = new ArrayList<>();
                VideoCreationActivity.this.stickerIds.clear();
                VideoCreationActivity.this.stickerIds = VideoCreationActivity.this.getStickerIds();
                VideoCreationActivity.this.stickerAdapter = new StickerAdapter(VideoCreationActivity.this, VideoCreationActivity.this.stickerIds);
                themeList.setAdapter(VideoCreationActivity.this.stickerAdapter);
                themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                        VideoCreationActivity.this.hideStickers();
                        ImageStickerView imageStickerView = new ImageStickerView(VideoCreationActivity.this, VideoCreationActivity.this.stickerListener);
                        imageStickerView.setImageResource(VideoCreationActivity.this.stickerIds.get(itemPosition));
                        int stickerId = new Random().nextInt();
                        if (stickerId < 0) {
                            stickerId -= stickerId * 2;
                        }
                        imageStickerView.setId(stickerId);
                        VideoCreationActivity.this.stickerViewIds.add(Integer.valueOf(stickerId));
                        VideoCreationActivity.this.imageViewIds.add(Integer.valueOf(stickerId));
                        VideoCreationActivity.this.stickerLayer.addView(imageStickerView);
                    }
                });
            }
        });
        // Cancel closes the dialog and nothing from it is saved.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The text tool opens TextInputDialog with empty text, and the dialog reports back through
        // textActionListener.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCreationActivity.this.clearTab(effectButton, textButton, stickerButton, frameButton, snapTextButton);
                VideoCreationActivity.this.hideStickers();
                if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                    opacitySeekBar.setVisibility(View.INVISIBLE);
                }
                VideoCreationActivity.this.hideStickers();
                new TextInputDialog(VideoCreationActivity.this, "", VideoCreationActivity.this.textActionListener).show();
            }
        });
        dialog.show();
    }

    /**
     * Request code 1 is the audio picker: the chosen track's file path becomes audioPath and the
     * cutter screen opens. The audio itself is loaded later, in onResume, through
     * loadRingtoneAudio. Request code 13 needs no action.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing and only reaches super.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case 13:
                    break;
                case 1:
                    try {
                        if (this.mediaPlayer.isPlaying()) {
                            this.mediaPlayer.pause();
                            this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        }
                    } catch (Exception exception) {
                    }
                    Log.d("Switch Audio Case", "Start");
                    // data.getData is the content Uri of the picked track, and getPathFromUri
                    // turns it into a file path.
                    audioPath = getPathFromUri(data.getData());
                    Log.d("File Audio--" + audioPath, "Select File" + audioPath);
                    Log.d("Activity Audio select", "Start");
                    startActivity(new Intent(this, RingdroidActivity.class));
                    try {
                        if (this.mediaPlayer.isPlaying()) {
                            this.mediaPlayer.pause();
                            this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        }
                    } catch (Exception exception) {
                    }
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * Queries the media _data column for the Uri and returns the first row's path.
     * loadInBackground runs synchronously on the calling thread when called directly. A cursor
     * with no rows makes getString throw, and finally still closes the cursor.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = new String[1];
        projection[0] = "_data";
        Cursor cursor = new CursorLoader(getApplicationContext(), uri, projection, null, null, null).loadInBackground();
        try {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the native ad into the given dialog only when a network is active; offline, the ad
     * view is removed from layout.
     */
    public void loadNativeAd(Dialog dialog) {
        this.nativeAdView = dialog.findViewById(R.id.adViewNative);
        if (isNetworkAvailable()) {
            this.nativeAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_ID").build();
            this.nativeAdView.loadAd(adRequest);
            return;
        }
        this.nativeAdView.setVisibility(View.GONE);
    }

    /**
     * Replaces the player with one for uri, sets the seek bar's max to the track length in
     * milliseconds, hooks the bar up to seeking and shows the file name as the title. Passing
     * start as true also begins playback and the progress ticks.
     */
    public void loadAudio(Uri uri, boolean start) {
        try {
            // The player of an earlier load is let go before its replacement is made.
            this.mediaPlayer.release();
            // MediaPlayer.create returns null when the track cannot be opened, so the getDuration
            // call below then throws and control reaches the catch.
            this.mediaPlayer = MediaPlayer.create(this, uri);
            this.audioSeekBar = findViewById(R.id.seekAudio);
            this.audioSeekBar2 = findViewById(R.id.seekAudio2);
            this.audioTitle = findViewById(R.id.audiopathtitle);
            this.durationText = findViewById(R.id.txtDuration);
            this.audioSeekBar.setMax(this.mediaPlayer.getDuration());
            this.audioDuration = this.mediaPlayer.getDuration();
            this.currentPosition = this.mediaPlayer.getCurrentPosition();
            this.addAudioButton.setText("Remove");
            if (start) {
                this.mediaPlayer.start();
                updateAudioProgress();
                this.addAudioButton.setText("Add Audio");
                this.audioTitle.setText("");
            }
            this.audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return VideoCreationActivity.this.onAudioSeek(view);
                }
            });
            // The title is the last path segment of the Uri string, so a path ending in
            // ringtones/song.mp3 shows song.mp3.
            this.audioTitle.setText(new File(uri.toString()).getName());
            this.musicBar.setVisibility(View.VISIBLE);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // create gives null for a track it cannot open; a fresh idle player takes its place,
            // so the screen's later calls on it still work.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }
            this.mediaPlayer = new MediaPlayer();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            // Clearing audioPath makes Add Audio offer a new pick and makes VideoSaveTask build a
            // video without sound.
            audioPath = null;
            this.audioTitle.setText("");
            return;
        }
    }

    /**
     * Rebinds the edit list to the current imagePaths, so a thumbnail replaced by Done shows the
     * new image. Clicking a thumbnail counts toward the ad and opens the edit dialog for that path
     * and position.
     */
    public void setupImageEditList() {
        ImageEditAdapter imageEditAdapter = new ImageEditAdapter(this, imagePaths);
        imageEditAdapter.setOnEditItemClickListener(new ImageEditAdapter.OnEditItemClickListener() {
            @Override
            public void onEditItemClick(View view, int position) {
                VideoCreationActivity.this.onUserAction();
                VideoCreationActivity.this.showEditDialog(VideoCreationActivity.this, VideoCreationActivity.imagePaths.get(position), position);
            }
        });
        this.imageEditRecycler.setAdapter(imageEditAdapter);
    }

    public void updateMusicBar() {
        if (audioPath != null) {
            this.musicBar.setVisibility(View.VISIBLE);
            return;
        }
        this.musicBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up a horizontal, snapping picker of the numbers 2 to 6. The number that ends up
     * centered becomes slideDuration, so centering 4 makes each slide last 4 seconds. Text that
     * does not parse as a number falls back to 2.
     */
    public void setupPicker() {
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager.setScaleDownBy(0.99F);
        pickerLayoutManager.setScaleDownDistance(0.8F);
        List<Integer> numbers = buildNumberList(6);
        this.pickerAdapter = new PickerAdapter(this, numbers, this.pickerRecycler);
        new LinearSnapHelper().attachToRecyclerView(this.pickerRecycler);
        this.pickerRecycler.setLayoutManager(pickerLayoutManager);
        this.pickerRecycler.setAdapter(this.pickerAdapter);
        pickerLayoutManager.setOnCenterItemListener(new PickerLayoutManager.OnCenterItemListener() {
            @Override
            public void onCenterItem(View view) {
                String text = ((TextView) view).getText().toString();
                try {
                    VideoCreationActivity.this.slideDuration = NumberFormat.getInstance().parse(text).intValue();
                } catch (NumberFormatException e) {
                    System.out.println("Could not parse " + e);
                    VideoCreationActivity.this.slideDuration = 2;
                } catch (ParseException e) {
                    VideoCreationActivity.this.slideDuration = 2;
                }
            }
        });
    }

    /**
     * True when there is an active network that is connected or connecting; with no active network
     * it gives false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
            return true;
        }
        return false;
    }

    /**
     * Opens the system picker for audio on external storage with request code 1, and the result
     * arrives in onActivityResult. Music that is playing is paused while the picker is up.
     */
    public void pickAudio() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), this.pickAudioRequestCode);
        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } catch (Exception exception) {
            return;
        }
    }

    /** The storage grant that Add Audio asked for opens the audio picker. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since the request asks for one permission. A denial or
        // an empty result leaves the screen as it was.
        if (requestCode == this.pickAudioRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickAudio();
        }
    }

    // Updates the seek bar and, while playing, re-schedules itself every second to refresh the elapsed time.
    public void updateAudioProgress() {
        try {
            this.audioSeekBar.setProgress(this.mediaPlayer.getCurrentPosition());
        } catch (Exception exception) {
        }
        try {
            if (this.mediaPlayer.isPlaying()) {
                // Each tick first calls updateAudioProgress, which schedules the next tick while
                // the track plays. Ticks therefore chain one second apart and stop once playback
                // stops.
                this.progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        VideoCreationActivity.this.updateAudioProgress();
                        try {
                            VideoCreationActivity.this.currentPosition = VideoCreationActivity.this.mediaPlayer.getCurrentPosition();
                            // Seconds within the current minute: 75,000 ms is 75 s minus 60 s,
                            // which is 15, shown as 01:15. 65,000 ms gives 5, which the padded
                            // format shows as 01:05.
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(VideoCreationActivity.this.currentPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(VideoCreationActivity.this.currentPosition));
                            if (seconds < 10L) {
                                String paddedSeconds = "0" + Long.toString(seconds);
                                VideoCreationActivity.this.durationText.setText("" + String.format("0%d:0%d",
                                        Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(VideoCreationActivity.this.currentPosition)),
                                        Long.valueOf(Long.parseLong(paddedSeconds))));
                            } else {
                                VideoCreationActivity.this.durationText.setText("" + String.format("0%d:%d",
                                        Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(VideoCreationActivity.this.currentPosition)),
                                        Long.valueOf(seconds)));
                            }
                        } catch (Exception exception) {
                        }
                    }
                };
                // The runnable is stored so onDestroy can remove the pending tick.
                this.handler.postDelayed(this.progressRunnable, 1000L);
            } else {
                this.mediaPlayer.pause();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Shows slidePaths one by one from SlideshowState.currentIndex, each for slideDuration
     * seconds, on a background thread that posts every image change to the UI thread. The shown
     * index is saved to SlideshowState, so a pause and restart resume at the same slide. After the
     * last slide the saved index returns to 0 and the loop ends.
     */
    public void startSlideshow() {
        Log.i("TIMER", "START");
        this.slideIndex = SlideshowState.currentIndex;
        // A show started earlier is interrupted and ends, so only one thread moves slideIndex.
        if (this.slideshowThread != null) {
            this.slideshowThread.interrupt();
        }
        this.slideshowThread = new Thread() {
            @Override
            public void run() {
                while (VideoCreationActivity.this.isSlideshowRunning) {
                    VideoCreationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            VideoCreationActivity.this.previewImage.setImageURI(Uri.fromFile(new File(VideoCreationActivity.this.slidePaths.get(VideoCreationActivity.this.slideIndex))));
                            SlideshowState.currentIndex = VideoCreationActivity.this.slideIndex;
                            // On the last slide the play icon comes back and playToggleCount steps
                            // back, so the next press is odd and starts a new show. After one
                            // press the count is 1, the last slide makes it 0, and the next press
                            // makes it 1 again.
                            if (VideoCreationActivity.this.slideIndex + 1 == VideoCreationActivity.this.slidePaths.size()) {
                                Log.e("in run imageset", "in run imageset");
                                VideoCreationActivity.this.playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                VideoCreationActivity.this.playToggleCount--;
                            }
                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // slideDuration is read on each pass, so a change made during a show takes
                        // effect from the next slide.
                        Thread.sleep(VideoCreationActivity.this.slideDuration * 1000);
                        VideoCreationActivity.this.slideIndex = VideoCreationActivity.this.slideIndex + 1;
                        // Reaching the list size ends the loop: with 3 slides, indices 0, 1 and 2
                        // are shown and index 3 stops it.
                        if (VideoCreationActivity.this.slideIndex == VideoCreationActivity.this.slidePaths.size()) {
                            VideoCreationActivity.this.isSlideshowRunning = false;
                            SlideshowState.currentIndex = 0;
                        }
                        Log.d("Image Change", "value" + VideoCreationActivity.this.slideIndex);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        // A newer show or the end of the screen took over.
                        return;
                    }
                }
            }
        };
        this.slideshowThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMusic:
                onUserAction();
                showLayout(musicPlayerLayout, imageEditLayout, themeLayout, colorFilterLayout, slideImageLayout);
                resetTab(musicTab, themeTab, timeTab, editTab, filterTab);
                highlightTab(musicLine, themeLine, timeLine, editLine, filterLine);
                slideIndex = 0;
                updateMusicBar();
                return;
            case R.id.imgTheme:
                onUserAction();
                showLayout(themeLayout, musicPlayerLayout, imageEditLayout, colorFilterLayout, slideImageLayout);
                resetTab(themeTab, musicTab, timeTab, editTab, filterTab);
                highlightTab(themeLine, musicLine, timeLine, editLine, filterLine);
                return;
            case R.id.imgFilter:
                onUserAction();
                showLayout(colorFilterLayout, imageEditLayout, musicPlayerLayout, themeLayout, slideImageLayout);
                resetTab(filterTab, editTab, timeTab, themeTab, musicTab);
                highlightTab(filterLine, timeLine, themeLine, musicLine, editLine);
                // The filter tab rebuilds its lists each time it is opened.
                setupColorEffects();
                return;
            case R.id.imgTime:
                showLayout(slideImageLayout, imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout);
                resetTab(timeTab, themeTab, musicTab, editTab, filterTab);
                highlightTab(timeLine, themeLine, musicLine, filterLine, editLine);
                return;
            case R.id.imgEdit:
                onUserAction();
                showLayout(imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout, slideImageLayout);
                // The edit tab rebinds the thumbnail list so edits made since the last bind show
                // up.
                setupImageEditList();
                resetTab(editTab, timeTab, themeTab, musicTab, filterTab);
                highlightTab(editLine, musicLine, themeLine, filterLine, timeLine);
                return;
            case R.id.imgPlay:
                // The parity of the press count decides. An odd count starts the slideshow from
                // the saved index and shows the pause icon. An even count clears the loop flag, so
                // the thread stops after its current slide.
                playToggleCount++;
                if (playToggleCount % 2 == 0) {
                    isSlideshowRunning = false;
                    playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                } else {
                    isSlideshowRunning = true;
                    startSlideshow();
                    playButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                }
                break;
            case R.id.btnAddAudio:
                // With music loaded, the button acts as Remove: it pauses, forgets the path,
                // releases the player, and brings back the standalone play button and the Add
                // Audio label.
                if (audioPath != null) {
                    try {
                        if (this.mediaPlayer.isPlaying()) {
                            this.isSlideshowRunning = false;
                            this.playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                            this.audioSeekBar.setProgress(this.mediaPlayer.getCurrentPosition());
                            this.mediaPlayer.pause();
                        }
                    } catch (Exception ignored) {
                    }
                    audioPath = null;
                    try {
                        this.mediaPlayer.release();
                    } catch (Exception e) {
                    }

                    this.musicBar.setVisibility(View.VISIBLE);
                    this.musicSeekLayout.setVisibility(View.GONE);
                    this.playButton.setVisibility(View.VISIBLE);
                    this.addAudioButton.setText("Add Audio");
                    this.audioTitle.setText("");
                    return;
                }

                // Below Android M, storage access comes with installation, so the picker opens
                // directly. From M on, the permission is requested first, and
                // onRequestPermissionsResult opens the picker once it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    pickAudio();
                    return;
                }

                if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickAudio();
                } else if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, pickAudioRequestCode);

                }
                return;
        }
    }

    /**
     * Drags a snap-text field vertically. On touch down it stores the finger's distance from the
     * field's margins. On move, the top margin becomes the finger position minus that distance, so
     * the field stays under the finger: down at raw y 500 with top margin 100 gives an offset of
     * 400, and moving to 560 sets the margin to 160.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking drops the pointer index bits.
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                FrameLayout.LayoutParams downParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                this.touchOffsetX = (rawX - downParams.leftMargin);
                this.touchOffsetY = (rawY - downParams.topMargin);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                FrameLayout.LayoutParams moveParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                moveParams.topMargin = (rawY - this.touchOffsetY);
                moveParams.bottomMargin = -50;
                view.setLayoutParams(moveParams);
                break;
            }
            default:
                break;
        }
        this.snapTextLayout.invalidate();
        // Returning true consumes the touch, so the field's own touch handling does not run.
        return true;
    }

    /**
     * Order matters here. doneButton is found before initViews, the image lists are loaded before
     * setupImageEditList, and the tab underlines are found before highlightTab. The preview shows
     * the first saved image, so the list stored under IMAGES must hold at least one path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocreaion_activity);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        this.titleText = toolbar.findViewById(R.id.txtTitle);
        this.titleText.setText(getResources().getString(R.string.app_name));
        this.imageCountText = toolbar.findViewById(R.id.tvImageCount);
        this.imageCountText.setVisibility(View.GONE);
        this.doneButton = toolbar.findViewById(R.id.imgDone);
        this.doneButton.setOnClickListener(this);
        this.doneButton.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        this.pickerRecycler = findViewById(R.id.rvPicker);
        setupPicker();
        // A banner ad is added only when online; otherwise its container is removed from layout.
        if (AppUtils.isOnline(this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            ((LinearLayout) findViewById(R.id.gBanner)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            ((LinearLayout) findViewById(R.id.gBanner)).setVisibility(View.GONE);
        }
        // The toolbar's back arrow pauses the music, forgets audioPath and closes the screen with
        // the slide-out animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (VideoCreationActivity.this.mediaPlayer.isPlaying()) {
                        VideoCreationActivity.this.mediaPlayer.pause();
                    }
                } catch (Exception exception) {
                }
                VideoCreationActivity.audioPath = null;
                VideoCreationActivity.this.finish();
                VideoCreationActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        this.slidePaths = new ArrayList<>();
        this.slidePaths.clear();
        this.imagePaths.clear();
        // imagePaths and slidePaths are parsed separately from the same stored JSON. They start
        // equal but are separate lists, so Done has to update both.
        this.imagePaths = loadList(this, "IMAGES");
        this.slidePaths = loadList(this, "IMAGES");
        this.hasFrame = false;
        this.hasColorEffect = false;
        initViews();
        ActivityHelper.init(this);
        this.imageEditLayout.setVisibility(View.VISIBLE);
        setupImageEditList();
        this.previewImage.setImageURI(Uri.fromFile(new File(this.imagePaths.get(0))));
        this.editLine = findViewById(R.id.imgEditLine);
        this.musicLine = findViewById(R.id.imgMusicLine);
        this.themeLine = findViewById(R.id.imgThemeLine);
        this.filterLine = findViewById(R.id.imgFilterLine);
        this.timeLine = findViewById(R.id.imgTimeLine);
        highlightTab(this.editLine, this.musicLine, this.themeLine, this.filterLine, this.timeLine);
        resetTab(this.editTab, this.musicTab, this.themeTab, this.timeTab, this.filterTab);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((this.test != null) && (this.test.isShowing())) {
            this.test.cancel();
        }
        // The music, its progress updates and the slideshow end with the screen.
        this.isSlideshowRunning = false;
        if (this.slideshowThread != null) {
            this.slideshowThread.interrupt();
        }
        this.handler.removeCallbacks(this.progressRunnable);
        this.mediaPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading audio on each resume picks up music chosen in the picker or cut in the cutter
        // screen.
        loadRingtoneAudio();
        System.gc();
    }

    /**
     * Renders the slides to numbered JPEG frames in the background, then runs FFmpeg. onPreExecute
     * shows the progress dialog and fixes the input pattern, output path and audio start.
     * doInBackground renders the frames and builds the command. onPostExecute starts FFmpeg, whose
     * finish callback shows the result dialog.
     */
    private class VideoSaveTask extends AsyncTask {

        /**
         * Frame file pattern, image_%d.jpg in the image folder, which is handed to the command
         * builders.
         */
        private String inputPattern;
        private String outputPath;
        /**
         * Command arguments built at the end of buildVideo and run in onBuildResult.
         */
        private String[] ffmpegArgs;
        /**
         * Whole seconds into the track where the audio starts, taken from the seek bar: 45,300 ms
         * gives 45.
         */
        private int audioStart;
        /**
         * True only while the first image is handled; that image is then saved under two frame
         * numbers.
         */
        boolean duplicateFrame;
        /**
         * Next frame number to save; it is set to the first image's index, 0.
         */
        int frameCounter;

        /**
         * For each image, this decodes it, scales it to 640 by 640 without keeping the aspect
         * ratio, blends the chosen color overlay at colorEffectAlpha, draws the chosen frame on
         * top, and saves the result as the next frame. It then builds the FFmpeg arguments, with
         * audio when audioPath is set. It returns null, and the real output is left in ffmpegArgs.
         */
        protected String buildVideo(String... args) {
            for (int i = 0; i < VideoCreationActivity.imagePaths.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap sourceBitmap = BitmapFactory.decodeFile(VideoCreationActivity.imagePaths.get(i).toString(), options);
                Bitmap frameBitmap = Bitmap.createScaledBitmap(sourceBitmap, 640, 640, false);
                Bitmap effectBitmap = null;
                // The layers go photo, then color overlay, then frame, so the frame itself is
                // never tinted.
                if (VideoCreationActivity.this.hasColorEffect) {

                    Bitmap colorBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(VideoCreationActivity.this.context.getResources(), VideoCreationActivity.this.colorEffectIds.get(VideoCreationActivity.this.colorEffectIndex)), 640, 640, false);

                    effectBitmap = VideoCreationActivity.this.overlayBitmaps(frameBitmap, VideoCreationActivity.this.applyAlpha(colorBitmap, VideoCreationActivity.this.colorEffectAlpha));
                }
                if (VideoCreationActivity.this.hasFrame) {
                    Bitmap borderBitmap = BitmapFactory.decodeResource(VideoCreationActivity.this.context.getResources(), VideoCreationActivity.this.frameIds.get(VideoCreationActivity.this.frameIndex));
                    borderBitmap = Bitmap.createScaledBitmap(borderBitmap, 640, 640, false);
                    if (effectBitmap != null) {
                        frameBitmap = VideoCreationActivity.this.overlayBitmaps(effectBitmap, borderBitmap);
                    } else {
                        frameBitmap = VideoCreationActivity.this.overlayBitmaps(frameBitmap, borderBitmap);
                    }
                } else if (effectBitmap != null) {
                    frameBitmap = effectBitmap;
                }
                // With three images, the first is saved as frames 0 and 1, the second as 2 and the
                // third as 3, so the frame numbers run from 0 with no gaps.
                if (duplicateFrame) {
                    frameCounter = i;
                }
                MovieStorage.saveFrame(frameBitmap, frameCounter);
                frameCounter++;
                // The first image is written twice.
                if (duplicateFrame) {
                    MovieStorage.saveFrame(frameBitmap, frameCounter);
                    frameCounter++;
                }

                duplicateFrame = false;
            }
            System.out.println("inputImage.............." + inputPattern);
            Log.e("img", inputPattern);
            System.out.println("outputVideo....................." + outputPath);
            if (VideoCreationActivity.audioPath != null) {
                ffmpegArgs = MovieStorage.buildAudioCommand(inputPattern, slideDuration, audioStart, audioPath, outputPath);
            } else {
                ffmpegArgs = MovieStorage.buildCommand(inputPattern, slideDuration, outputPath);
            }
            return null;
        }

        /**
         * Runs on the UI thread after rendering. FFmpeg's output is only printed. The finish
         * callback closes the progress dialog and shows the created dialog, whose OK deletes the
         * temporary frame folders, opens the storage screen with openStorage set and closes this
         * screen.
         */
        protected void onBuildResult(String result) {
            super.onPostExecute(result);
            FFmpeg ffmpeg = FFmpeg.getInstance(VideoCreationActivity.this.context);
            try {
                ffmpeg.execute(ffmpegArgs, new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String message) {
                        System.out.println("FFmpegSuccess-" + message);
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(VideoCreationActivity.this);
                        sweetAlertDialog.setTitleText("Successfully created.!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.show();
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                MovieStorage.deleteFolder(new File(MovieStorage.rootPath + "/" + MovieStorage.folderName + "/" + MovieStorage.imageFolder));
                                MovieStorage.deleteFolder(new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images"));
                                MovieStorage.clearFolder(MovieStorage.folderName + "/" + MovieStorage.imageFolder);
                                Intent intent = new Intent(VideoCreationActivity.this, MyStorageActivity.class);
                                openStorage = true;
                                startActivity(intent);
                                finish();
                                sweetAlertDialog.dismiss();
                            }
                        });
                        // audioPath is cleared as soon as the dialog is shown, before OK is
                        // pressed.
                        VideoCreationActivity.audioPath = null;

                    }

                    @Override
                    public void onProgress(String message) {
                        System.out.println("FFmpegProgress-" + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        System.out.println("FFmpegFailure-" + message);
                    }
                });

            } catch (FFmpegCommandAlreadyRunningException ignored) {
            }
        }


        /**
         * The raw AsyncTask passes an Object array. execute is called with an empty String array,
         * so the cast holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return buildVideo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBuildResult((String) result);
        }

        /**
         * Runs on the UI thread before rendering, so it can read the seek bar. The output file
         * name uses a 24-hour timestamp down to the second.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.mydialog2);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressDialog.show();
            String timestamp = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            inputPattern = MovieStorage.rootPath + "/" + MovieStorage.folderName + "/" + MovieStorage.imageFolder + "/image_%d.jpg";
            outputPath = MovieStorage.rootPath + "/" + MovieStorage.folderName + "/" + MovieStorage.videoFolder + "/Video_" + timestamp + ".mp4";
            ((TextView) progressDialog.findViewById(R.id.txtPath)).setText("" + outputPath);
            loadNativeAd(progressDialog);
            if (audioPath != null) {
                try {
                    this.audioStart = (audioSeekBar.getProgress() / 1000);
                } catch (Exception ignored) {
                    this.audioStart = 0;
                }
            }
            // Set last, so each run starts its numbering with the doubled first frame.
            this.duplicateFrame = true;
        }
    }

    /**
     * Callbacks from TextInputDialog: addTextSticker when the text is finished, and pickTextColor
     * when a new color is wanted. textActionListener implements both.
     */
    public interface OnTextActionListener {
        void addTextSticker(String text, int color, String fontName, String textStyle);

        void pickTextColor(String text, String fontName);
    }
}

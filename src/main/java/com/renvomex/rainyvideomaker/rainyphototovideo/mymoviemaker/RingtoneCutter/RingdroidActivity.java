/*
 * Shows the editor's chosen track, fills the title field with its file name minus the extension,
 * and on the save button runs an FFmpeg cut of that track into the ringtone folder. The result
 * arrives later, through the response handler. Success stores the title in
 * RingtoneState.savedTitle and finishes the activity. A failed cut or a busy FFmpeg only shows a
 * toast and leaves the screen open for another try.
 */
package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.RingtoneCutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;

import java.io.File;

/**
 * Cuts the track picked in the editor (VideoCreationActivity.audioPath) from a start to an end
 * second into /sdcard/media/audio/ringtones/title.mp3 with FFmpeg, then hands the title back
 * through RingtoneState.savedTitle and closes.
 */
public class RingdroidActivity extends AppCompatActivity {
    /**
     * Output folder, made again with mkdirs on each save before ffmpeg writes the cut file into
     * it.
     */
    private static final String RINGTONE_FOLDER = "/sdcard/media/audio/ringtones";
    private EditText startText;
    private EditText endText;
    private EditText titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringdroid_activity);
        String trackName = new File(VideoCreationActivity.audioPath).getName();
        ((TextView) findViewById(R.id.txtTrackName)).setText(trackName);
        this.startText = findViewById(R.id.edtStart);
        this.endText = findViewById(R.id.edtEnd);
        this.titleText = findViewById(R.id.edtTitle);
        // dot > 0 keeps a name that starts with its only dot whole: "song.mp3" gives "song",
        // ".mp3" stays ".mp3", and a name with no dot (-1) stays as it is.
        int dot = trackName.lastIndexOf('.');
        this.titleText.setText(dot > 0 ? trackName.substring(0, dot) : trackName);
        findViewById(R.id.btnSaveRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRingtone();
            }
        });
    }

    /** The seconds go to ffmpeg as typed; text it cannot read fails the cut. */
    private void saveRingtone() {
        // The title is read once here and captured by the handler, so edits to the field after the
        // tap do not change what savedTitle gets.
        final String title = this.titleText.getText().toString();
        new File(RINGTONE_FOLDER).mkdirs();
        // -y overwrites a ringtone that already has this title; -ss and -to keep the audio between
        // the typed seconds, for example start 10 and end 40.
        String[] args = {"-y", "-i", VideoCreationActivity.audioPath, "-ss", this.startText.getText().toString(),
                "-to", this.endText.getText().toString(), RINGTONE_FOLDER + "/" + title + ".mp3"};
        try {
            // execute returns at once; the outcome comes later through the callbacks below.
            FFmpeg.getInstance(this).execute(args, new FFmpegExecuteResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onSuccess(String message) {
                    // savedTitle is set before finish so the screen that resumes already finds the
                    // new title.
                    RingtoneState.savedTitle = title;
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(RingdroidActivity.this, R.string.cut_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException exception) {
            // Thrown when this FFmpeg instance is already running a command; the cut is not
            // queued, so the user has to tap save again.
            Toast.makeText(this, R.string.cut_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

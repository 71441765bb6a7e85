package com.renvomex.rainyvideomaker.rainyphototovideo.mymoviemaker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvomex.rainyvideomaker.R;
import com.renvomex.rainyvideomaker.rainyphototovideo.imagegroupview.activity.VideoCreationActivity;

import java.util.Arrays;

/**
 * Asks for the text of a text sticker and its font. The colour button hands the text and font to
 * pickTextColor, whose picker reopens this dialog with the chosen colour; OK adds the sticker.
 */
public class TextInputDialog extends Dialog {

    /**
     * Starts in white with the "Normal" font.
     */
    public TextInputDialog(Context context, String text, VideoCreationActivity.OnTextActionListener listener) {
        this(context, listener, Color.WHITE, text, "Normal");
    }

    /**
     * fontName is one of the names of R.array.text_fonts.
     */
    public TextInputDialog(Context context, VideoCreationActivity.OnTextActionListener listener, int color, String text, String fontName) {
        super(context);
        setTitle(R.string.text_input_title);
        setContentView(R.layout.dialog_text_input);
        EditText editText = findViewById(R.id.et_text_input);
        Spinner fontSpinner = findViewById(R.id.sp_text_font);
        editText.setText(text);
        editText.setTextColor(color);
        fontSpinner.setSelection(Arrays.asList(context.getResources().getStringArray(R.array.text_fonts)).indexOf(fontName));
        findViewById(R.id.btn_text_color).setOnClickListener(view -> {
            listener.pickTextColor(editText.getText().toString(), fontSpinner.getSelectedItem().toString());
            dismiss();
        });
        findViewById(R.id.btn_text_ok).setOnClickListener(view -> {
            listener.addTextSticker(editText.getText().toString(), color, fontSpinner.getSelectedItem().toString(), "Normal");
            dismiss();
        });
    }
}

// Stand-in for the colour picker library com.flask.colorpicker (not served from any registry):
// a plain dialog with a row of colours instead of the library's wheel.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog offering `density` colours with hues spread around the wheel, plus a hex
 * field when showColorEdit is set. The positive button hands over the selected colour (the
 * initial colour until one is tapped, or the hex field's colour when it holds a valid one).
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor;
    private int colorCount = 10;
    private OnColorSelectedListener colorSelectedListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;
    private EditText colorEdit;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /** Accepted for the library's API; this stand-in always shows a row of colours. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorCount = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            if (colorEdit != null) {
                try {
                    selectedColor = Color.parseColor(colorEdit.getText().toString().trim());
                } catch (IllegalArgumentException ignored) {
                    // Not a colour: keep the last tapped one.
                }
            }
            listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 3, size / 3, size / 3, 0);
        LinearLayout row = new LinearLayout(context);
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        for (int i = 0; i < colorCount; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / colorCount, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> select(color));
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
        }
        if (showColorEdit) {
            colorEdit = new EditText(context);
            colorEdit.setTextColor(colorEditTextColor);
            colorEdit.setText(toHex(selectedColor));
            root.addView(colorEdit);
        }
        builder.setView(root);
        return builder.create();
    }

    private void select(int color) {
        selectedColor = color;
        if (colorEdit != null) {
            colorEdit.setText(toHex(color));
        }
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(color);
        }
    }

    private static String toHex(int color) {
        return String.format("#%08X", color);
    }
}

// Stand-in for the colour picker library com.flask.colorpicker (not served from any registry).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Gets the chosen colour when the positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

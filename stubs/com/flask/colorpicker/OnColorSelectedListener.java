// Stand-in for the colour picker library com.flask.colorpicker (not served from any registry).
package com.flask.colorpicker;

/** Told each time a colour is tapped. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

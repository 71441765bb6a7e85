// Stand-in for the colour picker library com.flask.colorpicker (not served from any registry).
package com.flask.colorpicker;

/** Holds the wheel styles the dialog builder accepts. */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}

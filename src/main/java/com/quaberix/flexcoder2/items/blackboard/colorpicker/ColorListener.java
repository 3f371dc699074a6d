package com.quaberix.flexcoder2.items.blackboard.colorpicker;

/**
 * Told the colour the user picked on a ColorPickerView.
 */
public interface ColorListener {
    void onColorChanged(int color);
}

package com.oblatia.framework.ui.widgets.wheel;

/**
 * Hears each change on a three wheel dialog while it is turned, with the values of the three
 * wheels. The listener may rebuild the model's items; the dialog then shows them.
 */
public interface WheelSelectedChangeListener {

    default void onSelectedChanged(String first, String second, String third) {
        a(first, second, third);
    }

    default void a(String first, String second, String third) {
    }
}

package com.oblatia.framework.ui.widgets.wheel;

/**
 * Hears the indexes chosen on a wheel dialog, one per wheel. The dialog calls onCallBack; each
 * method hands on to the next, so an implementation overrides the one name it uses.
 */
public interface WheelCallBackListener {

    default void onCallBack(Integer... values) {
        a(values);
    }

    default void a(Integer... values) {
        onSelected(values);
    }

    default void onSelected(Integer... values) {
        onWheelSelected(values);
    }

    default void onWheelSelected(Integer... values) {
        onIndexSelected(values);
    }

    default void onIndexSelected(Integer... values) {
        onClick(values);
    }

    default void onClick(Integer... values) {
    }
}

package com.oblatia.framework.ui.widgets.wheel;

/**
 * Hears the values chosen on a wheel dialog, one per wheel. The dialog calls onCallBack; each
 * method hands on to the next, so an implementation overrides the one name it uses.
 */
public interface WheelCallBackValueListener {

    default void onCallBack(String... values) {
        a(values);
    }

    default void a(String... values) {
        onCallBackValue(values);
    }

    default void onCallBackValue(String... values) {
        onSelectedValue(values);
    }

    default void onSelectedValue(String... values) {
        onValue(values);
    }

    default void onValue(String... values) {
        onValueSelected(values);
    }

    default void onValueSelected(String... values) {
        onWheelCallBackValue(values);
    }

    default void onWheelCallBackValue(String... values) {
        onWheelSelected(values);
    }

    default void onWheelSelected(String... values) {
    }
}

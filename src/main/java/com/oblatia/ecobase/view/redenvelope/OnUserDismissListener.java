package com.oblatia.ecobase.view.redenvelope;

/**
 * Hears that the user closed the red envelope dialog; isSuccess: the envelope was opened.
 */
public interface OnUserDismissListener {
    void onDismiss(boolean isSuccess);
}

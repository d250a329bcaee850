/*
 * Callbacks a notification dialog uses to report close taps, content taps and dismissal.
 */
package com.quavolix.eco.view;

import android.view.View;

public interface AdNotifyOnClickListener {
    public void onCloseClick(View view);

    public void onContentClick(View view);

    public void onDismiss(boolean isUserDimiss);
}

/*
 * Contract for a holder that can be reset, recycled and asked for its ImageView.
 */
package com.oblatia.pregnancy.ui.main;

import android.widget.ImageView;

interface IDownloadHolder {


    void reset();

    void recycle();

    ImageView getIcon();

}

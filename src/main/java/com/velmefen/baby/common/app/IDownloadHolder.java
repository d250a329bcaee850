/*
 * Target of a download: shows or hides loading and exposes its ImageView.
 */
package com.velmefen.baby.common.app;

import android.widget.ImageView;

public abstract interface IDownloadHolder
{
  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract ImageView getImageView();
}

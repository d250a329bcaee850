/*
 * IDownloadHolder backed by a public ImageView field that callers must set before use; loading
 * clears the bitmap and shows the default loading drawable as background, and hiding clears both.
 */
package com.velmefen.baby.common.app;

import android.widget.ImageView;

import com.velmefen.baby.common.R;

public class IconHolder
  implements IDownloadHolder
{
  private int defaultResId = R.drawable.default_loading;

  private int loadingResId = this.defaultResId;

  public ImageView imageView;

  public void showLoading()
  {
    this.imageView.setImageBitmap(null);
    this.imageView.setBackgroundResource(this.loadingResId);
  }

  public void hideLoading()
  {
    this.imageView.setImageBitmap(null);
    this.imageView.setBackgroundResource(0);
  }

  public ImageView getImageView()
  {
    return this.imageView;
  }
}

/*
 * Background thread that downloads an image, saves it under a timestamped name in the public
 * Pictures directory and asks the media scanner to index it. When the scan completes it shows a
 * short toast, posted to the UI thread. An exception while writing or starting the scan is sent to
 * the page as a storePicture error.
 */
package com.tencent.tads.mraid;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;

 class MraidAdView$MraidHandler$4
  extends Thread
{
  final MraidAdView.MraidHandler handler;
  private final String url;

  MraidAdView$MraidHandler$4(MraidAdView.MraidHandler handler, String url)
  {
    super();
    this.handler = handler;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    InputStream inputStream = MraidUtils.fetchUrl(this.url);
    File imageFile = MraidUtils.generateImageFilePath(this.url);
    if (imageFile != null) {
      try
      {
        MraidUtils.writeToDisk(inputStream, imageFile);
        MediaScannerConnection.scanFile(this.handler.adView.getContext(), new String[] { imageFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
        {
          @Override
          public void onScanCompleted(String path, Uri uri)
          {
            handler.adView.runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                Toast.makeText((Activity)handler.adView.getContext(), "Store picture done.", Toast.LENGTH_SHORT).show();
              }
            });
          }
        });
        return;
      }
      catch (Exception e)
      {
        // A failed download also ends here, because fetchUrl returns null and writeToDisk throws
        // IOException for a null stream.
        this.handler.adView.mraidBridge.sendErrorMessage("Storing picture failed for: " + this.url, "storePicture");
        return;
      }
    } else if (inputStream != null) {
      try
      {
        inputStream.close();
      }
      catch (Exception e)
      {
      }
    }
  }
}

package com.quavolix.android.react.view.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.drawee.drawable.ScalingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An image's rounded corners, given as they show in its view, cut from its bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornerPostprocessorTest {

    @Test
    public void aBitmapTwiceTheViewsSizeGetsCornersTwiceAsLarge() {
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap rounded = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        RoundedCornerPostprocessor postprocessor = new RoundedCornerPostprocessor();
        postprocessor.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        postprocessor.setViewSize(100, 100);
        postprocessor.setRadius(10);

        postprocessor.process(rounded, source);

        // shown at half its size, a corner of 10 on screen is one of 20 in the bitmap
        assertEquals("outside the corner's curve", 0, Color.alpha(rounded.getPixel(4, 4)));
        assertEquals("inside the image", Color.RED, rounded.getPixel(100, 100));
    }
}

/*
 * A Picasso transformation that redraws the source bitmap through a clamped shader onto a new
 * bitmap of the same size. The shape is an anti-aliased rounded rectangle whose corner radius is
 * half the shorter side plus 8 px. The source is then recycled.
 */
package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * img filter<br/>
 */
public class CirclesTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        int minWidth = Math.min(source.getWidth(), source.getHeight());
        // For a 100x60 source, minWidth is 60, so the radius is 60/2 + 8 = 38 px on both axes.
        int radius = minWidth / 2 + 8;
        Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), radius, radius, paint);
        // Picasso expects a transformation to recycle its input whenever it returns a different
        // bitmap.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key never changes, so every instance shares the same Picasso cache key.
        return "CirclesTransformation (radius= xx, margin=" + "" + ")";
    }
}

/*
 * A Picasso transformation that draws the source through a shader into a rounded rectangle. The
 * rectangle is inset by margin pixels on every side, and the output keeps the source size. It uses
 * a fixed radius when one is given; otherwise the radius is one-eighth of the width and height.
 */
package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

@Deprecated
public class RoundedTransformation implements Transformation {
    private int margin; //px
	/**
	 * The default of -1 selects the size-based radii in transform. Only a positive value is used
	 * as-is.
	 */
	private int radius = -1; //弧度
    @Deprecated
    public RoundedTransformation(int margin) {
        this.margin = margin;
    }
    
    @Deprecated
    public RoundedTransformation(int radius,int margin) {
        this.margin = margin;
        this.radius = radius;
    }
	/**
	 * Integer division by 8, floored at 1, so tiny bitmaps still get a 1 px radius.
	 */
	private int scaledSize(final int size) {
		final int scaledSize = size / 8;
		return scaledSize == 0 ? 1 : scaledSize;
	}
    
    @Override
    public Bitmap transform(Bitmap source) {
    	if(source==null) return null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        int radiusX;
        int radiusY;
        // With the default radius, a 200x120 source gets radiusX 25 and radiusY 15.
        if (this.radius>0) {
        	radiusX = this.radius;
        	radiusY = this.radius;
		}else {
			int width = source.getWidth();
			int height = source.getHeight();
			radiusX = scaledSize(width);
			radiusY = scaledSize(height);
		}
        
        Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Canvas canvas = new Canvas(output);
        // With a 100x100 output and a margin of 5, the shape spans 5 to 95 on each axis, and the 5
        // px border stays transparent.
        canvas.drawRoundRect(new RectF(margin, margin, output.getWidth() - margin, output.getHeight() - margin), radiusX, radiusY, paint);
        // The source is recycled once a new bitmap has been produced, as Picasso expects.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it includes both radius and margin.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}

/*
 * Describes one falling, spinning image and serves as its own factory. A Flake instance creates
 * new ones with random size, start point, fall speed and spin, and shares scaled bitmaps through
 * its width-keyed cache. FlakeView reads the public fields to move and draw each one.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Flake {
	public float				positionX;
	public float				positionY;
	public int					width;
	public int					height;
	public float				fallSpeed;
	public float				rotation;
	public float				spinSpeed;
	public Bitmap				bitmap;
	/**
	 * Soft references let the scaled bitmaps be reclaimed under memory pressure; a cleared entry
	 * is rebuilt in createFlake.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> bitmapCache	= new HashMap<Integer, SoftReference<Bitmap>>();
	private Bitmap				cacheSource;

	public Flake createFlake(float xRange, Bitmap bmp) {
		Flake flake = new Flake();
		try {
			// Width is 50 to 99 px. For example, a 200x100 source and width 80 give height 40, and
			// positionY then lies between -80 and -40, fully above the top edge.
			flake.width = (int) (50.f + (float) Math.random() * 50.f);
			// Float division keeps the aspect ratio of the source bitmap.
			flake.height = (int) ((float) bmp.getHeight() / bmp.getWidth() * flake.width);
			flake.positionX = (float) Math.random() * (xRange - flake.width);
			flake.positionY = 0 - (flake.height + ((float) Math.random() * flake.height));
			flake.fallSpeed = 50.f + (float) Math.random() * 300.f;
			flake.rotation = -90.f + (float) Math.random() * 180.f;
			flake.spinSpeed = -45.f + (float) Math.random() * 90.f;
			// The cache is keyed by width and only holds bitmaps built from the last source drawable.
			if (bmp != cacheSource) {
				bitmapCache.clear();
				cacheSource = bmp;
			}
			SoftReference<Bitmap> saveBitmap = bitmapCache.get(flake.width);
			if(saveBitmap!=null) {
				flake.bitmap = saveBitmap.get();
			}
			if(flake.bitmap==null) {
				flake.bitmap = Bitmap.createScaledBitmap(bmp, flake.width, flake.height, true);
				bitmapCache.put(flake.width, new SoftReference<Bitmap>(flake.bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned even after an exception, possibly with a null bitmap.
		return flake;
	}

}

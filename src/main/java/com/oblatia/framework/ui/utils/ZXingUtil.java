/*
 * Encodes a string as a QR code and paints it into an opaque black-on-white ARGB_8888 Bitmap. An
 * empty string gives null, and a WriterException from the encoder reaches the caller.
 */
package com.oblatia.framework.ui.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.oblatia.sdk.core.StringUtils;

import java.util.Hashtable;

public class ZXingUtil {

	//黑色
	private static final int BLACK_COLOR = 0xff000000;
	
	public static Bitmap createQrCode(String qrString, int width, int height) throws WriterException {
		return encodeQrCode(qrString, width, height);
	}

	public static Bitmap encodeQrCode(String qrString, int width, int height) throws WriterException{
		Bitmap bitmap = null;
		if (!StringUtils.isEmpty(qrString)) {
			// 生成二维矩阵,编码时指定大小
			Hashtable<EncodeHintType, String> hints = new Hashtable<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); 
			BitMatrix matrix = new MultiFormatWriter().encode(qrString,
					BarcodeFormat.QR_CODE, width, height, hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			// The bitmap takes its size from the matrix, not from the requested width and height.
			// Indexing is row-major: with w 200, the module at x 3, y 2 lands at 2*200+3 = 403.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = BLACK_COLOR;
					} else {
						pixels[y * w + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap
					.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		}
		return bitmap;
	}
}

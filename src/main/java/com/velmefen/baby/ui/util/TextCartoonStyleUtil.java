/*
 * Loads the FZKATJW.TTF asset font, either applying it to a TextView or returning it, and falls
 * back to Typeface.DEFAULT when loading throws.
 */
package com.velmefen.baby.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextCartoonStyleUtil {
	public static void setCartoonTypeface(Context context, TextView view) {
		Typeface tf;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), "FZKATJW.TTF");
		} catch (Exception ex) {
			ex.printStackTrace();
			tf = Typeface.DEFAULT;
		}
		// A null view is allowed; the font is still loaded, but nothing is applied.
		if (view != null) {
			view.setTypeface(tf);
		}
	}

	/**
	 * 获取字体对象
	 * @param context
	 */
	public static Typeface getCartoonTypeface(Context context) {
		Typeface tf;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), "FZKATJW.TTF");
		} catch (Exception ex) {
			ex.printStackTrace();
			tf = Typeface.DEFAULT;
		}
		return tf;
	}
}

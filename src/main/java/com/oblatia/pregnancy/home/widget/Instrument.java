/*
 * One shared helper that reads, sets and animates a view's vertical position. Each method ignores
 * a null view. Each setter first clears the view's running animation and changes the view only on
 * Honeycomb or later. The read method returns 0 for a null view.
 */
package com.oblatia.pregnancy.home.widget;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class Instrument
{

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static Instrument instance = null;

	/**
	 * @return instance
	 */
	public static Instrument getInstance()
	{
		if (instance == null)
		{
			instance = new Instrument();
		}
		return instance;
	}

	public float getTranslationY(View view)
	{
		float ret = 0;
		// A null view reads as a translation of 0.
		if (view == null)
		{
			return ret;
		}
		ret = view.getTranslationY();
		return ret;
	}

	public void setTranslationY(View view, float translation)
	{
		if (view != null)
		{
			// Stops any running view animation before the translation is set.
			view.clearAnimation();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				view.setTranslationY(translation);
			}
		}
	}

	public void setY(View view, float value)
	{
		if(view != null)
		{
			view.clearAnimation();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				view.setY(value);
			}
		}
	}
	
	/**
	 * Animates translationY back to 0 over the given duration.
	 */
	public void resetTranslationY(View view, long duration)
	{
		if(view != null)
		{
			view.clearAnimation();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f).setDuration(duration);
				animator.start();
			}
		}
	}
	
	/**
	 * Animates translationY from its current value to the target over the given duration.
	 */
	public void animateTranslationY(View view , float translationY , long duration)
	{
		if(view != null){
			view.clearAnimation();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", translationY).setDuration(duration);
				animator.start();
			}
		}
	}
	
}

/*
 * Compound view that inflates an auto-scrolling gallery and a page indicator and keeps them in
 * step. A SimpleIndicatorSetter receives the gallery's selection events, and tapping an indicator
 * page selects that gallery item. setAdapter sizes the indicator, hides it for a single item and
 * otherwise starts auto scroll. release nulls the gallery, so it should be the last call.
 */
package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.framework.ui.views.SimpleIndicatorSetter;
import com.oblatia.framework.ui.views.YiPageIndicator;

/**
 * 自动滚动的view
 */
public class ImageScrollGallery extends LinearLayout {

	private AutoScrollGallery gallery;

	private YiPageIndicator indicator;

	private SimpleIndicatorSetter indicatorSetter;

	public ImageScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView(context);
	}

	public ImageScrollGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageScrollGallery(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		ViewFactory factory = ViewFactory.from(context);
		LayoutInflater inflater = factory.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_event_emty_gallery, this,
				true);
		gallery = (AutoScrollGallery) view.findViewById(R.id.auto_gallery);
		indicator = (YiPageIndicator) view.findViewById(R.id.indicator);
		indicator.setOnPageClickListener(new YiPageIndicator.OnPageClickListener() {

			@Override
			public void a(int position) {
				// Guards against a released gallery and against a page number the gallery has no
				// item for.
				if (gallery != null && position < gallery.getCount()) {
					gallery.setSelection(position);
				}
			}
		});
		// Stays hidden until an adapter is set.
		indicator.setVisibility(View.INVISIBLE);

		indicatorSetter = new SimpleIndicatorSetter(indicator);
		gallery.setOnItemSelectedListener(indicatorSetter);
	}

	public void setAdapter(SpinnerAdapter spinAdapter) {
		int count = 0;
		if (spinAdapter == null) {
			indicator.setTotalPage(0);
		} else {
			// For a CycleAdapter the page count comes from getRealCount rather than getCount.
			if (spinAdapter instanceof AutoScrollGallery.CycleAdapter) {
				count = ((AutoScrollGallery.CycleAdapter) spinAdapter).getRealCount();
				indicator.setTotalPage(count);
			} else {
				count = spinAdapter.getCount();
				indicator.setTotalPage(spinAdapter.getCount());
			}
			indicator.setCurrentPage(0);
		}
		indicator.setVisibility(View.VISIBLE);
		gallery.setAdapter(spinAdapter);
		// For example, one item gets no auto scroll and a hidden indicator, while zero or several
		// items go to startAutoScroll.
		if (count != 1) {
			startAutoScroll();
		}
		if (count == 1) {
			hideIndicator();
		}

	}

	/**
	 * Needs an adapter already set; a count of 0 leaves the indicator visible with its old page
	 * total.
	 */
	public void refresh() {
		int count = 0;
		if (gallery.getAdapter() instanceof AutoScrollGallery.CycleAdapter) {
			count = ((AutoScrollGallery.CycleAdapter) gallery.getAdapter()).getRealCount();
		} else {
			count = gallery.getAdapter().getCount();
		}
		indicator.setVisibility(View.VISIBLE);
		if (count > 1) {
			gallery.d();
			indicator.setTotalPage(count);
		}
		if (count == 1) {
			hideIndicator();
			indicator.setTotalPage(count);
		}

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		gallery.setOnItemClickListener(l);
	}

	public SpinnerAdapter getAdapter() {
		return gallery.getAdapter();
	}

	public void startAutoScroll() {
		// Any exception is printed rather than thrown, and a null gallery after release is
		// skipped.
		try {
			if (gallery != null) {
				int count = 0;
				if (gallery.getAdapter() instanceof AutoScrollGallery.CycleAdapter) {
					count = ((AutoScrollGallery.CycleAdapter) gallery.getAdapter())
							.getRealCount();
				} else {
					count = gallery.getAdapter().getCount();
				}

				if (count != 1) {
					gallery.d();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Afterwards most other methods dereference the null gallery, so release must come last.
	 */
	public void release() {
		gallery.e();
		gallery = null;
	}

	public boolean isAutoScrolling() {
		return gallery.f();
	}

	public void stopAutoScroll() {
		gallery.e();
	}

	public AutoScrollGallery getGallery() {
		return gallery;
	}

	public YiPageIndicator getIndicatior() {
		return indicator;
	}

	public void setSelection(int position) {
		gallery.setSelection(position);
	}

	public void hideIndicator() {
		gallery.c();
		indicator.setVisibility(View.INVISIBLE);
	}
}

/*
 * Horizontal strip of text tabs with a rounded indicator bar drawn under the selected tab. setTabs
 * builds one TextView per title and resets the selection to the first tab. A tap asks the
 * OnTabClickListener, and only a true answer calls selectTab, which recolours the titles and moves
 * the indicator either at once or through a ValueAnimator. indicatorOffset is the shared state:
 * the animator writes it during a slide, onLayout resets it to the current tab's left edge when no
 * slide runs, and onDraw reads it together with that tab's width.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 滑动选项卡
 * 
 */
public class SlidingTabStrip extends LinearLayout{
	/**
	 * Consulted only on tab taps; while it is null, taps change nothing, because selection moves
	 * only after the listener returns true.
	 */
	private OnTabClickListener tabClickListener;
	private ValueAnimator slideAnimator;
	/**
	 * True from the animator's start until its end or cancel; it stops onLayout from overwriting
	 * the offset mid-slide.
	 */
	private boolean isAnimating;
	private int tabTextSize;
	/**
	 * Applied as the right margin of every tab, the last one included.
	 */
	private int rightSpaceWidth;// 选项卡间距
	private int selectedColor;
	private int unselectedColor;
	private int indicatorColor;
	private int indicatorHeight;
	private Paint indicatorPaint;
	/**
	 * In milliseconds; it is handed to the animator once, at the end of init, so the XML value
	 * must be read before that.
	 */
	private int slideDuration = 150;
	private RectF indicatorRect = new RectF();
	/**
	 * X coordinate, in this view's pixels, of the indicator's left edge; it starts at the left
	 * padding and is later taken from a child's getLeft.
	 */
	private float indicatorOffset = 0;
	/**
	 * Index into the child list; while no child exists at this index, onDraw draws nothing.
	 */
	private int currentPosition = 0;

	public SlidingTabStrip(Context context) {
		super(context);
		init(context, null);
	}

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// A ViewGroup skips onDraw by default, so without this the indicator would never be
		// painted.
		setWillNotDraw(false);
		// Defaults come first, so any attribute left out in XML keeps its default value.
		setDefaults();
		readAttributes(attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(indicatorColor);
		indicatorPaint.setStyle(Paint.Style.FILL);
		// Created without values; animateToTab sets the start and end values each time before
		// starting it.
		slideAnimator = ValueAnimator.ofFloat();
		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame moves the bar and redraws; the bar's width is taken from the current
				// tab in onDraw.
				indicatorOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		slideAnimator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(android.animation.Animator animation) {
				isAnimating = false;
			};

			public void onAnimationStart(android.animation.Animator animation) {
				isAnimating = true;
			};

			public void onAnimationCancel(android.animation.Animator animation) {
				isAnimating = false;
			};
		});
		slideAnimator.setDuration(slideDuration);
	}

	private void readAttributes(AttributeSet attrs) {
		// Only attributes actually present are iterated, so every other field keeps its default;
		// with null attrs the loop finds nothing.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingTabStrip);
		for (int i = 0, n = typedArray.getIndexCount(); i < n; i++) {
			int index = typedArray.getIndex(i);
			if (index == R.styleable.SlidingTabStrip_tabTextSize) {
				tabTextSize = typedArray.getDimensionPixelSize(index, tabTextSize);
			} else if (index == R.styleable.SlidingTabStrip_rightSpaceWidth) {
				rightSpaceWidth = typedArray.getDimensionPixelSize(index, rightSpaceWidth);
			} else if (index == R.styleable.SlidingTabStrip_tabSelectedColor) {
				// Colours are resolved through the skin manager from a resource id rather than
				// read as raw colour values.
				selectedColor = SkinManager.getInstance().getColor(typedArray.getResourceId(index, selectedColor));
			} else if (index == R.styleable.SlidingTabStrip_tabUnselectedColor) {
				unselectedColor = SkinManager.getInstance().getColor(typedArray.getResourceId(index, unselectedColor));
			} else if (index == R.styleable.SlidingTabStrip_indicatorColor) {
				indicatorColor = SkinManager.getInstance().getColor(typedArray.getResourceId(index, indicatorColor));
			} else if (index == R.styleable.SlidingTabStrip_indicatorHeight) {
				indicatorHeight = typedArray.getDimensionPixelSize(index, indicatorHeight);
			} else if (index == R.styleable.SlidingTabStrip_slideDuration) {
				slideDuration = typedArray.getInt(index, slideDuration);
			}
		}
		// A TypedArray must be recycled once reading is done.
		typedArray.recycle();

	}

	private void setDefaults() {
		Context context = getContext();
		Resources resources = context.getResources();
		indicatorOffset = getPaddingLeft();
		tabTextSize = DeviceUtils.dp2px(context, 16);
		// 20dp in pixels, e.g. 60px at a density of 3.
		rightSpaceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
		selectedColor = SkinManager.getInstance().getColor(R.color.red_b);
		unselectedColor = SkinManager.getInstance().getColor(R.color.black_c);
		indicatorColor = SkinManager.getInstance().getColor(R.color.red_b);
		// 3dp, e.g. 9px at density 3; this height also sets the corner radius in onDraw.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
	}

	public void setTabs(List<String> tabs) {
		// Old tabs go first. A running slide is then ended so isAnimating is cleared and the next
		// onLayout can realign the indicator.
		removeAllViews();
		if (slideAnimator.isRunning()) {
			slideAnimator.end();
		}
		// Reset even when the new list is empty; onDraw then finds no child and draws nothing.
		currentPosition = 0;
		if (tabs == null || tabs.size() == 0) {
			return;
		}
		for (int i = 0; i < tabs.size(); i++) {
			addTab(i, tabs.get(i));
		}
	}

	private void addTab(final int position, String title) {

		TextView textView = new TextView(getContext());
		textView.setText(title);
		// Only the first tab starts in the selected colour, matching currentPosition, which setTabs
		// resets to 0.
		if (position == 0) {
			textView.setTextColor(selectedColor);
		} else {
			textView.setTextColor(unselectedColor);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		// The captured position matches the view's index, because tabs are added in order right
		// after removeAllViews.
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tabClickListener != null) {
					// Selection changes only on a true return; otherwise the tap is ignored.
					if (tabClickListener.onTabClick(position)) {
						selectTab(position, true);
					}
				}
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.rightMargin = rightSpaceWidth;
		addView(textView, lp);

	}

	public void setOnTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After any layout pass, for example when tab widths change, the indicator is realigned to
		// the selected tab, but not during a slide, so the animation is not cut short. The bound
		// check also covers an empty strip, where the right side is -1.
		if (!isAnimating && currentPosition <= getChildCount() - 1) {
			View currentTab = getChildAt(currentPosition);
			indicatorOffset = currentTab.getLeft();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View currentTab = getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		// The bar takes the current tab's width and fills the bottom indicatorHeight pixels; e.g.
		// offset 40, tab width 120, height 9 and view height 150 give the rect (40,141)-(160,150).
		// During a slide currentPosition already names the target, so the bar has the target's
		// width while its left edge moves.
		indicatorRect.set(indicatorOffset, getHeight() - indicatorHeight, indicatorOffset + currentTab.getWidth(), getHeight());
		// The radius is half the height by integer division, which rounds the ends; 9px gives 4.
		canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
	}

	public void selectTab(int position, boolean animate) {
		// Choosing the already selected tab does nothing, so no animation replays.
		if (currentPosition == position) {
			return;
		}
		currentPosition = position;
		int tabsCount = getChildCount();
		for (int i = 0; i < tabsCount; i++) {
			View childAt = getChildAt(i);
			// Only TextView children are recoloured.
			if (childAt instanceof TextView) {
				if (i == position) {
					((TextView) childAt).setTextColor(selectedColor);
				} else {
					((TextView) childAt).setTextColor(unselectedColor);
				}
			}
		}
		if (animate) {
			animateToTab(position);
		} else {
			setIndicatorLocation(position);
		}
	}

	/**
	 * If this runs before layout, getLeft is still 0, but the next onLayout resets the offset for
	 * the same tab.
	 */
	private void setIndicatorLocation(int position) {
		View currentTab = getChildAt(position);
		indicatorOffset = currentTab.getLeft();
		invalidate();
	}

	private void animateToTab(int position) {
		// Ending a running slide jumps the offset to that slide's target, so the new slide starts
		// from the previously chosen tab's left edge.
		if (slideAnimator.isRunning()) {
			slideAnimator.end();
		}
		View nextTab = getChildAt(position);
		float currX = indicatorOffset;
		float nextX = nextTab.getLeft();
		slideAnimator.setFloatValues(currX, nextX);
		slideAnimator.start();
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * 选项卡点击事件监听器
	 * 
	 */
	public interface OnTabClickListener {
		/**
		 * 
		 * @param position
		 * @return 返回true时，切换到选中状态，否则不切换
		 */
		public boolean onTabClick(int position);
	}
}

/*
 * A small badge text view that can shorten long text, show an unread count or show a dot or "new"
 * mark. setText keeps the trimmed full text, and getText returns it, while the view shows a cut or
 * masked version limited by the maxLength and maxLengthMask attributes. The count and indicator
 * methods swap the background drawable and text size and toggle visibility, and the two animation
 * methods load their animations once on first use.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.StringUtils;

/**
 * Tips显示部件，一般也叫小红点
 */
public class TipBubble extends TextView {

	/**
	 * 最大的显示长度，如果为0，则不进行截取显示
	 */
	private int maxLength;
	/**
	 * 最大的显示模版，只有设置了maxLength才会生效，如果本字段为空，则按实际截取长度显示,这个字段主要用来改变原字段的格式
	 */
	private String maxLengthMask;

	/**
	 * 完整的显示文案
	 */
	private CharSequence fullText;

	/**
	 * 实际显示的文案，这里目前只包括了全显和掩码的显示两种情况
	 */
	private CharSequence shownText;

	/**
	 * Loaded on the first showWithAnimation call and reused after that.
	 */
	private Animation showAnimation;

	private Animation hideAnimation;

	public TipBubble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tip_bubble, defStyle, 0);

		maxLength = typedArray.getInt(R.styleable.tip_bubble_maxLength, 0);
		maxLengthMask = typedArray.getString(R.styleable.tip_bubble_maxLengthMask);

		typedArray.recycle();

		// A mask with no positive maxLength is rejected when the view is built, since the mask is
		// only used when text exceeds maxLength.
		if (StringUtils.isNotEmpty(maxLengthMask) && maxLength <= 0) {
			// 需要截掩码不为空的时候，同时最长的长度必须大于0
			throw new IllegalArgumentException("使用maxLengthMask属性时，必须指定maxLength属性为大于0的值");
		}

		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);

		setGravity(Gravity.CENTER);

		setBackgroundResource(R.drawable.apk_all_newsbg);
	}

	public TipBubble(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TipBubble(Context context) {
		this(context, null);
	}

	@Override
	public CharSequence getText() {
		return fullText;
	}

	/**
	 * 获取当前显示的文案
	 */
	public CharSequence getShownText() {
		return shownText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// Null becomes an empty string, so fullText is never null after a setText call.
		fullText = text == null ? "" : StringUtils.trim(text.toString());
		shownText = fullText;

		// With maxLength 2, "123" shows as "12" when there is no mask, or as the mask string when
		// one is set. Text of 2 characters or fewer is shown as is.
		if (maxLength > 0 && fullText.length() > maxLength) {
			if (StringUtils.isEmpty(maxLengthMask)) {
				// 只进行截断显示
				shownText = fullText.subSequence(0, maxLength);
			} else {
				// 直接替换为掩显示
				shownText = maxLengthMask;
			}
		}

		super.setText(shownText, type);
	}

	public void showWithAnimation() {
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_show);
		}

		startAnimation(showAnimation);
	}

	public void hideWithAnimation() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tip_bubble_hide);
		}

		startAnimation(hideAnimation);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setUnread(int count) {
		if (count <= 0) {
			hide();
		} else {
			// Going through super still ends in the overridden setText(CharSequence, BufferType),
			// so the count is trimmed and limited by maxLength like any other text.
			super.setText("" + count);

			int bgRes = R.drawable.apk_all_newsbg;
			// Counts above 10 use the larger background, so 10 keeps the normal one and 11
			// switches.
			if (count > 10) {
				bgRes = R.drawable.apk_all_newsbigbg;
			}

			// Puts back a readable 10 sp size, since the indicator methods shrink the text to 1
			// px.
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			setBackgroundResource(bgRes);
			show();
		}
	}

	/** Same as {@link #setUnread(int)}. */
	public void setCount(int count) {
		setUnread(count);
	}

	/** Same as {@link #setUnread(int)}. */
	public void setMsgCount(int count) {
		setUnread(count);
	}

	/** A plain dot without a number (hidden when unread is 0 or less). */
	public void showRedDot(int unread) {
		setNewMsgIndicator(unread);
	}

	/** The "new" mark (hidden when unread is 0 or less). */
	public void showNewMark(int unread) {
		setNewBgIndicator(unread);
	}

	public void showNew(int unread) {
		setNewBgIndicator(unread);
	}

	/** 1 (or more) shows the "new" mark, 0 the plain dot, a negative style hides the bubble. */
	public void setStyle(int style) {
		if (style > 0) {
			setNewBgIndicator(1);
		} else if (style == 0) {
			setNewMsgIndicator(1);
		} else {
			hide();
		}
	}

	public void setNewMsgIndicator(int unread) {
		if (unread <= 0) {
			hide();
		} else {
			setBackgroundResource(R.drawable.ic_new_msg);
			// A 1 px text size leaves only the background drawable visible as the mark.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
			show();
		}
	}

	public void setNewBgIndicator(int unread) {
		if (unread <= 0) {
			hide();
		} else {
			setBackgroundResource(R.drawable.ic_new_bg);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
			show();
		}
	}
}

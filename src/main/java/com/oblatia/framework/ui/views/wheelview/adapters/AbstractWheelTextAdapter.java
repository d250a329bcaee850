package com.oblatia.framework.ui.views.wheelview.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 抽象适配器类，为从 TextView 里构造项的视图提供了基本功能
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	// Text settings
	public  static final int TEXT_COLOR = 0xFF101010;
	/**
	 * As an item or empty resource, -1 means "build a plain TextView in code" rather than inflate
	 * a layout; NO_RESOURCE (0) makes createView return null.
	 */
	public  static final int CREATE_TEXT_VIEW = -1;

	public static final int SELECTED_TEXT_COLOR = 0xFF700070;
	/**
	 * Passed to TextView.setTextSize(float), which interprets the number in sp.
	 */
	public static final int TEXT_SIZE = 24;
	// 无资源
	protected static final int NO_RESOURCE = 0;

	// Layout inflater
	protected LayoutInflater layoutInflater;

	private int textColor = TEXT_COLOR;
	private int textSize = TEXT_SIZE;
	protected Context context;

	// Resources
	protected int itemResource;
	/**
	 * Stays NO_RESOURCE unless set, so getEmptyView returns null by default.
	 */
	protected int emptyResource;
	protected int textViewResource;

	/**
	 * 构造函数，使用默认的项目布局和默认的
	 * textview_id作为文本视图资源的构造 AbstractWheelAdapter
	 * 
	 * @param context
	 *            UI 上下文
	 */
	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		// With no layout given, items are code-built TextViews that configureTextView styles.
		this.itemResource = CREATE_TEXT_VIEW;
		this.textViewResource = NO_RESOURCE;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * 构造函数，使用默认的textview_id作为文本视图资源的构造 AbstractWheelAdapter
	 * 
	 * @param context
	 *            UI 上下文
	 * @param itemResource
	 *            项目布局资源ID
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            UI 上下文
	 * @param itemResource
	 *            项布局资源ID
	 * @param textViewResource
	 *            文本视图资源ID
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int textViewResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.textViewResource = textViewResource;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取文本颜色
	 * 
	 * @return 返回文本颜色
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param textColor
	 *            要设置文本颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 获取文本大小
	 * 
	 * @return 返回文本大小
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * 设置文本大小
	 * 
	 * @param textSize
	 *            要设置的文本大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 获取项布局资源 ID
	 * 
	 * @return 项布局资源 ID
	 */
	public int getItemResource() {
		return itemResource;
	}

	/**
	 * 设置项布局资源 ID
	 * 
	 * @param itemResource
	 *            资源 ID
	 */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/**
	 * 获取项文本资源 ID
	 * 
	 * @return 分项文本资源 ID
	 */
	public int getTextViewResource() {
		return textViewResource;
	}

	/**
	 * 设置项文本资源 ID
	 * 
	 * @param textViewResource
	 *            资源 ID
	 */
	public void setTextViewResource(int textViewResource) {
		this.textViewResource = textViewResource;
	}

	/**
	 * 获取空项资源 ID
	 * 
	 * @return 空项资源 ID
	 */
	public int getEmptyResource() {
		return emptyResource;
	}

	/**
	 * 设置空项资源 ID
	 * 
	 * @param emptyResource
	 *            空项资源 ID
	 */
	public void setEmptyResource(int emptyResource) {
		this.emptyResource = emptyResource;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// Indices outside 0..getItemsCount()-1 yield null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createView(itemResource, parent);
			}
			TextView textView = getTextView(convertView, textViewResource);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null item text is shown as an empty line.
				if (text == null) {
					text = "";
				}
				textView.setText(text);

				// Styling applies only to code-built TextViews, and it is reapplied on every bind,
				// including recycled views. Inflated layouts keep their own XML style.
				if (itemResource == CREATE_TEXT_VIEW) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(emptyResource, parent);
		}
		// The instanceof check covers a passed-in convertView that is not a TextView.
		if (emptyResource == CREATE_TEXT_VIEW && convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	/**
	 * 配置可见文本视图
	 * 
	 * @param view
	 *            文本视图对象应用绘制
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/**
	 * 返回文本视图从 TextView
	 * 
	 * @param container
	 *            包容器包含项视图
	 * @param resource
	 *            文本视图资源的 ID
	 * @return the textview
	 */
	private TextView getTextView(View container, int resource) {
		TextView textView = null;
		try {
			// With no text resource, the container itself must be the TextView; otherwise null is
			// returned and no text is set.
			if (resource == NO_RESOURCE && container instanceof TextView) {
				textView = (TextView) container;
			} else if (resource != NO_RESOURCE) {
				textView = (TextView) container.findViewById(resource);
			}
		} catch (ClassCastException e) {
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}

		return textView;
	}

	/**
	 * 创造一个项目布局
	 * 
	 * @param resource
	 *            布局资源
	 * @param parent
	 *            父视图组
	 * @return 返回创建的视图
	 */
	private View createView(int resource, ViewGroup parent) {
		switch (resource) {
			case NO_RESOURCE:
				return null;
			case CREATE_TEXT_VIEW:
				return new TextView(context);
			default:
				// attachToRoot is false, so the wheel adds the view itself while parent still
				// supplies layout params.
				return layoutInflater.inflate(resource, parent, false);
		}

	}

	/**
	 * 为项目返回文本视图
	 * 
	 * @param index
	 *            项目索引
	 * @return 项目文本或空
	 */
	protected abstract CharSequence getItemText(int index);
}

package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * 自动滚动的TextView：文本从View右侧进入，向左循环移动，首次绘制3秒后开始滚动。
 * 单行文本，水平居左。
 */
public class AutoScrollTextView extends TextView {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();
	private float textWidth = 0.0f;// 文本的宽度
	private float viewWidth = 0.0f;// View的宽度

	private float offset = 0.0f;// X轴滚动偏移量
	private float baselineY = 0.0f;// 基准Y轴坐标
	private float paddingX = 0.0f;// View的左边距

	private float startX = 0.0f;// 起始X轴坐标
	private float endX = 0.0f;// 结束X轴坐标
	public boolean scrolling = false;// 文本是否正在滚动中。

	private Paint paint = null;
	private String text = "";
	private boolean firstDraw = true;// 初始化后，第一次绘制
	/**
	 * This runs during construction, before initPaint copies the colour into the paint.
	 */
	private int textColor = getResources().getColor(R.color.white_a);//默认字体颜色
	private float speed = SPEED_MEDIUM;//默认速度


	public static final float SPEED_SLOW = 1.0f;//慢速
	public static final float SPEED_MEDIUM = 2.5f;//中速
	public static final float SPEED_FAST = 5.0f;//快速

	/**
	 * 设置文字滚动速度，非预设值时使用中速
	 * @param speed
	 */
	public void setSpeed(float speed) {
		// Exact float comparison, so only the three constants are accepted; any other value, even
		// close to one, falls back to medium.
		if(speed==SPEED_FAST||speed==SPEED_MEDIUM||speed==SPEED_SLOW)
		{
			this.speed = speed;
		}else{
			this.speed = SPEED_MEDIUM;
		}
	}

	public AutoScrollTextView(Context context) {
		super(context);
		setFocusable(true);// 设置TextView获得焦点
		initPaint();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);// 设置TextView获得焦点
		initPaint();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);// 设置TextView获得焦点
		initPaint();
	}

	private void initPaint() {
		paint = getPaint();
		paint.setColor(textColor); // 字体颜色
	}

	/**
	 * 改变字体颜色
	 *
	 * @param textColor
	 */
	@Override
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		if (paint != null) {
			paint.setColor(textColor);
		}
	}

	/**
	 * 开始滚动，外部接口控制
	 */
	public void startScroll() {
		this.scrolling = true;
		invalidate();
	}

	/**
	 * 停止滚动，外部接口控制
	 */
	public void stopScroll() {
		this.scrolling = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Sizes are captured only once here; a later setText recomputes the text width and the
		// scroll range, but a width change does not update them.
		if (firstDraw) {
			viewWidth = getWidth();// 获取View可视宽度
			textWidth = paint.measureText(text);// 获取文本宽度
			// 无论文本是否超出可视宽度都滚动
			if (textWidth > viewWidth) {
				scrolling = true;
			} else {
				scrolling = true;
			}

			offset = textWidth;
			// The text is drawn at startX - offset. Starting offset just under startX puts it
			// about 10px from the left edge, and each frame slides it left.
			startX = viewWidth + textWidth;// 滚动起点
			endX = viewWidth + textWidth + textWidth;// 偏移量的上限，超过后从头循环

			baselineY = getTextSize() + getPaddingTop() + 2;// 文字基准线
			paddingX = getPaddingLeft(); // View左边的留白

			firstDraw = false;// 初始化完毕
			// 初始化
			offset = startX - 10;// 文字滚动的位置
			handler.sendEmptyMessageDelayed(startMessageWhat, 3000);// 3秒后开始滚动
		}
		// 不滚动时在左侧静止画出文本
		if (!scrolling) {
			canvas.drawText(text, paddingX, baselineY, paint);// 画出文本
			return;
		}

		canvas.drawText(text, startX - offset, baselineY, paint);// 画出滚动位置的文本

		if (!paused) {
			offset += speed;// 按速度推进偏移量
			if (offset > endX) {
				// Resetting to textWidth puts the x at viewWidth, so the text re-enters from the
				// right edge.
				offset = textWidth;// 偏移量重置为文本宽度，重新循环
			}
		}
		// Invalidating on every frame keeps drawing continuously while scrolling, even during the
		// initial pause.
		invalidate();

	}

	/**
	 * 设置将要滚动的字符串
	 *
	 * @param text
	 */
	public void setText(String text) {
		// Sets only the string this view draws itself and does not go through TextView.setText.
		this.text = text;
		if (!firstDraw) {
			textWidth = paint.measureText(text);// 获取文本宽度
			startX = viewWidth + textWidth;// 滚动起点
			endX = viewWidth + textWidth + textWidth;// 偏移量的上限，超过后从头循环
			offset = startX - 10;// 文字滚动的位置
		}
		invalidate();
	}

	boolean paused = true;
	private final int startMessageWhat = 1008;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == startMessageWhat) {
				// Until this message arrives, the text is drawn but offset does not advance.
				paused = false;
			}
		}
	};

}

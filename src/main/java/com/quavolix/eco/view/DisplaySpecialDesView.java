/*
 * A description text block that can be expanded and collapsed, with an arrow that appears only
 * when the text is longer than the collapsed view. setArrowText sets the text and waits for a
 * layout before deciding if the arrow shows. Clicking the panel switches the TextView's max lines
 * between 3 and 10, swaps the arrow icon and posts an UpdateSpecialHeaderEventMessage on EventBus.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.event.UpdateSpecialHeaderEventMessage;

import de.greenrobot.event.EventBus;

/**
 * 类描述：可展开/收起的专场描述
*/
public class DisplaySpecialDesView extends RelativeLayout implements View.OnClickListener {

	private View rootView;
	private RelativeLayout mainLayout; // 更多或者收起 RelativeLayout
	private TextView descriptionText = null;
	private ImageView arrowImage = null;

	/**
	 * Starts true, so the first click makes it false and applies the 10-line state.
	 */
	private boolean expanded = true;
	private final int collapsedLines = 3; // 折叠状态时的显示行数
	private final int expandedLines = 10; // 展开状态时的显示行数

	public DisplaySpecialDesView(Context context) {
		super(context);
		init(context);
	}

	public DisplaySpecialDesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.session_description_view, this);

		mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main);

		descriptionText = (TextView) rootView.findViewById(R.id.session_des_tv);

		arrowImage = (ImageView) rootView.findViewById(R.id.session_des_arrow_iv);
		showArrowDown();

		mainLayout.setOnClickListener(this);

		expanded = true;
	}

	public void setArrowText(String text) {
		descriptionText.setText(text);
		// Line and ellipsis counts exist only once the TextView has a Layout, so the check waits
		// for a global layout pass.
		ViewTreeObserver treeObserver = descriptionText.getViewTreeObserver();
		// Each call adds a listener that removes itself once the text has a layout.
		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener stays registered until a pass where the layout exists, so the arrow
				// check runs once per call.
				if (descriptionText.getLayout() == null) {
					return;
				}
				descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				updateArrowVisibility();
			}
		});
	}

	/**
	 * Examples: 5 lines shows the arrow; 3 lines with the last one ellipsized shows it; 3 lines
	 * without an ellipsis, or 2 lines, hides it. INVISIBLE keeps the arrow's space in the layout.
	 */
	final void updateArrowVisibility() {
		Layout layout = descriptionText.getLayout();
		if (layout != null) {
			int lineCount = layout.getLineCount();
			if (lineCount == collapsedLines) {
				// 内容行数和折叠状态行数相同时，判断最后一行是否被省略
				int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
				if (ellipsisCount > 0) {
					arrowImage.setVisibility(View.VISIBLE);
				} else {
					arrowImage.setVisibility(View.INVISIBLE);
				}
			} else if (lineCount > collapsedLines) {
				arrowImage.setVisibility(View.VISIBLE);
			} else {
				arrowImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 显示向下箭头
	 */
	private void showArrowDown(){
		if (arrowImage != null) {
			arrowImage.setImageResource(R.drawable.apk_b2c_ic_more);
		}
	}

	/**
	 * 显示向上箭头
	 */
	private void showArrowUp(){
		if (arrowImage != null) {
			arrowImage.setImageResource(R.drawable.apk_b2c_ic_more_up);
		}
	}

	/**
	 * 根据行数显示对应的描述
	 * @param maxLines
     */
	private void applyMaxLines(int maxLines) {
		// Compares with the literal 3, the value of collapsedLines, so the down arrow goes with
		// the 3-line state and the up arrow with any other value.
		if(maxLines == 3){
			showArrowDown();
		}else {
			showArrowUp();
		}
		descriptionText.setMaxLines(maxLines);

		requestLayout();
		// Posted on every switch, whether the text grew or shrank.
		EventBus.getDefault().post(new UpdateSpecialHeaderEventMessage(true));
	}


	@Override
	public void onClick(View v) {
		toggle();
	}

	/**
	 * 更多和收起的切换
	 */
	private void toggle() {
		// false applies 10 lines with an up arrow; true applies 3 lines with a down arrow.
		expanded = !expanded;

		if (expanded) {
			applyMaxLines(collapsedLines);
		} else {
			applyMaxLines(expandedLines);
		}
	}
}

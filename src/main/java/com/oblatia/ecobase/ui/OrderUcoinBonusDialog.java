/*
 * Shows a centered prompt about a coin bonus, at most one at a time, guarded by a consumed flag
 * shared through PresentUcoinPromptDataManager. The constructor inflates the layout and wires both
 * buttons. setBonusType, setExtras and setExtraContents should be called before show(). show()
 * claims the flag, picks the statistics code from the bonus type, binds labels and list rows from
 * the extras, and counts down the remaining showings. A button click reports a statistics event
 * and dismisses; the right button also opens a route that depends on the bonus type. Dismissal
 * releases the flag and pops the statistics model only if this instance got past the gate in
 * show().
 */
package com.oblatia.ecobase.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUcoinBonusDialog extends Dialog
		implements DialogInterface.OnDismissListener,View.OnClickListener {
	/**
	 * In show(), any value other than TYPE_PRESENT_COIN, including the default 0, gets the "052"
	 * codes. onClick opens a route only for these two values.
	 */
	public static final int TYPE_YOUBI = 1;
	public static final int TYPE_PRESENT_COIN = 2;
	/**
	 * bindData reads the keys LEFT_LABEL_KEY, RIGHT_LABEL_KEY and LIST_CONTENT_KEY from extras;
	 * the value under LIST_CONTENT_KEY is cast to ArrayList<String>.
	 */
	public static final String LEFT_LABEL_KEY = "left_label";
	public static final String RIGHT_LABEL_KEY = "right_label";
	public static final String LIST_CONTENT_KEY = "list_content";

	private String statCodeFull;
	/**
	 * Set in show() and used as the source code in onClick and onDismiss; it stays null until
	 * show() passes its gate.
	 */
	private String statCode;
	private String title = "";
	private String contents = "";
	private String extraContents = "";
	private int bonusType;
	private TextView contentText;
	private TextView leftButton;
	private TextView rightButton;
	/**
	 * Becomes true only when this instance set the consumed flag in show(). onDismiss checks it so
	 * it pops the statistics model only for a dialog that was really shown.
	 */
	private boolean shown;
	private LinearLayout customContents;
	/**
	 * Never null. setExtras replaces its entries, so later changes to the caller's map are not
	 * seen.
	 */
	private Map<String, Object> extras = new HashMap<>();

	public OrderUcoinBonusDialog(@NonNull Context context) {
		super(context);
		initViews();
	}

	public OrderUcoinBonusDialog(@NonNull Context context, String title,
			String contents) {
		// The fields are assigned before initViews() so that contents reaches tv_contents; with
		// the other constructor the text is "".
		super(context);
		this.title = title;
		this.contents = contents;
		initViews();
	}

	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

	/**
	 * A null map leaves the previous extras in place, while an empty map clears them.
	 */
	public void setExtras(Map<String, Object> extras){
		if(extras != null){
			this.extras.clear();
			this.extras.putAll(extras);
		}

	}

	/**
	 * Null or empty text is ignored, so this method cannot hide an extra line once it is visible.
	 */
	public void setExtraContents(String extraContents){
		if(!TextUtils.isEmpty(extraContents)){
			this.extraContents = extraContents;
			TextView contentExtraText = (TextView)findViewById(R.id.tv_contents_extra);
			contentExtraText.setVisibility(View.VISIBLE);
			contentExtraText.setText(extraContents);
		}
	}

	private void initViews() {
		setOnDismissListener(this);
		// requestWindowFeature must come before setContentView, because the platform rejects
		// feature requests after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_order_ucoin_bonus);
		customContents = findViewById(R.id.ll_custom_contents);
		contentText = (TextView)findViewById(R.id.tv_contents);
		contentText.setText(contents);
		TextView contentExtraText = (TextView)findViewById(R.id.tv_contents_extra);
		// The extra text is read here, during construction. A later setExtraContents() call
		// updates the view itself.
		if(!TextUtils.isEmpty(extraContents)){
			contentExtraText.setVisibility(View.VISIBLE);
			contentExtraText.setText(extraContents);
		}else{
			contentExtraText.setVisibility(View.GONE);
		}

		leftButton = (TextView)findViewById(R.id.tv_left_btn);
		rightButton = (TextView)findViewById(R.id.tv_right_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window height is set to the full screen height from DeviceUtils, which leaves the
		// layout to place the card inside it.
		int screenHeight = DeviceUtils.getScreenHeight(getContext());
		lp.height = screenHeight;
		window.setAttributes(lp);
	}

	/**
	 * Runs only when extras is non-empty; otherwise the buttons keep their layout text and
	 * tv_contents stays visible. With extras, a missing label becomes "", and a non-empty list
	 * replaces the single text with one row per entry.
	 */
	private void bindData(){
		if(extras != null && extras.size() > 0){
			String leftLabel = (String)extras.get(LEFT_LABEL_KEY);
			String rightLabel = (String)extras.get(RIGHT_LABEL_KEY);

			leftButton.setText(nullToEmpty(leftLabel));
			rightButton.setText(nullToEmpty(rightLabel));
			List<String> customContents = (ArrayList<String>)extras.get(LIST_CONTENT_KEY);
			if(customContents != null && customContents.size() > 0){
				contentText.setVisibility(View.GONE);
				this.customContents.setVisibility(View.VISIBLE);
				// Old rows are cleared first, so a second bind does not duplicate them.
				this.customContents.removeAllViews();
				addCustomContents(customContents);
			}else {
				contentText.setVisibility(View.VISIBLE);
				this.customContents.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each non-null string becomes one inflated row, so ["a", null, "b"] gives two rows. The
	 * inflate call passes a null parent, and addView then attaches the row.
	 */
	private void addCustomContents(List<String> contentList) {
		if(contentList != null && contentList.size() > 0){
			for(String content: contentList){
				if(content != null){
					View itemView = ViewUtil.getLayoutInflater(getContext()).inflate(R.layout.item_present_ucoin_prompt,null);
					TextView textView = itemView.findViewById(R.id.tv_contents);
					textView.setText(content);
					customContents.addView(itemView);
				}
			}
		}

	}

	private String nullToEmpty(String str){
		if(TextUtils.isEmpty(str)){
			str = "";
		}
		return str;
	}

	@Override
	public void show() {
		// If the flag is already consumed, nothing happens: shown stays false and the dialog stays
		// hidden. The flag is set before super.show(), so an overlapping call is turned away.
		if (!PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).isConsumed()) {
			PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).setConsumed(true);
			shown = true;
			if(bonusType == TYPE_PRESENT_COIN){
				statCodeFull = "051000000";
				statCode = "051" ;
			}else{
				statCodeFull = "052000000";
				statCode = "052" ;
			}
			bindData();
			// Called once for each show() that passes the gate, before the window appears.
			PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).decrementShowingTimes();
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.tv_left_btn == id){
			// Both buttons prepare the model under statCode, then send a source event: "001000"
			// for the left button and "002000" for the right one.
			EcoStatisticsManager.getInstance().prepareModel(statCode);
			EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset(statCode, "001000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
			dismiss();
		}else if(R.id.tv_right_btn == id){
			EcoStatisticsManager.getInstance().prepareModel(statCode);
			EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset(statCode, "002000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
			// The dialog is dismissed before the route opens. The route is chosen from bonusType,
			// and other types open nothing.
			dismiss();
			if(TYPE_YOUBI == this.bonusType){
				QuavolixDilutions.getInstance().open("oblatia:///youbi");
			}else if(TYPE_PRESENT_COIN == this.bonusType){
				QuavolixDilutions.getInstance().open("oblatia:///present/coin");
			}

		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The flag is cleared whenever it is set, but the model is popped only when this instance
		// was shown.
		if (PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).isConsumed()) {
			PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).setConsumed(false);
			if(shown){
				EcoStatisticsManager.getInstance().popModelForSource(statCode);
			}
		}
	}
}

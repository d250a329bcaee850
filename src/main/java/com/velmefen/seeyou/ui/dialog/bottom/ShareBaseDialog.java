/*
 * Bottom sheet that lays out two horizontally scrolling rows of share targets from two ShareModel
 * lists and reports the tapped target's share_type to listeners set by the caller. The lists come
 * from the constructor or from initArgs, and initData runs setupViews, which reads both lists, so
 * they must be non-null by then. Each row inflates one item view per model into its LinearLayout,
 * and an empty list hides that row's scroll view instead. Every click path dismisses the dialog
 * first and then calls the listener for its route with the dialog and the share_type, or 0 for
 * cancel.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.share.ShareModel;
import com.oblatia.app.common.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 底部分享对话框
 *
 */
public class ShareBaseDialog extends BaseBottomDialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Item order in each list is the left-to-right order of the icons in its row.
	 */
	protected List<ShareModel> topShares;
	protected List<ShareModel> bottomShares;
	
	/**
	 * Any of these may stay null; the click handlers then only dismiss.
	 */
	protected DialogInterface.OnClickListener cancelListener;
	protected DialogInterface.OnClickListener topItemListener;
	protected DialogInterface.OnClickListener bottomItemListener;

	private LinearLayout topContainer;
	private LinearLayout bottomContainer;
	private HorizontalScrollView topScroll;
	private HorizontalScrollView bottomScroll;
	protected TextView titleText;
	private View divider;
	
	public ShareBaseDialog(Activity ctx, List<ShareModel> topShares,
			List<ShareModel> bottomShares) {
		super(ctx, topShares, bottomShares);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_base_share;
	}

	@Override
	public View createContentView() {
		return this.findViewById(R.id.rootView);
	}

	/**
	 * The first argument must be the top list and the second the bottom list. With a single
	 * argument, topShares is set, and the index error on datas[1] is caught and printed, so
	 * bottomShares keeps its old value.
	 */
	@Override
	public void initArgs(Object... datas) {
		try {
			if (datas.length > 0) {
				topShares = (List<ShareModel>) datas[0];
				bottomShares = (List<ShareModel>) datas[1];

			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData(Object... datas) {
		setupViews();
	}

    /**
     * Appends item views to the containers without clearing them, so a second call would show
     * every item twice.
     */
    @SuppressLint("ResourceAsColor")
    protected void setupViews() {
	    divider = this.findViewById(R.id.view);
		topScroll = (HorizontalScrollView) this
				.findViewById(R.id.hsViewTop);
		bottomScroll = (HorizontalScrollView) this
				.findViewById(R.id.hsViewBottom);
		titleText = (TextView) this.findViewById(R.id.tvTitle);
		topContainer = (LinearLayout) this.findViewById(R.id.ll_top_share);
		bottomContainer = (LinearLayout) this
				.findViewById(R.id.ll_bottom_share);
		this.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
        // Only the first top model is checked: if its from_share_type is -1000, its dialog_title
        // becomes the header; otherwise the fixed text is shown.
        if (!topShares.isEmpty() && topShares.get(0).from_share_type == -1000) {
            titleText.setText(topShares.get(0).dialog_title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("分享到");
        }
        //顶部分享
        if (topShares.size() > 0) {
            topScroll.setVisibility(View.VISIBLE);
			for (final ShareModel model : topShares) {
				View view = LayoutInflater.from(activity).inflate(
						R.layout.layout_share_text_view, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.ivShare);
				SkinEngine.getInstance()
						.setViewBackground(activity.getApplicationContext(), imageView, model.pic_position);
                TextView text = (TextView) view.findViewById(R.id.tvShare);
                SkinEngine.getInstance().setViewTextColor(activity.getApplicationContext(), text, R.color.black_b);
                text.setText(model.title);
                // Each item gets 10dp on both sides, so neighbouring icons end up 20dp apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DeviceUtils.dp2px(activity, 10.0F);
                params.rightMargin = DeviceUtils.dp2px(activity, 10.0F);
                topContainer.addView(view, params);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Top-row taps go to topItemListener only when share_type is -158; any
                        // other value goes to bottomItemListener.
                        if (model.share_type == -158) {
                            onTopItemClick(model.share_type);
                        } else {
                            onBottomItemClick(model.share_type);
                        }
                    }
                });
            }
		} else {
            topScroll.setVisibility(View.GONE);
        }
        //底部分享
		if (bottomShares.size() > 0) {
			 bottomScroll.setVisibility(View.VISIBLE);
             divider.setVisibility(View.VISIBLE);
			for (final ShareModel model : bottomShares) {
				View view = LayoutInflater.from(activity).inflate(
						R.layout.layout_share_text_view, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.ivShare);
				SkinEngine.getInstance()
						.setViewBackground(activity, imageView, model.pic_position);
				TextView text = (TextView) view.findViewById(R.id.tvShare);
				text.setText(model.title);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = DeviceUtils.dp2px(activity, 10.0F);
				params.rightMargin = DeviceUtils.dp2px(activity, 10.0F);
				bottomContainer.addView(view, params);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Bottom-row taps are delivered through onTopItemClick, so topItemListener
						// receives them.
						onTopItemClick(model.share_type);

					}
				});
			}
		} else {
			bottomScroll.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
		// Runs after the rows are built and sets the title colour, so it overrides any colour the
		// title had before.
		applySkin();
	}
		
	/**
	 * Any exception from the skin calls is printed and swallowed, so the dialog still opens with
	 * its default look.
	 */
	@SuppressLint("ResourceAsColor")
    private void applySkin() {
		try {
			SkinEngine.getInstance()
					.setViewBackground(activity.getApplicationContext(),
                            findViewById(R.id.rl_base_layout),
                            R.drawable.apk_all_bottom_bg);
			SkinEngine
	                .getInstance()
	                .setViewBackground(activity.getApplicationContext(),
	                        findViewById(R.id.dialog_share_cancel),
	                        R.drawable.btn_transparent_reb_selector);

			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(),
					findViewById(R.id.view),
					R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewTextColor(activity.getApplicationContext(),
					(TextView) findViewById(R.id.tvTitle),
					R.color.red_a);
            SkinEngine
                    .getInstance()
                    .setViewTextColorSelector(activity.getApplicationContext(),
                            (TextView) findViewById(R.id.dialog_share_cancel),
                            R.color.btn_red_to_white_color_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	
	/**
	 * 取消点击 回调
	 * 
	 * @param cancelListener
	 */
	public void setCancelListener(
			DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * 条目点击 回调
	 * 
	 * @param cancelListener
	 */
	public void setBottomItemListener(
			DialogInterface.OnClickListener cancelListener) {
		this.bottomItemListener = cancelListener;
	}

	public void setTopItemListener(DialogInterface.OnClickListener cancelListener) {
		this.topItemListener = cancelListener;
	}

	@Override
	public void onClick(View view) {
		// Only the cancel view is registered with this listener, so other ids are ignored.
		if (view.getId() == R.id.dialog_share_cancel) {
			onCancelClick();
		}
	}

	/**
	 * The dialog is dismissed before the callback runs, so the listener sees it already closed.
	 */
	protected void onTopItemClick(int itemId) {
		dismissDialog();
		if (topItemListener != null) {
			topItemListener.onClick(this, itemId);
		}
	}

	protected void onBottomItemClick(int itemId) {
		dismissDialog();
		if (bottomItemListener != null) {
			bottomItemListener.onClick(this, itemId);
		}
	}

	/**
	 * Reports 0 as the which value, so a listener shared with the item routes cannot tell a cancel
	 * from a share_type of 0.
	 */
	protected void onCancelClick() {
		dismissDialog();
		if (cancelListener != null) {
			cancelListener.onClick(this, 0);
		}
	}

	/**
	 * Exceptions from dismiss are printed and not rethrown, so callers never need to guard this
	 * call.
	 */
	public void dismissDialog() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

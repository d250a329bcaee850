/*
 * Prompt dialog with a title, a message, and OK and cancel buttons; every constructor stores its
 * texts and then calls initView, which inflates the layout and binds the view fields. A button
 * click dismisses the dialog first and then passes the extra string to the optional listener. A
 * cancel from outside the buttons reports through onCancel6 as well. The fluent setters restyle
 * views that initView bound, so they work only after construction. showSingleButton hides the
 * cancel button and the divider before showing the dialog.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.ResourceUtils;

/**
 * 提示的Dialog，带确定和取消按钮
 */
@AntiAnna
public class WuKongDialog extends VelmefenDialog implements View.OnClickListener {

	/**
	 * May be null; when it is, clicks and cancels only close the dialog.
	 */
	protected onDialogClickListener clickListener;
	protected TextView titleView, contentView;
	protected Button okButton, cancelButton;
	protected LinearLayout topLayout;
	protected View rootView;
	protected ImageView logoView;
	/**
	 * Only one of activity and context is set by a given constructor, and currentContext picks
	 * whichever is present.
	 */
	protected Activity activity;
	protected Context context;
	protected String title, message;
	/**
	 * Handed back unchanged to both listener callbacks; it stays null in the constructors that do
	 * not take it.
	 */
	protected String extra;
	protected View centerLine;

	public interface onDialogClickListener {
		void onConfirm(String title);

		/**
		 * Called both from the cancel button and from the dialog's own cancel listener, each time
		 * with extra rather than the title.
		 */
		void onCancel6(String title);
	}

	public WuKongDialog(Activity context, String title, String message, String extra) {
		super(context);
		this.activity = context;
		this.title = title;
		this.message = message;
		this.extra = extra;
		initView();
	}

	/**
	 * Passing -1 for either id leaves that text null, so initView hides the matching view.
	 */
	public WuKongDialog(Activity context, int title, int message) {
		super(context);
		this.activity = context;
		if (title != -1)
			this.title = context.getString(title);
		if (message != -1)
			this.message = context.getString(message);
		initView();
	}

	public WuKongDialog(Context context, String title, String message) {
		super(context);
		// With no activity to attach to, the window is made a system alert type, which on Android
		// needs the overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		this.context = context;
		this.title = title;
		this.message = message;
		initView();
	}

	public WuKongDialog(Activity context, String title) {
		super(context);
		this.activity = context;
		this.title = title;
		this.message = null;
		initView();
	}

	public Context currentContext() {
		return activity != null ? (Context) activity : context;
	}

	protected void initView() {
		// Window features must be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		rootView = findViewById(R.id.rootView);
		// 完全透明的背景色
		rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));

		topLayout = (LinearLayout) findViewById(R.id.dialog_top);

		titleView = (TextView) findViewById(R.id.tvTitle);
		// A null title removes the title view from the layout rather than showing it empty.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		contentView = (TextView) findViewById(R.id.tvContent);
		centerLine = findViewById(R.id.center_line);
		if (message == null) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setText(message);
		}

		okButton = (Button) findViewById(R.id.btnOK);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnCancle);
		cancelButton.setOnClickListener(this);

		logoView = (ImageView) findViewById(R.id.ivLogo);
		// Android calls the cancel listener only on cancel, such as the back key, and not on the
		// dismiss in onClick, so a button press reports only once.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (clickListener != null) {
					clickListener.onCancel6(extra);
				}
			}
		});

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.alertDialogWindowAnimation);
		window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
	}

	/**
	 * A subclass may return another layout, but it must contain every id initView looks up, or the
	 * casts and setter calls fail.
	 */
	protected int getLayoutId() {
		return R.layout.layout_dialog_alert_pink;
	}

	/**
	 * Both resource ids are applied as backgrounds, one to the top block and one to the bottom
	 * block with id dialog_bottom.
	 */
	public void applySkin(int topResId, int bottomResId) {
		ResourceUtils.setBackground(currentContext(), topLayout, topResId);
		ResourceUtils.setBackground(currentContext(), findViewById(R.id.dialog_bottom),
			bottomResId);
	}

	public WuKongDialog setClickListener(onDialogClickListener l) {
		clickListener = l;
		return this;
	}

	/**
	 * Any exception from dismiss is printed instead of rethrown, so callers can close the dialog
	 * without guarding the call.
	 */
	public void dismissSafely() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before dispatching; views other than the two buttons only close it.
		dismissSafely();
		int id = v.getId();
		if (id == R.id.btnOK) {
			if (clickListener != null) {
				clickListener.onConfirm(extra);
			}
		} else if (id == R.id.btnCancle) {
			if (clickListener != null) {
				clickListener.onCancel6(extra);
			}
		}
	}

	public void setLogoImage(int resId) {
		// A value of -1 hides the logo, and any other value is loaded as an image resource and
		// shown.
		if (resId != -1) {
			logoView.setImageResource(resId);
			logoView.setVisibility(View.VISIBLE);
		} else {
			logoView.setVisibility(View.GONE);
		}
	}

	public WuKongDialog setOkText(String text) {
		this.okButton.setText(text);
		return this;
	}

	public WuKongDialog setOkTextRes(int resId) {
		this.okButton.setText(currentContext().getString(resId));
		return this;
	}

	public WuKongDialog setCancelBackground(int resId) {
		cancelButton.setBackgroundResource(resId);
		return this;
	}

	public WuKongDialog setOkBackground(int resId) {
		okButton.setBackgroundResource(resId);
		return this;
	}

	public WuKongDialog setCancelText(String text) {
		this.cancelButton.setText(text);
		return this;
	}

	public WuKongDialog setCancelTextRes(int resid) {
		this.cancelButton.setText(currentContext().getString(resid));
		return this;
	}

	public WuKongDialog setCancelTextColor(int color) {
		cancelButton.setTextColor(color);
		return this;
	}

	public WuKongDialog setContentLineSpacing(float add, float mult) {
		contentView.setLineSpacing(add, mult);
		return this;
	}

	public void setTopVisible(boolean show) {
		if (show)
			topLayout.setVisibility(View.VISIBLE);
		else
			topLayout.setVisibility(View.GONE);
	}

	public void setContentGravity(int textGravity) {
		contentView.setGravity(textGravity);
	}

	public TextView getContentView() {
		return contentView;
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		contentView.setPadding(left, top, right, bottom);
	}

	/**
	 * Sets both vertical margins to 5 pixels; the cast requires the content view's parent to be a
	 * LinearLayout.
	 */
	public void resetContentMargins() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		contentView.requestLayout();
	}

	/**
	 * Gives the OK button a bottom-rounded selector so that, with cancel and the divider gone, it
	 * fills the bottom edge; any failure is printed and this is still returned.
	 */
	public WuKongDialog showSingleButton() {
		try {
			cancelButton.setVisibility(View.GONE);
			centerLine.setVisibility(View.GONE);
			okButton.setBackgroundResource(R.drawable.rectangle_bottom_corners_selector);
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-button tip with a fixed title, text from a string resource and a null extra.
	 */
	public static void showMostCircleTip(Activity activity) {
		WuKongDialog dialog = new WuKongDialog(activity, "提示", activity
			.getResources().getString(R.string.community_most_circle), null);
		dialog.showSingleButton();
	}
}

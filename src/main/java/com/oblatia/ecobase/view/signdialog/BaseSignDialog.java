/*
 * Base for the sign-in dialogs. Its constructor puts the subclass's layout into a window with no
 * title, sets the window background, turns off dismissal on an outside touch and then calls the
 * subclass's initViews hook. The base class never calls bindListeners, so each subclass must call
 * it itself. showGetUcoinToast is a shared helper that shows a short toast in the centre of the
 * screen, built from a custom layout, to report earned coins.
 */
package com.oblatia.ecobase.view.signdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ViewUtil;

public abstract class BaseSignDialog extends Dialog {
	public static final int TYPE_ECO = 0;
	public static final int TYPE_UCOIN = 1;

	public BaseSignDialog(@NonNull Context context) {
		super(context);
		int layoutResId = getLayoutId();
		// A layout id of 0 skips both the no-title request and setContentView, so the window keeps
		// its default title and content.
		if (layoutResId != 0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(layoutResId);
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(255 << 8));
		setCanceledOnTouchOutside(false);
		// initViews runs while the superclass is still being constructed, so a subclass field
		// keeps the value assigned here only if it has no initializer of its own.
		initViews();
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	/**
	 * 绑定监听器
	 */
	protected abstract void bindListeners();

	/**
	 * 获取布局文件id
	 */
	protected abstract int getLayoutId();

	/**
	 * 提示获取优币
	 */
	public void showGetUcoinToast(int ucoins) {
		Toast toast = new Toast(getContext());
		View view = ViewUtil.getInflater(getContext()).inflate(R.layout.dialog_sign_result, null, false);

		// The coin count is formatted as a string into the sign_get_ucoins resource, so that
		// resource must hold a %s placeholder.
		String content = String.format(getContext().getResources().getString(R.string.sign_get_ucoins), String.valueOf(ucoins));
		TextView getUcoinsText = (TextView) view.findViewById(R.id.tv_get_ucoins);
		getUcoinsText.setText(content);

		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}

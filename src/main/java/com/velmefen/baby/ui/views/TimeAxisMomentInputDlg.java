/*
 * Shows a bottom-anchored text-entry dialog that may be prefilled, caps input length while typing,
 * and passes the trimmed text to an OnSendListener when send is tapped. A TextWatcher undoes any
 * insertion that pushes the GB2312 size over the limit. The send label forwards text without
 * closing the dialog, and an on-show listener focuses the field and raises the keyboard. The
 * caller owns the returned dialog and must dismiss it, for example from onSend.
 */
package com.velmefen.baby.ui.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.io.UnsupportedEncodingException;

public class TimeAxisMomentInputDlg{

	public interface OnSendListener {
		/**
		 * Receives the trimmed text, which may be empty, with the dialog; the dialog stays open
		 * unless the implementation dismisses it.
		 */
		public abstract void onSend(String text, Dialog dialog);
	}

	@TargetApi(8)
	public Dialog showMomentInputDialog(final Context context,
			String hint_text, final OnSendListener listener) {
		final Dialog dialog = new Dialog(context, R.style.publish_popup_dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.moment_type_dlg, null);
		final EditText et_diyinfo = (EditText) view
				.findViewById(R.id.editReply);
		TextView tvSend = (TextView) view.findViewById(R.id.tvSend);
		// The text becomes the field's real content, not a hint, with the cursor at its end; it is
		// set before the watcher is added, so it is not checked against the limit.
		if (!StringUtils.isNull(hint_text)) {
			et_diyinfo.setText(hint_text);
			et_diyinfo.setSelection(hint_text.length());
		}
		et_diyinfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The whole field is measured after trimming, so leading and trailing spaces do
				// not count; GB2312 encodes ASCII in one byte, so up to 160 Latin letters pass.
				Editable editable = et_diyinfo.getText();
				String editString = editable.toString().trim();
				try {
					// 160 GB2312 bytes corresponds to 80 Chinese characters
					if (!StringUtils.isNull(editString)
							&& editString.getBytes("GB2312").length > 160) {
						ToastUtils.showToast(context, "不可超过80个字。");
						// Drops only the new insertion from the untrimmed text, keeping what lay
						// before and after the edit point.
						String full = s.toString();
						// Example: with "abc" in the field, pasting "de" at the end gives s
						// "abcde", start 3 and count 2, which leaves "abc". setText re-enters this
						// callback with start 0 and count equal to the new length, so a result
						// still over the limit is cleared entirely.
						String str = full.substring(0, start) + full.substring(start + count);
						et_diyinfo.setText(str);
						// Puts the cursor where the rejected insertion began.
						et_diyinfo.setSelection(start);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable editable = et_diyinfo.getText();
				// Empty text is still forwarded, and the dialog is not dismissed here.
				String content = editable.toString().trim();

				if (listener != null) {
					listener.onSend(content, dialog);
				}
			}
		});

		// Root taps and touches on non-clickable children dismiss without calling the listener.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				et_diyinfo.setFocusable(true);
				et_diyinfo.setFocusableInTouchMode(true);
				et_diyinfo.requestFocus();
				InputMethodManager imm = (InputMethodManager) et_diyinfo
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's visibility, so hiding it first makes the
				// toggle below show it rather than hide it.
				imm.hideSoftInputFromWindow(et_diyinfo.getWindowToken(),
						0);
				// The first argument is the show flag: 0 is an explicit, not forced, show, which the
				// system hides when the dialog closes; SHOW_FORCED sits in the hide flags.
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

			}
		});

		dialog.show();
		return dialog;

	}

}

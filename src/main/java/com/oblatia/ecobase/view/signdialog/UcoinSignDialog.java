/*
 * Simpler sign dialog that shows a fixed sign count. Clicking sign closes the dialog and shows a
 * toast reporting one coin. Its text and click handler are set only when bindListeners runs, and
 * bindListeners reads signTimes, so it must be called after the constructor.
 */
package com.oblatia.ecobase.view.signdialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.ecobase.R;

public class UcoinSignDialog extends BaseSignDialog {
	private Button signButton;
	private TextView signTimesText;

	private int signTimes;

	public UcoinSignDialog(@NonNull Context context, int signTimes) {
		super(context);
		// This is assigned after super returns, so during initViews signTimes is still 0.
		this.signTimes = signTimes;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_ucoin_sign;
	}

	@Override
	protected void initViews() {
		signButton = (Button) findViewById(R.id.btn_sign);
		signTimesText = (TextView) findViewById(R.id.tv_sign_times);
	}

	@Override
	protected void bindListeners() {
		String signText = getContext().getResources().getString(R.string.sign_times_text);
		signTimesText.setText(String.format(signText, String.valueOf(signTimes)));
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSignClicked();
			}
		});
	}

	/**
	 * The dialog closes before the toast appears, and the toast always reports one coin.
	 */
	private void onSignClicked() {
		dismiss();
		showGetUcoinToast(1);
	}
}

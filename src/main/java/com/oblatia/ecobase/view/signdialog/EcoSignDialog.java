/*
 * Sign-in dialog for either the eco or the ucoin type. create clamps the type, the base
 * constructor inflates the views, and this constructor wires the listeners; bindCheckData then
 * draws the row of days. A sign click logs statistics, marks the day as handled locally and plays
 * a bounce. After the bounce it either sends the sign request or starts a login. A successful
 * request saves the state, works out the coins earned, scales the dialog out and opens a success
 * dialog. Registered EcoSignInListeners get "done" when that success dialog shows.
 */
package com.oblatia.ecobase.view.signdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.SignSuccessDialogManager;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoAnimationUtils;
import com.quavolix.eco.view.SignAnimationView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoSignDialog extends BaseSignDialog {
	private LinearLayout signTimesContainer;
	private Button signButton;
	private TextView signTimesText;
	private ImageButton cancelButton;

	private static final int ANIMATION_DURATION = 200;
	/**
	 * Each login outcome closes this dialog. Only success also tells ucoinDataListener through
	 * onLogin, and no sign request is sent from here.
	 */
	private LoginListener loginListener = new LoginListener() {

		@Override
		public void onSuccess(int requestcode, HashMap params) {
			super.onSuccess(requestcode, params);
			if (getUcoinDataListener() != null) {
				getUcoinDataListener().onLogin();
			}
			dismiss();
		}

		@Override
		public void onFailed(Activity activity) {
			super.onFailed(activity);
			dismiss();
		}

		@Override
		public void onCancel() {
			super.onCancel();
			dismiss();
		}

	};
	private List<EcoSignInListener> signInListeners;
	public OnUpdateUcoinListener updateUcoinListener;
	public OnUcoinDataListener ucoinDataListener;
	private CheckDataModel checkDataModel;
	/**
	 * Only TYPE_ECO or TYPE_UCOIN, because create clamps it. It picks the statistics codes and the
	 * prefix of the locally saved sign state.
	 */
	private int type = TYPE_ECO;
	/**
	 * Stays 0 unless updateEarnedCoins finds an entry for the returned day. It is shown as
	 * earn_counts in the success dialog.
	 */
	private int earnedCoins;

	/**
	 * The views already exist at this point because the super constructor called initViews.
	 * bindListeners has to be called here, since the base class never calls it.
	 */
	private EcoSignDialog(@NonNull Context context, int type) {
		super(context);
		this.type = type;
		bindListeners();
		signInListeners = new ArrayList<>();
	}

	/**
	 * An out-of-range type falls back to eco. For example, create(ctx, 5) and create(ctx, -1) both
	 * give TYPE_ECO.
	 */
	public static EcoSignDialog create(@NonNull Context context, int validType) {
		if (validType > TYPE_UCOIN || validType < TYPE_ECO) {
			validType = TYPE_ECO;
		}
		return new EcoSignDialog(context, validType);
	}

	/**
	 * Each call appends another set of day items to signTimesContainer, because the container is
	 * never cleared.
	 */
	public void bindCheckData(@NonNull CheckDataModel checkDataModel) {
		this.checkDataModel = checkDataModel;
		renderSignDays(checkDataModel);
		updateSignTimesText(checkDataModel.continuous);
	}

	/**
	 * 标记今天已做签到
	 */
	private void markSignedToday() {
		long uid = BizHelper.getInstance().getUserId();
		// The key uses the currently logged-in user id. If no one is logged in, the id is whatever
		// BizHelper returns for that case.
		EcoSignHelper.saveSignState(type == TYPE_UCOIN, String.valueOf(uid));
	}

	/**
	 * Null is ignored. The same listener added twice is notified twice.
	 */
	public void addSignInListener(EcoSignInListener signInListener) {
		if (signInListener != null) {
			if (signInListeners == null) {
				signInListeners = new ArrayList<>();
			}
			signInListeners.add(signInListener);
		}
	}

	public void removeSignInListener(EcoSignInListener signInListener) {
		if (signInListener != null && signInListeners != null && signInListeners.size() > 0) {
			signInListeners.remove(signInListener);
		}
	}

	private void notifySignInListeners(String str) {
		if (signInListeners != null && signInListeners.size() > 0) {
			for (EcoSignInListener listener : signInListeners) {
				if (listener != null) {
					listener.onSignFinished(str);
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_eco_sign;
	}

	@Override
	protected void initViews() {
		cancelButton = (ImageButton) findViewById(R.id.ibtn_cancel);
		signTimesContainer = (LinearLayout) findViewById(R.id.tv_sign_times_context);
		signButton = (Button) findViewById(R.id.btn_sign);
		signTimesText = (TextView) findViewById(R.id.tv_sign_times);
	}

	@Override
	protected void bindListeners() {
		// Cancel sends statistics index 1 and sign sends index 0, under the model code for the
		// dialog type.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == TYPE_UCOIN) {
					EcoStatisticsManager.getInstance().prepareModel("017");
					EcoStatisticsManager.getInstance().sendStatisticsWithIndex("007000", 1);
				} else {
					EcoStatisticsManager.getInstance().prepareModel("002");
					EcoStatisticsManager.getInstance().sendStatisticsWithIndex("026000", 1);
				}
				// Cancelling still marks today, so isNotSignedToday returns false for this user
				// and type until the date changes.
				markSignedToday();
				dismiss();
			}
		});
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(type == TYPE_UCOIN){
					EcoStatisticsManager.getInstance().prepareModel("017");
					EcoStatisticsManager.getInstance().sendStatisticsWithIndex("007000",0);

				}else{
					EcoStatisticsManager.getInstance().prepareModel("002");
					EcoStatisticsManager.getInstance().sendStatisticsWithIndex("026000",0);
				}
				// The day is marked before any request is made, so it counts as handled even if
				// the request later fails.
				markSignedToday();
				// The login check and the network request wait until the 200 ms bounce has
				// finished.
				EcoAnimationUtils.startBounceAnimator(signButton, ANIMATION_DURATION, new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						super.onAnimationEnd(animator);
						if (EcoController.getInstance().isLogin()) {
							requestSign();
						} else {
							ProtocolInterpreter.getDefault().create(IEcoUserStub.class)
									.handleLogin(getContext(), false, loginListener);
						}
					}
				});

			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (signInListeners != null) {
				}
			}
		});
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Scales the whole window in over 300 ms each time the dialog is shown.
				EcoAnimationUtils.startScaleAnimator(getWindow().getDecorView(), 300, true, null);
			}
		});
	}

	/**
	 * Draws max(1, continuous_check) day items. Day 1 always shows "+1", and day i+1 uses
	 * earn_coin[i], or "+1" when the list is too short. For example, with continuous=3 and
	 * continuous_check=7: days 1 to 3 are yellow, day 3 has the day marker, days 4 to 6 are black,
	 * and day 7 is black with the gift and the marker but no score.
	 */
	private void renderSignDays(CheckDataModel model) {
		int continuous = model.continuous;
		int continuousCheck = model.continuous_check;
		List earnCoin = model.earn_coin;
		{// 签到第一天
			View lineItem1 = View.inflate(getContext(), R.layout.sign_animation_line_item, null);
			SignAnimationView animationView = (SignAnimationView) lineItem1.findViewById(R.id.anim_view);
			TextView dayTextVIew = (TextView) lineItem1.findViewById(R.id.tv_days);
			animationView.setLineWidth(0);
			animationView.setScoreTitle("+1");
			if (continuous < 1) {
				animationView.setTypeDraw(0);
				dayTextVIew.setTextColor(getContext().getResources().getColor(R.color.black_c));
			} else {
				animationView.setTypeDraw(1);
				dayTextVIew.setTextColor(getContext().getResources().getColor(R.color.eco_sign_yellow_color));
			}
			dayTextVIew.setText("1天");
			signTimesContainer.addView(lineItem1);
		}
		// Items after the first get a 15 dp line before them, while the first item gets a width of
		// 0.
		int lineWidth = DeviceUtils.dip2px(getContext(), 15.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 1; i < continuousCheck; i++) {
			View lineItem = View.inflate(getContext(), R.layout.sign_animation_line_item, null);
			SignAnimationView animationView = (SignAnimationView) lineItem.findViewById(R.id.anim_view);
			TextView dayTextVIew = (TextView) lineItem.findViewById(R.id.tv_days);
			animationView.setLineWidth(lineWidth);
			if (earnCoin != null && earnCoin.size() > i) {
				animationView.setScoreTitle("+" + earnCoin.get(i));
			} else {
				animationView.setScoreTitle("+1");
			}
			dayTextVIew.setText((i + 1) + "天"); // 从第二天开始
			// True when day i+1 is within the current streak. The last signed day, where i equals
			// continuous-1, gets the day marker.
			if (continuous - 1 >= i) {
				dayTextVIew.setTextColor(getContext().getResources().getColor(R.color.eco_sign_yellow_color));
				animationView.setTypeDraw(1);
				if (continuous - 1 == i) {
					animationView.setIsDrawDay(true);
				} else {
					animationView.setIsDrawDay(false);
				}
			} else {
				dayTextVIew.setTextColor(getContext().getResources().getColor(R.color.black_c));
				animationView.setTypeDraw(0);
				// Among days not yet signed, only the final one gets the day marker.
				if (i == continuousCheck - 1) {
					animationView.setIsDrawDay(true);
				} else {
					animationView.setIsDrawDay(false);
				}
			}
			// The final day shows the gift in place of a score, and this overrides any title set
			// above.
			if (i == continuousCheck - 1) {
				animationView.setScoreTitle("");
				animationView.setDrawSignGift(true);
			}
			signTimesContainer.addView(lineItem, params);
		}
	}

	/**
	 * 更新签到天数
	 */
	private void updateSignTimesText(int count) {
		String text;
		// A streak of 0 shows the general reward prompt. Any other count is formatted into
		// sign_times_text.
		if (count == 0) {
			text = getContext().getResources().getString(R.string.sign_continuous_get_reward);
		} else {
			text = String.format(getContext().getResources().getString(R.string.sign_times_text), String.valueOf(count));
		}
		signTimesText.setText(text);
	}

	/**
	 * If EcoSignModel.loadUcoinSignData drops a null or non-HttpResult result, neither callback
	 * runs and this dialog stays open.
	 */
	private void requestSign() {
		EcoSignModel signModel = new EcoSignModel();
		signModel.loadUcoinSignData(new ReLoadCallBack<String>() {
			@Override
			public void loadSyccess(String listId, String model) {
				handleSignResult(listId, model);
			}

			void handleSignResult(String listId, String model) {
				// A null body or a JSON parse failure skips the save and the listener calls but
				// still plays the dismiss animation and opens the success dialog. earnedCoins
				// keeps its earlier value, which is 0 at first.
				if (model != null) {
					try {
						JSONObject jsonObject = new JSONObject(model);
						UCoinSignInModel success = new UCoinSignInModel(jsonObject, null);

						// Saved under the ucoin prefix and the userId from the response, whatever
						// this dialog's type is.
						EcoSignHelper.saveSignState(true, success.userId);
						// Fires event 1001 through EcoController. Its receivers are outside this
						// class.
						EcoController.getInstance().postEvent(1001);

						updateEarnedCoins(success);

						if (getUcoinDataListener() != null) {
							getUcoinDataListener().onUcoinSignIn(success);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dismissWithAnimation();
			}

			@Override
			public void loadFail(int errorno, String errormsg) {
				// On failure the dialog closes without the success dialog, and sign-in listeners
				// are not notified.
				ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.sign_result_fail));
				dismiss();
			}

			@Override
			public Class<String> getDataClass() {
				return String.class;
			}
		});
	}

	private void updateEarnedCoins(UCoinSignInModel success) {
		if (success == null) {
			return;
		}
		List<Integer> coins = success.earnCoins;
		// For example, continuousDays=3 with earnCoins [1,2,5] gives sign=2, so earnedCoins
		// becomes 5. A continuousDays of 0 gives -1, which leaves the value unchanged.
		int sign = success.continuousDays - 1; // 第sign天所获得的优币数应该为coins[sign]
		if (coins != null) {
			int size = coins.size();
			if (size > 0 && sign >= 0 && sign < size) {
				earnedCoins = coins.get(sign);
			}
		}
	}

	/**
	 * A new manager is created for each call. Listeners hear "done" only once the success dialog
	 * has actually been shown.
	 */
	private void showSuccessDialog() {
		SignSuccessDialogManager signSuccessDialogManager = new SignSuccessDialogManager(getContext());
		Map<String, String> map = new HashMap<>();
		map.put("earn_counts", earnedCoins + "");
		signSuccessDialogManager.updateParams(map);
		signSuccessDialogManager.addShownListener(new SignSuccessDialogManager.ShownListener() {
			@Override
			public void onShown() {
				notifySignInListeners("done");
			}
		});
		signSuccessDialogManager.loadAndShowDialog();
	}

	private void dismissWithAnimation() {
		final View view = getWindow().getDecorView();
		// The animation has to start on the main thread. Any other thread posts it to the decor
		// view's queue.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			animateDismiss(view, 300);
		} else {
			view.post(new Runnable() {
				@Override
				public void run() {
					animateDismiss(view, 300);
				}
			});
		}
	}

	/**
	 * When the scale-out ends, the view is hidden, the dialog dismissed and the success dialog
	 * opened. If it is cancelled, the listeners are notified directly and no success dialog
	 * appears.
	 */
	private void animateDismiss(final View view, int duration) {
		EcoAnimationUtils.startScaleAnimator(view, duration, false, new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				dismiss();
				showSuccessDialog();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				dismiss();
				notifySignInListeners("done");
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back counts as a handled day just as cancel does, and the default handling then
			// runs.
			markSignedToday();
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface EcoSignInListener {
		void onSignFinished(String res);
	}

	public OnUpdateUcoinListener getUpdateUcoinListener() {
		return updateUcoinListener;
	}

	public void setUpdateUcoinListener(OnUpdateUcoinListener updateUcoinListener) {
		this.updateUcoinListener = updateUcoinListener;
	}

	/**
	 * May return null. Both the login success path and the sign result path check for that before
	 * calling it.
	 */
	public OnUcoinDataListener getUcoinDataListener() {
		return ucoinDataListener;
	}

	public void setUcoinDataListener(OnUcoinDataListener ucoinDataListener) {
		this.ucoinDataListener = ucoinDataListener;
	}
}

/*
 * Screen that runs a data restore and shows its progress. onCreate looks up the views, then starts
 * the restore through DataRestoreController and a timed loop in progressHandler that climbs toward
 * 100 on its own. When the controller's finish event arrives, a second spin plays for
 * animDuration, and then DataRestoreActivity$2 shows the finished state and a dialog leading to
 * MainActivity. The fields are package-private because those helper classes read and change them:
 * syncing gates the loop and taps, progressDone freezes the bar, and currentDelayMs sets the gap
 * between ticks.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.welcome.DataRestoreController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.LogUtils;

import javax.inject.Inject;

/**
 * 同步界面
 * 
 */
public class DataRestoreActivity extends PregnancyActivity implements
		View.OnClickListener {

	// --------------------------------------view---------------------------------------------------
	TextView titleText;//标题
	// 同步进度
	TextView progressText;
	SeekBar progressBar;
	// 状态
	TextView stateText;
	// 同步按钮
	ImageView syncButton;
	// 同步按钮背景
	ImageView bgImageThree;
	ImageView bgImageTwo;
	ImageView bgImageOne;
	TextView syncTextButton;
	LinearLayout mengbanLayout;
	private TextView tipText;
	private TextView hintText;
	// 微笑表示同步成功
	ImageView smileImage;

	// --------------------------------------data---------------------------------------------------
	@Inject
	DataRestoreController dataRestoreController;
	// log tag
	private final String logTag = "SynchroActivity";
	// 进度更新的基准间隔(毫秒)
	private final int minDelayMs = 50;
	// 初始化进度增长速度
	private final int initialDelayMs = 10;
	// 当前进度更新间隔，初始值为initialDelayMs
	int currentDelayMs = initialDelayMs;
	// 同步进度的消息标识
	private static final int MSG_PROGRESS = 1;
	// 实现进度更新
	Handler progressHandler = new DataRestoreActivity$1(this);

	// 同步是否完成
	boolean progressDone = false;
	// 同步是否正在进行中
	boolean syncing = false;
	// 每次进度增加的数量
	int progressStep = 1;
	// 是否可以重试
	boolean retryable = false;
	// 动画周期
	private int animDuration = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sync);
		// onExtraAction must come before beginSync, which uses the views it looks up.
		onExtraAction();
		beginSync();
	}


    /**
     * 初始化其他数据
     *
     */
    private void onExtraAction()
    {
        // Exceptions are printed and swallowed, so any view after a failing lookup stays null.
        try
        {
            titleBarCommon.setTitle(com.quavolix.eco.R.string.login2backup);
            titleBarCommon.setButtonResources(-1, -1);
            titleText = (TextView) findViewById(R.id.synchronous_tv_title);
            smileImage=(ImageView) findViewById(R.id.ivSmile);
            smileImage.setVisibility(View.GONE);
            mengbanLayout=(LinearLayout) findViewById(R.id.linearMengban);
            mengbanLayout.setVisibility(View.GONE);
            // 同步进度
            progressText = (TextView) findViewById(R.id.synchronous_tv_progress);
            progressText.setText("");
            // 状态
            stateText = (TextView) findViewById(R.id.synchronous_tv_state);
            stateText.setText("");
            // 获取用户昵称
            String syncUserNickname = dataRestoreController.getAccountManager().getNickName();
            // A null or empty nickname gives a plain greeting. Otherwise the nickname, a comma and
            // the welcome-back string are joined. The title is hidden right after, so the text is
            // not shown here.
            titleText.setText(TextUtils.isEmpty(syncUserNickname) ? "亲"
                    : StringToolUtils.buildString(syncUserNickname, "，",
                    getResources().getString(com.quavolix.eco.R.string.xiyou_welcome_back)));
            stateText.setText(com.quavolix.eco.R.string.sync_backup_ing);
            titleText.setVisibility(View.GONE);
            // 同步进度
            progressBar = (SeekBar) findViewById(R.id.seekBar);
            // A max of 100 matches the percentages the handler puts in arg1.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            // 同步按钮初始化
            bgImageOne = (ImageView) findViewById(R.id.ivSyncBgOne);
            bgImageTwo = (ImageView) findViewById(R.id.ivSyncBgTwo);
            bgImageThree = (ImageView) findViewById(R.id.ivSyncBgThree);
            bgImageTwo.setVisibility(View.GONE);
            bgImageThree.setVisibility(View.GONE);
            syncButton = (ImageView) findViewById(R.id.synchronous_iv_sync);
            syncButton.setOnClickListener(this);
            syncButton.setVisibility(View.VISIBLE);
            syncTextButton = (TextView) findViewById(R.id.synchronous_tv_sync);
            syncTextButton.setOnClickListener(this);
            syncTextButton.setVisibility(View.GONE);



        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

	private void beginSync() {
		startProgress();
	}

	private void startProgress() {
		LogUtils.log(logTag, "开始执行同步~~");
		// 改变界面为正在同步
		showSyncingState();
		Message message = new Message();
		message.what = MSG_PROGRESS;
		message.arg1 = 0;
		// The loop starts at 0 after initialDelayMs, and the handler keeps rescheduling itself
		// while syncing is true.
		progressHandler.sendMessageDelayed(message, initialDelayMs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap during syncing is ignored. When idle, a new run starts only if retryable is set;
		// otherwise the tap only logs.
		case R.id.synchronous_iv_sync:
			if (syncing) {
				// 正在同步中不能重新尝试同步
				LogUtils.log(logTag, "您正在同步~~");
				break;
			}
			if (retryable) {
				startProgress();
			} else {
				LogUtils.log(logTag, "mRetry false~~");
			}
			break;
			// Opens MainActivity through Helper and closes this screen.
			case R.id.synchronous_tv_sync://同步完成后，再次点击，跳转到相应页面
				Helper.startNewTaskActivity(
                        PregnancyApp.getContext(),
						MainActivity.class
                );
				finish();
				break;
		default:
			break;
		}

	}

	/**
	 * 同步动画
	 * 
	 */
	private void showSyncingState() {

		// Resets the finished-state views, starts the restore, then marks syncing and spins the
		// button. progressDone is cleared first so the handler updates the bar again. If
		// startRestore throws, syncing stays false and the loop stops after its first tick at 0.
		try {
			progressDone = false;
			titleText.setVisibility(View.GONE);
			smileImage.setVisibility(View.GONE);
            mengbanLayout.setVisibility(View.VISIBLE);
			// 改变同步文案颜色
			progressText.setTextColor(getResources().getColor(
                    com.quavolix.eco.R.color.white_a));
			stateText.setTextColor(getResources().getColor(
                    com.quavolix.eco.R.color.white_a));
			bgImageOne.setImageResource(R.drawable.synchronous_btn_bg_shadow);
			bgImageTwo.setVisibility(View.GONE);
			bgImageThree.setVisibility(View.GONE);
            dataRestoreController.startRestore(this);

			syncing = true;
			LogUtils.log(logTag, "开始动画~~");
			// 开始同步动画
			syncButton.startAnimation(createRotateAnimation());
			stateText.setText(com.quavolix.eco.R.string.sync_backup_ing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转盘动画
	 * 
	 */
	private RotateAnimation createRotateAnimation() {
		// A full turn around the view's centre, linear and repeating without end, one turn per
		// animDuration (1500 ms).
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(animDuration); // 动画周期单位为毫秒
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(-1);
		anim.setInterpolator(new LinearInterpolator());
		return anim;
	}

	/**
	 * Reached with the controller's finish event; it only switches to the completion animation.
	 */
	public void onEventMainThread(DataRestoreController.DataRestoreFinishEvent event) {
		showRecoveryFinished();
	}

	@Override
	protected void onDestroy() {
		// Drops queued progress ticks and the pending DataRestoreActivity$2 task, because both
		// would touch this activity's views after it is gone.
		progressHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 同步成功
	 * 
	 */
	private void showRecoveryFinished() {
		try {
			// With progressDone set, the next tick returns without scheduling another. The loop
			// ends and the bar holds its value, apart from the branch above 100.
			progressDone = true;
			bgImageOne.setImageResource(R.drawable.synchronous_btn_bg_shadow);
			bgImageTwo.setVisibility(View.VISIBLE);
			bgImageTwo.startAnimation(createRotateAnimation());
			// 完成动画
			progressHandler.postDelayed(new DataRestoreActivity$2(this), animDuration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

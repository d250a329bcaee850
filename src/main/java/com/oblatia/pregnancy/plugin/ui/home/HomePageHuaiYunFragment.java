/*
 * Renders one day-page of a pregnancy home screen: a header with countdown, baby size, tips, a
 * date and a baby image, above a RecyclerView of home items. initView reads the pager arguments
 * and loads the tip arrays and wave bitmaps before calling the base class, so position, range and
 * those arrays are set before the header is bound. Only the page matching the pager's current
 * position runs its wave animation, and WaveAnimateEvent switches it between pages.
 * Reminder-completion events mark matching reminders finished in the adapter's list and in the
 * manager.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.WaveAnimation;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.Calendar;

public class HomePageHuaiYunFragment extends BaseHomePageFragment {
	private String[] motherTips, babyTips, babyHeights, babyWeights;
	private WaveAnimation waveAnimation;// 水波动画
	private Bitmap waveBitmap1, waveBitmap2, waveBitmap3;
	private int currentPos;// 当前在viewPager中的位置
	/**
	 * Number of day pages; every incoming position is reduced modulo this value.
	 */
	int range;

	private void readArguments() {
		Bundle mArguments = getArguments();
		range = mArguments.getInt("range");
		position = mArguments.getInt("position");
		// Wraps the raw pager index into 0..range-1, e.g. range 280 and position 300 give 20; a
		// range of 0 would make this throw ArithmeticException.
		position = position % range;
		currentPos = mArguments.getInt("current_pos");
	}

	@Override
	protected void initView(View view) {
		readArguments();
		motherTips = activity.getResources().getStringArray(R.array.homepage_mother_tips);
		babyTips = activity.getResources().getStringArray(R.array.homepage_baby_tips);
		babyHeights = activity.getResources().getStringArray(R.array.homepage_baby_height);
		babyWeights = activity.getResources().getStringArray(R.array.homepage_baby_weight);
		Resources resources = activity.getResources();
		waveBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.all_wave01);
		waveBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.all_wave02);
		waveBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.all_wave03);
		// Called last so that the arrays, bitmaps and wrapped position already exist when the base
		// class builds the views.
		super.initView(view);
	}

	@Override
	public void onDestroyView() {
		// Stops the header's animation before the base class tears down the view, so it does not
		// keep running on a detached view.
		if (null != headerView) {
			WaveAnimation waveAnimation = (WaveAnimation) headerView.findViewById(R.id.wave_animation);
			if (null != waveAnimation)
				waveAnimation.stop();
		}
		super.onDestroyView();
	}

	@Override
	View createHeaderView() {
		return LayoutInflater.from(activity).inflate(R.layout.cp_home_lv_huaiyun_header, null);
	}

	@Override
	void bindHeaderView(final View headerView) {
		final LoaderImageView iv_baby_statu = (LoaderImageView) headerView.findViewById(R.id.iv_baby_statu);
		iv_baby_statu.setImageResource(R.drawable.default_circle_bg);
		waveAnimation = (WaveAnimation) this.headerView.findViewById(R.id.wave_animation);
		waveAnimation.setBitmaps(waveBitmap1, waveBitmap2, waveBitmap3);
		waveAnimation.setPosition(position);
		if (currentPos % range == position) {// 只有处于当前位置位置，才需要显示水波动画，才需要start
			waveAnimation.start();
		}
		final View rootLayout = headerView.findViewById(R.id.baselayout_vg_root);
		ImageView ivMotherChange = (ImageView) headerView.findViewById(R.id.ivMotherChange);
		TextView tvCountDown = (TextView) headerView.findViewById(R.id.tv_count_down);
		TextView tvBabyHeight = (TextView) headerView.findViewById(R.id.tv_baby_height);
		final LinearLayout tvMotherTipsParent = (LinearLayout) headerView.findViewById(R.id.tv_mother_tips_parent);
		TextView tvBabyWeight = (TextView) headerView.findViewById(R.id.tv_baby_weight);
		final TextView tvMotherTips = (TextView) headerView.findViewById(R.id.tv_mother_tips);
		TextView tvBabyTips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
		// Days left until day 280: position 0 gives 279, position 285 gives -6.
		int countDown = 280 - (position + 1);

		// Past day 280 the label switches to a not-born text, and Math.abs below shows the overdue
		// days, so -6 is shown as 6.
		if (countDown < 0) {
			TextView tvLblCountDown = (TextView) headerView.findViewById(R.id.tv_lbl_count_down);
			tvLblCountDown.setText(R.string.baby_not_born);
		}
		// From index 146 onward the height label uses a different title string.
		if (position > 145) {
			TextView tvLblHeight = (TextView) headerView.findViewById(R.id.tv_lbl_baby_height);
			tvLblHeight.setText(R.string.baby_height_title_foot);
		}
		tvCountDown.setText(String.valueOf(Math.abs(countDown)));

		// Indexed directly by position, so each array must hold at least range entries or this
		// throws.
		tvBabyHeight.setText(String.valueOf(babyHeights[position]));
		tvBabyWeight.setText(String.valueOf(babyWeights[position]));

		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalysisClickAgent.onEvent(getActivity(), "home-bbfy");
				// Week number passed on is (position + 1) / 7 with integer division, e.g. position
				// 13 gives week 2.
				HomeBaby3DActivity.start(activity, (position + 1) / 7);
			}
		});
		tvMotherTipsParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(getActivity(), "home-mmbh");
				String tips = tvMotherTips.getText().toString();
				// Sends the tip currently shown, which may be the server text set by
				// bindPagerEvent rather than the local array value.
				HomeMotherTipActivity.start(activity, position, range, tips);
				mHomeFragmentController.onMotherTipClick(position);
			}
		});

		tvMotherTips.setText(String.valueOf(motherTips[position]));
		tvBabyTips.setText(String.valueOf(babyTips[position]));

		TextView tvDate = (TextView) headerView.findViewById(R.id.date);
		tvDate.setVisibility(View.VISIBLE);
		Calendar calendar = mHomeFragmentController.getCalendar();
		// Shifts the controller's calendar by position - 279 days, so position 279 keeps that date
		// unchanged and position 0 lands 279 days earlier.
		calendar.add(Calendar.DAY_OF_YEAR, position - 280 + 1);
		tvDate.setText(activity.getString(R.string.month_day_week_format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
		        activity.getResources().getStringArray(R.array.day_of_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));

		// Cycles through five images by day, e.g. position 7 uses the third image.
		ivMotherChange.setImageResource(new int[]{R.drawable.apk_sy_momchange01, R.drawable.apk_sy_momchange02,
				R.drawable.apk_sy_momchange03, R.drawable.apk_sy_momchange04, R.drawable.apk_sy_momchange05}[position % 5]);
		headerView.requestLayout();

		/** 适配器填充 */
		adapter = new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeFragmentManager().getHomeData(true, position), position, formatDate(position));
		// The adapter is built from the manager's cached home data for this position and the week
		// text from formatDate.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}

	@Override
	void requestData(boolean isRefresh) {
		// Skips reloading until both views exist; otherwise it clears the list, resets the tag,
		// reloads the header image and asks the controller for fresh data for this date.
		if (null != recyclerView && null != headerView) {
			recyclerView.reset();
			requestParam.setTag(-1);
			setupHeader(headerView);
			requestParam.setInfo(formatDate(position));
			requestParam.setPosition(position);
			mHomeFragmentController.loadHomeData(getActivity(), requestParam, 4, isRefresh);
		}
	}

	@Override
	void bindPagerEvent(HomeFragmentController.HomePagerAdapterEvent event) {
		// Overwrites the header's size and tip texts with server values only when the event
		// carries baby info; otherwise the local array values stay.
		if (null != event.babyInfo) {
			TextView tvBabyHeight = (TextView) headerView.findViewById(R.id.tv_baby_height);
			TextView tvBabyWeight = (TextView) headerView.findViewById(R.id.tv_baby_weight);
			TextView tvMotherTips = (TextView) headerView.findViewById(R.id.tv_mother_tips);
			TextView tvBabyTips = (TextView) headerView.findViewById(R.id.tv_baby_tips);

			tvBabyHeight.setText(event.babyInfo.getHeight());
			tvBabyWeight.setText(event.babyInfo.getWeight());
			tvMotherTips.setText(event.babyInfo.getMom_article());
			tvBabyTips.setText(event.babyInfo.getArticle());
		}
	}

	private String formatDate(int pos) {
		// Offset relative to range, e.g. range 280 and pos 279 move the calendar back one day
		// before building the week text.
		int _pos = pos - range;
		Calendar calendar = mHomeFragmentController.getCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, _pos);
		return mHomeFragmentController.getWeekText(range, calendar);
	}

	/**
	 * 设置头部视图
	 */
	private void setupHeader(View mHeaderView) {
		LoaderImageView iv_baby_statu = (LoaderImageView) mHeaderView.findViewById(R.id.iv_baby_statu);

		String url = "http://images.example/pregnancy_video/sin_new";
		// Week is position / 7 + 1, capped at 40, so position 286 gives 41 and then 40; the URL
		// becomes base + week + ".png".
		int week = (position / 7) + 1;
		url = StringToolUtils.buildString(url, week > 40 ? 40 : week, ".png");
		ImageLoadParams params = new ImageLoadParams();
		// Placeholder, failure and retry all show the same circular background, and the image is
		// cropped to a circle.
		params.placeholder = R.drawable.default_circle_bg;
		params.failureImage = R.drawable.default_circle_bg;
		params.retryImage = R.drawable.default_circle_bg;
		params.isCircle = true;
		ImageLoader.getInstance().displayImage(getActivity(), iv_baby_statu, url, params, null);
	}

	public WaveAnimation getWaveAnimation() {
		return waveAnimation;
	}

	public String getMotherTipText() {
		TextView tvMotherTips = (TextView) headerView.findViewById(R.id.tv_mother_tips);
		// Returns null if the header has no tip view.
		return tvMotherTips != null ? tvMotherTips.getText().toString() : null;
	}

	/**
	 * Posted with a pager position; each page compares it modulo range with its own position.
	 */
	public static class WaveAnimateEvent {
		public int position;

		public WaveAnimateEvent(int position) {
			super();
			this.position = position;
		}
	}

	public void onEventMainThread(WaveAnimateEvent event) {
		// Starts the animation only on the matching page and stops it on every other page, so at
		// most one page animates after each event.
		if (event.position % range == position) {
			waveAnimation.start();
		} else {
			waveAnimation.stop();
		}
	}

	@Override
	public void onEventMainThread(HomeFragmentController.HomeFragmentEvent event) {
		// Base handling runs first, before this page updates its own reminders.
		super.onEventMainThread(event);
		if (event != null) {
			// 完成提醒事件
			if (event.eventType == 5) {
				// Items of type 1 are cast to reminders; each one whose id equals event.value is
				// marked finished locally and in the manager, and the whole list is refreshed once
				// after the loop.
				for (HomeData mHomeData : adapter.getDataList()) {
					if (mHomeData.getType() == 1) {
						if (((HomeDataReminderDO) mHomeData).getId() == event.value) {
							((HomeDataReminderDO) mHomeData).setIs_finish(true);
							mHomeFragmentController.getHomeFragmentManager().markReminderFinished(event.value);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}

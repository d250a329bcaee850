/*
 * Places one promoted item in the topic detail header container and reports statistics for it as
 * the list scrolls. handleAllHeaderAD is the entry point: it picks the model with the largest id,
 * builds a header view by image style, and registers scroll listeners that rerun three position
 * checks against the screen band held in mRangStart and mRangEnd. The SHOW check and the inventory
 * check each post at most once per manager, guarded by the isbShowed and isPostKucun flags. The
 * show-period check times each stay of the header in the band in mHeaderShowPeriodData, and banner
 * visibility changes can pause and resume that timer.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.TopicDetailHeaderDownloadView;
import com.quavolix.crsdk.view.TopicDetailHeaderPicTextView;
import com.quavolix.crsdk.view.TopicDetailHeaderTextView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopicDetailCRManager extends BaseManager {
	/**
	 * Vertical screen band in pixels; a header whose top edge lies inside it counts as on screen.
	 */
	private int mRangStart;
	private int mRangEnd;
 
	/**
	 * One-time flags, never cleared, so a manager reports inventory and SHOW at most once each.
	 */
	private boolean isPostKucun;
	private boolean isbShowed;
 
	/**
	 * Timing state for the current header exposure; stays null until the controller agrees that a
	 * show-period statistic is needed.
	 */
	private CRShowPositionModel mHeaderShowPeriodData;
	/**
	 * Forum id copied from the last request config and attached to each show-period post.
	 */
	private int mForumId;

	public TopicDetailCRManager(Context context) {
		super(context);
		// The band runs from 75dp below the top to 50dp above the bottom; on a 1920px-tall screen
		// at 3x density this is 225 to 1770 px.
		mRangStart = DeviceUtils.dip2px(mContext, 75);
		mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);
	}
	
	private void handleHeaderAD(final CRModel crModel,
			final CRRequestConfig crRequestConfig) {
		try {
			// Cleared first so that a repeated call never stacks a second ad view.
			crRequestConfig.getRlTopicDetailHeaderAD().removeAllViews();
			if (crModel.position == CR_ID.TOPIC_DETAIL_HEADER.value()) {
				// Styles 0 and -1 get the text view, 4 the download view and 1 the
				// picture-and-text view; any other style, or another position, leaves the
				// container empty, so checkHeaderAdShow never finds a child and no SHOW is posted.
				if (crModel.image_style == 0 || crModel.image_style == -1) {
					TopicDetailHeaderTextView topicTextView = new TopicDetailHeaderTextView(
							mContext, crRequestConfig);
					topicTextView.show(crModel);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					crRequestConfig.getRlTopicDetailHeaderAD().addView(
							topicTextView.getView(), params);
				} else if (crModel.image_style == 4) {
					TopicDetailHeaderDownloadView topicDownLoadView = new TopicDetailHeaderDownloadView(
							mContext, crRequestConfig);
					topicDownLoadView.show(crModel);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					crRequestConfig.getRlTopicDetailHeaderAD().addView(
							topicDownLoadView.getView(), params);
				} else if (crModel.image_style == 1) {
					TopicDetailHeaderPicTextView topicDownLoadView = new TopicDetailHeaderPicTextView(
							mContext, crRequestConfig);
					topicDownLoadView.show(crModel);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					crRequestConfig.getRlTopicDetailHeaderAD().addView(
							topicDownLoadView.getView(), params);
				}
			}

			// Checked once right away because a header already inside the band would otherwise
			// wait for the first scroll.
			checkHeaderAdShow(crModel, crRequestConfig);
			crRequestConfig.setListViewStatusListener(
					-10003,
					new OnListViewStatusListener() {
						@Override
						public void onScrollStart() {
						}

						@Override
						public void onScrollFinish() {
						}

						@Override
						public void onScrolling() {
							checkHeaderAdShow(crModel, crRequestConfig);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 帖子详情头部推广展现
	 */
	public void handleAllHeaderAD(List<CRModel> singleList,
			final CRRequestConfig crRequestConfig) {
		// A model is chosen only when the list has entries and the config carries a feeds adapter;
		// otherwise the container is still cleared and crModel stays null.
		BaseAdapter adapter = crRequestConfig.getFeedsAdapter();
		CRModel crModel = null;
		if (!singleList.isEmpty() && adapter != null) {
			crModel = filterAD(singleList);
		}
		crRequestConfig.getRlTopicDetailHeaderAD().removeAllViews();
		if (crModel != null) {
			CRSource.isSDKSource(crModel.source);
			handleHeaderAD(crModel, crRequestConfig);
			checkHeaderAdShow(crModel, crRequestConfig);
			final CRModel finalCrModel = crModel;
			crRequestConfig.setListViewStatusListener(
					-10002,
					new OnListViewStatusListener() {
						@Override
						public void onScrollStart() {
						}

						@Override
						public void onScrollFinish() {
						}

						@Override
						public void onScrolling() {
							checkHeaderAdShow(finalCrModel, crRequestConfig);
						}
					});
		}
		mForumId = crRequestConfig.getForum_id();

		// Inventory and show-period tracking depend only on the adapter holding rows, not on an ad
		// being found, so they also run with a null model; the show period then records plan id
		// "0".
		if (adapter != null && !adapter.isEmpty()) {
			setHeaderKucunHandler(crRequestConfig);
			crRequestConfig
					.setOnBannerStateChangeListener(new OnBannerStateChangeListener() {

						@Override
						public void onBannerStateChange(boolean isVisible) {
							// Banner visibility changes pause or resume the running show-period
							// timer.
							changeHeaderVisiable(isVisible);
						}
					});
			final CRModel finalCrModel = crModel;
			setHeaderShowPeriodHandler(finalCrModel, crRequestConfig);
		}

	}

	private void checkHeaderAdShow(final CRModel crModel,
			final CRRequestConfig crRequestConfig) {
		// This fires at most once per manager: once the header holds an ad view and its top edge
		// lies strictly between mRangStart and mRangEnd, a SHOW statistic is posted and scrolling
		// never posts it again.
		if (!isbShowed) {
			int[] locations = new int[2];
			if (crRequestConfig.getRlTopicDetailHeaderAD() != null) {
				crRequestConfig.getRlTopicDetailHeaderAD().getLocationOnScreen(
						locations);
			}
			int y = locations[1];
			if (y > mRangStart && y < mRangEnd
					&& crRequestConfig.getRlTopicDetailHeaderAD().getChildCount() > 0) {
				isbShowed = true;
				CRController.getInstance().postStatics(crModel, ACTION.SHOW);
			}
		}
	}

	private void setHeaderKucunHandler(
			final CRRequestConfig crRequestConfig) {
		checkHeaderKucunPost(crRequestConfig);
		crRequestConfig.setListViewStatusListener(
				-10004,
				new OnListViewStatusListener() {

					@Override
					public void onScrollStart() {

					}

					@Override
					public void onScrollFinish() {

					}

					@Override
					public void onScrolling() {
						checkHeaderKucunPost(crRequestConfig);
					}
				});
	}

	private void checkHeaderKucunPost(
			final CRRequestConfig crRequestConfig) {
		if (!isPostKucun) {
			int[] locations = new int[2];
			if (crRequestConfig.getRlTopicDetailHeaderAD() != null) {
				crRequestConfig.getRlTopicDetailHeaderAD().getLocationOnScreen(
						locations);
			}
			int y = locations[1];
			if (y > mRangStart && y < mRangEnd) {
				// The flag is set as soon as the header enters the band, even when the page is not
				// the topic detail page or the header ad is disabled, so no later scroll posts
				// inventory either.
				isPostKucun = true;
				if (crRequestConfig.getCr_id() == CR_ID.TOPIC_DETAIL.value()&&crRequestConfig.isEnableTopicDetailHeaderAD()) {
					// The header is reported as ordinal "1" at the header position of the topic
					// detail page, keyed by the config's local inventory key.
					CRPositionModel model = CRPositionModel.newBuilder()
							.withPage_id(CR_ID.TOPIC_DETAIL.value())
							.withPos_id(CR_ID.TOPIC_DETAIL_HEADER.value())
							.withForum_id(crRequestConfig.getForum_id())
							.withOrdinal("1")
							.withlocalKey(crRequestConfig.getLocalKucunKey())
							.build();
					CRController.getInstance().handleCheckNeedToPostKucunStatics(
							model);
				}
			}
		}

	}

	private void setHeaderShowPeriodHandler(
			final CRModel crModel, final CRRequestConfig crRequestConfig) {
		checkHeaderShowPeriodPost(crModel, crRequestConfig);
		crRequestConfig.setListViewStatusListener(
				-10007,
				new OnListViewStatusListener() {

					@Override
					public void onScrollStart() {

					}

					@Override
					public void onScrollFinish() {

					}

					@Override
					public void onScrolling() {
						checkHeaderShowPeriodPost(crModel, crRequestConfig);
					}

				});

	}

	private void checkHeaderShowPeriodPost(
			final CRModel crModel,
			final CRRequestConfig crRequestConfig) {
		try {
			// Nothing is tracked until the config has a feeds list view.
			if (crRequestConfig.getFeedsListView() != null) {
				int[] locations = new int[2];
				if (crRequestConfig.getRlTopicDetailHeaderAD() != null) {
					crRequestConfig.getRlTopicDetailHeaderAD()
							.getLocationOnScreen(locations);
				}
				int y = locations[1];
				// With a header model present, the top edge may sit up to DeviceUtils.dip2px(mContext,
				// 50) above mRangStart and still count as in range, and both bounds are inclusive
				// here, unlike the strict bounds of the one-time checks.
				if ((y + (crModel != null ? DeviceUtils.dip2px(mContext, 50) : 0) >= mRangStart && y <= mRangEnd)) {
					// Created lazily on entering the band; if the controller says no statistic is
					// needed, the record is dropped and the question is asked again on each later
					// scroll while the header stays in the band.
					if (mHeaderShowPeriodData == null) {
						mHeaderShowPeriodData = new CRShowPositionModel();
						mHeaderShowPeriodData.position = 0;
						boolean need = CRController.getInstance()
								.handleCheckNeedToPostShowPeriodStatics(
										CR_ID.TOPIC_DETAIL.value(),
										CR_ID.TOPIC_DETAIL_HEADER.value(), "1");
						if (!need) {
							mHeaderShowPeriodData = null;
						}
					}
					// Only a record that is not running starts a new exposure, which resets the
					// plan id, the running and paused flags, the start time and the period.
					if (mHeaderShowPeriodData != null
							&& !mHeaderShowPeriodData.isShowing) {
						if (crModel != null) {
							mHeaderShowPeriodData.plan_id = crModel.planid;
						} else {
							mHeaderShowPeriodData.plan_id = "0";
						}
						mHeaderShowPeriodData.isShowing = true;
						mHeaderShowPeriodData.isPause = false;
						mHeaderShowPeriodData.start_time = System
								.currentTimeMillis();
						mHeaderShowPeriodData.show_period = 0L;
					}
				} else if(mHeaderShowPeriodData != null&& mHeaderShowPeriodData.isShowing){
					mHeaderShowPeriodData.isShowing = false;
					if (!mHeaderShowPeriodData.isPause) {
						mHeaderShowPeriodData.show_period = System.currentTimeMillis()
								- mHeaderShowPeriodData.start_time;
						doPostShowPeriod(mHeaderShowPeriodData);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 头部banner状态改变
	public void changeHeaderVisiable(boolean isVisible) {
		// An exposure time of 0 in the ad config turns off pausing, matching doPostShowPeriod,
		// which then posts nothing.
		if (CRController.getInstance().getCRCacheManager().getADConfig()
				.getExposure_time() != 0) {
			if (mHeaderShowPeriodData != null) {
				checkHeaderShowPeriodVisiable(isVisible, mHeaderShowPeriodData);
			}
		}
	}

	private void checkHeaderShowPeriodVisiable(boolean isVisible,
			final CRShowPositionModel showPeriodData) {
		if (!isVisible) {
			// Hiding posts the time run so far and restarts the clock at now, so after a resume
			// the next post only counts the new stretch.
			if (showPeriodData.isShowing && !showPeriodData.isPause) {
				showPeriodData.isPause = true;
				long now_time = System.currentTimeMillis();
				showPeriodData.show_period = now_time
						- showPeriodData.start_time;
				showPeriodData.start_time = now_time;
				doPostShowPeriod(showPeriodData);
			}
		} else {
			// Showing again only clears the pause and restarts the clock; nothing is posted.
			if (showPeriodData.isShowing && showPeriodData.isPause) {
				showPeriodData.isPause = false;
				showPeriodData.start_time = System.currentTimeMillis();
			}
		}
	}

	private void doPostShowPeriod(final CRShowPositionModel showPeriodData) {
		if (CRController.getInstance().getCRCacheManager().getADConfig()
				.getExposure_time() == 0) {
			return;
		}

		// Stretches under 500 ms are dropped without being counted; the pre-increment numbers
		// posted stretches 1, 2, 3 on the shared record.
		if (showPeriodData.show_period >= 500) {
			CRShowPeriodModel showTime = new CRShowPeriodModel();
			showTime.position = CR_ID.TOPIC_DETAIL_HEADER.value();
			showTime.ordinal = "1";
			showTime.time = showPeriodData.show_period;
			showTime.sequence = ++showPeriodData.show_count;
			showTime.plan_id = showPeriodData.plan_id;
			showTime.forum_id = mForumId;
			CRController.getInstance().postADShowPeriod(showTime);
		}
	}
	
	
	private CRModel filterAD(List<CRModel> singleList) {
		CRModel crModel = null;
		try {
			// 优先级排序
			Collections.sort(singleList, new Comparator() {

				@Override
				public int compare(Object arg0, Object arg1) {
					CRModel stu = (CRModel) arg0;
					CRModel stu2 = (CRModel) arg1;
					return stu2.id.compareTo(stu.id);
				}

			});

			crModel = singleList.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crModel;
	}
}

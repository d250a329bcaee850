/*
 * Picks one header ad from a list, puts its view into the config's header container, and posts a
 * show statistic and an inventory statistic the first time the container's top edge lies inside a
 * vertical screen band. Each check runs once right away and again on every onScrolling callback
 * that is registered on the request config under a fixed negative key. Two boolean flags limit
 * each statistic to at most one post per manager instance.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.NewsDetailHeaderCRView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsDetailHeaderCRManager extends BaseManager {

	/**
	 * Lower edge of the visibility band, in pixels. The container's top must be strictly greater
	 * than this value.
	 */
	private int mRangStart = DeviceUtils.dip2px(mContext, 75);
	/**
	 * Upper edge of the band, in pixels. For example, a 1920px screen at density 3 gives 1920 -
	 * 150 = 1770.
	 */
	private int mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50);

	/**
	 * Set when the SHOW statistic is posted and never reset, so SHOW goes out at most once per
	 * instance.
	 */
	private boolean isbShowed;
	/**
	 * Plays the same once-only role for the inventory statistic.
	 */
	private boolean isPostKucun;

	/**
	 * Width passed to the header view. For example, a 1080px screen at density 3 gives 1080 - 180
	 * = 900.
	 */
	private int mImageWidth;

	public NewsDetailHeaderCRManager(Context context) {
		super(context);
		mImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 60);
	}

	/**
	 * The container is emptied before an ad is chosen, so a null or empty list leaves it blank.
	 * The inventory handler is installed whether or not an ad was found.
	 */
	public void handleAllHeaderAD(List<CRModel> data, final CRRequestConfig crRequestConfig) {
		final CRModel crModel = filterAD(data);
		crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
		if (crModel != null) {
			handleHeaderAD(crModel, crRequestConfig);
			checkHeaderAdShow(crModel, crRequestConfig);
			// handleHeaderAD also registers the same check under -10003. Because isbShowed guards
			// the check, the two listeners cannot post SHOW twice.
			crRequestConfig.setListViewStatusListener(-10002, new OnListViewStatusListener() {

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
		}
		setHeaderKucunHandler(crRequestConfig);
	}

	/**
	 * Only a model whose position equals NEWS_DETAIL_HEADER_ITEM gets a view; other models still
	 * go through the visibility check. Any exception is printed and swallowed.
	 */
	private void handleHeaderAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
		try {
			crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
			if (crModel.position == CR_ID.NEWS_DETAIL_HEADER_ITEM.value()) {
				NewsDetailHeaderCRView newsDetailHeaderCRView = new NewsDetailHeaderCRView(mContext, crRequestConfig, mImageWidth);
				newsDetailHeaderCRView.show(new CRDataModel(crModel, 0), new OnCRRemoveListener() {

					@Override
					public void onRemoveAD(int mPosition) {
						try {
							crRequestConfig.getRlNewsDetailHeaderAD().removeAllViews();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				crRequestConfig.getRlNewsDetailHeaderAD().addView(newsDetailHeaderCRView.getView(), layoutParams);
			}
			checkHeaderAdShow(crModel, crRequestConfig);
			crRequestConfig.setListViewStatusListener(-10003, new OnListViewStatusListener() {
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

	private void checkHeaderAdShow(CRModel crModel, CRRequestConfig crRequestConfig) {
		// xY stays {0, 0} when the container is null, so top is 0 and fails the band test, because
		// the lower bound is a positive pixel value.
		if (!isbShowed) {

			int[] xY = new int[2];
			if (crRequestConfig.getRlNewsDetailHeaderAD() != null) {
				crRequestConfig.getRlNewsDetailHeaderAD().getLocationOnScreen(xY);
			}
			int top = xY[1];
			if (top > mRangStart && top < mRangEnd) {
				isbShowed = true;
				CRController.getInstance().postStatics(crModel, ACTION.SHOW);
			}
		}
	}

	private void setHeaderKucunHandler(final CRRequestConfig crRequestConfig) {
		checkHeaderKucunPost(crRequestConfig);
		crRequestConfig.setListViewStatusListener(-10004, new OnListViewStatusListener() {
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

	private void checkHeaderKucunPost(CRRequestConfig crRequestConfig) {
		if (!isPostKucun) {

			int[] xY = new int[2];
			if (crRequestConfig.getRlNewsDetailHeaderAD() != null) {
				crRequestConfig.getRlNewsDetailHeaderAD().getLocationOnScreen(xY);
			}
			int top = xY[1];
			if (top > mRangStart && top < mRangEnd) {
				isPostKucun = true;
				// The flag is set before the page and enable checks. For a config that fails them,
				// this instance never posts inventory, even on later scrolls.
				if (crRequestConfig.getCr_id() == CR_ID.NEWS_DETAIL_HEADER.value() && crRequestConfig.isEnableNewsDetailHeaderAD()) {
					CRPositionModel crPositionModel = CRPositionModel.newBuilder()
							.withPage_id(CR_ID.NEWS_DETAIL_HEADER.value())
							.withPos_id(CR_ID.NEWS_DETAIL_HEADER_ITEM.value())
							.withForum_id(crRequestConfig.getForum_id())
							.withOrdinal("1")
							.withlocalKey(crRequestConfig.getLocalKucunKey()).build();
					CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
				}
			}
		}
	}

	private CRModel filterAD(List<CRModel> data) {
		CRModel crModel = null;
		try {
			if (data != null && !data.isEmpty()) {
				// Sorts the caller's list in place by id, in descending order, since arg1 is
				// compared to arg0. get(0) is then the model with the greatest id. An exception
				// during the sort is swallowed and null is returned.
				Collections.sort(data, new Comparator() {
					public int compare(Object arg0, Object arg1) {
						return ((CRModel) arg1).id.compareTo(((CRModel) arg0).id);
					}
				});
				crModel = data.get(0);
			}
		} catch (Exception e) {
		}
		return crModel;
	}

}

/*
 * Shows a horizontal row of round baby avatars and reports taps back to the caller. The
 * constructors inflate the layout and keep the container. showBabyIcons rebuilds that container
 * from a list on each call, adding only as many items as fit on one screen-width row. Each item's
 * click passes its index and data to the given MultiIconClickListener.
 */
package com.velmefen.baby.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class MultiIconView extends LinearLayout {

	private final int maxIcons = 4;
	RelativeLayout rankListLayout;
	LinearLayout rankListContainer;

	public MultiIconView(Context context) {
		super(context);
		initView(context);
	}

	public MultiIconView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MultiIconView(Context context, AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);
		initView(context);
	}

	private void initView(Context context) {

		inflate(context, R.layout.view_multi_baby_view, this);
		rankListLayout = (RelativeLayout) findViewById(R.id.rl_rank_list);
		rankListContainer = (LinearLayout) findViewById(R.id.ll_rank_list);

	}

	/**
	 * The row is cleared first, so a null or empty list leaves it empty; any exception during the
	 * build is caught and printed, which can leave the row partly filled.
	 */
	public void showBabyIcons(List<BabyInfoDO> babyInfoList, int defaultBitmapRes, final MultiIconClickListener listener) {
		try {
			rankListContainer.removeAllViews();
			if (babyInfoList == null || babyInfoList.size() == 0) {
				return;
			}
			int babyCount = babyInfoList.size();
			int itemWidth = DeviceUtils.dip2px(getContext(), 42);
			int parentWidth = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dip2px(getContext(), 28);
			int rankLeftMargin = DeviceUtils.dip2px(getContext(), 5);//头像左右边距
			int rankRightMargin = DeviceUtils.dip2px(getContext(), 5);
			int iconSize = DeviceUtils.dip2px(getContext(), 32);
			int margin = rankLeftMargin + rankRightMargin;

			// Integer division drops partial slots: at 2 px per dp on a 360 dp screen, (720 - 56)
			// / 84 = 7 items, cut down to the list size when fewer babies are given.
			int maxCount = parentWidth / itemWidth;
			if (maxCount > babyCount) {//没有超过一行的最大可显示，取实际值，否则按最大数来显示
				maxCount = babyCount;
			}

			for (int i = 0; i < maxCount; i++) {
				final BabyInfoDO babyInfo = babyInfoList.get(i);
				// Copied to a final local so the click listener below can capture this item's
				// index.
				final int position = i;

				View view = View.inflate(getContext(), R.layout.view_multi_baby_head_item, null);
				LoaderImageView ivUserHead = (LoaderImageView) view.findViewById(R.id.ivBlockRankAvatar);

				String avatar = babyInfo.getAvatar();
				// An empty avatar skips loading entirely, so no placeholder is requested for that
				// item.
				if (!StringUtils.isEmpty(avatar)) {
					ImageLoadParams imageLoadParams = new ImageLoadParams();
					imageLoadParams.placeholderRes = defaultBitmapRes;
					imageLoadParams.failureRes = defaultBitmapRes;
					imageLoadParams.width = iconSize;
					imageLoadParams.height = iconSize;
					imageLoadParams.circle = true;
					ImageLoader.getInstance().displayImage(getContext(), ivUserHead, avatar == null ? "fail" : avatar, imageLoadParams, null);
				}

				// The margins are set on the avatar's existing layout params, which come from the
				// item layout, and requestLayout then applies them.
				LinearLayout.LayoutParams rankHeadParams = (LinearLayout.LayoutParams) ivUserHead.getLayoutParams();
				rankHeadParams.leftMargin = rankLeftMargin;
				rankHeadParams.rightMargin = rankRightMargin;
				ivUserHead.requestLayout();

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onIconClick(position, babyInfo);
						}
					}
				});

				rankListContainer.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对外暴露接口，用于对外抛出头像点击事件
	 *
	 */
	public interface MultiIconClickListener {
		/**
		 * 点击事件回调
		 * @param position 点击获取指定位置
		 * @param babyInfo 点击的同组宝宝
		 */
		void onIconClick(int position, BabyInfoDO babyInfo);
	}
}

/*
 * Builds a banner view holding an ad image, a close button and a tag label, and forwards clicks
 * and image loads to registered BannerListener instances. onCreateView inflates the layout once,
 * binds the child views, and applies the tag corner, the visibility mode and the screen-scaled
 * margins. setTagDirect and dispatchAction store tvmode, tagButtonMode and tagName and re-apply
 * them when the views exist. The image shown always comes from crModel, so setCRModel must be
 * called before loadImageView or onComplete, and onCreateView must have run first to supply
 * mContext and the views.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerExpectantImp implements View.OnClickListener, BannerLifeCycle {

	private ImageView iv_close;
	private LoaderImageView iv_ad;
	private TextView tv_tag;
	private List<BannerListener> mBannerListenerList = new ArrayList<BannerListener>();
	private View view = null;
	private Context mContext;
	private CRModel crModel;
	private RelativeLayout re_all;
	/**
	 * Picks the corner for tv_tag in setDirect: 0 top-left, 1 bottom-left, 2 top-right, 3
	 * bottom-right. Any other value leaves the tag with no parent-alignment rule.
	 */
	private int tvmode = 0;

	/**
	 * 关闭按钮， 角标 全展示 默认
	 */
	private int tagButtonMode = 2;
	/**
	 * 默认的角标内容
	 */
	private String tagName = "广告";

	@Override
	public void setBannerListener(BannerListener bannerListener) {
		if (bannerListener != null) {
			mBannerListenerList.add(bannerListener);
		}
	}

	@Override
	public View onCreateView(Context context) {
		// Inflates only on the first call. Later calls rebind the same view and re-apply corner,
		// mode and margins to it.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ad_layout_banner_expectant, null);
		}
		// setImageToView and resetImagePos read screen size through mContext. loadImageView does
		// nothing until this method has set iv_ad.
		mContext = context;
		iv_close = view.findViewById(R.id.iv_close);
		iv_ad = view.findViewById(R.id.iv_ad);
		tv_tag = view.findViewById(R.id.tv_tag);
		re_all = view.findViewById(R.id.re_all);
		iv_close.setOnClickListener(this);
		iv_ad.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
		setDirect();
		renderTagOrButtonStatus();
		resetImagePos();

		return view;
	}

	@Override
	public void onComplete(HashMap<Integer, List<CRModel>> responseData) {

		// A null or empty map returns at once and no listener is notified.
		if (responseData == null || responseData.size() == 0)
			return;

		// setImageToView always uses crModel set by setCRModel, not the entries of responseData;
		// the first non-empty list triggers the load of that image.
		for (List<CRModel> list : responseData.values()) {
			if (list == null || list.size() == 0) {
				continue;
			}
			setImageToView();
			if (crModel.images != null && crModel.images.size() > 0) {
				return;
			}
		}
		// Reached only when setImageToView did not notify the listeners, so each hears
		// onLoadComplete once per response.
		for (BannerListener listener : mBannerListenerList) {
			if (listener != null) {
				listener.onLoadComplete(crModel);
			}
		}
	}

	@Override
	public void onFail(String msg) {

	}

	@Override
	public void onDestory() {

	}

	/**
	 * 0、1、2 设置关闭按钮与角标的展示方式，-1 设置角标内容
	 */
	@Override
	public void dispatchAction(int action, Object o) {
		// dispatchAction(1, null) hides the close button and shows the tag. dispatchAction(-1,
		// "x") keeps the mode and changes only the tag text. Any other action value changes
		// nothing but still re-renders.
		if (action == 0
				|| action == 1
				|| action == 2) {
			tagButtonMode = action;
		} else if (action == -1) {
			tagName = (String) o;
		}
		// Before onCreateView this is a no-op because the views are null. The stored values take
		// effect when onCreateView calls renderTagOrButtonStatus.
		renderTagOrButtonStatus();
	}

	@Override
	public void setTagDirect(int tvmode) {
		this.tvmode = tvmode;
		// setDirect skips while tv_tag is null, and onCreateView calls it again, so the stored
		// tvmode is applied either way.
		setDirect();
	}


	@Override
	public void setCRModel(CRModel crModel) {
		this.crModel = crModel;
	}

	@Override
	public void loadImageView() {
		if (crModel != null && iv_ad != null) {
			setImageToView();
		}
	}

	/**
	 * 设置iamge
	 */
	private void setImageToView() {
		ImageLoadParams params = new ImageLoadParams();
		params.animatedGif = true;
		params.imageScaleType = ImageView.ScaleType.FIT_XY;
		// The image is requested at the full screen width and height taken from mContext.
		params.imageWidth = DeviceUtils.getScreenWidth(mContext) ;
		params.imageHeight = DeviceUtils.getScreenHeight(mContext);
		List<String> images = crModel.images;
		// With no image the method returns before loading or notifying, which lets onComplete send
		// its own onLoadComplete.
		if (images==null||images.size() ==0){
			return;
		}

		ImageLoader.getInstance().displayImage(mContext, iv_ad, images.get(0), params, null);

		// Listeners are notified right after displayImage is called, with no load callback passed
		// to it.
		if (mBannerListenerList != null && mBannerListenerList.size() > 0) {

			for (BannerListener bannerListener : mBannerListenerList) {
				bannerListener.onLoadComplete(crModel);
			}
		}

	}

	/**
	 * 根据 tvmode 设置角标所在的角
	 */
	private void setDirect() {
		if (tv_tag != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
			// addRule changes existing params rather than replacing them, so all four rules are
			// cleared first. Without this, switching from mode 0 to 3 would leave LEFT and TOP set
			// alongside RIGHT and BOTTOM.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

			switch (tvmode) {
				case 0:
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					break;
				case 1:
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					break;
				case 2:
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					break;
				case 3:
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					break;
				default:
					break;
			}

			tv_tag.setLayoutParams(params);
		}
	}

	/**
	 * 刷新状态
	 */
	public void renderTagOrButtonStatus() {

		if (tv_tag == null || iv_close == null) {
			return;
		}

		// Both views are hidden first, so each mode turns on only what it needs, and an unknown
		// mode leaves both hidden.
		tv_tag.setVisibility(View.GONE);
		iv_close.setVisibility(View.GONE);

		switch (tagButtonMode) {
			case 0:
				iv_close.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_tag.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_close.setVisibility(View.VISIBLE);
				tv_tag.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// The text is set even when the tag is hidden, so a later mode change shows the current
		// name.
		tv_tag.setText(tagName);
	}

	/**
	 * 重新设置 按钮 和tag 的边距
	 */
	private void resetImagePos() {
		// Margins scale with the screen. On a 1080 by 1920 screen, top and bottom become
		// (int)(0.0074962517 * 1920) = 14 and left and right become (int)(0.026666667 * 1080) =
		// 28.
		int tagWH = (int) (0.0074962517F * DeviceUtils.getScreenHeight(mContext));
		int leftRightMagin = (int) (0.026666667F * DeviceUtils
				.getScreenWidth(mContext));
		// The casts require tv_tag and iv_close to sit directly in a RelativeLayout in this
		// layout.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tv_tag
				.getLayoutParams();
		params.topMargin = tagWH;
		params.leftMargin = leftRightMagin;
		params.rightMargin = leftRightMagin;
		params.bottomMargin = tagWH;

		android.widget.RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) iv_close
				.getLayoutParams();
		params1.topMargin = tagWH;
		params1.leftMargin = leftRightMagin;
		params1.rightMargin = leftRightMagin;
		params1.bottomMargin = tagWH;
		tv_tag.setLayoutParams(params);
		iv_close.setLayoutParams(params1);
	}



	@Override
	public void onClick(View v) {
		// Each id is tested separately, and clicks on other views do nothing. The close and image
		// clicks pass crModel, while the tag click passes nothing.
		int id = v.getId();
		if (id == R.id.iv_close) {
			for (BannerListener bannerListener : mBannerListenerList) {
				if (bannerListener != null) {
					bannerListener.onClose(crModel);
				}
			}
		}
		if (id == R.id.iv_ad) {
			for (BannerListener bannerListener : mBannerListenerList) {
				if (bannerListener != null) {
					bannerListener.onClickAD(crModel);
				}
			}
		}
		if (id == R.id.tv_tag) {
			for (BannerListener bannerListener : mBannerListenerList) {
				if (bannerListener != null) {
					bannerListener.onClickTag();
				}
			}
		}
	}
}

/*
 * Abstract bottom strip for feed ads. In every constructor this LinearLayout inflates the
 * subclass's getLayout() into itself and binds the avatar, tag label, close view and user name;
 * any of these may be absent, and each is null-checked before use. initData fills them from a
 * CRModel and loads the avatar only for a nonzero icon size. setOnCloseListener wires the close
 * view to a removal callback and an optional close report. setOnClickColor greys the text of
 * clicked ads when the ad config enables it.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 底部区域
 */
public abstract class AdBaseBottomView extends LinearLayout implements
		View.OnClickListener {

	public TextView mTvTag;
	public View mVClose;
	public TextView mTvUserName;
	public LoaderImageView mIvAvatar;
	protected AdBaseItemView mAdBaseItemView;
	private boolean isShowIcon;
	/**
	 * 0 means no explicit size; getAvatarIconWH then falls back to 16dp.
	 */
	private int avatarIconWH;

	//是否自定义底部广告/推广图标
	protected boolean isNeedCustomTag = false;
	public AdBaseBottomView(Context context) {
		super(context);
		initView(context);
	}

	public AdBaseBottomView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdBaseBottomView(Context context, @Nullable AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public abstract int getLayout();

	/**
	 * Runs from the constructor, before subclass field initializers, so a getLayout override that
	 * reads subclass instance fields sees their default values.
	 */
	public void initView(Context context) {
		LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
		// With attachToRoot true the inflated children become children of this view, so findView
		// finds them through findViewById.
		inflater.inflate(getLayout(), this, true);
		mIvAvatar = (LoaderImageView) findView(R.id.iv_avatar);
		mTvTag = (TextView) findView(R.id.tv_tuiguang);
		mVClose = findView(R.id.iv_title_close);
		mTvUserName = (TextView) findView(R.id.tv_name);

	}

	/**
	 * 初始化数据，不显示头像
	 * @param model
	 */
	public void initData(final CRModel model) {
		initData(model, 0);
	}


	/**
	 * iconWH 为 0 表示不显示头像，其它值为头像大小
	 */
	public void initData(final CRModel model, final int iconWH) {
		// Stored even when model is null, so a later getAvatarIconWH reflects this call.
		avatarIconWH=  iconWH;
		if (model != null) {
			// An iconWH of 0 skips checkAvatar entirely, leaving the avatar's visibility as it
			// was.
			if( iconWH != 0){
				checkAvatar(model);
			}
			checkClose(model);
			checkUserName(model);
			checkLeftAdTag(model);
		}

	}

	/**
	 * 设置左下角 广告标签
	 * @param model
	 */
	private void checkLeftAdTag(CRModel model) {
		// When isNeedCustomTag is true the tag text is left untouched for the subclass or caller
		// to set.
		if (mTvTag != null && !isNeedCustomTag) {
			if (StringUtils.isNull(model.tag_title)) {
				mTvTag.setText(R.string.tag_tuiguang_str);
			} else {
				mTvTag.setText(model.tag_title);
			}
		}
	}

	/**
	 * 设置 用户名称
	 * @param model
	 */
	private void checkUserName(CRModel model) {
		if (mTvUserName != null) {
			// A missing user or an empty screen name falls back to the fixed default name, the
			// same one AdBaseView.getUserName uses.
			if (model.user == null || StringUtils.isNull(model.user.screen_name)) {
				mTvUserName.setText("小禾");
			} else {
				mTvUserName.setText(model.user.screen_name);
			}
		}
	}

	/**
	 * 是否显示关闭按钮
	 * @param model
	 */
	private void checkClose(CRModel model) {
		if (mVClose != null) {
			// has_shut_action 为 1 时才展示关闭按钮
			if (model.has_shut_action == 1) {
				mVClose.setVisibility(VISIBLE);
			} else {
				mVClose.setVisibility(GONE);
			}
		}
	}

	/**
	 * 设置头像
	 * @param model
	 */
	private void checkAvatar(CRModel model) {

		if (mIvAvatar != null) {
			if ( model.user != null && !TextUtils.isEmpty(model.user.avatar)) {

				String url = model.user.avatar;
				//加载图片
				ImageLoadParams params = new ImageLoadParams();
				params.animatedGif = true;
				params.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
				params.failureDrawable = R.drawable.apk_first_meetyouicon_home;
				params.imageScaleType = ImageView.ScaleType.FIT_XY;
				// initData has already stored the nonzero iconWH, so the size here equals iconWH
				// and the 16dp fallback is not reached.
				params.imageHeight =  getAvatarIconWH();
				params.imageWidth = getAvatarIconWH();
				params.fadeInAnimation = true;
				ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), mIvAvatar, StringUtils.isNull(url) ? "" : url, params, null);
			} else {
				// The avatar is hidden but never made visible again here, so a reused view that
				// once had no avatar stays hidden.
				mIvAvatar.setVisibility(GONE);
			}
		}
	}


	public AdBaseBottomView setShowAvatar(boolean isShow) {
		// Only hides. Passing true leaves the current visibility unchanged. Returns this for
		// chaining.
		if(!isShow && mIvAvatar != null){
			mIvAvatar.setVisibility(GONE);
		}
		return this;
	}

	public void setAvatarIconWH(int avatarIconWH) {
		this.avatarIconWH = avatarIconWH;
	}

	public int getAvatarIconWH() {
		if( avatarIconWH == 0){
			// Converts 16dp to pixels with AdSytemUtil.dp2pix.
			return AdSytemUtil.dp2pix(16);
		}
		return avatarIconWH;
	}



	/**
	 * 关闭按钮点击事件 作用：回调外面的监听器，并按需上报关闭
	 *
	 * @param model
	 * @param isReport
	 *            是否需要上报服务端
	 * @param listener
	 *            移除广告的回调，可为空
	 * @param position
	 *            在前面那个回调处需要
	 */
	public void setOnCloseListener(final CRModel model, final boolean isReport,
								   final OnCRRemoveListener listener, final int position) {
		try {
			if (mVClose != null) {
				// Each call replaces the previous click listener. On click the removal callback
				// runs before the close is reported.
				mVClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							// position is captured when this method is called, so a reused view
							// must call it again with its new position.
							listener.onRemoveAD(position);
						}
						if (isReport)
							CRController.getInstance().closeAD(model);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	public void setOnClickColor(CRModel model) {
		if (model != null) {
			if (mTvUserName != null && mTvTag != null) {
				// Grey (black_b) needs both isClicked and a clicked_gray of 1. Otherwise black_c
				// is applied, which resets colors on a reused view.
				if (model.isClicked
						&& CRController.getInstance().getCRCacheManager()
						.getADConfig().getClicked_gray() == 1) {
					mTvUserName
							.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
					mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
				} else {
					mTvUserName
							.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
					mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
				}
			}
		}
	}

	/**
	 * 是否显示文字标签 icon标签
	 * @param isShow true 表示头像显示 ，右边显示文字标签
	 * @return
	 */
	protected boolean showTextTag(boolean isShow, CRModel model) {
		// With isShow true, recommed_icon "x" and iconpos "left" the result is false; iconpos
		// "right" makes it true; isShow false is always true.
		return !isShow || StringUtils.isNull(model.recommed_icon) ||
				(!StringUtils.isNull(model.iconpos) && model.iconpos.equals("right"));
	}

	/**
	 * 查找item的子view
	 *
	 * @param id
	 * @param <T>
	 * @return
	 */
	protected  <T extends View> T findView(@IdRes int id) {
		// Unchecked cast: a view of the wrong type throws ClassCastException where the result is
		// assigned.
		return (T) findViewById(id);
	}

	/**
	 * Keeps the owning item view in a field that subclasses can reach.
	 */
	public void setAdBaseItemView(AdBaseItemView adBaseItemView){
		this.mAdBaseItemView = adBaseItemView;
	}

	/**
	 * 是否需要自定义 底部广告左下角tag
	 * @param isNeedCustomTag
	 */
	public void setNeedCustomTag(boolean isNeedCustomTag) {
		this.isNeedCustomTag = isNeedCustomTag;
	}
}

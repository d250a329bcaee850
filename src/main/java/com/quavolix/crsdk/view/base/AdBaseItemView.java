/*
 * Abstract base for feed ad items, built on AdBaseView. It binds the title, the content container,
 * the bottom strip and four dividers by id, and offers null-safe visibility setters for the
 * dividers. initData(Params), checkData, setListener and release are empty hooks for subclasses.
 * Params bundles the values a subclass needs to render one item.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 所有信息流广告的基类
 */
public abstract class AdBaseItemView extends AdBaseView {

	protected static final String TAG = AdBaseItemView.class.getSimpleName();
	/**
	 * These fields have no initializers, so the values initView assigns during the superclass
	 * constructor are not reset afterwards.
	 */
	public TextView tvTitle;
	public ViewGroup vLayoutContent;
	public AdBaseBottomView mBottomView;
	public View mBottomSpaceDivider;
	public View mBottomDivider;
	public View mTopDivider;
	public View mTopSpaceDivider;

	public AdBaseItemView(Context context, int layout) {
		super(context, layout);
	}

	public AdBaseItemView(Context context, View view) {
		super(context, view);
	}

	public void initView(Context context) {
		// The superclass binds mVClose first. findView searches the supplied or inflated view when
		// there is one.
		super.initView(context);
		vLayoutContent = findView(R.id.vLayoutContent);
		tvTitle = findView(R.id.tvTitle);
		mBottomSpaceDivider = findView(R.id.bottom_space_divider);
		// Uses its own id, separate from mBottomSpaceDivider, so each setter changes its own view.
		mBottomDivider = findView(R.id.bottom_divider);
		mTopDivider = findView(R.id.top_divider);
		mTopSpaceDivider = findView(R.id.top_space_divider);
		// The cast to AdBaseBottomView means a layout's ll_avatar_bottom must be that type, or the
		// assignment throws.
		mBottomView = findView(R.id.ll_avatar_bottom);
	}

	/**
	 * 数据初始化
	 *
	 * @param
	 */
	public void initData(Params params) {

	}

	/**
	 * 检查数据是否有效
	 * <p/>
	 * 子类需要什么字段，需要各自检查
	 */
	public void checkData() {

	}

	public void setListener() {

	}

	/**
	 * 释放。比如视频广告，需要释放回调
	 */
	public void release() {

	}

	/**
	 * 广告for分隔线
	 *
	 * @param visibility
	 */
	public void setBottomSpaceDividerVisible(int visibility) {
		// Layouts without this divider leave the field null, so the call is ignored. visibility
		// takes View.VISIBLE, INVISIBLE or GONE.
		if (mBottomSpaceDivider != null) {
			mBottomSpaceDivider.setVisibility(visibility);
		}
	}

	/**
	 * 广告底部分隔线
	 *
	 * @param visibility
	 */
	public void setBottomDividerVisible(int visibility) {
		if (mBottomDivider != null) {
			mBottomDivider.setVisibility(visibility);
		}
	}

	/**
	 * 广告头部分隔线
	 */
	public void setTopDividerVisible(int visibility) {
		if (mTopDivider != null) {
			mTopDivider.setVisibility(visibility);
		}
	}

	/**
	 * 广告头部分隔线
	 */
	public void setTopSpaceDividerVisible(int visibility) {
		if (mTopSpaceDivider != null) {
			mTopSpaceDivider.setVisibility(visibility);
		}
	}

	/**
	 * 渲染时需要的参数
	 */
	public static class Params {
		public CRDataModel data;
		public int position; // 位置
		public OnCRRemoveListener onCRRemoveListener; // 删除广告的回调
		public CRRequestConfig crRequestConfig;
		public int iconWH; // 头像的大小
		public FeedsAdapter feedsAdapter;
		public FeedsRecyclerAdapter recyclerAdapter;
		public int imageWidth; // 图片的宽（有的模板需要用到）
		public int mSmallImageWidth;
		public int mSmallImageHeight;
	}

}

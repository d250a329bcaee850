/*
 * A RecyclerView live-ad item that pairs the inherited bubble animation with a PregnancyBottomView
 * footer holding the title, tag and close control. initData shows or hides the footer title based
 * on getTitle, lets the ad data bind the view through the recycler adapter, and registers the
 * configured RecyclerView. The public setters and getters forward to the footer; when the layout
 * has no footer view the setters do nothing and the getters return null.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.PregnancyBottomView;
import com.quavolix.crsdk.view.base.AdBaseItemView;

public class AdPregnancyLiveItemView extends AdLiveItemView {
    public View iv_top_space;
    public View iv_top_space_new;
    public View iv_divider_new;
    public PregnancyBottomView mBottomView;
    public ViewGroup mViewContent;

    public AdPregnancyLiveItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public AdPregnancyLiveItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        iv_top_space = this.findView(R.id.iv_top_space);
        iv_top_space_new = this.findView(R.id.iv_top_space_new);
        iv_divider_new = this.findView(R.id.divider_new);
        mViewContent = (ViewGroup) this.findView(R.id.vLayoutContent);
        mBottomView = (PregnancyBottomView) this.findView(R.id.bv);
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnScreenStrategy();
    }

    @Override
    public void initData(AdBaseItemView.Params params) {
        super.initData(params);
        // An empty title is hidden with GONE and passed as null; otherwise it is shown with its
        // text.
        int type = View.VISIBLE;
        String title = null;
        if (TextUtils.isEmpty(getTitle())) {
            type = View.GONE;
        } else {
            title = getTitle();
        }
        if (mBottomView != null) {
            mBottomView.setTitle(type, title);
        }

        // Only the recycler-adapter path binds through the data object, and it reads
        // crRequestConfig without a null check, so a non-null config is required there.
        if (params.recyclerAdapter != null) {

            params.data.handleLivePregnancyItemView(getContext(), params.recyclerAdapter, params.crRequestConfig,this,
                    params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth);
        }
        if (params.crRequestConfig != null && params.crRequestConfig.getRecyclerView() != null){
            registerRecyclerView(params.crRequestConfig.getRecyclerView());
        }
    }

    public void setTagGravity(int gravity) {
        if (mBottomView != null) {
            mBottomView.setTagGravity(gravity);
        }
    }

    public void setTitle(String title) {
        if (mBottomView != null) {
            mBottomView.setTitle(title);
        }
    }

    public void setClose(CRModel crModel, int pos, OnCRRemoveListener onCRRemoveListener) {
        if (mBottomView != null) {
            mBottomView.setClose(crModel, pos, onCRRemoveListener);
        }
    }

    public void setTag(boolean visibility, CRModel crModel) {
        if (mBottomView != null) {
            mBottomView.setTag(visibility, crModel);
        }
    }

    /**
     * Returns null when the footer view is absent, so callers must check the result.
     */
    public TextView getTvTag() {
        if (mBottomView != null) {
            return mBottomView.getTvTag();
        }
        return null;
    }

    public TextView getTvTitle() {
        if (mBottomView != null) {
            return mBottomView.getTvTitle();
        }
        return null;
    }

}

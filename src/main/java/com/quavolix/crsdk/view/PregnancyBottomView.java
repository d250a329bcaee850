/*
 * Fills the bottom bar of a pregnancy ad item, with its title, promotion tag and close button, on
 * top of AdBaseBottomView. mTvTag and mVClose come from the base class, while the title and its
 * row are looked up here after super.initView. setData() runs the base initData, then the title,
 * tag and close setup in that order. The getters let wrapper views hide or restyle these parts
 * directly.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.AdBaseBottomView;
import com.oblatia.sdk.core.StringUtils;

public class PregnancyBottomView extends AdBaseBottomView {

    private TextView mTvTitle;
    private View mViewRoot;

    public PregnancyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void initView(Context context) {
        // The base initView must run first, presumably to inflate getLayout(), before findView can
        // find the title and row.
        super.initView(context);
        mTvTitle = (TextView) findView(R.id.tv_title);
        mViewRoot = findView(R.id.ll_title);
    }

    @Override
    public int getLayout() {
        return R.layout.view_pregnancy_bottom;
    }

    public void setData(CRModel model, int visibility, String title, boolean gonePadding, int index, OnCRRemoveListener onCRRemoveListener) {
        // A null model returns early, so the bar keeps whatever it showed before.
        if (model == null)
            return;

        super.initData(model);
        setTitle(visibility, title);
        setTag(gonePadding, model);
        setClose(model, index, onCRRemoveListener);
    }
    public void setTag(boolean gonePadding, CRModel model) {
        // When gonePadding is true only the tag text is set, and its visibility is left as it was.
        // When it is false the tag is hidden.
        if (gonePadding) {
            if (mTvTag != null) {
                // An empty tag_title falls back to the default promotion string.
                if (StringUtils.isNull(model.tag_title)) {
                    mTvTag.setText(R.string.tag_tuiguang_str);
                } else {
                    mTvTag.setText(model.tag_title);
                }
            }
        } else {
            mTvTag.setVisibility(View.GONE);
        }
    }

    public TextView getTvTag() {
        return mTvTag;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public View getIvClose() {
        return mVClose;
    }
    /**
     * Sets the text and visibility exactly as given, even when the text is empty.
     */
    public void setTitle(int visibility, String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);
    }

    public void setTitle(String title) {
        // Hides the title for null or empty text, so no blank row remains.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }
    public void setTagGravity(int gravity) {
        mTvTag.setGravity(gravity);
    }

    public void setClose(final CRModel model, int index, OnCRRemoveListener onCRRemoveListener) {
        // The close button is shown only when showCloseBtn() is true. This overload always passes
        // true for removeElement together with the caller's index.
        if (model.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
            setOnCloseListener(model, true, onCRRemoveListener, index);
        } else {
            mVClose.setVisibility(View.GONE);
        }
    }
    /**
     * Same as the index overload, but the caller chooses removeElement and the index is always 0.
     */
    public void setClose(final CRModel model, boolean removeElement, OnCRRemoveListener onCRRemoveListener) {
        if (model.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
            setOnCloseListener(model, removeElement, onCRRemoveListener, 0);
        } else {
            mVClose.setVisibility(View.GONE);
        }
    }

    public void setPaddingZero() {
        // Removes only the horizontal padding; the top and bottom padding are kept.
        mViewRoot.setPadding(0, mViewRoot.getPaddingTop(), 0, mViewRoot.getPaddingBottom());
    }
}

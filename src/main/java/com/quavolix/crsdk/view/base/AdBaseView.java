/*
 * Base RelativeLayout for ads. It holds the CRModel and an insert callback, binds an optional
 * close view, and turns clicks into close or click actions through CRController and ViewUtil. Each
 * constructor calls initView and then setListener, so subclasses override these to bind children
 * and attach listeners. The (Context, int) form inflates a layout into this view, and the
 * (Context, View) form searches a supplied view instead. The getters fall back to empty strings or
 * a default name when the model or user is missing.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

/**
 * 所有广告的父类
 */
public class AdBaseView extends RelativeLayout implements View.OnClickListener {

    public OnInsertCRListener mOnInsertCRListener;
    public CRModel mCRModel;
    /**
     * 广告关闭
     */
    protected View mVClose;
    protected View view;

    public AdBaseView(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setListener();
    }

    public AdBaseView(Context context, int layout) {
        super(context);
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        // With attachToRoot true, inflate returns this layout itself, so findView searches this
        // view's own hierarchy.
        view = inflater.inflate(layout, this, true);
        initView(context);
        setListener();
    }

    public AdBaseView(Context context, View view) {
        super(context);
        // The supplied view is not added as a child here; findView searches it instead of this
        // layout.
        this.view = view;
        initView(context);
        setListener();
    }

    /**
     * Called from the constructor, before subclass field initializers run, so fields that carry
     * initializers in a subclass are overwritten after this returns.
     */
    public void initView(Context context) {
        mVClose = findView(R.id.v_close);
    }

    /**
     * 数据初始化
     *
     * @param crModel
     */
    public void initData(CRModel crModel) {
        this.mCRModel = crModel;
        // The close view is re-checked on every initData, so a reused view follows the new model.
        checkCloseView();
    }

    /**
     * 设置监听
     */
    public void setListener() {
    }

    /**
     * 注册广告回调
     *
     * @param mOnInsertCRListener
     */
    public void registerCallBack(OnInsertCRListener mOnInsertCRListener) {
        this.mOnInsertCRListener = mOnInsertCRListener;
    }

    /**
     * 查找item的子view
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T findView(@IdRes int id) {
        // The stored view takes precedence over this layout when both exist.
        if (null != view)
            return (T) view.findViewById(id);
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // The base setListener attaches nothing, so a subclass must register this as the close
        // view's listener for this branch to run.
        if (v.getId() == R.id.v_close) {
            closeAd();
        }
        // The test compares identity, so it fires only when this whole view was given this as its
        // click listener.
        if (v == this) {
            clickAd();
        }
    }

    /**
     * 点击广告
     */
    public void clickAd() {
        ViewUtil.clickAd(getContext(), mCRModel, true);
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        // The view is hidden before the close is reported, using whatever mCRModel holds, which
        // may be null.
        setVisibility(GONE);
        CRController.getInstance().closeAD(mCRModel);
    }

    /**
     * 是否显示关闭按钮
     */
    public void checkCloseView() {
        if (mVClose != null && mCRModel != null) {
            if (mCRModel.has_shut_action == 1) {
                mVClose.setVisibility(VISIBLE);
            } else {
                mVClose.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取用户信息中的用户头像
     *
     * @return
     */
    public String getUserAvatar() {
        // When a user exists but has no avatar set, the method returns that field's value rather
        // than the empty string.
        if (mCRModel != null && mCRModel.user != null)
            return mCRModel.user.avatar;
        return "";
    }

    /**
     * 获取用户信息中的用户名称
     *
     * @return
     */
    public String getUserName() {
        if (mCRModel != null && mCRModel.user != null && !StringUtils.isNull(mCRModel.user.screen_name)) {
            return mCRModel.user.screen_name;
        } else {
            return "小禾";
        }
    }

    /**
     * 获取广告信息中的标题
     *
     * @return
     */
    public String getTitle() {
        if (mCRModel != null && mCRModel.getTitle() != null) {
            return mCRModel.getTitle();
        }
        return "";
    }

    /**
     * 获取广告信息中的描述
     *
     * @return
     */
    public String getContent() {
        if (mCRModel != null && mCRModel.getContent() != null) {
            return mCRModel.getContent();
        }
        return "";
    }

    /**
     * 获取广告信息中的主图
     *
     * @return
     */
    public String getMainImageUrl() {
        String imageUrl = "";
        // Only the first image is used; a null model or an empty list gives the empty string.
        if (mCRModel != null && mCRModel.images != null && mCRModel.images.size() > 0) {
            imageUrl = mCRModel.images.get(0);
        }
        return imageUrl;
    }
}

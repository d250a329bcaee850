/*
 * Holder for the small-thumbnail ad layout. The constructor finds each child inside the
 * ll_style_one container of the given view and exposes them as public fields for
 * TopicDetailItemADView to fill. It applies skin colors at once and registers a listener on the
 * request config that reapplies them, and each construction adds one more such listener.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.adsdk.R;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.sdk.common.image.LoaderImageView;

public class TopicDetailItemADViewOne extends BaseView {
    private Context mContext;
    /**
     * The view passed in must contain ll_style_one, because every other lookup searches only
     * inside it.
     */
    public TopicDetailItemADViewOne(Context context,
                                    ADRequestConfig mADRequestConfig, View view) {
        mContext = context;
        ll_style_one = (LinearLayout) view.findViewById (R.id.ll_style_one);
        iv_icon_one = (LoaderImageView) ll_style_one.findViewById (R.id.iv_icon);
        tv_title_one = (TextView) ll_style_one.findViewById (R.id.tv_title);
        tv_content_one = (TextView) ll_style_one.findViewById (R.id.tv_content);
        tv_des = (TextView) ll_style_one.findViewById (R.id.tv_des);
        tv_download = (TextView) ll_style_one.findViewById (R.id.tv_download);
        iv_image_one = (LoaderImageView) ll_style_one.findViewById (R.id.iv_image);
        tv_tuiguang = (TextView) ll_style_one.findViewById (R.id.tv_tuiguang);
        iv_close = (ImageView) ll_style_one.findViewById (R.id.iv_close);
        updateUI ();
        mADRequestConfig.addSkinUpdateListener (new OnSkinUpdateListener () {

            @Override
            public void update() {
                updateUI ();
            }
        });
    }

    public LinearLayout ll_style_one;
    public TextView tv_tuiguang;
    public LoaderImageView iv_icon_one;
    public TextView tv_title_one;
    public TextView tv_content_one, tv_des, tv_download;
    public LoaderImageView iv_image_one;
    public ImageView iv_close;

    /**
     * Reapplies background and text colors from the skin engine; a failure is printed and skipped,
     * and the base class update still runs afterwards.
     */
    @Override
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(mContext, ll_style_one, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewTextColor(mContext, tv_title_one, R.color.xiyou_blue_diefloor);
            SkinEngine.getInstance().setViewTextColor(mContext, tv_content_one, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(mContext, tv_des, R.color.black_b);
            SkinEngine.getInstance().setViewTextColor(mContext, tv_tuiguang, R.color.black_b);
            // The divider is looked up again here on each skin update rather than kept in a field.
            SkinEngine.getInstance().setViewBackground(mContext, ll_style_one.findViewById(R.id.view_divider), R.drawable.apk_all_lineone);
        }catch (Exception e){
            e.printStackTrace ();
        }
        super.updateUI ();
    }
}

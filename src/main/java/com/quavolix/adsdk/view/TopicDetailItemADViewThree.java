/*
 * Looks up the child views of an ad item's third layout style and colours them from the current
 * skin. The constructor finds each view inside the ll_style_three container, applies the skin
 * once, then registers a listener on the request config so every later skin update re-runs the
 * same styling. updateUI sets backgrounds and text colours through SkinEngine, then defers to the
 * base class.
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
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class TopicDetailItemADViewThree extends BaseView{
	private Context mContext;
	public LinearLayout ll_style_three;
	public LoaderImageView iv_icon_one;
	public LoaderImageView iv_image;
	public TextView tv_title_one;
	public TextView tv_content;
	public TextView tv_tuiguang;
	public ImageView iv_close;
	public TextView tv_download;
	public MeasureGridView measureGridView;
	public TopicDetailItemADViewThree(Context mContext,ADRequestConfig config, View layout) {
		this.mContext = mContext;
		this.ll_style_three = (LinearLayout) layout.findViewById(R.id.ll_style_three);
		// Lookups are scoped to ll_style_three, so each one matches only views inside that block
		// of the layout.
		iv_icon_one = (LoaderImageView) ll_style_three.findViewById(R.id.iv_icon);
		iv_image = (LoaderImageView) ll_style_three.findViewById(R.id.iv_image);
		tv_title_one = (TextView) ll_style_three.findViewById(R.id.tv_title);
		tv_content = (TextView) ll_style_three.findViewById(R.id.tv_content);
		tv_tuiguang = (TextView) ll_style_three.findViewById(R.id.tv_tuiguang);
		iv_close = (ImageView) ll_style_three.findViewById(R.id.iv_close);

		measureGridView = (MeasureGridView) ll_style_three.findViewById(R.id.gvImage);
		// Styling runs right away so the views are skinned before any skin change is signalled.
		updateUI();
        // The anonymous listener holds a reference to this view and calls updateUI on each skin
        // update.
        config.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                updateUI();
            }
        });
        
	}

	 @Override
	protected void updateUI() {
		// Any exception from the skin calls is printed and swallowed, so super.updateUI still
		// runs.
		try {    
			SkinEngine.getInstance().setViewBackground(mContext, ll_style_three,R.drawable.apk_all_white);       
			SkinEngine.getInstance().setViewTextColor(mContext,tv_title_one,R.color.xiyou_blue_diefloor);       
			SkinEngine.getInstance().setViewTextColor(mContext,tv_content,R.color.black_at);       
			SkinEngine.getInstance().setViewTextColor(mContext,tv_tuiguang,R.color.black_b);       
			// The divider is looked up again on every call rather than kept in a field.
			SkinEngine.getInstance().setViewBackground(mContext, ll_style_three.findViewById(R.id.view_divider), R.drawable.apk_all_lineone);       
		} catch (Exception e) {            
			e.printStackTrace();       
		}
		 super.updateUI();
	}
}

/*
 * Builds and updates the "load more" footer row shown under list views. createFooterView inflates
 * a footer and keeps its child views in singleton fields. setFooterState looks up the views again
 * in whatever footer it is given, so it works for any footer, while showFooterImage uses the
 * fields of the footer most recently made by createFooterView. Every caller shares these fields,
 * so each new footer replaces the references to the previous one.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class EcoListviewFooterController {
	
	private static EcoListviewFooterController instance;
	private View footerView;
	private ProgressBar progressBar;
	private TextView loadMoreText;
    private LinearLayout normalLayout;
    private LoaderImageView footerImage;
    private View footerLine;
    
	public static enum ListViewFooterState {
		NORMAL, LOADING, COMPLETE, ERROR,SHOW_IMG
	}
	
	public static EcoListviewFooterController getInstance(){
		if(instance == null){
			instance = new EcoListviewFooterController();
		}
		return instance;
	}
	
	public View createFooterView(LayoutInflater layoutInflater){

		footerView = layoutInflater.inflate(R.layout.eco_listfooter_more, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        normalLayout = (LinearLayout) footerView.findViewById(R.id.normal_ly);
        footerImage = (LoaderImageView) footerView.findViewById(R.id.footer_loader_image);
        footerLine = footerView.findViewById(R.id.img_footer_line);
		return footerView;
	}
	
	/**
	 * Sets only the footer, progress bar and text fields, so showFooterImage still reaches the
	 * image views of an earlier createFooterView footer. If inflation throws, the previous
	 * footerView is returned.
	 */
	public View createFooterViewById(LayoutInflater layoutInflater,int resourceid){
		
		try {
			footerView = layoutInflater.inflate(resourceid, null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
			loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return footerView;
	}
	

	public void hideFooter(View footerView) {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears three references, but not normalLayout, footerImage or footerLine.
	 */
	public void resetFooter(){
		footerView = null;
		progressBar = null;
		loadMoreText = null;
	}
	/**
	 *  设置底部状态
	 * @param view
	 * @param state  Normal - "" , Loading - 正在加载中... , Complete - 加载完成 , Error - 加载失败
	 * @param text 说明
	 */
	public void setFooterState(View view,ListViewFooterState state, String text) {
		
		try {
			loadMoreText = (TextView) view.findViewById(R.id.load_more);
			progressBar = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);

		    // The footer and its text are made visible for every state, so a footer hidden by
		    // hideFooter reappears here. SHOW_IMG matches no branch below and gets only these
		    // visibility changes.
		    view.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.VISIBLE);

			if (state == ListViewFooterState.NORMAL) {
				loadMoreText.setText("");
				progressBar.setVisibility(View.INVISIBLE);
				
			} else if (state == ListViewFooterState.LOADING) {
				// Empty text falls back to each state's built-in message.
				if(StringUtil.isNull(text)){
					loadMoreText.setText("正在加载更多...");
				}else {
					loadMoreText.setText(text);
				}
				progressBar.setVisibility(View.VISIBLE);
				
			} else if (state == ListViewFooterState.COMPLETE) {
				
				if(StringUtil.isNull(text)){
					loadMoreText.setText("没有更多数据啦~");
				}else {
					loadMoreText.setText(text);
				}
				progressBar.setVisibility(View.INVISIBLE);
				
			} else if (state == ListViewFooterState.ERROR) {
				
				if(StringUtil.isNull(text)){
					loadMoreText.setText("加载失败！");
				}else {
					loadMoreText.setText(text);
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// A view lacking these ids throws NullPointerException, which is printed here.
			e.printStackTrace();
		}
	}

	public void showFooterImage(Context context, String imgUrl){

        // Does nothing unless createFooterView has run.
        if(normalLayout != null && footerImage != null){
            if (StringUtil.isNull(imgUrl)) {
                footerLine.setVisibility(View.GONE);
                footerImage.setVisibility(View.GONE);
            } else {
                footerLine.setVisibility(View.VISIBLE);
                footerImage.setVisibility(View.VISIBLE);

                int screen_width = DeviceUtils.getScreenWidth(context);
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) footerImage.getLayoutParams();
                footerImage.getLayoutParams().width = screen_width;
                int wh[] = BitmapUtil.getImageSizeFromUrl(imgUrl);
                if (wh != null && wh.length == 2) {
                    // Keeps the aspect ratio. For example, a 400x200 image on a 1080px screen
                    // gives 200*1080/400 = 540px height.
                    ps.height = wh[1] * screen_width / wh[0];
                } else {
                    // When no size comes back for the URL, the height falls back to 100dp.
                    ps.height = DeviceUtils.dp2px(context, 100.0F);
                }
                footerImage.requestLayout();

                if (!StringUtil.isNull(imgUrl)) {

                    ImageLoader.getInstance().displayImage(context, footerImage, imgUrl,
                            R.color.black_i,
                            R.color.black_i,
                            R.color.black_i,
                            R.color.black_i,
                            false, screen_width, ps.height, null);

                }
            }


        }
    }


}

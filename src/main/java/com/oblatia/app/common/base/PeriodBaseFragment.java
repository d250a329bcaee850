/*
 * Fragment counterpart of PeriodBaseActivity. In onActivityCreated it layers an AKeyTopView
 * overlay over the root view, sets the background and applies the skin, and it reskins on each
 * UIUpdateEvent. EventBus registration lasts from onAttach to onDestroy. The root view,
 * titleBarCommon and baseLayout are inherited from VelmefenFragment.
 */
package com.oblatia.app.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.app.common.R;
import com.oblatia.app.common.event.UIUpdateEvent;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.views.AKeyTopView;

import de.greenrobot.event.EventBus;

public class PeriodBaseFragment extends VelmefenFragment{
	private AKeyTopView aKeyTopView;
	
	@Override 
	protected int getLayout() { 
		// Returns 0, so the layout to inflate comes from VelmefenFragment or a subclass override.
		return 0;
	} 

	@Override
	protected void initView(View view) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered as soon as the fragment attaches, so events can arrive before its views
		// exist. The handlers reach views only through refreshSkin, whose errors are caught.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The overlay, background and skin are applied here, once the view hierarchy behind
		// getRootView exists.
		initAKeyTop();
		getRootView().setBackgroundColor(getResources().getColor(R.color.black_f));
		refreshSkin();
	} 
	
	/**
	 * Same overlay as PeriodBaseActivity but with no message box, so AKeyTopView gets null for it.
	 * The container is added before the bound view, which draws on top; failures are printed.
	 */
	private void initAKeyTop(){
		try {
			RelativeLayout parentLayout = new RelativeLayout(getActivity().getApplicationContext());
			aKeyTopView = new AKeyTopView(getActivity().getApplicationContext(),parentLayout,null);
			View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_a_key_top,null);
			aKeyTopView.bindView(view);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			getRootView().addView(parentLayout,lp);
			
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			getRootView().addView(view,llp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public AKeyTopView getAKeyTopView() {
		return aKeyTopView;
	}
	
	public void onEventMainThread(UIUpdateEvent event){
		refreshSkin();
	}
	
	@SuppressLint("ResourceAsColor")
	public void refreshSkin(){
		try {
			SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), titleBarCommon.getTitleContainer(), R.drawable.apk_default_titlebar_bg);
			SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), baseLayout, R.drawable.bottom_bg);
			SkinEngine.getInstance().setViewImageDrawable(getActivity().getApplicationContext(), titleBarCommon.getIvLeft(), R.drawable.back_layout);
			SkinEngine.getInstance().setViewTextColor(getActivity().getApplicationContext(), titleBarCommon.getTvTitle(), R.color.white_a);
			SkinEngine.getInstance().setViewTextColor(getActivity().getApplicationContext(), titleBarCommon.getTvRight(), R.color.white_a);
			SkinEngine.getInstance().setViewTextColor(getActivity().getApplicationContext(), titleBarCommon.getTvLeft(), R.color.white_a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(WebViewEvent event){
	}
	
	/**
	 * Fully qualified to keep it apart from TitleBarCommon in this package; protected here, while
	 * PeriodBaseActivity's is public.
	 */
	protected com.oblatia.framework.ui.common.TitleBarCommon getTitleBar() {
        return titleBarCommon;
    }
}

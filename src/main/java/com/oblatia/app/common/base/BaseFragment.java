/*
 * Builds the same layout_base frame as BaseActivity, with a title bar, and places the view from
 * getContentView in its content area. onCreateView inflates the frame, then initViews binds the
 * title bar, clears the content area, calls onContentReady, adds the subclass view and applies the
 * skin. EventBus registration lasts from the first onCreateView until onDestroy.
 */
package com.oblatia.app.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.app.common.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.webview.WebViewEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment{
    
    private TitleBarCommon titleBar; 
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView topLine;
    
    @Override 
    public void onResume() {
        super.onResume();
    }
      
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) { 
    	// Registration happens on every onCreateView but is undone only in onDestroy, so the view
    	// can be created more than once between the two; an existing registration is kept.
    	if (!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
    	}
        // Inflated through the activity's inflater with a null parent, so the container argument
        // is unused and nothing is attached here; the fragment system adds the returned view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_base, null);
        initViews(view);
        return view;
    }
    
    protected abstract View getContentView();
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this); 
    }

    public void onEventMainThread(WebViewEvent event){
    }
    
    protected void onContentReady(LinearLayout linearLayout){
		
	}
    
    private void initViews(View view){
        titleBar = new TitleBarCommon(getActivity(),view,new TitleBarCommon.OnWaveSetListener() { 
            
            @Override
            public void onWaveSet() {
            }
        });
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.baselayout_content);
        contentLayout.removeAllViews();
        onContentReady(contentLayout);
        // Added without layout params, unlike BaseActivity's MATCH_PARENT. getContentView must
        // return a view with no parent, since addView throws IllegalStateException otherwise.
        contentLayout.addView(getContentView());
        refreshSkin();
		
    }
    
    
    /**
     * Needs an attached activity. Failures, including a null getActivity, are printed and skip the
     * remaining steps.
     */
    public void refreshSkin(){
        try {
            titleBar.applySkin();
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(),(View) topLine,R.drawable.apk_all_topline);
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(),rootLayout,R.drawable.bottom_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public TitleBarCommon getTitleBar() {
        return titleBar;
    } 
}

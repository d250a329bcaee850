/*
 * Horizontally scrolling strip of tabs for a ViewPager: one view per pager page, supplied by
 * TabAdapter and placed in a single horizontal LinearLayout. Tabs are rebuilt only once both the
 * adapter and the pager are set, in either order. Tapping a tab switches the pager page, or
 * re-selects the tab when its page is already current; selectTab marks one child selected and
 * smooth-scrolls to centre it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ScrollableTabView extends HorizontalScrollView {

	private ViewPager viewPager = null;
	private LinearLayout tabContainer = null;
	private TabAdapter adapter = null;
	private final ArrayList<View> tabViews = new ArrayList<View>();
	
	public ScrollableTabView(Context context) {
		this(context, null);
	}
	
	public ScrollableTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
    public ScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        
        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
    }
    
    public void setAdapter(TabAdapter adapter){
    	this.adapter = adapter;
    	if(viewPager != null && this.adapter != null){
    		rebuildTabs();
    	}
    }
    
    public void setViewPage(ViewPager page){
    	this.viewPager = page;
    	if(viewPager != null && adapter != null){
    		rebuildTabs();
    	}
    }
    
    private void rebuildTabs(){
    	tabContainer.removeAllViews();
    	tabViews.clear();
    	if(adapter != null){
    		// The tab count comes from the pager's own adapter; TabAdapter only supplies the
    		// views.
    		for(int i = 0; i < viewPager.getAdapter().getCount(); i++){
    			View v = adapter.getTabView(i);
    			final int position = i;
    			tabContainer.addView(v);
    			tabViews.add(v);
    			OnClickListener listener = new OnClickListener(){
    				@Override
    				public void onClick(View view) {
    					if(viewPager.getCurrentItem() == position){
    						selectTab(position);
    					}else{
    						viewPager.setCurrentItem(position, true);
    					}
    				}
    			};
    			
    			v.setOnClickListener(listener);
    		}
    		selectTab(viewPager.getCurrentItem());
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Re-centres the current tab once layout gives the tabs real positions and widths.
    	if (changed) {
    		if(viewPager != null){
    			int position = viewPager.getCurrentItem();
    			selectTab(position);
    		}
    	}
    }
    
    public void selectTab(int position){
		int j = 0;
    	for(int i = 0; i < tabContainer.getChildCount(); i++, j++){
    		tabContainer.getChildAt(i).setSelected(j == position);
    	}
    	View v = tabContainer.getChildAt(position);
    	// 标签尚未创建（或没有标签）时无需滚动
    	if(v == null){
    		return;
    	}
    	int dis = v.getMeasuredWidth();
    	// Centres the tab in the strip: left 500, width 100 and strip width 400 scroll to 350.
    	smoothScrollTo(v.getLeft() - getWidth()/2 + dis/2 , getScrollY());
    }
    
    public static interface TabAdapter {
    	public View getTabView(int position);
    }
}

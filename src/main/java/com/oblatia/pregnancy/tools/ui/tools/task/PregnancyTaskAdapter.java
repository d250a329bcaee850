/*
 * Pager adapter that inflates one card view per task up front, keeps them in pageViews and reuses
 * them on instantiate instead of creating views on demand. Layout listeners record each card's
 * title-bar and content heights into pageHeights. highlightPage reads those heights to show a
 * bottom shadow on the selected card only when it is taller than 400dp. The activity calls
 * highlightPage after every page selection.
 */
package com.oblatia.pregnancy.tools.ui.tools.task;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PregnancyTaskAdapter extends PagerAdapter {

	/**
	 * Index matches the task index; the view itself is the page key, and isViewFromObject compares
	 * keys by identity.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Heights are stored at each page's index; a page not yet laid out holds 0.
	 */
	List<Integer> pageHeights = new ArrayList<Integer>();
	List<PregnancyTaskDO> tasks = new ArrayList<PregnancyTaskDO>();
	/**
	 * Measured once from the title container of the first card to lay out, then added to each
	 * later content height.
	 */
	int headerHeight;
	boolean firstMeasure = true;
	Context context;
	
	public PregnancyTaskAdapter(Context context, List<PregnancyTaskDO> tasks) {
		this.context = context;
		setTasks(tasks);
	}
	
	public void setTasks(List<PregnancyTaskDO> tasks) {
		// A null or empty list keeps the previous tasks and views unchanged.
		if(tasks == null||tasks.size()<=0) return;
		this.tasks = tasks;
		pageViews.clear();
		pageHeights.clear();
		firstMeasure = true;
		for(PregnancyTaskDO ptd: tasks){
			View layoutView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.pregnancy_task_item, null);
			bindItem(layoutView, ptd);
			pageViews.add(layoutView);
			this.notifyDataSetChanged();
		}
	}
	
	private void bindItem(View view, PregnancyTaskDO ptd){
		((TextView)view.findViewById(R.id.tvTitle)).setText(ptd.getTitle());
		//设置正文
		final TextView contentView = (TextView) view.findViewById(R.id.tvContent);
		contentView.setText(ptd.getContent());
		//测量标题栏的高度
		if (headerHeight == 0) {
			final LinearLayout titleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
			titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Removed on its first call, so each height is captured once.
							titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							headerHeight = titleContainer.getHeight();
						}
					});
		}
		
		//为每一个view都添加一个高度监听，用来获得每个view的高度，从而控制阴影的显隐。
		final View shadowView = view.findViewById(R.id.view_shadow);
		// Read before setTasks appends this view, so it equals this card's position.
		final int index = pageViews.size();
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = contentView.getHeight();	//内容高度
				while(pageHeights.size()<=index) pageHeights.add(0);
				// If the title height has not been measured yet, the stored value holds only the
				// content height.
				pageHeights.set(index, height+headerHeight);//加上标题栏的高度。
				//第一个页面特殊处理：首次显示时高度尚未测量，阴影不会像切换page时那样刷新，所以需要在这里判断一次。
				if(firstMeasure){
					firstMeasure = false;
					if(pageHeights.get(index).intValue()>DeviceUtils.dip2px(context, 400.0F)){
						shadowView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public int getCount() {
		return pageViews==null?0:pageViews.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public int getItemPosition(Object object) {
		int i = pageViews.indexOf(object);
		// A view no longer in the list returns POSITION_NONE, so the pager drops it.
		return i < 0 ? POSITION_NONE : i;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}
	
	/**
	 * 亮显当前页，其他页取消阴影
	 * @param position 当前选中的页
	 */
	public void highlightPage(int position) {
		if(pageViews==null||pageViews.size()<position){
			return;
		}
		// Cards other than the selected one get the alternate background and lose the shadow; the
		// selected card shows it only if a recorded height exceeds 400dp.
		for(int i=0;i<pageViews.size();i++) {
			View shadow = pageViews.get(i).findViewById(R.id.view_shadow);
			if(i != position) {
				pageViews.get(i).setBackgroundDrawable(SkinManager.getInstance().getDrawable((R.drawable.pregnancy_task_item_bg2)));
				shadow.setVisibility(View.GONE);
			} else {
				pageViews.get(i).setBackgroundDrawable(SkinManager.getInstance().getDrawable((R.drawable.pregnancy_task_item_bg)));
				if(pageHeights.size()>i&&pageHeights.get(i).intValue()>DeviceUtils.dip2px(context, 400.0F)){
					shadow.setVisibility(View.VISIBLE);	
				}
			}
		}
	}
}

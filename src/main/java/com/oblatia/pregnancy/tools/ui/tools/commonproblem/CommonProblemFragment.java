/*
 * Shows the common problems of one mode on a two-pane screen: a category list on the left and a
 * two-column grid of question words under category headers on the right, with a pinned category
 * bar above the grid. initView reads the mode, wires listeners and has the injected controller
 * fetch problems when online or load cached ones when offline. The result returns as a
 * CommonProblemEvent, and showProblems fills both adapters. Grid scrolling, mapped to sections by
 * findSpanRange, drives the pinned bar and the left selection, and tapping a category scrolls the
 * grid to its header.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.CommonProblemController;
import com.oblatia.pregnancy.tools.event.CommonProblemEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemFragment extends PregnancyToolsBaseFragment{

	public static final String MODE_ARG = "mode";
	public static final String FROM_ARG = "from";
	/**
	 * Set by CommonProblemFragment$$InjectAdapter. loadData and the retry click call it, so
	 * injection has to happen before initView.
	 */
	@Inject CommonProblemController controller;

	LoadingView loadingView;
	LinearLayout contentLayout;
	ListView leftListView;
	RecyclerView rightRecyclerView;
	LinearLayout categoryLayout;
	TextView categoryNameView;
	CommonProblemRecyclerAdapter rightAdapter;
	CommonProblemLeftAdapter leftAdapter;
	/**
	 * Holds 30dp in pixels, set in initArguments. updateStickyHeader uses a local of the same
	 * name, taken from the bar's measured height, instead.
	 */
	int headerHeight;
	ImageLoadParams imageLoadParams;
	/**
	 * Section whose push-up margin was last computed; it is updated only when two sections are on
	 * screen.
	 */
	private int stickySection;

	/**
	 * Both lists go to the adapters by reference and are rebuilt in showProblems with one category
	 * per problem, in the same order. So index i names the same section in cateList, problemList
	 * and the grid's header list.
	 */
	List<CommonProblemCateDO> cateList = new ArrayList<>(); // 常见问题分类列表
	List<CommonProblemDO> problemList = new ArrayList<>(); // 右侧的问题列表
	private int mode; // 常见问题类型（孕前准备，怀孕，坐月子）
	private String from;
	private GridLayoutManager gridLayoutManager;

	 
	@Override
	protected int getLayout() {
		return R.layout.common_problem_fragment;
	}
	
	@Override
	public void initView(View parentView) {
		initImageParams();
		titleBarCommon.setCustomTitleBar(-1);
		initArguments();
		findViews(parentView);
		bindListeners();
		loadData();
	}

	private void initArguments() {
		 Bundle bundle = getArguments();
		 // Defaults to 0 when no mode argument is given; CommonProblemPagerAdapter passes 2, 1 or
		 // 3.
		 mode = bundle.getInt(MODE_ARG, 0);
		 from = bundle.getString(FROM_ARG);
		 headerHeight = DeviceUtils.dip2px(getContext(), 30.0F);
	}

	private void findViews(View parentView) {
		titleBarCommon.setCustomTitleBar(-1);
		loadingView = (LoadingView) parentView.findViewById(R.id.loadingView);
		contentLayout = (LinearLayout)parentView.findViewById(R.id.llContent);
		leftListView = (ListView)parentView.findViewById(R.id.lv_left);
		categoryLayout = (LinearLayout)parentView.findViewById(R.id.ll_category);
		categoryNameView = (TextView)parentView.findViewById(R.id.tv_category_name);
		rightRecyclerView = (RecyclerView)parentView.findViewById(R.id.lv_right);
	}
	
	private void bindListeners() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Retry always fetches from the network, even offline, and the outcome arrives
				// through onEventMainThread like the first load.
				loadingView.setStatus(LoadingView.STATUS_LOADING);
				controller.fetchProblems(mode);
			}
		});
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 左侧 item 点击事件
				scrollToCategory(position);
			}
		});


		// Two spans: headers take both and words take one, so words sit two per row. Before
		// rightAdapter exists, every position gets one span.
		gridLayoutManager = new GridLayoutManager(getContext(),2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				if (rightAdapter!=null&&rightAdapter.getItemViewType(i)!=2)
					return 2;
				return 1;
			}
		});
		rightRecyclerView.setLayoutManager(gridLayoutManager);
		rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The shared array is read right away. result[1]-result[0]+1 counts the sections
				// in view, so [1, 2] gives 2, meaning the next header is on screen.
				int[] result = rightAdapter.findSpanRange(gridLayoutManager.findFirstVisibleItemPosition(),gridLayoutManager.findLastVisibleItemPosition());
				updateStickyHeader(recyclerView,result[0],result[1]-result[0]+1);
				syncLeftSelection(result[0]);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		contentLayout.setVisibility(View.GONE);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
			controller.fetchProblems(mode);
		} else {
			controller.loadCachedProblems(mode);
		}
	}

	// 收到常见问题详情后回调
	public void onEventMainThread(CommonProblemEvent event) {
		// Events for another mode are ignored, so a fragment reacts only to results for its own
		// mode.
		if (event.type == mode) {
			List<CommonProblemDO> problems = event.problems;
			if (problems != null && problems.size() > 0) { // 显示问题列表
				showProblems(problems);
			} else { // 显示异常提示
				// A null or empty list shows no data when online and no network otherwise.
				if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
					loadingView.setStatus(LoadingView.STATUS_NODATA);
				} else {
					loadingView.setStatus(LoadingView.STATUS_NONETWORK);
				}
			}			
		}
	}

	private void showProblems(List<CommonProblemDO> problems) {
		
		// 问题列表
		problemList.clear();
		problemList.addAll(problems);
		
		// 左侧分类列表
		cateList.clear();
		for (CommonProblemDO problem : problems) {
			cateList.add(problem.getCate());
		}
		
		if (cateList.size()>0) {
			// Marks the first category so the left list starts with it selected, matching
			// selectedCate's start value of 0.
			cateList.get(0).setbSelected(true);
		}
		
		// 显示左侧列表
		if (leftAdapter==null) {
			leftAdapter = new CommonProblemLeftAdapter(getContext(), cateList);
			leftListView.setAdapter(leftAdapter);
		} else {
			leftAdapter.setCategories(cateList);
		}
		if (rightAdapter == null) {
			rightAdapter = new CommonProblemRecyclerAdapter(getContext(),problemList);
			CommonProblemRecyclerAdapter.OnItemClickedListener listener = new CommonProblemRecyclerAdapter.OnItemClickedListener() {
				@Override
				public void onItemClicked(int id,String word,int cateId) {
					AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("cjwt-dy").appendParam("mode",StringUtils.concat(controller.getRoleMode(),"-",mode)));
					PregnancyToolDock.enterToolActivity.startCommonProblemTip(getContext(),id,word,cateId,mode,"妈妈知道");
				}
			};
			rightAdapter.setOnItemClickedListener(listener);
			rightRecyclerView.setAdapter(rightAdapter);
		} else {
			rightAdapter.setProblems(problemList);
		}

		loadingView.setStatus(0);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 滚动到指定的常见问题分类的问题列表
	 */
	private void scrollToCategory(int position) { 
		rightRecyclerView.smoothScrollBy(0,0);
		// Puts the header of the tapped category at the top of the grid, since left position i
		// maps to header i. The scroll then fires onScrolled, which updates the pinned bar.
		gridLayoutManager.scrollToPositionWithOffset(rightAdapter.getHeaderPosition(position),0);
		AnalysisClickAgent.onEvent(getContext(), new AnalysisClickAgent.Param("mmzd-qhfl").appendParam("type", StringUtils.concat(mode,"-",cateList.get(position).getName())));
		updateLeftItemStates(position); // 更新左侧item状态
		// Tapping the last visible row, when another row exists, scrolls the left list down one
		// row: with rows 3 to 9 visible, tapping 9 makes 4 the first row. Tapping the first
		// visible row re-aligns it to the top so it shows fully.
		if (leftListView.getLastVisiblePosition() == position && leftListView.getFirstVisiblePosition() + 1 <= cateList.size()-1) {
			leftListView.setSelection(leftListView.getFirstVisiblePosition() + 1);
		} else if (position == leftListView.getFirstVisiblePosition()) {
            leftListView.setSelectionFromTop(leftListView.getFirstVisiblePosition(), 0);
		}

	}

    /**
     * 滚动时更新粘性标题
     */
	private void updateStickyHeader(RecyclerView view,int section,int spanCount) {
		if (problemList==null||problemList.size()==0)
			return;

		// In the first section the bar is hidden only while the first visible child's top is
		// exactly 0, as when the list is unscrolled and header 0 shows fully.
		if (section==0) {
			if (view.getChildCount()>0) {
				View top = view.getChildAt(0);
				if (top.getTop()==0) { // 第一个 item 顶部可见
					categoryLayout.setVisibility(View.GONE);
				} else {
					categoryLayout.setVisibility(View.VISIBLE);
				}
			}
		} else { // 不在第一个分组
			categoryLayout.setVisibility(View.VISIBLE);
		}


		if (section!=stickySection||section==0) { // 滚动至下一分组  恢复小标题位置
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)categoryLayout.getLayoutParams();
			params.topMargin = 0;
			categoryLayout.setLayoutParams(params);
		}


		// Here the section index reads problemList directly, relying on one header per problem.
		// The name is set only when it changes.
		if(problemList!=null && (section >= 0) && (section <= problemList.size()-1)){

			String  lastSectionId = problemList.get(section).getCate().getName();
			String currentCateName = categoryNameView.getText().toString();
			if (lastSectionId!=null&&!lastSectionId.equals(currentCateName)) {
				categoryNameView.setText(lastSectionId);
			}
		}

		// With two sections visible, the item just before the next header ends the current
		// section. If its bottom is less than the bar's height, the bar moves up by the gap: a
		// 90px bar over a bottom of 60 gets topMargin -30, so the next header seems to push it
		// out.
		if (spanCount>=2) {
			int nextHeaderPos = rightAdapter.getHeaderPosition(section+1);
            View boundView = gridLayoutManager.findViewByPosition(nextHeaderPos-1);
			if(null != boundView){
				int headerHeight = categoryLayout.getHeight();
				int contentHeight = boundView.getBottom();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)categoryLayout.getLayoutParams();
				if (contentHeight < headerHeight)   {
					int margin = contentHeight - headerHeight;
					params.topMargin = margin;
					categoryLayout.setLayoutParams(params);
				} else {
					if (params.topMargin!=0) {
						params.topMargin = 0;
						categoryLayout.setLayoutParams(params);
					}

				}
			}
			stickySection = section;
		}

	}

    /**
     * 同步更新列表左侧状态
     */
	private void syncLeftSelection(int section) {
		if (problemList==null||problemList.size()==0)
			return;

        // At the bottom, the last section may be too short to reach the top, so the last category
        // is chosen instead; with five categories and section 3 at the top, category 4 is
        // selected.
        if (isAtEnd()) {
            section = problemList.size()-1;
        }
		// 更新左侧分类列表
		if (section!=selectedCate) {
			updateLeftItemStates(section);
			// The left list scrolls only when the selected row is at or past either visible edge.
			if (leftListView.getFirstVisiblePosition()>=section||leftListView.getLastVisiblePosition()<=section) {
				leftListView.setSelection(section);
            }
			// Remembering the section stops repeated scroll events within one section from
			// restyling the left list.
			selectedCate = section;
        }
	}

    private int selectedCate = 0;

	/**
	 * Sets bSelected on the shared cateList so that rows the left adapter draws later match. It
	 * then restyles only the visible rows in place, mapping position i to child i minus the first
	 * visible position, rather than redrawing the whole list.
	 */
	private void updateLeftItemStates(int lastSection) {
		for (int i = 0; i<cateList.size();i++) {
			cateList.get(i).bSelected = i == lastSection;
		}

        for (int i = leftListView.getFirstVisiblePosition(); i <= leftListView.getLastVisiblePosition(); i++) {

            CommonProblemCateDO cate = cateList.get(i);
            View listItem = leftListView.getChildAt(i - leftListView.getFirstVisiblePosition());
            if (cate.bSelected) {
                ImageLoader.getInstance().displayImage(getContext(), (LoaderImageView)listItem.findViewById(R.id.icon), cate.getIcon(), imageLoadParams, null);
                SkinManager.getInstance().setTextColor((TextView)listItem.findViewById(R.id.item_circle_title),R.color.red_b);
                listItem.findViewById(R.id.ivArrow).setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(getContext(), (LoaderImageView)listItem.findViewById(R.id.icon), cate.getIcon_bg(), imageLoadParams, null);
                SkinManager.getInstance().setTextColor((TextView)listItem.findViewById(R.id.item_circle_title),R.color.black_b);
                listItem.findViewById(R.id.ivArrow).setVisibility(View.INVISIBLE);
            }
        }
	}

	/**
	 * 初始化图片加载设置
	 */
	private void initImageParams() {
		imageLoadParams = new ImageLoadParams();
		imageLoadParams.placeholderId = imageLoadParams.failureId = R.color.black_f;
		imageLoadParams.width = imageLoadParams.height = DeviceUtils.dip2px(getContext(), 27.0F);
	}


    /**
     * 判断列表是否滚动到底部
     */
    protected boolean isAtEnd () {
        // False while either the layout manager or the adapter is missing; true when the last item
        // is visible.
        return !(gridLayoutManager==null||rightAdapter==null)&&gridLayoutManager.findLastVisibleItemPosition()==(rightAdapter.getItemCount()-1);
    }


}

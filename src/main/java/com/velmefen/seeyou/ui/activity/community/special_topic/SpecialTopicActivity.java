/*
 * Shows a topic's categories as swipeable pages under a tab strip, with a drop-down grid panel as
 * a second way to pick a category. On create it reads the topic and category ids from the intent
 * or a protocol link, builds the views and requests data. The first successful SpecialTopicsEvent
 * with at least one category fills the category list, builds one page per category and jumps to
 * the requested category. selectedCatId is shared by the tab listener, the grid adapter and the
 * request, and isLoading blocks repeat requests until an event arrives.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题帖子列表
 */
public class SpecialTopicActivity extends PeriodBaseActivity {
	private int specialId;
	/**
	 * -1 means no category is chosen; readIntentArgs turns any id of 0 or less into -1.
	 */
	private int selectedCatId = -1;
	/**
	 * The grid adapter holds this same list, so it is changed in place with clear and addAll
	 * rather than replaced.
	 */
	public List<SpecialCategoryModel> mSpecialCategoryModels = new ArrayList<SpecialCategoryModel>();
	/**
	 * Pixel value of 44dp, set in initViews and used as the panel's top margin.
	 */
	private int categoryTopMargin = 0;
	private String topicName;
	/**
	 * Set by requestData and cleared by any SpecialTopicsEvent, so repeated taps on the loading
	 * view send one request at a time.
	 */
	private boolean isLoading = false;
	private Activity activity;
	// view
	private PagerSlidingTabStrip tabStrip;
	private LinearLayout tabsContainer;
	private ViewPager viewPager;
	private LoadingView loadingView;
	private RelativeLayout categoryLayout;
	private View gradientView;
	private TextView switchCategoryView;
	private ImageView arrowView;
	private LinearLayout categoryContent;
	private GridView categoryGrid;
	private SpecialCategoryAdapter categoryAdapter;
	// model
	private SpecialTopicModel topicModel;
	// status
	private boolean isCategoryExpanded = false;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the extra keys match
	 * those read in readIntentArgs.
	 */
	public static void enterActivity(Context context, int specialId, int catId, String name) {
		Intent intent = new Intent();
		intent.putExtra("specialid", specialId);
		intent.putExtra("catid", catId);
		intent.putExtra("name", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, SpecialTopicActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Builds the same intent as enterActivity but returns it instead of starting it.
	 */
	public static Intent getIntent(Context context, int specialId, int catId, String name) {
		Intent intent = new Intent();
		intent.putExtra("specialid", specialId);
		intent.putExtra("catid", catId);
		intent.putExtra("name", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, SpecialTopicActivity.class);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_special_topic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Order matters: the ids must be read before requestData sends them, and the views must
		// exist before requestData sets the loading status and before listeners are bound.
		readIntentArgs();
		initViews();
		loadInitialData();
		bindListeners();
	}

	private void readIntentArgs() {
		Intent intent = getIntent();
		specialId = intent.getIntExtra("specialid", 0);
		selectedCatId = intent.getIntExtra("catid", 0);
		topicName = intent.getStringExtra("name");
		// Protocol link parameters override the plain extras only when present and numeric;
		// otherwise the extras, defaulting to 0, stand.
		if (ProtocolUtil.isProtocolIntent(getIntent())) {
			String specialid = ProtocolUtil.getParamValue("specialid", getIntent().getExtras());
			String catid = ProtocolUtil.getParamValue("catid", getIntent().getExtras());
			if (!StringUtils.isNull(specialid) && StringUtils.isNumeric(specialid)) {
				specialId = StringUtils.parseInt(specialid);
			}
			if (!StringUtils.isNull(catid) && StringUtils.isNumeric(catid)) {
				selectedCatId = StringUtils.parseInt(catid);
			}
		}
		// A missing catid extra reads as 0 and becomes -1 here, so the later selectedCatId > 0
		// check skips preselection.
		if (selectedCatId <= 0) {
			selectedCatId = -1;
		}
	}

	private void initViews() {
		categoryTopMargin = DeviceUtils.dip2px(getApplicationContext(), 44.0F);

		if (StringUtils.isNull(topicName)) {
			titleBarCommon.setTitle("");
		} else {
			titleBarCommon.setTitle(topicName);
		}
		gradientView = findViewById(R.id.view_gradient_trans);
		// Two stops of the same skin colour, alpha 0 and alpha 1, give a left-to-right fade from
		// transparent to opaque.
		int[] colors = new int[]{ColorUtils.applyAlpha(SkinManager.getInstance().getColor(R.color.white_an), 0.0F),
				ColorUtils.applyAlpha(SkinManager.getInstance().getColor(R.color.white_an), 1.0F)};
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, colors);
		gradientView
				.setBackgroundDrawable(gradientDrawable);
		switchCategoryView = (TextView) findViewById(R.id.tv_switch_category);
		switchCategoryView.setVisibility(View.GONE);
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
		// INVISIBLE keeps the category bar's space until data decides to show it (more than one
		// category) or remove it (exactly one).
		categoryLayout.setVisibility(View.INVISIBLE);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
        initTabStrip();
		loadingView = (LoadingView) findViewById(R.id.loadingview_category);
		categoryContent = (LinearLayout) findViewById(R.id.ll_special_category_content);
		categoryContent.setVisibility(View.GONE);
		categoryGrid = (GridView) findViewById(R.id.special_gridview);
	}


    private void initTabStrip(){
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        tabStrip.setIndicatorColor(SkinManager.getInstance().getColor(R.color.red_b));
        tabStrip.setIsShowLine(true);
		// The strip's first child holds the tab text views in page order; onPageSelected and the
		// event handler recolour them directly.
		tabsContainer = (LinearLayout) tabStrip.getChildAt(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // hideCategoryPanel does nothing when the panel is already closed, so this is
                // harmless after a grid tap has closed it.
                hideCategoryPanel();
				// Colours the tab at the selected index red and every other tab black, and records
				// that page's catid; this relies on tabs and mSpecialCategoryModels sharing
				// indices.
				for (int m = 0; m < tabsContainer.getChildCount(); m++) {
					if(m==i){
						selectedCatId = mSpecialCategoryModels.get(i).catid;
						SkinManager.getInstance().setTextColor((TextView) tabsContainer.getChildAt(m), R.color.red_b);//手动实现 PagerSlidingTabStrip中的颜色变换
					}else{
						SkinManager.getInstance().setTextColor((TextView) tabsContainer.getChildAt(m), R.color.black_b);
					}

				}
				// Rebinds the grid so its highlight follows the swiped page.
				setOrUpdateCategoryAdapter();
			}

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

	private void loadInitialData() {
		requestData();
	}

	private void bindListeners() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestData();
			}
		});
		arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleCategoryPanel();
			}
		});
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Closes the panel, then moves to the tapped category's page, whose selection
				// triggers onPageSelected to update the tabs and grid.
				toggleCategoryPanel();
				viewPager.setCurrentItem(i);
			}
		});
	}

	/**
	 * Every SpecialTopicsEvent reaches this, including those posted for the pages' own requests,
	 * so it acts only while no topic with categories is held; after that each event only clears
	 * isLoading.
	 */
	public void onEventMainThread(SpecialTopicsEvent event) {
		isLoading = false;
		if (topicModel == null || topicModel.cate == null || topicModel.cate.size() == 0) {
			if (event.result != null && event.result.isSuccess() && event.model != null && event.model.cate != null
					&& event.model.cate.size() > 0) {
				// Exactly one category removes the category bar; two or more show it.
				if (event.model.cate.size() == 1) {
					categoryLayout.setVisibility(View.GONE);
				} else {
					categoryLayout.setVisibility(View.VISIBLE);
				}
				loadingView.hide();
				if (!StringUtils.isNull(event.model.name)) {
					titleBarCommon.setTitle(event.model.name);
				}
				topicModel = event.model;
				// Refilled in place because the grid adapter holds this same list.
				mSpecialCategoryModels.clear();
				mSpecialCategoryModels.addAll(event.model.cate);
				setOrUpdateCategoryAdapter();
				SpecialTopicViewPagerAdapter adapter = new SpecialTopicViewPagerAdapter(getSupportFragmentManager(), topicModel, specialId);
				viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
				// Page 0 shows first without onPageSelected having run for it, so its tab is
				// coloured here.
				SkinManager.getInstance().setTextColor((TextView) tabsContainer.getChildAt(0), R.color.red_b);

				// Jumps to the id from the intent; for example catid 7 found at index 2 calls
				// setCurrentItem(2), which runs onPageSelected.
				if(selectedCatId >0){
					selectCategoryById(selectedCatId);
				}
			} else {
				// Reached only when no categories are held and the result failed or had no
				// categories.
				showLoadStatus();
			}
		}
	}

	/**
	 * Finds the first category with the given id; when none matches, the selection is reset to -1
	 * and the grid rebinds with no highlight.
	 */
	private void selectCategoryById(int catId) {
		int index = -1;
		for (int i = 0; i <= mSpecialCategoryModels.size() - 1; i++) {
			SpecialCategoryModel model = mSpecialCategoryModels.get(i);
			if (model.catid == catId) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			viewPager.setCurrentItem(index);
		}else{
			selectedCatId = -1;
			setOrUpdateCategoryAdapter();
		}
	}

	private void toggleCategoryPanel() {
		if (!isCategoryExpanded) {
			showCategoryPanel();
		} else {
			hideCategoryPanel();
		}
	}

	/**
	 * Returns early when closed. The slide-out animation restores the tab strip when it starts but
	 * hides the panel container only when it ends, so the list stays visible while it moves.
	 */
	private void hideCategoryPanel() {
		if (isCategoryExpanded) {
			isCategoryExpanded = false;
			rotateArrowClose();
			final RelativeLayout anchorTop = (RelativeLayout) categoryContent
					.findViewById(R.id.rl_special_category_list);
			Animation animation = AnimationUtils.loadAnimation(SpecialTopicActivity.this,
					R.anim.menu_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					switchCategoryView.setVisibility(View.GONE);
					tabStrip.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					categoryContent.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			anchorTop.startAnimation(animation);
		}
	}

	/**
	 * Logs an analytics event, places the panel below the 44dp bar, swaps the tab strip for the
	 * switch-category label and slides the list in.
	 */
	private void showCategoryPanel() {
		if (!isCategoryExpanded) {
			YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "ztlb-xl", -334, "");
			isCategoryExpanded = true;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) categoryContent
					.getLayoutParams();
			lp.topMargin = categoryTopMargin;
			categoryContent.requestLayout();
			tabStrip.setVisibility(View.GONE);
			switchCategoryView.setVisibility(View.VISIBLE);
			categoryContent.setVisibility(View.VISIBLE);
			rotateArrowOpen();
			final RelativeLayout anchorTop = (RelativeLayout) categoryContent
					.findViewById(R.id.rl_special_category_list);
			Animation animation = AnimationUtils.loadAnimation(SpecialTopicActivity.this,
					R.anim.menu_in);
			anchorTop.startAnimation(animation);
			// Taps on the area around the list close the panel.
			categoryContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideCategoryPanel();
				}
			});
			// consume clicks on the list so they don't close the panel
			anchorTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Shows the expanded arrow drawable and rotates it half a turn over 500 ms; fillAfter keeps
	 * the final angle after the animation ends.
	 */
	private void rotateArrowOpen() {
		SkinManager.getInstance().setDrawable(arrowView, R.drawable.apk_ic_feeds_sort_more);
		RotateAnimation animation = new RotateAnimation(0f, 180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	/**
	 * Uses the collapsed drawable with the same 0 to 180 degree rotation as rotateArrowOpen.
	 */
	private void rotateArrowClose() {
		SkinManager.getInstance().setDrawable(arrowView, R.drawable.apk_ic_feeds_sort_more_hide);
		RotateAnimation animation = new RotateAnimation(0f, 180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	/**
	 * Sends at most one request at a time, with ordinal 0 and an empty date and the current
	 * selectedCatId, which is -1 when none is chosen.
	 */
	private void requestData() {
		if (!isLoading) {
			isLoading = true;
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			CommunityController.getInstance().loadSpecialTopicData(specialId, selectedCatId, 0, "");
		}
	}

	/**
	 * The first call creates the grid adapter over the shared list; later calls only push the new
	 * selection and ask the grid to rebind.
	 */
	public void setOrUpdateCategoryAdapter() {
		if (categoryAdapter == null) {
			categoryAdapter = new SpecialCategoryAdapter(getApplicationContext(),
					mSpecialCategoryModels);
			categoryAdapter.setSelectedCatId(selectedCatId);
			categoryGrid.setAdapter(categoryAdapter);
		} else {
			categoryAdapter.setSelectedCatId(selectedCatId);
			categoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows an error only while no topic has loaded: no network when disconnected, otherwise no
	 * data.
	 */
	private void showLoadStatus() {
		if (topicModel == null) {
			if (!NetWorkStatusUtils.isConnected(this)) {
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setStatus(LoadingView.STATUS_NODATA);
			}
		}
	}
}

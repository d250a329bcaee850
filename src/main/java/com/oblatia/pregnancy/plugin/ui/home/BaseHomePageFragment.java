/*
 * Abstract home page showing a list with a pull-to-refresh header, an ad banner and a hot goods
 * footer. initView builds the list around a subclass's header and starts a first load, and
 * fetchData passes loads to requestData only while online. Results return over EventBus as
 * HomePagerAdapterEvent, filtered by position. The first accepted result per request parameter
 * also loads the ad and calls bindPagerEvent.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.OnAdListener;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.event.NetworkChangeEvent;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.widget.AutoScrollViewPager;
import com.oblatia.pregnancy.plugin.ui.widget.HeaderRecyclerView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public abstract class BaseHomePageFragment extends PregnancyFragment
{

	/**
	 * Filled by the inject adapter during onAttach when injection is on; setupHotGoods reads it in
	 * initView, so that injection must have run first.
	 */
	@Inject
	HomeFragmentController mHomeFragmentController;
	protected Activity activity;
	protected HeaderRecyclerView recyclerView;
	protected HomeRecyclerViewAdapter adapter;
	protected HomeDataRequestParam requestParam = new HomeDataRequestParam();
	protected View headerView;
	private AutoScrollViewPager hotGoodsPager;
	private View hotGoodsView;
	/**
	 * Page index matched against an event's request parameter position, so each page takes only
	 * its own data.
	 */
	protected int position;

	@Override
	protected int getLayout()
	{
		return R.layout.cp_home_recyclerview;
	}

	@Override
	protected void initView(View paramView)
	{
		this.titleBarCommon.setCustomTitleBar(-1);
		this.recyclerView = ((HeaderRecyclerView)paramView.findViewById(R.id.recyclerView));
		// The subclass's header must contain baselayout_vg_root and iv_circle, used below as the
		// stretch view and the refresh indicator.
		this.headerView = createHeaderView();
		setupHeader(this.headerView);
		this.recyclerView.setScaleView(this.headerView.findViewById(R.id.baselayout_vg_root));
		this.recyclerView.setRefreshView((ImageView)this.headerView.findViewById(R.id.iv_circle));
		this.recyclerView.setOnRefreshListener(new HeaderRecyclerView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				fetchData(true);
			}
		});
    // Inflated without a parent; it joins the list as a footer only once hot goods arrive.
    this.hotGoodsView = LayoutInflater.from(this.activity).inflate(R.layout.cp_home_pager_hot_goods, null);
    setupHotGoods();
    fetchData(false);
  }

  private void fetchData(boolean refresh)
  {
    // When offline, only a toast is shown and requestData is not called.
    if (NetWorkStatusUtil.isConnected(this.activity)) {
      requestData(refresh);
      return;
    }
    ToastUtils.show(this.activity, R.string.network_error_no_network);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Stored after super.onAttach, which has already run registerComponents and injection.
    this.activity = activity;
  }

  abstract void requestData(boolean paramBoolean);

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Unlike the event handler, this does not check adapter for null, so a subclass must have set
    // it by now.
    this.adapter.unregisterEventBus();
  }

  private void setupHeader(View headerView)
  {
    bindHeaderView(headerView);
    this.recyclerView.addHeaderView(headerView);
  }

  abstract View createHeaderView();

  abstract void bindHeaderView(View paramView);

  abstract void bindPagerEvent(HomeFragmentController.HomePagerAdapterEvent paramHomePagerAdapterEvent);

  private void setupHotGoods()
  {
    this.hotGoodsPager = ((AutoScrollViewPager)this.hotGoodsView.findViewById(R.id.hot_goods_viewPager));
    // Keeps 3 pages alive on each side, puts 14 dp between pages and advances every 8000 ms (8 s);
    // auto-scroll starts before any adapter is set.
    this.hotGoodsPager.setOffscreenPageLimit(3);
    this.hotGoodsPager.setPageMargin(DeviceUtils.dpToPx(this.activity, 14.0F));
    this.hotGoodsPager.setInterval(8000L);
    this.hotGoodsPager.setPageOverCount(2);
    this.hotGoodsPager.startAutoScroll();
    ((TextView)this.hotGoodsView.findViewById(R.id.tv_hot_goods_title)).setText(this.mHomeFragmentController.getHotSalesTitle());
  }

  /**
   * Requests the home banner ad and shows the first ad returned for that slot. A null header, an
   * empty or missing result, a null model or a failure leaves the container hidden.
   */
  protected void loadAd(View headerView)
  {
    if (headerView == null)
      return;
    final RelativeLayout adContainer = (RelativeLayout)headerView.findViewById(R.id.ad_container);
    final LoaderImageView ivAd = (LoaderImageView)headerView.findViewById(R.id.iv_ad);
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    final ADRequestConfig config = new ADRequestConfig();
    config.setAd_id(AD_ID.PREGNANCY_HOME);
    ADController.getInstance().requestQuavolixAD(config, new OnAdListener() {
      @Override
      public void onComplete(HashMap<Integer, List<ADModel>> result) {
        if ((result == null) || (result.size() == 0)) {
          adContainer.setVisibility(View.GONE);
          return;
        }
        List list = (List)result.get(Integer.valueOf(AD_ID.PREGNANCY_HOME.value()));
        if ((list == null) || (list.size() == 0)) {
          adContainer.setVisibility(View.GONE);
          return;
        }
        final ADModel model = (ADModel)list.get(0);
        if (model != null) {
          // Only the first image is used.
          String imgUrl = (String)model.images.get(0);
          // If a size is parsed, the image fills the screen width and keeps its aspect ratio: a
          // 750x300 image on a 1080 px screen gets height 1080*300/750 = 432. Otherwise the
          // match-parent and wrap-content params stay.
          int[] imgSize = BitmapUtil.parseImageSize(imgUrl);
          int screenWidth = DeviceUtils.getScreenWidth(BaseHomePageFragment.this.activity);
          if ((imgSize != null) && (imgSize.length == 2)) {
            params.width = screenWidth;
            params.height = (screenWidth * imgSize[1] / imgSize[0]);
          }
          int padding = DeviceUtils.dpToPx(BaseHomePageFragment.this.activity, 10.0F);
          ivAd.setLayoutParams(params);
          // One source value stretches the image to the view with FIT_XY; any other source is
          // cropped to fill.
          if ((!StringToolUtils.isEmpty(model.source)) && (model.source.equals("inmobi")))
            ivAd.setScaleType(ImageView.ScaleType.FIT_XY);
          else
            ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
          ImageLoadParams loaderParams = new ImageLoadParams();
          ivAd.setVisibility(View.VISIBLE);
          adContainer.setVisibility(View.VISIBLE);
          AnalysisClickAgent.onEvent(BaseHomePageFragment.this.activity, "home-banner");
          // A value of 1 allows closing: a close button on the right edge hides this banner, tells
          // ADController and posts EventCloseAD, so every registered home page hides its banner
          // too.
          if (model.has_shut_action == 1) {
            ImageView closeBtn = new ImageView(BaseHomePageFragment.this.activity);
            closeBtn.setImageResource(R.drawable.apk_ad_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                AnalysisClickAgent.onEvent(BaseHomePageFragment.this.activity, "hbanner-gb");
                adContainer.setVisibility(View.GONE);
                ADController.getInstance().closeAD(model);
                EventBus.getDefault().post(new BaseHomePageFragment.EventCloseAD(true));
              }
            });
            RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeBtn.setPadding(padding, padding, padding, padding);
            closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adContainer.addView(closeBtn, closeBtnParams);
          }
          ImageLoader.getInstance().displayImage(BaseHomePageFragment.this.activity, ivAd, imgUrl, loaderParams, null);
          // The show is reported once the image load is requested, and each click is reported as
          // well.
          ADController.getInstance().postStatics(model, ACTION.SHOW);
          ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PregnancyHomeJumpDispatcher.getInstance().dispatchOpenAd(BaseHomePageFragment.this.activity, model, "hbanner");
              AnalysisClickAgent.onEvent(BaseHomePageFragment.this.activity, "home-tg");
              ADController.getInstance().postStatics(model, ACTION.CLICK);
            }
          });
        } else {
          adContainer.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFail(String message) {
        adContainer.setVisibility(View.GONE);
      }
    });
  }

  public void onEventMainThread(EventCloseAD event) {
    // Each registered page hides its own ad container; headerView must already exist.
    if (event.closed)
      ((RelativeLayout)this.headerView.findViewById(R.id.ad_container)).setVisibility(View.GONE);
  }

  public void onEventMainThread(HomeFragmentController.HomePagerAdapterEvent event)
  {
    // An event with no request parameter reaches every page; otherwise only the page whose
    // position matches takes it.
    if ((event.requestParam == null) || (event.requestParam.getPosition() == this.position))
    {
      if ((event.dataList == null) || (this.adapter == null))
        return;
      // The adapter's list is replaced in place, so the adapter keeps the same list object.
      List dataList = this.adapter.getDataList();
      dataList.clear();
      dataList.addAll(event.dataList);
      this.adapter.notifyDataSetChanged();
      // Tag -1 marks a parameter not yet handled. For example, position 2 with tag -1 loads the ad
      // and binds, then the tag becomes 2, so later events with that parameter skip both steps.
      if ((event.requestParam != null) && (event.requestParam.getTag() == -1)) {
        loadAd(this.headerView);
        event.requestParam.setTag(event.requestParam.getPosition());
        bindPagerEvent(event);
      }
      if ((event.hotGoodsList != null) && (event.hotGoodsList.size() != 0)) {
        // The footer is added with the first goods; later events only give its pager new goods.
        if (this.hotGoodsPager.getAdapter() == null)
          this.recyclerView.addFooterView(this.hotGoodsView);
        // A new adapter replaces the old goods each time.
        HotGoodsAdapter adapter = new HotGoodsAdapter(event.hotGoodsList, this.activity);
        this.hotGoodsPager.setAdapter(adapter);
      }
      // Reached only for events that passed the checks above, ending the pull-to-refresh
      // animation.
      this.recyclerView.refreshComplete();
    }
  }

  public void onEventMainThread(HomeFragmentController.HomeFragmentEvent event)
  {
    // Type 4 scrolls to the top and reloads, unless a refresh is already running, so no second
    // request starts.
    if ((event != null) && (event.eventType == 4))
      if (!this.recyclerView.isRefreshing()) {
        this.recyclerView.scrollToItem(0);
        requestData(true);
      }
  }

  public void onEventMainThread(NetworkChangeEvent event)
  {
    // On reconnect, keywords and page data are fetched again; losing the connection does nothing
    // here.
    if (event.connected) {
      this.mHomeFragmentController.requestPopularKeyWords();
      requestData(true);
    }
  }

  /**
   * Non-static inner event posted on EventBus when a banner is closed.
   */
  class EventCloseAD
  {
    public boolean closed;

    public EventCloseAD(boolean closed)
    {
      this.closed = closed;
    }
  }
}

/*
 * ThreadUtil task that loads one page of a special area from the network. It uses the fragment's
 * brandAreaId, activityId, itemId, pageIndex, source and tab, and writes the cache only for page
 * 1. onFinish clears isLoading and binds title, countdown, header and list, replacing the list on
 * page 1 and appending on later pages. It reports the end of data through showNoMoreData, then
 * puts the tips label on the refresh layout. tipsModel travels from onExecute to onFinish through
 * the fragment field.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.model.TaeItemModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ToastUtils;

/**
 *
 * 加载网络里的一场
 *
 */
class SpecialConcertFragmentClosure4 implements ThreadUtil.ITasker {
   final  SpecialConcertFragment fragment;

  SpecialConcertFragmentClosure4(SpecialConcertFragment fragment) {
          this.fragment = fragment;
    }

  @Override
  public Object onExecute()
  {
    this.fragment.tipsModel = TodaySaleController.getInstance().fetchTaeTips(this.fragment.getActivity());
    com.quavolix.eco.today_sale.ui_activity.TodaySaleController controller = new TodaySaleController();
    // The item request goes through a new TodaySaleController, while tips and caching use the
    // shared instance.
    TaeItemModel item = controller.fetchTaeItems(this.fragment.getActivity(), this.fragment.brandAreaId, this.fragment.activityId, this.fragment.itemId, this.fragment.pageIndex, this.fragment.source, this.fragment.tab);
    // Only pageIndex 1 writes the cache, keyed by brandAreaId and itemId, the same keys the cached
    // loader reads.
    if (this.fragment.pageIndex == 1) {
      TodaySaleController.getInstance().cacheTaeItems(this.fragment.getActivity(), item, this.fragment.brandAreaId, this.fragment.itemId);
    }
    return item;
  }

  @Override
  public void onFinish(Object result)
  {
    // isLoading is cleared before any result check, so a failed request still allows the next
    // load.
    this.fragment.isLoading = false;
    // A null result skips binding and showNoMoreData, but refresh state and tips labels are still
    // updated below.
    if (result != null)
    {
      TaeItemModel model = (TaeItemModel) result;
      if (model == null)
      {
        this.fragment.showNoMoreData();
          return;
        }

        if (!StringUtil.isEmpty(model.toast))
        {
          ToastUtils.showToast(this.fragment.getActivity(), model.toast);
        }
        // next_brand_area_id is stored in specialId even when the page holds no items.
        this.fragment.specialId = model.next_brand_area_id;
        if (!this.fragment.standalone) {
          this.fragment.getTitleBar().setTitle(model.name);
        }
        if (model.is_timer == 1)
        {
          this.fragment.endTimeView.setVisibility(View.VISIBLE);
          this.fragment.endTimeView.setTimerType(2);
          this.fragment.endTimeView.setTime(model.end_time, model.curr_time);
          this.fragment.dividerView.setVisibility(View.GONE);
        }
        else
        {
          this.fragment.endTimeView.setVisibility(View.GONE);
          this.fragment.dividerView.setVisibility(View.VISIBLE);
        }
        this.fragment.bindHeader(this.fragment.headerPic, model.brand_picture, model.bp_link_type, model.bp_link_value, model.bp_redirect_type, model.top_tag, model.description, model.shop_type, model.activity_id);
        if ((model.items != null) && (model.items.size() > 0))
        {
          // Page 1 replaces the list and later pages append, so pageIndex must be set before this
          // task runs.
          if (this.fragment.pageIndex == 1) {
            this.fragment.items.clear();
          }
          this.fragment.items.addAll(model.items);
          // Only list style 2 is padded to an even count on the last page, e.g. 5 items become 6.
          if ((model.list_style == 2) && (model.has_more == 0) && (this.fragment.items.size() % 2 == 1))
          {
            TaeChildItemModel item1 = new TaeChildItemModel();
            this.fragment.items.add(item1);
          }
          this.fragment.refreshList(true, model.list_style, model.isShowZhuanxiang);
          // has_more equal to 0 marks the last page. An empty or missing items list is treated as
          // the end too.
          if (model.has_more == 0) {
            this.fragment.showNoMoreData();
          }
        }
        else
        {
          this.fragment.showNoMoreData();
        }
        // Tab bar visibility is set for every non-null result, empty pages included.
        if (this.fragment.isLayerTab(model.layer_tab)) {
          this.fragment.tabLayout.setVisibility(View.VISIBLE);
        }
        else {
          this.fragment.tabLayout.setVisibility(View.GONE);
        }
      }
      this.fragment.updateRefreshState();
      if (this.fragment.tipsModel != null)
      {
      String refreshingLabel = this.fragment.tipsModel.getRefreshingLabel();
        if (!StringUtil.isEmpty(refreshingLabel))
        {
          this.fragment.refreshLayout.setRefreshingTimeVisibility(View.GONE);
          this.fragment.refreshLayout.setRefreshingLabel(refreshingLabel);
          this.fragment.refreshLayout.setReleaseLabel(refreshingLabel);
          this.fragment.refreshLayout.setPullLabel(refreshingLabel);
        }
      }
    }
  }

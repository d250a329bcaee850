/*
 * ThreadUtil task that fills a SpecialConcertFragment from cached data. onExecute reads the cached
 * tips and the cached item model; onFinish binds the model to the title, header, countdown, list
 * and tab bar, then puts the tips label on the refresh layout. tipsModel passes from onExecute to
 * onFinish through the fragment field, so onFinish depends on onExecute having run first.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.model.TaeItemModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.taskold.ThreadUtil;

/**
 *
 * 加载缓存的专场数据
 *
 */
class SpecialConcertFragmentClosure3 implements ThreadUtil.ITasker {
   final  SpecialConcertFragment fragment;

  SpecialConcertFragmentClosure3(SpecialConcertFragment fragment) {
        this.fragment = fragment;
      }

  @Override
  public Object onExecute()
  {
    fragment.tipsModel = TodaySaleController.getInstance().loadTaeTipsCache(fragment.getActivity());
    // The cache is read by brandAreaId and itemId. A null return skips all model binding in
    // onFinish.
    return TodaySaleController.getInstance().loadTaeItemsCache(fragment.getActivity(), fragment.brandAreaId, fragment.itemId);
  }

  @Override
  public void onFinish(Object result)
  {
    TaeChildItemModel item1;
    // With no cached model the views keep their state, but refresh state, tips labels and
    // access$4300 still run below.
    if (result != null)
    {
      TaeItemModel model = (TaeItemModel)result;
      if (!fragment.standalone) {
        fragment.getTitleBar().setTitle(model.name);
      }
      FileStoreProxy.setValue("pay_error_message", model.pay_error_message);
      fragment.bindHeader(fragment.headerPic, model.brand_picture, model.bp_link_type, model.bp_link_value, model.bp_redirect_type, model.top_tag, model.description, model.shop_type, model.activity_id);
      // is_timer equal to 1 shows the countdown (timer type 2, end_time against curr_time) and
      // hides the divider. Any other value does the reverse, so exactly one of the two is visible.
      if (model.is_timer == 1) {
        fragment.endTimeView.setVisibility(View.VISIBLE);
        fragment.endTimeView.setTimerType(2);
        fragment.endTimeView.setTime(model.end_time, model.curr_time);
        fragment.dividerView.setVisibility(View.GONE);
      }
      else {
        fragment.endTimeView.setVisibility(View.GONE);
        fragment.dividerView.setVisibility(View.VISIBLE);
      }
      // The cached model replaces the list outright. A null items list leaves it empty.
      fragment.items.clear();
      if (model.items != null) {
      fragment.items.addAll(model.items);
      }
      // An odd count gets one blank TaeChildItemModel, for example 7 items become 8. Unlike the
      // network loader, this happens for every list_style.
      if (fragment.items.size() % 2 == 1)
      {
         item1 = new TaeChildItemModel();
        fragment.items.add(item1);
      }
      fragment.refreshList(false, model.list_style, false);
      if (fragment.isLayerTab(model.layer_tab)) {
        fragment.tabLayout.setVisibility(View.VISIBLE);
      }
      else {
        fragment.tabLayout.setVisibility(View.GONE);
      }
    }
    fragment.updateRefreshState();
    // A non-empty tips label is used for all three refresh states, and the refresh time is hidden.
    if (this.fragment.tipsModel != null)
    {
      String suremodel = fragment.tipsModel.getRefreshingLabel();
      if (!StringUtil.isEmpty(suremodel))
      {
        fragment.refreshLayout.setRefreshingTimeVisibility(View.GONE);
        fragment.refreshLayout.setRefreshingLabel(suremodel);
        fragment.refreshLayout.setReleaseLabel(suremodel);
        fragment.refreshLayout.setPullLabel(suremodel);
      }
    }
    SpecialConcertFragment.access$4300(fragment, false);
  }
}

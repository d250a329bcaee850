/*
 * Shows today's suggestion items. When a request config is set, it wraps the list adapter in a
 * DataFeedsAdapter that mixes in promoted entries from dataModels. setRequestConfig rebuilds
 * dataModels from the PREGNANCY_HOME_TODAY_SUGGESTION list. It pushes them into the feed adapter
 * when one already exists; otherwise bindContent picks them up later. The feed adapter's callbacks
 * mark the matching model as closed, clicked or shown. The constructor registers for events, and
 * onEventMainThread swaps in refreshed items or shows a failure toast.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeModuleDataEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.SuggestionAdapter;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页-- 今日建议--知识库模块
 */
public class HomeModuleSuggest extends IHomeModule {
    /**
     * One list instance, cleared and refilled in place and never reassigned, handed to each
     * DataFeedsAdapter built in bindContent.
     */
    private List<CRDataModel> dataModels = new ArrayList<>();
    /**
     * Null until bindContent runs with a request config; replaced on each such bind.
     */
    private DataFeedsAdapter feedsAdapter;

    public HomeModuleSuggest(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
        // Registration is needed for onEventMainThread to receive HomeModuleDataEvent.
        register();// 注册eventBus
        // Built once and reused as both the "more" handler and the refresh handler set in onShown.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens today's knowledge screen with this module's position, then records three
                // statistics events.
                PregnancyToolDock.enterToolActivity.startTodayKnowledge(PregnancyHomeApp.getContext(), HomeModuleSuggest.this.position);
                AnalysisClickAgent.trackParamEvent(PregnancyHomeApp.getContext(),
                        new AnalysisClickAgent.Param("jrjy-ckgd").setContext(PregnancyHomeApp.getContext()));
                AnalysisClickAgent.trackParamEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("zsk").put("from", "首页-知识库"));
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);

            }
        };
    }

    /**
     * Assigned in the constructor despite being declared after it.
     */
    private View.OnClickListener clickListener;

    @Override
    public int getModuleType() {
        return 0;
    }

    @Override
    public void bindHeader(String title, boolean visibleMore, List<? extends IHomeData> items,
                           int type) {
        holder.bindTitle(title, context.getString(R.string.home_title_suggestion), visibleMore);
        holder.moreView.setOnClickListener(clickListener);
    }

    @Override
    public void bindContent(List<? extends IHomeData> items) {
        if (adapter == null) {
            adapter = new SuggestionAdapter(context, items, controller);
        }
        ((SuggestionAdapter) adapter).setTags(new String[]{String.valueOf(position)});
        if (requestConfig != null) {
            // The previous feed adapter is released before a new one replaces it, since each bind
            // with a config builds a fresh one.
            if (feedsAdapter != null) {
                feedsAdapter.releaseAll();
            }
            // The plain suggestion adapter is wrapped, and the two CR_ID values select the page
            // and slot of the promoted entries.
            feedsAdapter = new DataFeedsAdapter(context, adapter, holder.listView, dataModels, requestConfig, CR_ID.PREGNANCY_HOME.value(), CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value(), new DataFeedsAdapter.OnAdEventListener() {
                @Override
                public void onRemoveEvent(int position) {
                    // The match below is on mPosition, the feed slot, not a list index.
                    if (dataModels != null) {
                        for (CRDataModel dataModel : dataModels) {
                            // Matches on the feed slot stored in mPosition; only the first match
                            // is changed.
                            if (dataModel.mPosition == position) {
                                dataModel.mIsClose = true;
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onClickEvent(int position) {
                    if (dataModels != null) {
                        for (CRDataModel dataModel : dataModels) {
                            // Marks the model clicked only when it has a CRModel.
                            if (dataModel.mPosition == position && dataModel.getCRModel() != null) {
                                dataModel.getCRModel().isClicked=true;
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onShowEvent(int position) {
                    if (dataModels != null) {
                        for (CRDataModel dataModel : dataModels) {
                            if (dataModel.mPosition == position) {
                                dataModel.getCRModel().isHadShow=true;
                                return;
                            }
                        }
                    }
                }
            });
            // Returning here keeps the plain adapter from replacing the feed wrapper just set.
            holder.listView.setAdapter(feedsAdapter);
            return;
        }
        // Without a config, the list shows only the suggestion items.
        holder.listView.setAdapter(adapter);
    }

    @Override
    public void onShown() {
        // The refresh action opens the same screen as the "more" button.
        holder.setRefreshListener(clickListener);
    }

    @Override
    public void onHidden() {

    }

    public void onEventMainThread(HomeModuleDataEvent event) {
        // Events from either module name count; all others are ignored.
        if ("tsc".equals(event.moduleName) || "suggestion".equals(event.moduleName)) {
            // The refresh indicator stops whether the refresh succeeded or failed.
            holder.stopRefresh();
            if (event.modules != null && !event.modules.isEmpty() && adapter != null) {
                ((SuggestionAdapter) adapter).replaceItems(event.modules);
                // The list may hold the feed wrapper or the plain adapter, so whichever is
                // attached is notified.
                ListAdapter temp = holder.listView.getAdapter();
                if (temp != null && temp instanceof BaseAdapter) {
                    BaseAdapter t = (BaseAdapter) temp;
                    t.notifyDataSetChanged();
                }
            } else if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, context.getResources().getString(R.string.network_broken));
            } else {
                ToastUtils.show(context, "刷新失败");
            }
        }
    }

    @Override
    public void setRequestConfig(CRRequestConfig requestConfig, HashMap<CR_ID, List<CRModel>> adListHashMap) {
        super.setRequestConfig(requestConfig, adListHashMap);
        if (adListHashMap != null && adListHashMap.size() > 0) {
            List<CRModel> beanList = adListHashMap.get(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION);
            if (beanList != null && beanList.size() > 0) {
                dataModels.clear();

                for (CRModel bean : beanList) {
                    // ordinal is 1-based, while CRDataModel takes a 0-based slot: ordinal 3
                    // becomes slot 2.
                    int ordinary = bean.ordinal - 1;
                    dataModels.add(new CRDataModel(bean, ordinary));
                }
                // Without a feed adapter yet, the models wait in dataModels for the next
                // bindContent.
                if (feedsAdapter != null) {
                    feedsAdapter.addAllAdData(dataModels);
                    feedsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Shows the home tools tab: a header of up to four cached tools, the grouped tool list, and ad
 * icons, all drawn through an IconsAdapter that wraps the tools adapter. Loading goes through the
 * injected controller: loadData calls requestHomeTools when the network is up, and results come
 * back as HomeToolsEvent on the EventBus (type 1 carries models, type 2 asks for a quiet reload,
 * type 3 is posted here and ignored by this class). Ad icons are requested through CRController,
 * either at once for tab 0 or when a HandlerMessageEvent names this tab, with needReload deferring
 * the request until the tab is shown.
 */
package com.oblatia.pregnancy.tools.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.IconsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.event.HandlerMessageEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController;
import com.oblatia.pregnancy.tools.event.HomeToolsEvent;
import com.oblatia.pregnancy.tools.event.ShowAlbumRedEvent;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 首页工具 Tab
 */
public class HomeToolsFragment extends PregnancyToolsBaseFragment implements TabVisible {

    /**
     * Hidden during forced loads and made visible again only when a type 1 event brings a
     * non-empty model list.
     */
    private ListView listView;
    private HomeToolsRecyclerAdapter toolsAdapter;
    private LoadingView loadingView;
    @Inject
    HomeToolsFragmentController mHomeToolsFragmentController;
    /**
     * 当前tab的position
     */
    private int tabPosition;
    /**
     * 缓存的产品工具
     */
    private HomeToolsModel currentModel;
    /**
     * 工具分组列表
     */
    private List<HomeToolsModel> models = new ArrayList<>();
    /**
     * 是否需要重新请求工具广告
     */
    private boolean needReload = true;
    /**
     * Wraps toolsAdapter and mixes in ad icons; the fragment's hashCode is the key passed to it
     * and to CRController for this page.
     */
    private IconsAdapter iconsAdapter;

    /**
     * Returns only the argument Bundle, to be set as this fragment's arguments; readArguments
     * reads "tabPos" back, and Bundle.getInt yields 0 when the key is absent, which makes the
     * fragment behave as the first tab.
     */
    public static Bundle newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabPos", position);
        return bundle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoadingRetryListener();
        // A forced load hides the list and shows the loading state until the first data event
        // arrives.
        loadData(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_tools;
    }

    @Override
    protected void initView(View view) {
        // tabPosition must be set here because loadIfFirstTab and the HandlerMessageEvent handler
        // compare against it.
        readArguments();
        titleBarCommon.setCustomTitleBar(-1);
        // 初始化本地产品工具列表
        listView = (ListView) view.findViewById(R.id.listview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The adapter gets the same models list instance that findToolsById searches for album
        // tools.
        toolsAdapter = new HomeToolsRecyclerAdapter(getActivity(), models);
        iconsAdapter = new IconsAdapter(getContext() , toolsAdapter ,this);
        listView.setAdapter(iconsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cached header on every resume so changes made while the tab was off screen
        // show up.
        refreshTools();
    }

    private void refreshTools() {
        // Only the first four cached tools are kept: with six tools, indexes 0 to 3 remain.
        // subList is a view backed by the cached list, and that view is stored back into the
        // model.
        currentModel = mHomeToolsFragmentController.loadCachedTools();
        if (currentModel != null){
            List<HomeToolDO> list = currentModel.getList();
            if (list.size() > 4){
                List<HomeToolDO> list1 = list.subList(0,4);
                currentModel.setList(list1);
            }
        }
        toolsAdapter.setHeaderModel(currentModel);
        iconsAdapter.refresh(hashCode());
        mHomeToolsFragmentController.checkAlbumRedDot();
    }


    /**
     * 读取启动参数
     */
    private void readArguments() {
        tabPosition = getArguments().getInt("tabPos");
    }


    /**
     * 设置加载状态下点击重试监听
     */
    private void setLoadingRetryListener() {
        // A click on the loading view acts as retry, but only when it is not already loading, so
        // repeated taps do not start parallel requests.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 111101 为加载中状态
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadData(true);
                }
            }
        });
    }


    /**
     * 加载数据
     *
     * @param isForce true时隐藏列表并显示加载中状态
     */
    private void loadData(boolean isForce) {
        // isForce is false for a type 2 event, so the current list stays visible and the loading
        // state is left alone.
        if (isForce && listView != null) {// 强制加载时隐藏listview
            listView.setVisibility(View.GONE);
        }
        if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {// 有网络
            if (isForce && loadingView != null) { // 先给加载中ui
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            mHomeToolsFragmentController.requestHomeTools();
            loadIfFirstTab();
        } else { // 无网络
            // Without network, the no-network state is shown only when the adapter has nothing to
            // show, so cached tools stay on screen.
            if ((toolsAdapter == null || toolsAdapter.getCount() <= 0)// 无缓存的时候无网状态
                    && loadingView != null) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            // This class's own handler skips type 3, so this post does not loop back into
            // loadData.
            EventBus.getDefault().post(new HomeToolsEvent(3));
        }
    }


    /**
     * 工具数据请求事件
     */
    public void onEventMainThread(final HomeToolsEvent event) {
        // Type 3 is filtered out here even though type 1 handling posts it right below.
        if (event != null && event.type != 3) {
            if (event.type == 1) {// 取到数据
                EventBus.getDefault().post(new HomeToolsEvent(3));
                // The UI update runs 700 ms later on the list view's thread; the event is captured
                // as final for this runnable.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A null or empty model list ends in the no-data state with the list
                        // hidden.
                        if (event.models != null && event.models.size() > 0) {
                            refreshTools();
                            listView.setVisibility(View.VISIBLE);
                            toolsAdapter.setModels(event.models);
                            iconsAdapter.refresh(hashCode());
                            loadingView.setStatus(0);
                            // needReload is false once ads were requested for this tab; a new tool
                            // list then re-requests them at once if the tab is visible, otherwise
                            // sets the flag so the next HandlerMessageEvent for this tab requests
                            // them.
                            if (!needReload) {
                                if (isTabVisible()) {
                                    requestAdTools();
                                }else{
                                    needReload = true;
                                }
                            }
                            mHomeToolsFragmentController.checkAlbumRedDot();
                        } else {
                            listView.setVisibility(View.GONE);
                            loadingView.setStatus(LoadingView.STATUS_NODATA);
                        }
                    }
                }, 700);
            } else if (event.type == 2) {// 请求数据开始
                // Type 2 starts a non-forced load, which keeps the visible content while the
                // request runs.
                loadData(false);
            }
        }
    }


    /**
     * 模式改变事件
     */
    @Override
    public void onEventMainThread(ModeChangeEvent event) {
        if (event != null) {
            // The cached header is filtered for the new mode before the forced reload replaces the
            // list.
            mHomeToolsFragmentController.filterTools(currentModel);
            loadData(true);
        }
    }


    /**
     * 登录状态改变事件
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            // A login change sets needReload so ads are requested again for the new user identity,
            // either in the type 1 handler or on the next tab switch.
            needReload = true;
            loadData(true);
        }
    }

    /**
     * 消息处理事件，切换到当前tab时刷新可见项
     */
    public void onEventMainThread(HandlerMessageEvent event) {
        // what 0 with an Integer equal to tabPosition means this tab became current; stock checks
        // run for visible rows and ads are requested once per needReload.
        if (event != null && event.what == 0 && event.obj instanceof Integer
                && ((Integer) event.obj).intValue() == tabPosition) {
            refreshVisibleItems();
            if (needReload) {
                requestAdTools();
                needReload  = false;
            }
        }
    }



    /**
     * 消息小红点事件
     */
    public void onEventMainThread(PushBabyAlbumMsgEvent event) {
        if (event != null && event.type == 1) {
            mHomeToolsFragmentController.checkAlbumRedDot();
        }
    }


    /**
     * 第一个tab时请求广告内容
     */
    private void loadIfFirstTab() {
        // Only tab 0 requests ads while loading; other tabs wait for a HandlerMessageEvent naming
        // their position.
        if (tabPosition == 0)  requestAdTools();
    }

    /**
     * 请求 工具广告
     */
    private void requestAdTools() {
        // Registers the page under TOOL_P_TAB with this fragment's hashCode; onDestroy removes the
        // same pair.
        CRController.getInstance().addPageRefresh(CR_ID.TOOL_P_TAB.value(), hashCode());
        final CRRequestConfig build = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                        .withCr_id(CR_ID.TOOL_P_TAB)
                        .withMode(BeanManager.getDefault().getUserIdentify(PregnancyToolApp.getContext()))
                        .withLocalKucunKey(this.hashCode())
                        .withOnCRClickListener(new OnCRClickListener() {
                            @Override
                            public void onClick(CRModel crModel) {
                                // When ViewUtil does not intercept the click, the jump goes
                                // through the pregnancy stub tagged "icon_ad".
                                if (!ViewUtil.interceptJump(getActivity(), crModel)){
                                    ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).handleADJump(getContext() ,crModel ,"icon_ad");
                                }
                            }
                        })
                        .build());
        build.setEnableToolsIcon(true);
        // onComplete groups the TOOL_P_TAB_ITEM models by ordinal and orders the groups by
        // ascending ordinal through the TreeMap; e.g. ordinals 3, 1, 3 give crList [[second],
        // [first, third]]. The per-group sort compares equal ordinals, so its stable ordering
        // keeps arrival order.
        CRController.getInstance().requestQuavolixAD(build, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> data) {
                if(data != null){
                    List<CRModel> plist = data.get(CR_ID.TOOL_P_TAB_ITEM.value());
                    if(plist != null){
                        Map<Integer, List<CRModel>> maps = new HashMap<Integer, List<CRModel>>();
                        for (int i = 0; i < plist.size(); i++) {
                            CRModel crModel = plist.get(i);
                            if(maps.get(crModel.ordinal) == null){
                                maps.put(crModel.ordinal, new ArrayList<CRModel>());
                            }
                            maps.get(crModel.ordinal).add(crModel);

                            //按照ordinal进行排序
                            Collections.sort(maps.get(crModel.ordinal), new Comparator() {

                                public int compare(Object o1, Object o2) {
                                    int value = 0;
                                    if(((CRModel)o1).ordinal == ((CRModel)o2).ordinal){
                                        value = 0;
                                    }else if(((CRModel)o1).ordinal > ((CRModel)o2).ordinal){
                                        value = 1;
                                    }else{
                                        value = -1;
                                    }
                                    return value;
                                }
                            });

                        }
                        //再按照ordinal进行排序
                        Map<Integer, List<CRModel>> map = new TreeMap<Integer, List<CRModel>>(maps);
                        List<List<CRModel>> crList = new ArrayList<List<CRModel>>();
                        Iterator<Map.Entry<Integer, List<CRModel>>> iterator = map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, List<CRModel>> next = iterator.next();
                            List<CRModel> list = next.getValue();
                            crList.add(list);
                        }
                        iconsAdapter.setData(build,crList);
                    }
                }
            }

            // Failures are ignored, leaving the empty icon list set right after the request call.
            @Override
            public void onFail(String exception) {

            }
        });
        // Binds the request config with an empty icon list; onComplete's setData call supplies the
        // grouped icons.
        iconsAdapter.setData(build, Collections.<List<CRModel>>emptyList());
    }

    /**
     * 相册小红点事件
     *
     * @param event
     */
    public void onEventMainThread(ShowAlbumRedEvent event) {
        // Every tool in models whose id matches the album id gets red_num 0 when event.show is
        // true and -1 otherwise; the grid adapter draws 0 as the "new" badge and negatives as a
        // dot, and only the groups holding a match are redrawn.
        int id = ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).getAlbumId();
        SparseArray<HomeToolDO> toolCache = findToolsById(models, id);
        if (toolCache != null && toolCache.size() > 0) {
            for (int i = 0; i < toolCache.size(); i++) {
                toolCache.valueAt(i).setRed_num(event.show ? 0 : -1);
                toolsAdapter.notifyGridChanged(toolCache.keyAt(i));
            }
        }
    }


    /**
     * 从原始数据中根据Id查找工具
     *
     * @param lists
     * @param id
     * @return
     */
    public SparseArray<HomeToolDO> findToolsById(List<HomeToolsModel> lists, int id) {
        // Keys are group indexes in lists; if one group holds the id twice, SparseArray.put keeps
        // the later tool. Returns an empty array, never null, when nothing matches.
        SparseArray<HomeToolDO> spar = new SparseArray<>();
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                HomeToolsModel model = lists.get(i);
                List<HomeToolDO> list = model.getList();
                if (list != null && list.size() > 0) {
                    for (HomeToolDO tool : list) {
                        if (tool.getId() == id) {
                            spar.put(i, tool);
                        }
                    }
                }
            }
        }
        return spar;
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from removal is swallowed so super.onDestroy always runs.
            CRController.getInstance().removePageRefresh(CR_ID.TOOL_P_TAB.value(), hashCode(), listView);
        }catch (Exception e){

        }
        super.onDestroy();
    }

    public void refreshVisibleItems() {
        if (listView != null && iconsAdapter != null) {
            // Both ends are inclusive: visible rows 2 to 5 give four stock checks.
            int fv = listView.getFirstVisiblePosition();
            int lv = listView.getLastVisiblePosition();
            for (int i = fv; i <= lv; i++) {
                iconsAdapter.doCheckAndPostKucun(i);
            }
        }
    }

    @Override
    public boolean isTabVisible() {
        // Below API 15 the tab is always treated as visible; otherwise the fragment's user-visible
        // hint decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return getUserVisibleHint();
        } else {
            return true;
        }
    }

}

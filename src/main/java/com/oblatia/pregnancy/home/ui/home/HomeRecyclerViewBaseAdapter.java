/*
 * Abstract base for the home feed. Each position holds one group of IHomeData, and the first
 * element's data type picks the module that renders it. Subclasses create modules through
 * createModule. They are kept in moduleCache behind soft references, keyed by the type string or,
 * from type 100 up, by the module key. Each bind reuses or rebuilds the module, then passes it the
 * holder, the group, the current ad request config and the ad models map.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.data.HomeModuleBaseDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.module.IHomeModule;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Description 首页adapter 所有业务adapter继承它
 */
public abstract class HomeRecyclerViewBaseAdapter extends RecyclerView.Adapter {
    /**
     * Set by the injection adapter after construction, not by the constructor.
     */
    @Inject
    HomeFragmentController homeFragmentController;
    protected CRRequestConfig requestConfig;
    /**
     * Ad models keyed by CR_ID; putCrModels stores only non-empty lists.
     */
    protected HashMap<CR_ID, List<CRModel>> crModelsById = new HashMap<>();
    Context context;
    int[] moduleIds;
    List<List<? extends IHomeData>> dataList = new ArrayList<>();
    /**
     * Soft references let the garbage collector drop modules under memory pressure;
     * onBindViewHolder recreates them on the next bind.
     */
    HashMap<String, SoftReference<IHomeModule>> moduleCache = new HashMap<>();
    int pageType = 0;

    public HomeRecyclerViewBaseAdapter(Context context,
                                       List<List<? extends IHomeData>> dataList, int pageType) {
        this.context = context;
        // A null or empty argument leaves the list empty. Copying means later changes to the
        // caller's list do not reach the adapter.
        if (null != dataList && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        this.pageType = pageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 1) {
            return IHomeModule.createViewHolder(parent, viewType);
        } else {
            return IHomeModule.createViewHolder(parent, viewType);
        }
    }

    public abstract IHomeModule createModule(int viewType);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        synchronized (this) {
            List<? extends IHomeData> list = dataList.get(position);
            if (list == null || list.size() == 0)
                return;
            IHomeData data = list.get(0);
            if (data != null) {

                int type = data.getDataType();
                String strType = StringUtil.intToString(type);
                // Types from 100 up are keyed by module key. For example, two type 100 groups with
                // keys "a" and "b" get separate modules.
                if (type >= 100 && data instanceof HomeModuleBaseDO) {
                    strType = ((HomeModuleBaseDO) data).getModuleKey();
                }
                SoftReference<IHomeModule> home = moduleCache.get(strType);

                // A missing or cleared reference is replaced. If createModule returns null, the
                // empty reference is still cached, binding is skipped, and creation is retried on
                // the next bind.
                if (home == null || home.get() == null) {
                    home = new SoftReference<IHomeModule>(createModule(type));
                    moduleCache.put(strType, home);
                }
                if (home != null && home.get() != null) {
                    home.get().bind(holder, position, list, data);
                    // The current config is pushed on every bind, after the data.
                    home.get().setRequestConfig(requestConfig, crModelsById);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        List<? extends IHomeData> list = dataList.get(position);
        if (list != null && list.size() > 0) {
            IHomeData data = list.get(0);
            // A group of type 10 gets view type 2. Every other group, empty ones included, gets 1.
            if (data != null && data.getDataType() == 10) {
                return 2;
            }
        }
        return 1;
    }

    public void setRequestConfig(CRRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void putCrModels(CR_ID cr_id, List<CRModel> crModels) {
        if (crModels != null && crModels.size() > 0) {
            this.crModelsById.put(cr_id, crModels);
        }
    }

    /**
     * 删除crModels中cr_id的广告
     * @param cr_id
     */
    public void removeCrModels(CR_ID cr_id){
        if (crModelsById.containsKey(cr_id)){
            crModelsById.remove(cr_id);
        }
    }

    public List<CRModel> getCrModels(CR_ID cr_id) {
        return crModelsById.get(cr_id);
    }

    public void clearCrModels() {
        crModelsById.clear();
    }

    public boolean hasCrModels(CR_ID cr_id) {
        // True only when an entry exists and is non-empty. putCrModels never stores empty lists.
        return crModelsById.containsKey(cr_id) && crModelsById.get(cr_id).size() > 0 ;
    }

}

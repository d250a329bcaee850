/*
 * Home module for the global search entry. When no title is given, it picks one from the
 * controller's role mode. If b is false, the given title is dropped. If the title is empty, role 2
 * uses a fixed resource, role 3 builds an age phrase from ages2, role 1 uses the inherited week,
 * and any other role uses the default entrance string. The list uses a GlobalSearchEntranceAdapter
 * built once, which is released before the base class clears it.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.GlobalSearchEntranceAdapter;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 全局搜索入口
 */
public class HomeModuleGlobalSearch extends IHomeModule {
    /**
     * May be null. setAges replaces it, and the title only changes on the next bindHeader.
     */
    private int[] ages2;//ages2[0]:岁 [1]:月 [2]:天，用来拼接宝宝年龄的热搜标题

    public HomeModuleGlobalSearch(int[] ages2, Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
        this.ages2 = ages2;
    }


    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 5;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        if (b) {
            int roleMode = controller.getRoleMode3();
            // A non-empty s is kept as given, whatever the role mode.
            if (StringUtils.isEmpty(s)) {
                if (roleMode == 2) {
                    s = context.getString(R.string.search_beiyun);
                } else if (roleMode == 3) {
                    if (ages2 != null) {
                        StringBuilder sb = new StringBuilder("");
                        // Years and months are each appended when positive, but days only when
                        // years and months are both zero. For example, {1,2,5} gives 1岁2个月妈妈热搜 and
                        // {0,0,5} gives 5天妈妈热搜. All zeros leave only the suffix.
                        if (ages2[0] > 0) {
                            sb.append(ages2[0]).append("岁");
                        }
                        if (ages2[1] > 0) {
                            sb.append(ages2[1]).append("个月");
                        }
                        if (ages2[2] > 0) {
                            if (ages2[0] == 0 && ages2[1] == 0) {
                                sb.append(ages2[2]).append("天");
                            }
                        }
                        sb.append("妈妈热搜");
                        s = sb.toString();
                    } else {
                        // With no age data, null goes to bindTitle, the same as when b is false.
                        s = null;
                    }
                } else if (roleMode == 1) {
                    // For example, week 20 gives 20周妈妈热搜.
                    s = StringUtils.concat(week, "周妈妈热搜");
                } else {
                    s = context.getString(R.string.home_title_global_search_entrance);
                }
            }
        } else {
            // A hidden header discards any supplied title.
            s = null;
        }
        holder.bindTitle(s, context.getString(R.string.home_title_global_search_entrance), b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new GlobalSearchEntranceAdapter(context, datas, controller, 0);
        }
        holder.listView.setAdapter(adapter);
    }

    @Override
    public void clearAdapter() {
        // Releases the search adapter before the base class clears it. The instanceof test on its
        // own already excludes null.
        if (adapter != null && adapter instanceof GlobalSearchEntranceAdapter) {
            ((GlobalSearchEntranceAdapter) adapter).release();
        }
        super.clearAdapter();
    }

    /**
     * Nothing is rebound here. The new ages only reach the title on the next bindHeader.
     */
    public void setAges(int[] ages) {
        this.ages2 = ages;
    }
}

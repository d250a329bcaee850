/*
 * Base for every home feed module: it holds the shared ViewHolder, the module's adapter and its
 * data, and drives a fixed bind sequence that subclasses fill in. bind() reads flags from the
 * header data, drops the old adapter, resets and stores the holder, then calls bindHeader,
 * bindContent, onShown and onHidden in that order. exposeItems reports a module's first on-screen
 * appearance to statistics once until resetExposure, with extra handling per data type. register
 * and unregister guard the EventBus subscription with a flag, so repeating either has no effect.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.HomeDataAskAnswerItemDO;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 孕期-首页-模块基类
 */
public abstract class IHomeModule {

    HomeFragmentController controller;
    BaseAdapter adapter;
    Context context;
    ViewHolder holder;
    /**
     * The list last passed to bindData; exposeItems reads it to report item exposure.
     */
    List<? extends IHomeData> items;

    String name;
    public String getName() {
        return name;
    }

    /**
     * Derived in bindData from the first item's position: position 13 gives (13 + 1) / 7 = 2, and
     * position 5 gives 0.
     */
    int week;
    int[] ages;
    /**
     * Set once the module has been reported on screen; exposeItems does nothing more until
     * resetExposure clears it.
     */
    public boolean exposed = false;
    int position = 0;

    public boolean showTitle;

    public boolean isRow;
    int dataType;
    protected boolean registered;

    /**
     * 广告请求配置
     */
    protected CRRequestConfig requestConfig;
    public IHomeModule(Context context, HomeFragmentController controller, int position) {
        this.controller = controller;
        this.context = context;
    }

    public abstract int getModuleType();

    public abstract void bindHeader(String moduleName, boolean showTitle, List<? extends IHomeData> list, int position);

    public abstract void bindContent(List<? extends IHomeData> list);

    public abstract void onShown();
    public abstract void onHidden();

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater();
        View rootView = inflater.inflate(R.layout.item_homepage_module_default, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * showTitle and isRow are true when the header's is_title and is_row are 0. clearAdapter runs
     * before bindData and bindContent, so each bind builds a new adapter from the new list instead
     * of reusing one bound to another item. The position argument decides whether the top spacer
     * shows and is passed on to bindHeader; the position field comes from the data instead.
     */
    public void bind(RecyclerView.ViewHolder holder, int position, List<? extends IHomeData> list, IHomeData header) {
        dataType = header.getDataType();
        int is_row = header.getIs_row();
        showTitle = header.getIs_title() == 0;
        isRow = is_row == 0;
        clearAdapter();
        this.bindData(holder, list, header);
        this.setSpaceVisibility(position);
        bindHeader(name, showTitle, list, position);
        bindContent(list);
        onShown();
        onHidden();
    }

    public void clearAdapter() {
        adapter = null;
    }

    /**
     * The holder must be a ViewHolder made by createViewHolder, or the cast fails. reset()
     * restores the default visibility before the subclass binds, since one holder may have shown
     * another module type. When the list is null or empty, position, week and ages keep their
     * previous values.
     */
    public void bindData(RecyclerView.ViewHolder holder, List<? extends IHomeData> list, IHomeData data) {
        this.holder = (ViewHolder) holder;
        this.holder.itemView.setId(data.getDataType());
        this.holder.reset();
        if (list != null && list.size() > 0) {
            position = list.get(0).getPosition();
            week = (position + 1) / 7;
            ages = list.get(0).getAge();
        }
        name = data.getName();

        this.items = list;
    }

    /**
     * 曝光
     */
    public void exposeItems() {
        // Needs the holder's visibleView and records nothing while it is off screen. After the
        // first report, calls do nothing until resetExposure.
        if (!exposed && holder.visibleView != null) {
            if (holder.visibleView.isOnScreen()) {
                exposed = true;
                // 曝光
                if (items != null && items.size() > 0) {
                    IHomeData data = items.get(0);
                    // Music and education data posts one module show per part that is present and
                    // then returns early, which skips the generic postModuleShow(dataType) below.
                    if (data != null && data instanceof HomeDataMusicEduDO) {
                        HomeDataMusicEduDO hdmedo = (HomeDataMusicEduDO) data;
                        if (hdmedo != null) {
                            if (hdmedo.getMusic() != null) {
                                PregnancyHomeStatisticsController.getInstance().postModuleShow(11);
                            }
                            if (hdmedo.getStory() != null) {
                                PregnancyHomeStatisticsController.getInstance().postModuleShow(35);
                            }
                            if (hdmedo.getEdu_tips() != null) {
                                PregnancyHomeStatisticsController.getInstance().postModuleShow(34);
                                if (!hdmedo.getEdu_tips().isExposure()) {
                                    hdmedo.getEdu_tips().setExposure(true);
                                    controller.reportTipsExposure(context, hdmedo.getEdu_tips().getTips_id() + "", false, 0, "其它");
                                }
                            }
                        }
                        return;
                    } else if (data != null && data instanceof HomeDataSuggestionDO) {
                        // Every item is cast to HomeDataSuggestionDO, so the list must hold only
                        // that type. An item is reported and marked only when its id is not -1 and
                        // its url is non-null without the knowledgeweb prefix. Other items stay
                        // unmarked and are checked again on the next exposure.
                        for (int i = 0; i < items.size(); i++) {
                            HomeDataSuggestionDO hdsdo = (HomeDataSuggestionDO) items.get(i);
                            if (!hdsdo.isExposure()) {
                                if (hdsdo.getId() != -1 && (hdsdo.getUrl() != null && !hdsdo.getUrl().startsWith("oblatia:///knowledgeweb?"))) {
                                    controller.reportTipsExposure(context, hdsdo.getId() + "", false, i, "今日建议");
                                    hdsdo.setExposure(true);
                                }
                            }
                        }
                    } else if (data != null && data instanceof HomeDataAskAnswerDO) {
                        HomeDataAskAnswerDO hdaado = (HomeDataAskAnswerDO) data;
                        if (hdaado != null && hdaado.getList() != null) {
                            for (int i = 0; i < hdaado.getList().size(); i++) {
                                HomeDataAskAnswerItemDO hdaaido = hdaado.getList().get(i);
                                // The item is marked exposed even when the report throws, so a
                                // failed report is not retried.
                                if (!hdaaido.isExposure()) {
                                    try {
                                        String id = StringUtil.intToString(hdaaido.getId());
                                        controller.reportTipsExposure(context, id, false, i, "首页问答精选");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    hdaaido.setExposure(true);
                                }
                            }
                        }
                    } else if (data != null && data instanceof VoteDO) {
                        VoteDO vdo = (VoteDO) data;
                        // The vote link is reported only after HomeModuleVote has put it into view
                        // (hasAddInView) and only for link type 1. Its exposure flag limits the
                        // report to once.
                        if (vdo != null && vdo.getEv_link() != null && !vdo.getEv_link().isExposure() && vdo.getEv_link().isHasAddInView()) {
                            if (vdo.getEv_link().getLink_type() == 1) {
                                vdo.getEv_link().setExposure(true);
                                try {
                                    String tips_id = Uri.parse(vdo.getEv_link().getLink_value()).getQueryParameter("tips_id");
                                    controller.reportTipsExposure(context, tips_id, false, 1, "每日测一测");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // 抓屏展现
                PregnancyHomeStatisticsController.getInstance().postModuleShow(dataType);
            }
        }
    }

    /**
     * The first module in the feed (position 0) gets no top spacer; every other position shows it.
     */
    public void setSpaceVisibility(int position) {
        if (position == 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The registered flag keeps EventBus calls balanced, so repeated calls to either method do
     * nothing.
     */
    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void register() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    /**
     * Stores the request config in requestConfig for subclasses to read.
     */
    public void setRequestConfig(CRRequestConfig requestConfig, HashMap<CR_ID, List<CRModel>> showCRModels) {
        this.requestConfig = requestConfig;
    }

    /**
     * Lets exposeItems report this module again on its next on-screen check.
     */
    public void resetExposure() {
        this.exposed = false;
    }
}

/*
 * Supplies the sale home screen with channel types, header and notification data, and hot search
 * words, passing each result to the ISaleHomeView given at construction. Channel types and header
 * data are read from cache on an IO task first and then from the network through
 * SaleChannelDataManager, so a cached result can be replaced by a fresh one. Header loading also
 * counts down a stored background-task number that signals DialogManger when it reaches its last
 * task. The open methods send statistics events and then navigate by URI.
 */
package com.oblatia.ecomain.presenter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadListCallBack;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.ecomain.ui.sale.SaleHomeActivity;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleHomePresenter extends AbsPresenter<ISaleHomeView> {
    /**
     * Built when the presenter is created and used for both the cached and the network loads.
     */
    private SaleChannelDataManager dataManager = new SaleChannelDataManager(getContext());
    /**
     * Loads hot search words and keeps them in its cache.
     */
    SaleHomeModel model = new SaleHomeModel();

    public SaleHomePresenter(ISaleHomeView view) {
        super(view);
    }


    /**
     * The cache read runs in onExcute and its result arrives in onFinish. A non-null cached list
     * clears the loading state and is shown at once. With refresh set, a network load follows
     * whether or not the cache had data.
     */
    public void refreshChannelTypes(final boolean refresh) {
        ThreadUtil.addTaskIoMsg(getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return dataManager.loadCachedChannelTypes(getContext());
            }

            @Override
            public void onFinish(Object object) {
                if (object != null) {
                    // The cast assumes the cache returns a List of SaleChannelTypeDo.
                    List<SaleChannelTypeDo> channelTypes = (List<SaleChannelTypeDo>) object;
                    getView().updateLoadding(false, false);
                    getView().updateChannelTypeList(channelTypes);
                }
                if (refresh)
                    loadChannelTypeList(false);
            }
        });
    }

    public void loadChannelTypeList(final boolean nostore) {
        dataManager.loadChannelTypes(new LoadListCallBack<SaleChannelTypeDo>() {
            @Override
            public void loadSyccess(final String url, List<SaleChannelTypeDo> list) {
                // The network list replaces whatever the cache showed.
                getView().updateChannelTypeList(list);
            }

            @Override
            public void loadFail(int statusCode, String msg) {
                LogUtils.log(SaleHomePresenter.class.getSimpleName(), "loadFail: code = " + statusCode + "  msg = " + msg);
                getView().loadFail(statusCode, msg);
            }
        });
    }

    /**
     * Cached header data is applied first when present, then loadHomeDialogs always fetches it
     * from the network, and that result is applied over it.
     */
    public void loadCommonData() {
        ThreadUtil.addTaskIoMsg(getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return dataManager.loadCachedCommonData(getContext());
            }

            @Override
            public void onFinish(Object object) {
                if (object != null) {
                    SaleChannelCommomDo saleChannelCommomDo = (SaleChannelCommomDo) object;
                    applyCommonData(saleChannelCommomDo);
                }
                loadHomeDialogs();
            }
        });
    }

    /**
     * On failure the stored task number goes down by one. If it read 1, it is saved as 0 and
     * DialogManger is told that all tasks have finished; if it read 3, it becomes 2 and nothing
     * else happens. Counted statistics models are popped on every failure.
     */
    public void loadHomeDialogs() {
        SharedPreferencesUtil.getInt("home_dialog_background_task_number", getContext(), 0);
        dataManager.loadCommonData(new LoadCallBack() {
            @Override
            public void loadSyccess(Serializable object) {
                applyCommonData((SaleChannelCommomDo) object);
            }

            @Override
            public void loadFail(int statusCode, String errorResponse) {
                int taskNumber = SharedPreferencesUtil.getInt("home_dialog_background_task_number", getContext(), 0);
                SharedPreferencesUtil.saveInt("home_dialog_background_task_number", taskNumber - 1, getContext());
                if (taskNumber == 1) {
                    DialogManger.getInstance().onAllTasksFinished();
                }
                EcoStatisticsManager.getInstance().popCountedModels();
            }
        });
    }

    public void loadSearchHotWords() {
        model.loadSearchHotWordList(new ReLoadCallBack() {

            private void handleHotWords(String url, SearchKeyWordModel hotWordList) {
                if (hotWordList != null) {
                    model.saveHotWordListCache(hotWordList);
                    List<String> listDefault = hotWordList.keyword_default;
                    // Only the first default keyword is shown; an empty or missing list clears the
                    // head word to "".
                    if (listDefault != null && listDefault.size() > 0) {
                        getView().updateHeadSearchWord(hotWordList.keyword_default.get(0));
                    } else {
                        getView().updateHeadSearchWord("");
                    }
                }
            }

            @Override
            public void loadSyccess(String Url, Serializable object) {
                // A null model is neither cached nor shown, so the head word stays as it was.
                handleHotWords(Url, (SearchKeyWordModel) object);
            }

            @Override
            public Class<SearchKeyWordModel> getDataClass() {
                return SearchKeyWordModel.class;
            }

            @Override
            public void loadFail(int statusCode, String errorResponse) {
                getView().updateHeadSearchWord("");
            }
        });
    }

    /**
     * saleChannelCommomDo must be non-null, since its fields are read directly. The head title,
     * top-right icons, notify list and notification are pushed in that order.
     */
    private void applyCommonData(SaleChannelCommomDo saleChannelCommomDo) {
        getView().updateHeadTitle(saleChannelCommomDo.head_title, saleChannelCommomDo.head_image);
        updateTopRightCorners(saleChannelCommomDo);
        getView().updataNotify(saleChannelCommomDo.notify_list);
        getView().updataNotification(saleChannelCommomDo.notice_push);
    }

    //更新右上角图标
    private void updateTopRightCorners(SaleChannelCommomDo saleChannelCommomDo) {
        // An entry is passed on only if it is type 1 and has a redirect, a picture_url and a
        // fix_top_picture_url; the view receives fix_top_picture_url. Each qualifying entry calls
        // the view once, so several entries mean several updates.
        List<TopTitleButtonDo> topPhotoList = saleChannelCommomDo.top_picture_volist;
        if (topPhotoList != null && topPhotoList.size() > 0) {
            for (int i = 0; i < topPhotoList.size(); i++) {
                try {
                    TopTitleButtonDo ttbd = topPhotoList.get(i);
                    if (ttbd == null || ttbd.type != 1
                            || TextUtils.isEmpty(ttbd.redirect_url)
                            || TextUtils.isEmpty(ttbd.picture_url)) {
                        continue;
                    }
                    String fix_top_picture_url = ttbd.fix_top_picture_url;
                    if (TextUtils.isEmpty(fix_top_picture_url))
                        continue;
                    getView().updateTopRightConner(ttbd.redirect_url, fix_top_picture_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void openYoubiPage(Activity fragmentActivity) {

        EcoStatisticsManager.getInstance().prepareModel("002");
        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("022000", 0, EcoStatisticsManager.getInstance().getPageParams());
        // The JSON from JSONUtils goes into the params query parameter with come_from set to 1.
        String url = "oblatia:///youbi?params=" + JSONUtils.toJsonString("come_from", "1");
        EcoUriHelper.openUri(getContext(), url);
    }

    public void openClassifyPage(Activity fragmentActivity) {
        // The analytics event is guarded so that a failure there still lets the page open.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put(EcoStringUtils.getResString(R.string.event_tag_from), EcoStringUtils.getResString(R.string.event_tag_pomelo_street));
            MobclickAgent.onEvent(getContext(), "zxtm-zsjfl", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EcoStatisticsManager.getInstance().prepareModel("002");
        Map<String, Object> eventParams = new ArrayMap<>();
        eventParams.put("key", "channel");
        // The statistics code tells the sale home activity apart from other callers;
        // fragmentActivity must be non-null, because the URI is opened with its application
        // context.
        if (fragmentActivity instanceof SaleHomeActivity) {
            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("021000", 0, eventParams);
        } else {
            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("016000", 0, eventParams);
        }

        EcoUriHelper.openUri(fragmentActivity.getApplicationContext(), "oblatia:///sale/ecoClassify");
    }

    /**
     * True only when the value stored under isUserSign equals today's date as yyyy-MM-dd, in the
     * device's default time zone and locale.
     */
    private boolean isSignedToday() {
        String signedDate = FileStoreProxy.getString("isUserSign");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(new Date(System.currentTimeMillis()));
        return signedDate != null && currentDate.equals(signedDate);
    }
}

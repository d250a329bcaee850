package com.oblatia.ecomain.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.http.EcolibHttpManager;
import com.oblatia.ecomain.model.RecommendDetailModel;
import com.oblatia.ecomain.presenter.view.IEcoRecommendDetailPresenterView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a recommended goods (recommend_item_custom?item_id=) for its page: the texts, the banner
 * and the detail pictures (both from its item_images).
 */
public class EcoRecommendDetailPresenter extends AbsPresenter<IEcoRecommendDetailPresenterView> {

    public EcoRecommendDetailPresenter(IEcoRecommendDetailPresenterView view) {
        super(view);
    }

    /**
     * Loads the goods of params' item_id; pullToRefresh: a refresh of a page already shown (no
     * loading state).
     */
    public void requestDetail(Map<String, String> params, final boolean pullToRefresh) {
        final long itemId = parseId(params != null ? params.get("item_id") : null);
        if (!pullToRefresh) {
            getView().showLoadState(true, false);
        }
        final Context context = getContext();
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.fetch(context, new EcolibHttpManager.Request() {
                    @Override
                    public HttpResult run(HttpHelper helper, Context c) {
                        return EcoHttpManager.getInstance().getRecommendDetail(helper, c, itemId);
                    }
                }, new TypeToken<BaseModel<RecommendDetailModel>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                BaseModel<RecommendDetailModel> model = (BaseModel<RecommendDetailModel>) o;
                if (model == null || !model.status || model.data == null) {
                    getView().onDetailLoaded(null);
                    getView().showLoadState(true, true);
                    getView().onLoadStatus(-1, model != null ? model.msg : null);
                    return;
                }
                RecommendDetailModel data = model.data;
                getView().onDetailLoaded(data);
                getView().showLoadState(false, false);
                getView().onDataLoaded(data);
                List<String> images = data.getItem_images() != null ? data.getItem_images() : new ArrayList<String>();
                getView().bindBanner(images, !pullToRefresh);
                getView().bindImages(images);
                getView().onLoadStatus(0, model.msg);
            }
        });
    }

    private static long parseId(String id) {
        try {
            return id == null ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

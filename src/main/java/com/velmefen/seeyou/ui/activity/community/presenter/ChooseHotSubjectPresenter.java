/*
 * Fetches the hot subject list, either all subjects or those matching a keyword, and reports
 * success or failure to IView along with that keyword. Each loadHotSubjects call cancels any
 * earlier call still held before creating and enqueuing the new one, then registers it with
 * BasePresenter through addCall.
 */
package com.velmefen.seeyou.ui.activity.community.presenter;

import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.api.CommunityAPI;
import com.velmefen.seeyou.ui.activity.community.model.HotSubjectListModel;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.presenter.BasePresenter;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;

public class ChooseHotSubjectPresenter extends BasePresenter<ChooseHotSubjectPresenter.IView> {

    public interface IView {
        void onLoadFailure(String keyword);

        /**
         * loaded成功后数据会被传进来
         *
         * @param keyword 当前搜索的内容
         */
        void onLoadSuccess(HotSubjectListModel hotSubjectListModel, String keyword);
    }

    private IView view;
    private Call<NetResponse<HotSubjectListModel>> hotSubjectCall;
    /**
     * One API client per presenter, created against the application's API host.
     */
    private CommunityAPI communityApi = Mountain.withHost(AppHost.getApiHost()).create(CommunityAPI.class);

    public ChooseHotSubjectPresenter(IView view) {
        super(view);
        this.view = view;
    }

    /**
     * @param keyword 若为空，表示获取所有话题;不为空，则根据key进行搜索
     */
    public void loadHotSubjects(final String keyword) {

        if (hotSubjectCall != null) {
            hotSubjectCall.cancel();
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one requests the full list
        // through the no-argument a().
        if (TextUtils.isEmpty(keyword)) {
            hotSubjectCall = communityApi.a();
        } else {
            hotSubjectCall = communityApi.a(keyword);
        }
        hotSubjectCall.enqueue(new SimpleCallBack() {

            @Override
            public void onSuccess(NetResponse response, Object hotSubjectListModel) {
                // The callback hands over the model untyped, so it is cast here before use.
                handleSuccess(response, (HotSubjectListModel) hotSubjectListModel);
            }

            public void handleSuccess(NetResponse<HotSubjectListModel> response, HotSubjectListModel hotSubjectListModel) {
                // The keyword captured at request time is passed back, so the view can tell which
                // search this result answers.
                view.onLoadSuccess(hotSubjectListModel, keyword);
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                view.onLoadFailure(keyword);
            }
        });
        addCall(hotSubjectCall);
    }
}

package com.oblatia.pregnancy.follow.controller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.oblatia.follow.data.PersonDynmaicInfoModel;
import com.oblatia.follow.data.PersonalInfoModel;
import com.oblatia.follow.data.PersonalModel;
import com.oblatia.follow.data.TopicModel;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.event.DeleteDynamicEvent;
import com.oblatia.pregnancy.follow.event.GetPersonalInfoEvent;
import com.oblatia.pregnancy.follow.event.LoadDynmaicPeronInfoDataEvent;
import com.oblatia.pregnancy.follow.event.LoadMoreDynmaicPeronInfoDataEvent;
import com.oblatia.pregnancy.follow.event.LoadPersonalMsgEvent;
import com.oblatia.pregnancy.follow.event.ReportPresonalEvent;
import com.oblatia.pregnancy.follow.http.DynamicHttpService;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 个人主页：用户信息、加入的圈子、动态的分页加载、删除动态、举报
 */
public class PersonalController extends DynamicController {

    private final TipRecord tipRecord = new TipRecord();

    @Inject
    public PersonalController() {
    }

    /**
     * 记录某用户是否已看过提示
     */
    public static class TipRecord {
        private static final String KEY = "follow_personal_tip_";

        /**
         * 用户 uid 已看过
         */
        public boolean hasSeen(int uid) {
            return FileStoreProxy.getValue(KEY + uid, false);
        }

        /**
         * 记下用户 uid 已看过
         */
        public void setSeen(int uid) {
            FileStoreProxy.setValue(KEY + uid, true);
        }
    }

    public TipRecord getTipRecord() {
        return tipRecord;
    }

    /**
     * 统计个人主页的入口
     */
    public void countEntrance(String formId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", formId == null ? "" : formId);
        AnalysisClickAgent.onEvent(FollowApp.getContext(), "grzy", params);
    }

    /**
     * 读取用户的个人信息，以 LoadPersonalMsgEvent 发出
     */
    public void loadPersonalMsg(final int friendId) {
        submitNetworkTask("load-personal-msg", new HttpRunnable() {
            @Override
            public void run() {
                PersonalModel model = null;
                HttpResult result = callRequester(DynamicHttpService.class).getPersonalInfo(friendId).execute();
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        JSONObject json = new JSONObject(String.valueOf(result.getResult()));
                        model = new PersonalModel();
                        model.a = json.optInt("id", friendId);
                        model.b = json.optString("screen_name");
                        model.c = json.optInt("follows");
                        model.d = json.optInt("fans");
                        model.h = json.optString("avatar");
                        model.j = json.optInt("relation");
                        model.n = json.optString("signature");
                        model.o = json.optInt("isvip");
                        model.r = json.optInt("level", -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        model = null;
                    }
                }
                EventBus.getDefault().post(new LoadPersonalMsgEvent(friendId, model));
            }
        });
    }

    /**
     * 读取用户加入的圈子，以 GetPersonalInfoEvent 发出
     */
    public void loadForums(final int friendId) {
        submitNetworkTask("get-personal-forums", new HttpRunnable() {
            @Override
            public void run() {
                PersonDynmaicInfoModel model = null;
                HttpResult result = callRequester(DynamicHttpService.class).getForums(friendId).execute();
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        List<PersonalInfoModel> forums = JSON.parseArray(String.valueOf(result.getResult()), PersonalInfoModel.class);
                        model = new PersonDynmaicInfoModel();
                        if (forums != null) {
                            model.personalModels.addAll(forums);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new GetPersonalInfoEvent(model, friendId));
            }
        });
    }

    private List<TopicModel> requestDynamics(int friendId, int size, String publishedDate, long topicId) {
        HttpResult result = callRequester(DynamicHttpService.class).getDynamics(friendId, size, publishedDate, topicId).execute();
        if (result != null && result.isSuccess() && result.getResult() != null) {
            try {
                return JSON.parseArray(String.valueOf(result.getResult()), TopicModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取动态的第一页，以 LoadDynmaicPeronInfoDataEvent 发出
     */
    public void loadDynamics(final String publishedDate, final int size, final long topicId, final int friendId) {
        submitNetworkTask("load-personal-dynamic", new HttpRunnable() {
            @Override
            public void run() {
                List<TopicModel> topics = requestDynamics(friendId, size, publishedDate, topicId);
                PersonDynmaicInfoModel model = null;
                if (topics != null) {
                    model = new PersonDynmaicInfoModel();
                    model.homeDynamicModelList.addAll(topics);
                }
                EventBus.getDefault().post(new LoadDynmaicPeronInfoDataEvent(friendId, model));
            }
        });
    }

    /**
     * 读取 publishedDate / topicId 之后的一页动态，以 LoadMoreDynmaicPeronInfoDataEvent 发出
     */
    public void loadMoreDynamics(final String publishedDate, final int size, final long topicId, final int friendId) {
        submitNetworkTask("load-more-personal-dynamic", new HttpRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoadMoreDynmaicPeronInfoDataEvent(friendId,
                        requestDynamics(friendId, size, publishedDate, topicId)));
            }
        });
    }

    /**
     * 举报用户，以 ReportPresonalEvent 发出
     */
    public void reportUser(final int friendId) {
        submitNetworkTask("report-personal", new HttpRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ReportPresonalEvent(callRequester(DynamicHttpService.class).reportUser(friendId).execute()));
            }
        });
    }

    /**
     * 作者删除自己的话题
     */
    public void deleteOwnTopic(Activity activity, TopicModel topic) {
        deleteTopic(activity, topic);
    }

    /**
     * 有删除权限的用户删除话题
     */
    public void deleteTopicAsAdmin(Activity activity, TopicModel topic) {
        deleteTopic(activity, topic);
    }

    private void deleteTopic(final Activity activity, final TopicModel topic) {
        submitNetworkTask("delete-personal-topic", new HttpRunnable() {
            @Override
            public void run() {
                final HttpResult result = callRequester(DynamicHttpService.class).deleteTopic(topic.topic_id).execute();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(new DeleteDynamicEvent(topic));
                        } else {
                            ToastUtils.showToast(activity, result == null || result.getErrorMessage() == null ? "删除失败" : result.getErrorMessage());
                        }
                    }
                });
            }
        });
    }
}

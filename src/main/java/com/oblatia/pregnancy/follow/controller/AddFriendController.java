package com.oblatia.pregnancy.follow.controller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.oblatia.follow.data.AddFriendModel;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.follow.event.AddFriendFollowEvent;
import com.oblatia.pregnancy.follow.event.CancelOrAddBlackListEvent;
import com.oblatia.pregnancy.follow.event.DeleteFriendFollowEvent;
import com.oblatia.pregnancy.follow.http.DynamicHttpService;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 关注、取消关注、黑名单
 */
public class AddFriendController extends DynamicController {

    @Inject
    public AddFriendController() {
    }

    /**
     * 取消关注 friendId（type 为入口），以 DeleteFriendFollowEvent 发出
     *
     * @param fans 她现在的粉丝数
     */
    public void deleteFollow(Activity activity, final int friendId, final int type, final int op, final int fans, final int attention) {
        submitNetworkTask("delete-friend-follow", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = callRequester(DynamicHttpService.class).deleteFollow(token(friendId), friendId).execute();
                int count = result != null && result.isSuccess() ? Math.max(0, fans - 1) : fans;
                EventBus.getDefault().post(new DeleteFriendFollowEvent(friendId, count, result));
            }
        });
    }

    /**
     * 关注 friendId（type 为入口），以 AddFriendFollowEvent 发出
     */
    public void addFollow(Activity activity, final long friendId, final int type, final int fans, final int attention) {
        submitNetworkTask("add-friend-follow", new HttpRunnable() {
            @Override
            public void run() {
                int id = (int) friendId;
                HttpResult result = callRequester(DynamicHttpService.class).addFollow(token(id), id).execute();
                int count = result != null && result.isSuccess() ? fans + 1 : fans;
                EventBus.getDefault().post(new AddFriendFollowEvent(id, result, count));
            }
        });
    }

    /**
     * 关注 uid（若在黑名单中先移出）：移出的结果以 CancelOrAddBlackListEvent，关注的结果以
     * AddFriendFollowEvent 发出
     *
     * @param relation 之前的关系
     */
    public void removeBlacklistAndFollow(Activity activity, final int uid, final int type, final int fans, final int relation) {
        submitNetworkTask("cancel-black-and-follow", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult removed = callRequester(DynamicHttpService.class).removeBlacklist(token(uid), uid).execute();
                EventBus.getDefault().post(new CancelOrAddBlackListEvent(uid, 1, removed, fans, relation));
                HttpResult followed = callRequester(DynamicHttpService.class).addFollow(token(uid), uid).execute();
                int count = followed != null && followed.isSuccess() ? fans + 1 : fans;
                EventBus.getDefault().post(new AddFriendFollowEvent(uid, followed, count));
            }
        });
    }

    /**
     * 加入（op 0）或移出（op 1）黑名单，以 CancelOrAddBlackListEvent 发出
     */
    public void addOrRemoveBlacklist(final int friendId, final int relation, final int op, final int fans) {
        submitNetworkTask("cancel-or-add-blacklist", new HttpRunnable() {
            @Override
            public void run() {
                DynamicHttpService service = callRequester(DynamicHttpService.class);
                HttpResult result = op == 0 ? service.addBlacklist(token(friendId), friendId).execute()
                        : service.removeBlacklist(token(friendId), friendId).execute();
                EventBus.getDefault().post(new CancelOrAddBlackListEvent(friendId, op, result, fans, relation));
            }
        });
    }

    /**
     * 打开话题详情
     */
    public void jumpToTopic(Activity activity, String topicId) {
        ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToTopic(activity, topicId, 0);
    }

    /**
     * 好友列表读取完成
     */
    public interface OnFriendsLoaded {
        /**
         * 在主线程回调；失败时 friends 为null
         */
        void onLoaded(List<AddFriendModel> friends);
    }

    /**
     * 读取用户 uid 的关注（type 0）、粉丝（type 1）或当前用户的黑名单（type 2）的第 page 页
     */
    public void loadFriends(final Activity activity, final int uid, final int type, final int page, final OnFriendsLoaded callback) {
        submitNetworkTask("load-friend-list", new HttpRunnable() {
            @Override
            public void run() {
                DynamicHttpService service = callRequester(DynamicHttpService.class);
                HttpResult result;
                if (type == 0) {
                    result = service.getFollows(uid, page).execute();
                } else if (type == 1) {
                    result = service.getFans(uid, page).execute();
                } else {
                    result = service.getBlacklist(page).execute();
                }
                List<AddFriendModel> list = null;
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    try {
                        list = JSON.parseArray(String.valueOf(result.getResult()), AddFriendModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final List<AddFriendModel> friends = list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(friends);
                    }
                });
            }
        });
    }
}

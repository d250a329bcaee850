/*
 * Stores per-user reading history for topic details in the local database through the inherited
 * dao. Only the single-topic lookup takes an explicit user id. The list, delete and save paths use
 * the current user from BeanManager.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailReadHistoryModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

public class TopicDetailRecordManager extends CommunityBaseManager {
    public TopicDetailRecordManager(Context context) {
        super(context);
    }

    public TopicDetailReadHistoryModel getReadHistory(int topidId, int uId) {
        TopicDetailReadHistoryModel model = null;
        // Both the user id and the topic id come from the caller; neither is read from the
        // logged-in user.
        List<TopicDetailReadHistoryModel> modelList = dao.query(TopicDetailReadHistoryModel.class,
                Selector.from(TopicDetailReadHistoryModel.class).where("userId", "=", uId).and("mTopicId", "=", topidId));
        // If several rows match, the first one returned is used; with no match, or a null list,
        // the method returns null.
        if (modelList != null && modelList.size() > 0) {
            model = modelList.get(0);
        }
        return model;
    }

    public List<TopicDetailReadHistoryModel> getReadHistories() {
        List<TopicDetailReadHistoryModel> modelList = dao.query(TopicDetailReadHistoryModel.class,
                Selector.from(TopicDetailReadHistoryModel.class).where("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())));
        return modelList;
    }

    public boolean deleteReadHistory(int topidId) {
        int result = dao.delete(TopicDetailReadHistoryModel.class,
                WhereBuilder.create("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("mTopicId", "=", topidId));
        if (result > 0) {
            return true;
        }
        return false;
    }

    public boolean saveReadHistory(TopicDetailReadHistoryModel model) {
        // The method reports success only when insert returns a value above zero.
        long saveResult = dao.insert(model);
        if (saveResult > 0) {
            return true;
        } else {
            return false;
        }
    }
}

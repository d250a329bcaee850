/*
 * Stores and reads reply-message rows in the community database, always filtered by the logged-in
 * account and a topic id. Server JSON becomes a ReplyMsgDetailsModel through parseModel.
 * insertFromJson feeds it plain JSON, and markReadFromJson feeds it a Base64 push payload through
 * parseMessage. Read flags are written as partial updates that name only the isRead column.
 * getModelsByTopic and trimOldest share the same account, topic and updated_date ordering, so the
 * trim keeps exactly the rows the list query can return.
 */
package com.oblatia.message.ui.community.reply.util;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.summer.ICommunityMessage;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReplyMsgDetailsModelTableUtil {

    private static volatile ReplyMsgDetailsModelTableUtil instance;

    protected BaseDAO dao;

    /**
     * Cap shared by the list query and the trim: getModelsByTopic returns at most this many rows,
     * and trimOldest deletes every row from this index on.
     */
    private static final int MAX_COUNT = 100;

    private ReplyMsgDetailsModelTableUtil() {
        dao = ProtocolInterpreter.getDefault().create(ICommunityMessage.class).getCommunityDAO();
    }

    public static ReplyMsgDetailsModelTableUtil getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (ReplyMsgDetailsModelTableUtil.class) {
                if (instance == null) {
                    instance = new ReplyMsgDetailsModelTableUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前账号下该话题的回复消息，按更新时间排序，最多100条
     *
     * @param topicid
     * @return
     */
    public List<ReplyMsgDetailsModel> getModelsByTopic(int topicid) {
        List<ReplyMsgDetailsModel> models = dao
                .query(ReplyMsgDetailsModel.class,
                        Selector.from(ReplyMsgDetailsModel.class)
                                .where("accountId", "=", getCurrentAccountId())
                                .and("topic_id", "=", topicid)
                                .orderBy("updated_date", true)
                                .limit(MAX_COUNT));
        // An empty or missing result gives callers an empty list rather than null.
        if (models == null) {
            models = new ArrayList<ReplyMsgDetailsModel>();
        }
        return models;
    }

    /**
     * Returns the stored model, or null when the text is not valid JSON, when parseModel throws
     * (for example on a missing publisher object), or when insert reports a count of zero or less.
     */
    public ReplyMsgDetailsModel insertFromJson(String json) {
        ReplyMsgDetailsModel model = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            model = parseModel(jsonObject);
            int isSuccess = insert(model);
            if (isSuccess <= 0) {
                model = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * 插入数据
     *
     * @param model
     * @return
     */
    public int insert(ReplyMsgDetailsModel model) {
        // -1 stands for a null model, so insertFromJson's <= 0 check treats it as a failure
        // without calling the DAO.
        int isSuccess = -1;
        if (model != null) {
            isSuccess = dao.insert(model);
        }
        return isSuccess;
    }

    public int markRead(ReplyMsgDetailsModel model) {

        // The update's values come from a fresh model with only the read flag set, and the
        // trailing column list names only isRead. Every row of the account with this topic id is
        // marked, whatever its review id.
        ReplyMsgDetailsModel newModel = new ReplyMsgDetailsModel();
        newModel.setRead(true);
        return
                dao.update(newModel, WhereBuilder.create("accountId", "=", getCurrentAccountId()).and
                        ("topic_id", "=", model.getTopic_id()), "isRead");
    }


    public int markReadFromJson(String jsonStr) {
        // Returns -1 when the push payload cannot be parsed. Otherwise only rows matching account,
        // topic and the payload's review id are marked, so one reply rather than the whole topic.
        ReplyMsgDetailsModel model = parseMessage(jsonStr);
        if (model == null) {
            return -1;
        }
        ReplyMsgDetailsModel newModel = new ReplyMsgDetailsModel();
        newModel.setRead(true);
        return
                dao.update(newModel, WhereBuilder.create("accountId", "=", getCurrentAccountId()).and
                        ("topic_id", "=", model.getTopic_id()).and("review_id", "=", model
                        .getReview_id()), "isRead");
    }

    public int markAllRead(List<ReplyMsgDetailsModel> models) {
        List<ReplyMsgDetailsModel> newModels = new ArrayList<ReplyMsgDetailsModel>();
        // A null list throws here, and an empty one returns -1 before any update. Only the first
        // element's topic picks the rows. For 3 models on topic 42, three read-flag models go to
        // updateAll against account and topic_id 42.
        int size = models.size();
        if (size <= 0) {
            return -1;
        }
        int topicid = models.get(0).getTopic_id();
        for (int i = 0; i < size; i++) {
            ReplyMsgDetailsModel newModel = new ReplyMsgDetailsModel();
            newModel.setRead(true);
            newModels.add(newModel);
        }
        return
                dao.updateAll(newModels, WhereBuilder.create("accountId", "=", getCurrentAccountId()).and
                        ("topic_id", "=", topicid), "isRead");
    }

    /**
     * 删除数据
     *
     * @param model
     * @return
     */
    public int delete(ReplyMsgDetailsModel model) {
        return dao.delete(model);
    }

    /**
     * 删除当前账号下该话题的所有回复消息
     *
     * @return
     */
    public int deleteByTopic(int topicid) {
        return dao.delete(ReplyMsgDetailsModel.class,
                WhereBuilder.create("topic_id", "=", topicid).and("accountId", "=", getCurrentAccountId
                        ()));
    }

    /**
     * 超过最大数目时，删除排序在100条之后的数据
     *
     * @param topicid
     * @return
     */
    public int trimOldest(int topicid) {
        // Same filter and ordering as getModelsByTopic but with no limit, so list positions match
        // what that query returns.
        List<ReplyMsgDetailsModel> models = dao
                .query(ReplyMsgDetailsModel.class,
                        Selector.from(ReplyMsgDetailsModel.class)
                                .where("accountId", "=", getCurrentAccountId())
                                .and("topic_id", "=", topicid)
                                .orderBy("updated_date", true));
        // A null query result returns -1 and deletes nothing.
        if (models == null) {
            return -1;
        }
        int nCount = models.size();
        // Example: 130 rows gives subList(100, 130) and deletes the 30 rows after the first 100.
        // With 100 or fewer rows it returns 0.
        if (nCount > MAX_COUNT) {
            List<ReplyMsgDetailsModel> temModels = models.subList(MAX_COUNT, nCount);
            return dao.deleteAll(temModels);
        }
        return 0;
    }

    private ReplyMsgDetailsModel parseMessage(String jsonStr) {
        try {
            // MessageDO reads the type from the raw string. Only when the type equals MsgType.b or
            // MsgType.c is that same raw string Base64-decoded and parsed for its "message"
            // object. Any other type, a missing object, or any exception yields null.
            MessageDO messageDo = new MessageDO(jsonStr);
            int type = messageDo.getType();
            if (type == MsgType.b || type == MsgType.c) {
                // 透传消息接收
                String body = new String(Base64Str.decode(jsonStr.getBytes()));
                JSONObject json = new JSONObject(body);
                if (json != null) {
                    JSONObject msgJson = json.optJSONObject("message");
                    if (msgJson != null) {
                        // 帖子消息
                        return parseModel(msgJson);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ReplyMsgDetailsModel parseModel(JSONObject itemObj) {
        // Missing keys fall back to optInt's 0 and optString's empty string. is_anonymous is true
        // only for the value 1. Every model starts unread and bound to the current account. The
        // publisher object has no fallback: when it is absent, optJSONObject returns null and the
        // publisher reads throw NullPointerException.
        int type = itemObj.optInt("type");
        int topic_id = itemObj.optInt(   "topic_id");
        int review_id = itemObj.optInt(   "review_id");
        int forum_id = itemObj.optInt(  "forum_id");
        String content = itemObj.optString(   "content");
        String uri = itemObj.optString("uri");
        String referenced_content = itemObj.optString("referenced_content");
        String updated_date = itemObj.optString("updated_date");
        boolean is_anonymous = itemObj.optInt("is_anonymous") == 1 ? true : false;
        int parent_referenced_id = itemObj.optInt("parent_referenced_id");
        JSONObject publisherJson = itemObj.optJSONObject("publisher");
        int uid = publisherJson.optInt("id");
        String screen_name = publisherJson.optString("screen_name");
        String avatar = publisherJson.optString("avatar");
        ReplyMsgDetailsModel model = new ReplyMsgDetailsModel();
        model.setType(type);
        model.setTopic_id(topic_id);
        model.setReview_id(review_id);
        model.setForum_id(forum_id);
        model.setContent(content);
        model.setUri(uri);
        model.setReferenced_content(referenced_content);
        model.setUpdated_date(TimeFormatUtil.formatDate(updated_date));
        model.setUid(uid);
        model.setScreen_name(screen_name);
        model.setAvatar(avatar);
        model.setRead(false);
        model.setAccountId(getCurrentAccountId());
        model.setIs_anonymous(is_anonymous);
        model.setParent_referenced_id(parent_referenced_id);
        return model;
    }

    private int getCurrentAccountId() {
        // intValue keeps only the low 32 bits, so a user id above Integer.MAX_VALUE becomes a
        // different int in every filter and stored row.
        return Long.valueOf(FrameworkDocker.getInstance().getUserId()).intValue();
    }
}

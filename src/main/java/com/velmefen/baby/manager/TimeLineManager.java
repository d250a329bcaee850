/*
 * Stores and reads timeline entries in the local database through the inherited baseDAO, along
 * with their images, comments, date titles, publish records and video playback positions. It also
 * requests home album data over HTTP. Entries are scoped by userId and baby_id and grouped by
 * event_id. Most queries skip rows with is_delete set, and needSync = 1 marks local changes not
 * yet synced. An id above 0 is treated as a row that has an id, which deleteSynced,
 * countVisibleByEvent and the JSON builder rely on. The JSON builders turn entries and comments
 * into arrays for sending, either into a new array or appended to an existing one.
 */
package com.velmefen.baby.manager;

import com.velmefen.baby.app.API;
import com.velmefen.baby.data.VideoLastPosDo;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineImageDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineManager extends BabyManager {

    @Inject
    public TimeLineManager() {

    }

    /**
     * 请求首页album数据
     */
    public HttpResult requestHomeAlbum(HttpHelper http, long date, int pageSize, long lastId, long lastTakenAt) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("date", String.valueOf(date));
        paramsMap.put("last_id", String.valueOf(lastId));
        paramsMap.put("last_taken_at", String.valueOf(lastTakenAt));
        paramsMap.put("page_size", String.valueOf(pageSize));
        // Stays null when requestWithoutParse throws HttpException, ParseException or IOException;
        // those are only printed, so callers must check for null.
        HttpResult response = null;
        try {
            response = requestWithoutParse(http,API.GET_HOME_ALBUM_DATA.getUrl(), API.GET_HOME_ALBUM_DATA.getMethod(), new RequestParams(paramsMap));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Matches on an int id and returns every matching row as a list, without filtering on
     * is_delete.
     */
    protected List<TimeLineModel> queryTimeLinesById(long userId, String babyId, int id) {
        return baseDAO.get().query(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("id", "=", id));
    }

    /**
     * queryEntity returns a single entity for the user, baby and vid triple; no is_delete filter
     * is applied.
     */
    public TimeLineModel queryByVid(long userId, String babyId, long vid) {
        return baseDAO.get().queryEntity(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("vid", "=", vid));
    }

    public TimeLineModel queryByEventId(long userId, String babyId, long eventId) {
        return baseDAO.get().queryEntity(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", eventId));
    }

    /**
     * Caps the result at the 3 newest non-deleted rows of the event, ordered by taken_at and then
     * id, both descending.
     */
    protected List<TimeLineModel> queryLatestByEvent(long userId, String babyId, long eventId) {
        return queryByEventWithLimit(userId, babyId, eventId, 3);
    }

    protected List<TimeLineModel> queryByEventWithLimit(long userId, String babyId, long eventId, int limit) {
        return queryByEventInternal(userId, babyId, eventId, limit);
    }

    /**
     * Counts by loading every non-deleted row of the event and taking the list size; a null result
     * counts as 0.
     */
    public int countByEvent(long userId, String babyId, long eventId) {
        String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=? and baby_id =? and is_delete=0 and event_id=?";
        List<TimeLineModel> sublist = baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId, String.valueOf(eventId)});
        return sublist != null ? sublist.size() : 0;
    }

    /**
     * Returns event rows (event_id > 0) that are not deleted, ordered by created_at with the flag
     * passed to orderBy and capped at limit; onlyPublic adds is_private = 0.
     */
    public List<TimeLineModel> queryEventTimeLines(long userId, String babyId, int limit, boolean onlyPublic) {
        Selector sel = Selector.from(TimeLineModel.class).where("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", ">", 0).and("is_delete", "=", 0)
                .orderBy("created_at", true)
                .limit(limit);
        if (onlyPublic) {
            sel.and("is_private", "=", 0);
        }
        return baseDAO.get().query(TimeLineModel.class, sel);
    }

    /**
     * Returns pending rows for one taken_date and event; is_delete is not checked, so pending
     * soft-deleted rows are included.
     */
    public List<TimeLineModel> queryUnsyncedByDate(long userId, String babyId, long takenDate, long eventId) {
        String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=? and baby_id =?"
                + " and taken_date=? and event_id=? and needSync=1";
        return baseDAO.get().query(sql, TimeLineModel.class,
                new String[]{String.valueOf(userId), babyId, String.valueOf(takenDate), String.valueOf(eventId)});
    }

    /**
     * Hard-deletes only the pending (needSync = 1) rows of the event; already synced rows stay.
     */
    public int deleteNeedSyncByEvent(long userId, String babyId, long eventId) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", "=", eventId)
                .and("needSync", "=", 1);
        return baseDAO.get().delete(TimeLineModel.class, where);
    }

    /**
     * Never exceeds 3, because it reuses queryLatestByEvent.
     */
    public int countLatestByEvent(long userId, String babyId, long eventId) {
        List<TimeLineModel> sublist = queryLatestByEvent(userId, babyId, eventId);
        return sublist != null ? sublist.size() : 0;
    }

    /**
     * Counts non-deleted rows of the event that have an id above 0, so rows without an id are left
     * out of the count.
     */
    public int countVisibleByEvent(long userId, String babyId, long eventId) {
        List<TimeLineModel> sublist = baseDAO.get().query(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("is_delete", "=", "0")
                        .and("event_id", "=", eventId)
                        .and("id", ">", "0")
        );
        return sublist != null ? sublist.size() : 0;
    }

    private List<TimeLineModel> queryByEventInternal(long userId, String babyId, long eventId, int limit) {
        String sql;
        List<TimeLineModel> sublist;
        // A limit below 1 means no LIMIT clause and the full list. Otherwise "limit 0,?" binds the
        // limit with offset 0, so limit 3 yields the three newest by taken_at, with ties going to
        // the larger id.
        if (limit < 1) {
            sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=? and baby_id =? and is_delete=0 and event_id=? order By taken_at desc, id desc";
            sublist = baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId, String.valueOf(eventId)});
        } else {
            sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=? and baby_id =? and is_delete=0 and event_id=? order By taken_at desc, id desc limit 0,?";
            sublist = baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId, String.valueOf(eventId), String.valueOf(limit)});
        }
        return sublist;
    }

    public List<TimeLineModel> queryEventTimeLinesFrom(long userId, String babyId, long eventId, int offset) {
        String sql;
        List<TimeLineModel> sublist;
        // -1 returns every row. Any other offset is written into the SQL with a fixed page of 60,
        // so offset 120 returns rows 121 to 180 in taken_at desc, id desc order.
        if (offset == -1) {
            sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=?" +
                    " and baby_id =? and is_delete=0 and event_id=? order By taken_at desc,id desc ";
            sublist = baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId, String.valueOf(eventId)});
        } else {
            sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class) + " where userId=?" +
                    " and baby_id =? and is_delete=0 and event_id=? order By taken_at desc,id desc limit " + offset + ",60";
            sublist = baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId, String.valueOf(eventId)});
        }
        return sublist;
    }

    /**
     * Keyset paging over the sort key (taken_date, abs(event_id), taken_at, id), using the row
     * described by eventId, takenDate, takenAt and id as the cursor. orderType 0 fetches rows
     * before the cursor, and any other orderType fetches rows after it.
     */
    public List<TimeLineModel> queryTimeLinesPage(long userId, String babyId,
                                                  long eventId,
                                                  long takenDate, long takenAt, long id,
                                                  int limit, int orderType, int filterType) {
        StringBuilder sql = new StringBuilder("select * from " + TableUtils.getTableName(TimeLineModel.class)
                + " where userId=? and baby_id=? and is_delete=0 ");
        // Filter types other than 0 and 1 add no cursor condition, so they page from the start of
        // the ordering.
        switch (filterType) {
            case 0:
            case 1:
                // Descending page: rows of the same event with equal taken_at and a smaller id, or
                // an earlier taken_at; or rows on the same taken_date with a smaller
                // abs(event_id); or any earlier taken_date. The else branch mirrors this with
                // greater-than comparisons.
                if (orderType == 0) {
                    sql.append(" AND ((event_id = ? AND ((taken_at = ? AND id < ? ) OR taken_at < ?)) OR (taken_date = ? AND (abs(event_id) < abs(?) ))OR(taken_date < ?))");
                } else {
                    sql.append(" AND ((event_id = ? AND ((taken_at = ? AND id > ? ) OR taken_at > ?)) OR (taken_date = ? AND (abs(event_id) > abs(?)))OR(taken_date > ?))");
                }
                break;
        }
        if (orderType == 0) {
            sql.append(" order By taken_date desc, abs(event_id) desc, taken_at desc, id desc");
        } else {
            sql.append(" order By taken_date, abs(event_id), taken_at, id");
        }
        // filterType -1 is the only case without a LIMIT and returns all non-deleted rows of the
        // baby.
        if (filterType != -1) {
            sql.append(" limit ?");
        }
        // The ten values follow the placeholders in order: user, baby, eventId, takenAt, id,
        // takenAt, takenDate, eventId, takenDate, limit.
        String[] args = new String[]{String.valueOf(userId), babyId, String.valueOf(eventId), String.valueOf(takenAt), String.valueOf(id), String.valueOf(takenAt), String.valueOf(takenDate), String.valueOf(eventId), String.valueOf(takenDate), String.valueOf(limit)};
        // Without the cursor clause, the only placeholders are user and baby, plus the limit
        // unless filterType is -1.
        if (filterType != 0 && filterType != 1) {
            args = filterType == -1 ? new String[]{String.valueOf(userId), babyId}
                    : new String[]{String.valueOf(userId), babyId, String.valueOf(limit)};
        }
        List<TimeLineModel> sublist = baseDAO.get().query(sql.toString(), TimeLineModel.class, args);
        // Example: with the cursor on taken_date 10 and limit 2, the ascending query returns dates
        // 11 and 12; reversing gives 12, 11, matching the descending page layout.
        if (orderType == 1) {
            // 升序查询的结果反转为降序
            Collections.reverse(sublist);
        }
        return sublist;
    }

    /**
     * The save methods upsert through the DAO and return the count it reports.
     */
    public int saveTimeLines(List<TimeLineModel> timeLines) {
        return baseDAO.get().insertOrUpdateAll(timeLines);
    }

    public int saveTimeLineImages(List<TimeLineImageDO> imageDOs) {
        return baseDAO.get().insertOrUpdate(imageDOs);
    }

    public int saveComments(List<CommentModel> comments) {
        return baseDAO.get().insertOrUpdateAll(comments);
    }

    public int saveComment(CommentModel comment) {
        return baseDAO.get().insertOrUpdate(comment);
    }

    public int deleteComment(CommentModel comment) {
        return baseDAO.get().delete(comment);
    }

    public int saveDateTitles(List<DateTitleModel> titles) {
        return baseDAO.get().insertOrUpdateAll(titles);
    }


    /**
     * A null or empty list returns 0 without touching the database.
     */
    public int deleteTimeLines(List<TimeLineModel> list) {
        if (list == null || list.size() < 1) {
            return 0;
        }
        return baseDAO.get().deleteAll(list);
    }

    /**
     * Hard-deletes every row with this vid for the user and baby, whatever its needSync or
     * is_delete state.
     */
    public void deleteByVid(long userId, long vid, String babyId) {
        WhereBuilder where = WhereBuilder.create("vid", "=", vid)
                .and("userId", "=", userId)
                .and("baby_id", "=", babyId);
        baseDAO.get().delete(TimeLineModel.class, where);
    }

    /**
     * Writes only is_delete, updated_at and needSync from the given models; other changed fields
     * on them are not persisted.
     */
    public void updateDeleteStatus(List<TimeLineModel> lines) {
        baseDAO.get().updateAll(lines, "is_delete", "updated_at", "needSync");
    }

    /**
     * Pending event rows, including soft-deleted ones because is_delete is not filtered.
     */
    public List<TimeLineModel> queryNeedSyncEvents(long userId, String babyId) {
        return baseDAO.get().query(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("needSync", "=", 1)
                        .and("event_id", ">", 0)
                        .orderBy("taken_at desc,created_at", true)
        );
    }

    /**
     * Counts pending rows of one event, including soft-deleted ones.
     */
    public int countNeedSyncByEvent(long userId, String babyId, long eventId) {
        List<TimeLineModel> sublist = baseDAO.get().query(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("needSync", "=", 1)
                        .and("event_id", "=", eventId)
        );
        return sublist != null ? sublist.size() : 0;
    }

    public JSONArray toJson(List<TimeLineModel> lines) {
        return appendTimeLinesJson(null, lines);
    }

    /**
     * Appends to the given array, or to a new one when it is null, and returns that array.
     */
    public JSONArray appendTimeLinesJson(JSONArray array, List<TimeLineModel> lines) {
        if (array == null) {
            array = new JSONArray();
        }
        if (lines != null && lines.size() > 0) {
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                TimeLineModel each = lines.get(i);
                JSONObject item = new JSONObject();
                try {
                    item.put("picture_url", each.getHttpUrl());
                    item.put("is_private", each.getIs_private());
                    item.put("is_delete", each.getIs_delete());
                    item.put("taken_at", each.getTaken_at());
                    item.put("updated_at", each.getUpdated_at());
                    // Rows without a positive id are sent without an "id" key.
                    if (each.getId() > 0) {
                        item.put("id", each.getId());
                    }
                    item.put("tag_name", each.getTag_name());
                    item.put("identity_name", each.getIdentity_name());
                    item.put("identity_id", each.getIdentity_id());
                    item.put("type", each.getType());
                    item.put("vid", each.getVid());
                    item.put("created_at", each.getCreated_at());
                    item.put("event_id", each.getEvent_id());
                    item.put("order_id", each.getOrder_id());
                    // Only type 1 entries carry video_time and video_url.
                    if (each.getType() == 1) {
                        item.put("video_time", each.getVideo_time());
                        item.put("video_url", each.getVideo_url());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(item);
            }
        }
        // Logs the whole array at error level on every call, even when nothing was appended.
        LogUtils.e(array.toString());
        return array;
    }

    /**
     * Several keys are renamed on output: user_id becomes event_user, the replay_to_user_id getter
     * feeds reply_to_user, and day becomes date.
     */
    public JSONArray appendCommentsJson(JSONArray array, List<CommentModel> comments) {
        if (array == null) {
            array = new JSONArray();
        }
        // A null or empty list returns the array as received.
        if (comments == null || comments.size() <= 0) {
            return array;
        }
        for (CommentModel each : comments) {
            JSONObject item = new JSONObject();
            try {
                item.put("event_id", each.getEvent_id());
                item.put("event_user", each.getUser_id());
                item.put("identity_id", each.getIdentity_id());
                item.put("identity_name", each.getIdentity_name());
                item.put("type", each.getType());
                item.put("content", each.getContent());
                item.put("reply_to_comment_id", each.getReply_to_comment_id());
                item.put("reply_to_user", each.getReplay_to_user_id());
                item.put("date", each.getDay());
                item.put("timestamp", each.getTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        return array;
    }

    /**
     * 设置并保存needSync字段
     */
    public void setNeedSync(List<TimeLineModel> entities, int needSync) {
        // A null list is ignored; otherwise the flag is set on each model in memory, and only the
        // needSync column is written back.
        if (entities == null) {
            return;
        }
        for (TimeLineModel each : entities) {
            each.setNeedSync(needSync);
        }
        baseDAO.get().updateAll(entities, "needSync");
    }

    /**
     * 删除已同步数据
     */
    public void deleteSynced(long userId, String babyId) {
        // Removes rows that have an id above 0 and no pending change; rows without an id and rows
        // with needSync = 1 are kept.
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("id", ">", "0")
                .and("needSync", "!=", 1);
        baseDAO.get().delete(TimeLineModel.class, where);
    }

    /**
     * Removes every image row of the event for the user and baby, whatever its sync state.
     */
    public void deleteImagesOfEvent(long userId, String babyId, long eventId) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", "=", eventId);
        baseDAO.get().delete(TimeLineImageDO.class, where);
    }

    /**
     * Writes only the is_private column of the given models, with the update restricted by user,
     * baby and event.
     */
    public int updatePrivacy(long userId, String babyId, long eventId, List<TimeLineModel> timeLines) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", "=", eventId);
        return baseDAO.get().updateAll(timeLines, where, "is_private");
    }

    public YuerPublishModel queryPublishByVid(long userId, String babyId, long vid) {
        return baseDAO.get().queryEntity(YuerPublishModel.class,
                Selector.from(YuerPublishModel.class).where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("vid", "=", vid));
    }

    /**
     * Removes only the pending date titles of the event.
     */
    public int deleteDateTitlesByEvent(long userId, String babyId, long eventId) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", "=", eventId)
                .and("needSync", "=", 1);
        return baseDAO.get().delete(DateTitleModel.class, where);
    }

    /**
     * Not scoped by user or baby, so axis rows of this event are removed for everyone.
     */
    public int deleteAxisByEvent(long eventId) {
        WhereBuilder where = WhereBuilder.create("event_id", "=", eventId);
        return baseDAO.get().delete(TimeAxisModel.class, where);
    }

    public int deleteImagesByEventId(long userId, String babyId, long eventId) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("event_id", "=", eventId);
        return baseDAO.get().delete(TimeLineImageDO.class, where);
    }

    /**
     * Removes image rows tied to one vid for the user and baby.
     */
    public int deleteImagesByVid(long userId, String babyId, long vid) {
        WhereBuilder where = WhereBuilder.create("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("vid", "=", vid);
        return baseDAO.get().delete(TimeLineImageDO.class, where);
    }

    /**
     * 存储视频上一次的播放位置
     */
    public int saveVideoLastPosition(long uid, String babyId, String url, int position) {
        // Upsert keyed by user, baby and video URL: reuses the existing row when found, otherwise
        // builds a new one, then sets the position either way.
        VideoLastPosDo entity = baseDAO.get().queryEntity(VideoLastPosDo.class, Selector.from(VideoLastPosDo.class)
                .where("userId", "=", uid)
                .and("babyId", "=", babyId)
                .and("videoUrl", "=", url));
        if (entity == null) {
            entity = new VideoLastPosDo();
            entity.setUserId(uid);
            entity.setBabyId(babyId);
            entity.setVideoUrl(url);
        }
        entity.setLastPosition(position);

        // Returns the count reported by insertOrUpdate for the single entity.
        return baseDAO.get().insertOrUpdate(entity);
    }

    /**
     * Removes the saved position for the same user, baby and URL key that saveVideoLastPosition
     * writes.
     */
    public int deleteVideoLastPosition(long uid, String babyId, String url) {
        return baseDAO.get().delete(VideoLastPosDo.class, WhereBuilder.create("userId", "=", uid)
                .and("babyId", "=", babyId)
                .and("videoUrl", "=", url));
    }

    /**
     * Looks up the row by the same key used when saving.
     */
    public VideoLastPosDo queryVideoLastPosition(long uid, String babyId, String url) {
        return baseDAO.get().queryEntity(VideoLastPosDo.class, Selector.from(VideoLastPosDo.class)
                .where("userId", "=", uid)
                .and("babyId", "=", babyId)
                .and("videoUrl", "=", url));
    }

}

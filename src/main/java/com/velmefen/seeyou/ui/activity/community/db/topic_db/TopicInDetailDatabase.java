package com.velmefen.seeyou.ui.activity.community.db.topic_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.app.common.dbold.BaseDatabase;

import java.util.List;

/**
 * 看过的帖子详情的缓存：每个帖子一行（帖子整体存为 JSON），另记是否已追帖。
 */
public class TopicInDetailDatabase extends BaseDatabase {

    private static final String DATABASE_NAME = "community_topic_detail.db";
    private static final String TABLE_NAME = "topic_detail";
    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TOPIC = "topic_json";
    private static final String COLUMN_FOLLOWUP = "is_followup";

    public TopicInDetailDatabase(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public SQLiteOpenHelper createOpenHelper() {
        return new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(getCreateTableSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            }
        };
    }

    @Override
    protected String getCreateTableSql() {
        sqlBuilder.addColumn(COLUMN_ID, 0);
        sqlBuilder.addColumn(COLUMN_TOPIC, "");
        sqlBuilder.addColumn(COLUMN_FOLLOWUP, 0);
        return sqlBuilder.build();
    }

    /**
     * 保存帖子（替换同 id 的旧记录）
     */
    public synchronized void saveTopic(TopicModel topic) {
        if (topic == null) {
            return;
        }
        int id = toInt(topic.id);
        if (id <= 0) {
            return;
        }
        deleteTopic(id);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_TOPIC, JSON.toJSONString(topic));
        values.put(COLUMN_FOLLOWUP, topic.is_followup == 1 ? 1 : 0);
        insert(values);
    }

    /**
     * 缓存的帖子，没有时为 null
     */
    public synchronized TopicModel getTopic(int topicId) {
        Cursor cursor = null;
        try {
            cursor = query(COLUMN_ID + " = ?", new String[]{String.valueOf(topicId)});
            if (cursor != null && cursor.moveToFirst()) {
                TopicModel topic = JSON.parseObject(getString(cursor, COLUMN_TOPIC), TopicModel.class);
                if (topic != null) {
                    topic.is_followup = getInt(cursor, COLUMN_FOLLOWUP) == 1 ? 1 : topic.is_followup;
                }
                return topic;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public synchronized void deleteTopic(int topicId) {
        getDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(topicId)});
    }

    /**
     * 记下是否已追帖，帖子有缓存时为 true
     */
    public synchronized boolean updateFlag(boolean isFollowuped, int topicId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FOLLOWUP, isFollowuped ? 1 : 0);
        return getDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[]{String.valueOf(topicId)}) > 0;
    }

    public void updateFollowup(boolean follow, int topicId) {
        updateFlag(follow, topicId);
    }

    /**
     * 取消这些帖子的追帖
     */
    public synchronized void cancelFollowups(List<String> topicIds) {
        if (topicIds == null) {
            return;
        }
        for (String id : topicIds) {
            updateFlag(false, toInt(id));
        }
    }

    /**
     * 用完后关掉数据库
     */
    public void realClose() {
        closeDatabase();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}

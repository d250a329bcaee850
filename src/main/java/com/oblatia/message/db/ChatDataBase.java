package com.oblatia.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信记录的数据库：每个用户一个库，每个会话一张表（表名由会话 id 得出）
 */
public class ChatDataBase {
    private static final String TAG = "ChatDataBase";
    private static final String TABLE_PREFIX = "chat_";
    private static final int PAGE_SIZE = 20;

    private final SQLiteOpenHelper helper;

    public ChatDataBase(Context context) {
        String name = "quavolix_chat_" + FrameworkDocker.getInstance().getUserId() + ".db";
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** 会话 id 对应的表名，只留字母、数字和下划线 */
    private static String table(String sessionId) {
        String id = sessionId == null ? "" : sessionId;
        // 已是表名（getAllFriendTable 给出的）时不再加前缀
        StringBuilder sb = new StringBuilder(id.startsWith(TABLE_PREFIX) ? "" : TABLE_PREFIX);
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            sb.append(Character.isLetterOrDigit(c) ? c : '_');
        }
        return "\"" + sb + "\"";
    }

    public void createChatTable(String sessionId) {
        db().execSQL("CREATE TABLE IF NOT EXISTS " + table(sessionId) + " ("
                + "rowid_ INTEGER PRIMARY KEY AUTOINCREMENT, sn TEXT, session_id TEXT, msg_from TEXT, msg_to TEXT,"
                + " from_name TEXT, to_name TEXT, from_avatar TEXT, content TEXT, msg_time TEXT, media_type INTEGER,"
                + " msg_status INTEGER, is_send INTEGER, isfake INTEGER, promotion TEXT, url TEXT, image_local_url TEXT,"
                + " image_file_name TEXT, width INTEGER, height INTEGER, image_progress INTEGER, title TEXT,"
                + " content_image TEXT, content_uri TEXT, user_type INTEGER, chat_type INTEGER, msg_id TEXT, only_hint INTEGER)");
    }

    private boolean exists(String sessionId) {
        Cursor cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table(sessionId).replace("\"", "")});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues values(ChatModel model) {
        ContentValues v = new ContentValues();
        v.put("sn", model.sn);
        v.put("session_id", model.session_id);
        v.put("msg_from", model.msg_from);
        v.put("msg_to", model.msg_to);
        v.put("from_name", model.from_name);
        v.put("to_name", model.to_name);
        v.put("from_avatar", model.from_avatar);
        v.put("content", model.content);
        v.put("msg_time", model.msg_time);
        v.put("media_type", model.media_type);
        v.put("msg_status", model.msg_status);
        v.put("is_send", model.isSend);
        v.put("isfake", model.isfake);
        v.put("promotion", model.promotion);
        v.put("url", model.url);
        v.put("image_local_url", model.image_local_url);
        v.put("image_file_name", model.image_file_name);
        v.put("width", model.width);
        v.put("height", model.height);
        v.put("image_progress", model.imageSendProgress);
        v.put("title", model.title);
        v.put("content_image", model.content_image);
        v.put("content_uri", model.content_uri);
        v.put("user_type", model.user_type);
        v.put("chat_type", model.chat_type);
        v.put("msg_id", model.msg_id);
        v.put("only_hint", model.isOnlyShowHint ? 1 : 0);
        return v;
    }

    private static ChatModel read(Cursor c) {
        ChatModel m = new ChatModel();
        m.rowid = c.getInt(c.getColumnIndex("rowid_"));
        m.sn = c.getString(c.getColumnIndex("sn"));
        m.session_id = c.getString(c.getColumnIndex("session_id"));
        m.msg_from = c.getString(c.getColumnIndex("msg_from"));
        m.msg_to = c.getString(c.getColumnIndex("msg_to"));
        m.from_name = c.getString(c.getColumnIndex("from_name"));
        m.to_name = c.getString(c.getColumnIndex("to_name"));
        m.from_avatar = c.getString(c.getColumnIndex("from_avatar"));
        m.content = c.getString(c.getColumnIndex("content"));
        m.msg_time = c.getString(c.getColumnIndex("msg_time"));
        m.media_type = c.getInt(c.getColumnIndex("media_type"));
        m.msg_status = c.getInt(c.getColumnIndex("msg_status"));
        m.isSend = c.getInt(c.getColumnIndex("is_send"));
        m.isfake = c.getInt(c.getColumnIndex("isfake"));
        m.promotion = c.getString(c.getColumnIndex("promotion"));
        m.url = c.getString(c.getColumnIndex("url"));
        m.image_local_url = c.getString(c.getColumnIndex("image_local_url"));
        m.image_file_name = c.getString(c.getColumnIndex("image_file_name"));
        m.width = c.getInt(c.getColumnIndex("width"));
        m.height = c.getInt(c.getColumnIndex("height"));
        m.imageSendProgress = c.getInt(c.getColumnIndex("image_progress"));
        m.title = c.getString(c.getColumnIndex("title"));
        m.content_image = c.getString(c.getColumnIndex("content_image"));
        m.content_uri = c.getString(c.getColumnIndex("content_uri"));
        m.user_type = c.getInt(c.getColumnIndex("user_type"));
        m.chat_type = c.getInt(c.getColumnIndex("chat_type"));
        m.msg_id = c.getString(c.getColumnIndex("msg_id"));
        m.isOnlyShowHint = c.getInt(c.getColumnIndex("only_hint")) == 1;
        return m;
    }

    private List<ChatModel> query(String sessionId, String where, String[] args, String order, String limit) {
        List<ChatModel> list = new ArrayList<ChatModel>();
        if (!exists(sessionId)) {
            return list;
        }
        Cursor cursor = db().query(table(sessionId), null, where, args, null, null, order, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return 新行的 rowid，失败时为 -1
     */
    public long addChatModel(String sessionId, ChatModel model) {
        createChatTable(sessionId);
        return db().insert(table(sessionId), null, values(model));
    }

    /**
     * sn 对应的那条记录，没有时为空
     */
    public ChatModel getChatModelBySn(String sessionId, String sn) {
        List<ChatModel> list = query(sessionId, "sn=?", new String[]{sn == null ? "" : sn}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isExistBySn(String sessionId, String sn) {
        return exists(sessionId) && !query(sessionId, "sn=?", new String[]{sn == null ? "" : sn}, null, "1").isEmpty();
    }

    /**
     * 按 sn 更新回执带回的状态、时间和消息 id
     */
    public int updateMsgStatus(String sessionId, ChatModel model) {
        if (!exists(sessionId)) {
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put("msg_status", model.msg_status);
        // The acknowledgement's model carries no isSend: the sent mark follows its status, by the
        // rule of ChatActivity.updateMessageStatus (-999..-400 still count as delivered).
        v.put("is_send", model.msg_status >= 0 || (model.msg_status >= -999 && model.msg_status <= -400) ? 1 : 2);
        if (model.msg_time != null) {
            v.put("msg_time", model.msg_time);
        }
        if (model.msg_id != null) {
            v.put("msg_id", model.msg_id);
        }
        if (model.promotion != null) {
            v.put("promotion", model.promotion);
        }
        return db().update(table(sessionId), v, "sn=?", new String[]{model.sn == null ? "" : model.sn});
    }

    public int updateSendStatus(String sessionId, String sn, int status) {
        if (!exists(sessionId)) {
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put("is_send", status);
        return db().update(table(sessionId), v, "sn=?", new String[]{sn == null ? "" : sn});
    }

    /**
     * 把我（userId）发出的、状态为 fromStatus 的消息都改为 toStatus（如把发送中的标为失败）
     */
    public int updateSendStatus(String sessionId, long userId, int fromStatus, int toStatus) {
        if (!exists(sessionId)) {
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put("is_send", toStatus);
        return db().update(table(sessionId), v, "msg_from=? AND is_send=?",
                new String[]{String.valueOf(userId), String.valueOf(fromStatus)});
    }

    public int updateImageUploadProgress(String sessionId, String sn, int progress) {
        if (!exists(sessionId)) {
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put("image_progress", progress);
        return db().update(table(sessionId), v, "sn=?", new String[]{sn == null ? "" : sn});
    }

    /**
     * 会话的全部记录，按时间先后；onlyUnsent 为真时只取还在发送中的
     */
    public List<ChatModel> selectAllMsg(String sessionId, boolean onlyUnsent) {
        return query(sessionId, onlyUnsent ? "is_send=0" : null, null, "rowid_ ASC", null);
    }

    /**
     * 早于 time（毫秒）的一页记录，按时间先后；time 为 0 时取最新的一页
     */
    public List<ChatModel> getAllMsgList(String sessionId, String friendId, long time) {
        List<ChatModel> list = time > 0
                ? query(sessionId, "CAST(msg_time AS INTEGER) < ?", new String[]{String.valueOf(time)}, "rowid_ DESC", String.valueOf(PAGE_SIZE))
                : query(sessionId, null, null, "rowid_ DESC", String.valueOf(PAGE_SIZE));
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * 对方（fromId）发来的、rowid 大于 offset 的记录
     */
    public List<ChatModel> getReceiveMsgList(String sessionId, String fromId, int offset) {
        return query(sessionId, "msg_from=? AND rowid_>?", new String[]{fromId == null ? "" : fromId, String.valueOf(offset)},
                "rowid_ ASC", null);
    }

    public int getRecordCount(String sessionId) {
        if (!exists(sessionId)) {
            return 0;
        }
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table(sessionId), null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除会话的全部记录
     */
    public boolean deleteFriendMsg(String sessionId) {
        try {
            db().execSQL("DROP TABLE IF EXISTS " + table(sessionId));
            return true;
        } catch (Exception e) {
            LogUtils.error(TAG, "deleteFriendMsg failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 所有会话表的表名
     */
    public List<String> getAllFriendTable() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
                new String[]{TABLE_PREFIX + "%"});
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void closeDB() {
        helper.close();
    }
}

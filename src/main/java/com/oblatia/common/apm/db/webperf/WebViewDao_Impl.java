/*
 * Implements WebViewDao by hand against a shared RoomDatabase, with three reusable statement
 * holders built once in the constructor: an insert adapter, a delete-by-id adapter and a pooled
 * DELETE of the whole table. Each write opens its own transaction and commits only when its step
 * completes without throwing. The two row queries copy each cursor row, field by field, onto a new
 * WebViewBean, and count3 reads a single integer. All three reads close their cursor and release
 * their pooled query in finally, so a failure midway still returns the statement to the pool.
 */
package com.oblatia.common.apm.db.webperf;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WebViewDao_Impl implements WebViewDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; bind must fill the 15 placeholders in the exact column order
   * of createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWebViewBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWebViewBean;

  /**
   * A single compiled DELETE statement that deleteAll borrows with acquire and must hand back with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WebViewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebViewBean = new EntityInsertionAdapter<WebViewBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL rather than storing 0; OR ABORT makes an insert that
        // clashes with an existing row fail with an exception instead of overwriting it.
        return "INSERT OR ABORT INTO `WebViewBean`(`id`,`url`,`startTime`,`endTime`,`totalMills`,`firstPkg`,`dns`,`tcp`,`ssl`,`httpCode`,`errorCode`,`contentType`,`blankTime`,`netType`,`resource`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebViewBean value) {
        stmt.bindLong(1, value.id);
        // url, contentType and resource are the only reference-typed columns, so only they need a
        // null check; a null value is bound as SQL NULL because bindString does not accept null.
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.startTime);
        stmt.bindLong(4, value.endTime);
        stmt.bindLong(5, value.totalMills);
        stmt.bindLong(6, value.firstPkg);
        stmt.bindLong(7, value.dns);
        stmt.bindLong(8, value.tcp);
        stmt.bindLong(9, value.ssl);
        // httpCode and errorCode are not among the keys the injected script sends, so rows built
        // from it store their default of 0 here.
        stmt.bindLong(10, value.httpCode);
        stmt.bindLong(11, value.errorCode);
        if (value.contentType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.contentType);
        }
        stmt.bindLong(13, value.blankTime);
        stmt.bindLong(14, value.netType);
        if (value.resource == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.resource);
        }
      }
    };
    this.__deletionAdapterOfWebViewBean = new EntityDeletionOrUpdateAdapter<WebViewBean>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so any bean carrying a row's id deletes that row, whatever its other
        // fields hold.
        return "DELETE FROM `WebViewBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebViewBean value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WebViewBean";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(WebViewBean... users) {
    // If any bean in the batch fails to insert, setTransactionSuccessful is skipped and
    // endTransaction rolls back all of them, so a batch is stored whole or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebViewBean.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(WebViewBean record) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebViewBean.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WebViewBean user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebViewBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row with one statement; on an empty table it affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WebViewBean> getAll() {
    final String sql = "SELECT * FROM WebViewBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before the loop, so the mapping does not depend
      // on column order, while a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfTotalMills = _cursor.getColumnIndexOrThrow("totalMills");
      final int _cursorIndexOfFirstPkg = _cursor.getColumnIndexOrThrow("firstPkg");
      final int _cursorIndexOfDns = _cursor.getColumnIndexOrThrow("dns");
      final int _cursorIndexOfTcp = _cursor.getColumnIndexOrThrow("tcp");
      final int _cursorIndexOfSsl = _cursor.getColumnIndexOrThrow("ssl");
      final int _cursorIndexOfHttpCode = _cursor.getColumnIndexOrThrow("httpCode");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfBlankTime = _cursor.getColumnIndexOrThrow("blankTime");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
      // The capacity comes from the cursor count, so the list does not need to grow while it
      // fills.
      final List<WebViewBean> _result = new ArrayList<WebViewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebViewBean _item;
        _item = new WebViewBean();
        // Read widths follow the field types: id, httpCode, errorCode and netType use getInt, the
        // timings use getLong; a NULL text column comes back as null instead of the "" default.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
        _item.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
        _item.dns = _cursor.getLong(_cursorIndexOfDns);
        _item.tcp = _cursor.getLong(_cursorIndexOfTcp);
        _item.ssl = _cursor.getLong(_cursorIndexOfSsl);
        _item.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
        _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.contentType = _cursor.getString(_cursorIndexOfContentType);
        _item.blankTime = _cursor.getLong(_cursorIndexOfBlankTime);
        _item.netType = _cursor.getInt(_cursorIndexOfNetType);
        _item.resource = _cursor.getString(_cursorIndexOfResource);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WebViewBean> getByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM WebViewBean WHERE id IN (");
    final int _inputSize = ids.length;
    // Adds one placeholder per id: for {4, 9, 12} the SQL ends in "IN (?,?,?)", and the loop binds
    // 4, 9 and 12 at indexes 1, 2 and 3, because bind indexes start at 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfTotalMills = _cursor.getColumnIndexOrThrow("totalMills");
      final int _cursorIndexOfFirstPkg = _cursor.getColumnIndexOrThrow("firstPkg");
      final int _cursorIndexOfDns = _cursor.getColumnIndexOrThrow("dns");
      final int _cursorIndexOfTcp = _cursor.getColumnIndexOrThrow("tcp");
      final int _cursorIndexOfSsl = _cursor.getColumnIndexOrThrow("ssl");
      final int _cursorIndexOfHttpCode = _cursor.getColumnIndexOrThrow("httpCode");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfBlankTime = _cursor.getColumnIndexOrThrow("blankTime");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
      final List<WebViewBean> _result = new ArrayList<WebViewBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebViewBean _item_1;
        _item_1 = new WebViewBean();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item_1.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
        _item_1.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
        _item_1.dns = _cursor.getLong(_cursorIndexOfDns);
        _item_1.tcp = _cursor.getLong(_cursorIndexOfTcp);
        _item_1.ssl = _cursor.getLong(_cursorIndexOfSsl);
        _item_1.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
        _item_1.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item_1.contentType = _cursor.getString(_cursorIndexOfContentType);
        _item_1.blankTime = _cursor.getLong(_cursorIndexOfBlankTime);
        _item_1.netType = _cursor.getInt(_cursorIndexOfNetType);
        _item_1.resource = _cursor.getString(_cursorIndexOfResource);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count3() {
    final String sql = "SELECT count(1) FROM WebViewBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(1) without GROUP BY yields one row, so an empty table gives 0 from that row; the
      // else branch covers a cursor that comes back with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

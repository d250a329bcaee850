/*
 * Stores, deletes, lists and counts HttpBean rows, mapping each bean field to a column of the
 * HttpBean table and back again. The constructor builds three reusable statements once: an insert,
 * a delete by id and a delete of every row. Each write method wraps its statement in a begin,
 * mark-successful, end sequence, so a failure partway through rolls back the whole call. The two
 * list methods share the same column-to-field mapping, one over the whole table and one over an id
 * list, and each closes its cursor and releases its query in a finally block. All adapters and
 * queries run against the one database instance passed to the constructor.
 */
package com.oblatia.common.apm.db.networkpref;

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
public class HttpDao_Impl implements HttpDao {
  /**
   * Database shared by every adapter, statement and query below; each transaction and read goes
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter; the columns in its query and the index numbers in its bind must stay in the
   * same order, so adding a column means editing both.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHttpBean;

  /**
   * Delete adapter that matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHttpBean;

  /**
   * Compiled once and reused across deleteAll calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HttpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHttpBean = new EntityInsertionAdapter<HttpBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean whose id was left at 0 is written
        // without an explicit key, while any other id is stored as given. OR ABORT makes an insert
        // that breaks a table constraint fail with an exception instead of replacing or skipping
        // the row.
        return "INSERT OR ABORT INTO `HttpBean`(`id`,`url`,`startTime`,`endTime`,`totalMills`,`firstPkg`,`sentRequestAtMillis`,`receivedResponseAtMillis`,`dns`,`tcp`,`ssl`,`httpCode`,`errorCode`,`contentType`,`netType`,`host`,`ip`,`responseBodyLength`,`requestBodyLength`,`totalByte`,`method`,`newType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpBean value) {
        // Binding indexes are 1-based and follow the column list above: id is ?1, url ?2, and so
        // on up to newType at ?22.
        stmt.bindLong(1, value.id);
        // The four text fields (url, contentType, host, ip) get an explicit bindNull because
        // bindString takes no null; the numeric fields are primitives and bind directly.
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.startTime);
        stmt.bindLong(4, value.endTime);
        stmt.bindLong(5, value.totalMills);
        stmt.bindLong(6, value.firstPkg);
        stmt.bindLong(7, value.sentRequestAtMillis);
        stmt.bindLong(8, value.receivedResponseAtMillis);
        stmt.bindLong(9, value.dns);
        stmt.bindLong(10, value.tcp);
        stmt.bindLong(11, value.ssl);
        stmt.bindLong(12, value.httpCode);
        stmt.bindLong(13, value.errorCode);
        if (value.contentType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.contentType);
        }
        stmt.bindLong(15, value.netType);
        if (value.host == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.host);
        }
        if (value.ip == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ip);
        }
        stmt.bindLong(18, value.responseBodyLength);
        stmt.bindLong(19, value.requestBodyLength);
        stmt.bindLong(20, value.totalByte);
        stmt.bindLong(21, value.method);
        stmt.bindLong(22, value.newType);
      }
    };
    this.__deletionAdapterOfHttpBean = new EntityDeletionOrUpdateAdapter<HttpBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row, so the bean's other fields are ignored, and a bean whose id
        // matches no row deletes nothing.
        return "DELETE FROM `HttpBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpBean value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The query has no placeholders, so the same compiled statement serves every deleteAll call
    // unchanged.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HttpBean";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(HttpBean... httpBeans) {
    // All beans go into one transaction: if any insert aborts, the exception skips
    // setTransactionSuccessful, and endTransaction rolls back every row written earlier in the
    // same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHttpBean.insert(httpBeans);
      // Marking success before endTransaction is what makes the writes commit; without it they
      // would be rolled back even when nothing threw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertAll, for a single bean.
   */
  @Override
  public void insert(HttpBean httpBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHttpBean.insert(httpBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(HttpBean httpBean) {
    __db.beginTransaction();
    try {
      // handle binds the bean's id and runs the delete inside the transaction opened above.
      __deletionAdapterOfHttpBean.handle(httpBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HttpBean> getAll() {
    // No ORDER BY, so rows come back in whatever order the database yields them.
    final String _sql = "SELECT * FROM HttpBean";
    // No arguments are bound. acquire takes a query object from a shared pool and the release in
    // finally hands it back, so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if any named column is missing, before any bean is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfTotalMills = _cursor.getColumnIndexOrThrow("totalMills");
      final int _cursorIndexOfFirstPkg = _cursor.getColumnIndexOrThrow("firstPkg");
      final int _cursorIndexOfSentRequestAtMillis = _cursor.getColumnIndexOrThrow("sentRequestAtMillis");
      final int _cursorIndexOfReceivedResponseAtMillis = _cursor.getColumnIndexOrThrow("receivedResponseAtMillis");
      final int _cursorIndexOfDns = _cursor.getColumnIndexOrThrow("dns");
      final int _cursorIndexOfTcp = _cursor.getColumnIndexOrThrow("tcp");
      final int _cursorIndexOfSsl = _cursor.getColumnIndexOrThrow("ssl");
      final int _cursorIndexOfHttpCode = _cursor.getColumnIndexOrThrow("httpCode");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfResponseBodyLength = _cursor.getColumnIndexOrThrow("responseBodyLength");
      final int _cursorIndexOfRequestBodyLength = _cursor.getColumnIndexOrThrow("requestBodyLength");
      final int _cursorIndexOfTotalByte = _cursor.getColumnIndexOrThrow("totalByte");
      final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
      final int _cursorIndexOfNewType = _cursor.getColumnIndexOrThrow("newType");
      // Presized to the row count; an empty table yields an empty list rather than null.
      final List<HttpBean> _result = new ArrayList<HttpBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HttpBean _item;
        _item = new HttpBean();
        // Each row fills a fresh bean, so the returned objects share no state with one another.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
        _item.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
        _item.sentRequestAtMillis = _cursor.getLong(_cursorIndexOfSentRequestAtMillis);
        _item.receivedResponseAtMillis = _cursor.getLong(_cursorIndexOfReceivedResponseAtMillis);
        _item.dns = _cursor.getLong(_cursorIndexOfDns);
        _item.tcp = _cursor.getLong(_cursorIndexOfTcp);
        _item.ssl = _cursor.getLong(_cursorIndexOfSsl);
        _item.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
        _item.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.contentType = _cursor.getString(_cursorIndexOfContentType);
        _item.netType = _cursor.getInt(_cursorIndexOfNetType);
        _item.host = _cursor.getString(_cursorIndexOfHost);
        _item.ip = _cursor.getString(_cursorIndexOfIp);
        _item.responseBodyLength = _cursor.getLong(_cursorIndexOfResponseBodyLength);
        _item.requestBodyLength = _cursor.getLong(_cursorIndexOfRequestBodyLength);
        _item.totalByte = _cursor.getLong(_cursorIndexOfTotalByte);
        _item.method = _cursor.getInt(_cursorIndexOfMethod);
        _item.newType = _cursor.getInt(_cursorIndexOfNewType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HttpBean> getByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built at call time because the number of placeholders depends on the array; for
    // ids {4, 7, 9} it becomes "SELECT * FROM HttpBean WHERE id IN (?,?,?)".
    _stringBuilder.append("SELECT * FROM HttpBean WHERE id IN (");
    // A null array throws NullPointerException here; an empty array gets no placeholders, which
    // gives "IN ()".
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per id, so a very large array can exceed SQLite's limit on bound
    // parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments start at index 1 and follow array order: for {4, 7, 9}, 4 binds to ?1, 7 to ?2 and
    // 9 to ?3. Because IN only tests membership, duplicate ids still match their row once, and
    // rows do not come back in array order.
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
      final int _cursorIndexOfSentRequestAtMillis = _cursor.getColumnIndexOrThrow("sentRequestAtMillis");
      final int _cursorIndexOfReceivedResponseAtMillis = _cursor.getColumnIndexOrThrow("receivedResponseAtMillis");
      final int _cursorIndexOfDns = _cursor.getColumnIndexOrThrow("dns");
      final int _cursorIndexOfTcp = _cursor.getColumnIndexOrThrow("tcp");
      final int _cursorIndexOfSsl = _cursor.getColumnIndexOrThrow("ssl");
      final int _cursorIndexOfHttpCode = _cursor.getColumnIndexOrThrow("httpCode");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("errorCode");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfResponseBodyLength = _cursor.getColumnIndexOrThrow("responseBodyLength");
      final int _cursorIndexOfRequestBodyLength = _cursor.getColumnIndexOrThrow("requestBodyLength");
      final int _cursorIndexOfTotalByte = _cursor.getColumnIndexOrThrow("totalByte");
      final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
      final int _cursorIndexOfNewType = _cursor.getColumnIndexOrThrow("newType");
      // Same column mapping as getAll; ids that have no row are simply absent from the result.
      final List<HttpBean> _result = new ArrayList<HttpBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HttpBean _item_1;
        _item_1 = new HttpBean();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item_1.totalMills = _cursor.getLong(_cursorIndexOfTotalMills);
        _item_1.firstPkg = _cursor.getLong(_cursorIndexOfFirstPkg);
        _item_1.sentRequestAtMillis = _cursor.getLong(_cursorIndexOfSentRequestAtMillis);
        _item_1.receivedResponseAtMillis = _cursor.getLong(_cursorIndexOfReceivedResponseAtMillis);
        _item_1.dns = _cursor.getLong(_cursorIndexOfDns);
        _item_1.tcp = _cursor.getLong(_cursorIndexOfTcp);
        _item_1.ssl = _cursor.getLong(_cursorIndexOfSsl);
        _item_1.httpCode = _cursor.getInt(_cursorIndexOfHttpCode);
        _item_1.errorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item_1.contentType = _cursor.getString(_cursorIndexOfContentType);
        _item_1.netType = _cursor.getInt(_cursorIndexOfNetType);
        _item_1.host = _cursor.getString(_cursorIndexOfHost);
        _item_1.ip = _cursor.getString(_cursorIndexOfIp);
        _item_1.responseBodyLength = _cursor.getLong(_cursorIndexOfResponseBodyLength);
        _item_1.requestBodyLength = _cursor.getLong(_cursorIndexOfRequestBodyLength);
        _item_1.totalByte = _cursor.getLong(_cursorIndexOfTotalByte);
        _item_1.method = _cursor.getInt(_cursorIndexOfMethod);
        _item_1.newType = _cursor.getInt(_cursorIndexOfNewType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count2() {
    // count(1) over the whole table yields a single row holding the number of stored beans.
    final String _sql = "SELECT count(1) FROM HttpBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate without GROUP BY returns one row, so moveToFirst normally succeeds; if the
      // cursor is empty anyway, the result falls back to 0.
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

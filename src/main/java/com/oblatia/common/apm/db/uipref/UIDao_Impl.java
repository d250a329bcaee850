/*
 * Implements UIDao by hand against one RoomDatabase, which two reusable adapters share: one builds
 * and binds the insert statement, the other the delete-by-id statement. Each write runs inside its
 * own transaction. The two queries turn each cursor row into a new UIBean, then close the cursor
 * and release the pooled statement.
 */
package com.oblatia.common.apm.db.uipref;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UIDao_Impl implements UIDao {
  private final RoomDatabase __db;

  /**
   * Reused by insert and insertAll; its bind must fill the columns in the order that createQuery
   * lists them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUIBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUIBean;

  public UIDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUIBean = new EntityInsertionAdapter<UIBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL rather than storing 0; OR ABORT makes an insert that
        // clashes with an existing row throw instead of replacing that row.
        return "INSERT OR ABORT INTO `UIBean`(`id`,`url`,`method`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UIBean value) {
        stmt.bindLong(1, value.id);
        // A null url is bound as SQL NULL because bindString does not accept null.
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.method);
      }
    };
    this.__deletionAdapterOfUIBean = new EntityDeletionOrUpdateAdapter<UIBean>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the bean passed in play no part in which row
        // is removed.
        return "DELETE FROM `UIBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UIBean value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insertAll(UIBean... users) {
    // setTransactionSuccessful is reached only if every insert succeeds; if one throws,
    // endTransaction in finally rolls back the whole batch, so for three beans where the second
    // fails, none is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUIBean.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(UIBean record) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUIBean.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UIBean user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUIBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UIBean> getAll() {
    final String sql = "SELECT * FROM UIBean";
    // Takes zero bind arguments; the statement comes from a shared pool and must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order of SELECT *; a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
      final List<UIBean> _result = new ArrayList<UIBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UIBean _item;
        _item = new UIBean();
        // Each row gets a fresh bean; a NULL url column comes back from getString as null, which
        // replaces the "" default.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.method = _cursor.getInt(_cursorIndexOfMethod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UIBean> getByIds(int[] userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM UIBean WHERE id IN (");
    final int _inputSize = userIds.length;
    // Adds one placeholder per id: for {3, 7} the SQL becomes "... IN (?,?)", and the loop binds 3
    // and 7 at positions 1 and 2, because bind indexes start at 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argCount);
    int _argIndex = 1;
    for (int _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
      final List<UIBean> _result = new ArrayList<UIBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UIBean _item_1;
        _item_1 = new UIBean();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        _item_1.method = _cursor.getInt(_cursorIndexOfMethod);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

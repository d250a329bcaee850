/*
 * Sets up the app's SQLite database on top of BaseContentProvider. createDaoConfig names the
 * database, fixes its schema version at 6 and returns an inner config whose onUpgrade receives the
 * old and new version numbers. The upgrade walks a fixed list of entity classes and, for each one
 * whose table exists, adds any listed columns the table lacks using ALTER TABLE, which keeps the
 * existing rows. tableHasColumn checks the live schema before each ALTER, so running the upgrade
 * again does not try to add a column that is already present.
 */
package com.oblatia.pregnancy.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DaoConfig;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.sdk.common.database.table.TableUtils;

public class PregnancyContentProvider extends BaseContentProvider {

    @Override
    protected DaoConfig createDaoConfig() {
        PregnancyDaoConfig config = new PregnancyDaoConfig(getContext());
        config.setDbKey("");//加密数据库的Key
        // Raising this number is what leads to onUpgrade being called with the lower stored
        // version and this new one; any columns new in that version must then be listed in
        // onUpgrade.
        config.setDbVersion(6);//设置数据库版本
        return config;
    }

    /**
     * A non-static inner class, so onUpgrade can call the enclosing provider's addMissingColumns
     * directly.
     */
    class PregnancyDaoConfig extends DaoConfig {
        public PregnancyDaoConfig(Context context) {
            super(context);
        }

        @Override
        public Class<?>[] getTableClasses() {
            return null;
        }

        @Override
        public String getDbName() {
            // The database file name comes from the Constant class.
            return Constant.DB_NAME;
        }

        /**
         * Each call below stands alone. A missing table is skipped, and a failing ALTER is caught
         * inside addMissingColumns, so one table's trouble does not stop the tables after it.
         */
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            // 数据库版本升级后，以下类中新增的字段 在升级前没有，所以需要添加新字段
            // 如果未来的版本中，再需要升级，则在此处继续添加代码即可。

            addMissingColumns(db, BaseNotifyDO.class, new String[]{});

            addMissingColumns(db, MenstrualTimeDO.class, new String[]{});

            addMissingColumns(db, AccountDO.class, new String[]{});

            addMissingColumns(db, UserInfoDO.class, new String[]{});

            addMissingColumns(db, BabyDO.class, new String[]{});

            addMissingColumns(db, OvulatePaperDO.class, new String[]{});

            addMissingColumns(db, AntenatalCareUserDataDO.class, new String[]{});

            addMissingColumns(db, AntenatalCareDO.class, new String[]{});

            addMissingColumns(db, VaccineUserDO.class, new String[]{});
        }
    }

    /**
     * Returns true only if the table currently has the column. SELECT * with LIMIT 0 reads no
     * rows, but the cursor still carries the table's column names, so getColumnIndex returns -1
     * exactly when the column is absent. Any error, such as a missing table, is printed and yields
     * false, and the cursor is closed in every case.
     */
    private boolean tableHasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(TextUtils.concat("SELECT * FROM ", tableName, " LIMIT 0").toString(), null);
            result = (null != cursor && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 功能描述：当数据库版本，从低版本升级时（onUpgrade）为了保证低版本记录的数据不丢失，
     * 需要将用到的字段以增量方式 ALTER TABLE table_name ADD column_name column_datatype
     * <p/>
     * 动态对数据库oldVersion升级到版本newVersion时，添加新的字段，将调用此方法
     *
     * @param db         数据库管理对象
     * @param entityType 需要添加的字段所在的数据库表class
     * @param columns    oldVersion的entityType 需要新加的字段
     */
    public void addMissingColumns(DbManager db, Class<?> entityType, String[] columns) {
        try {
            // Returns early for an entity whose table does not exist, since ALTER TABLE can only
            // change an existing table.
            if (!db.tableExists(entityType)) {
                return;
            }

            if (columns == null || columns.length == 0) {
                new Throwable("coulumns is null or size=0");
            }
            // Resolves the entity's table name once and uses it for all of its columns.
            String tableName = TableUtils.getTableName(entityType);
            for (int i = 0; i < columns.length; i++) {
                // For example, with table t and columns {"note"}, a missing note column leads to
                // ALTER TABLE t ADD note, which adds the column with no declared type; if note is
                // already there, nothing is run.
                if (!tableHasColumn(db.getDatabase(), tableName, columns[i])) {
                    db.execSql(StringToolUtils.buildString("ALTER TABLE ", tableName, " ADD ", columns[i]));
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so an ALTER that fails part way skips only this
            // entity's remaining columns, and onUpgrade moves on to the next entity.
            e.printStackTrace();
        }

    }
}

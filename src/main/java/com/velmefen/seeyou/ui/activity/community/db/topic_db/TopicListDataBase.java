/*
 * Caches topic lists per block in a SQLite table on top of BaseDatabase, which learns the file
 * name, table name and version through the three getters. getCreateTableSql defines the full
 * schema for new files, while SqliteHelper.onUpgrade adds any listed column an older file lacks.
 * insertTopics flattens each TopicModel into one row tagged with the caller's block id, storing
 * flags as 1 or 0 and image URLs as one ';'-joined string; queryTopics rebuilds models from the
 * rows for one block and tab filter, and deleteByBlockId clears a block. The three public methods
 * are synchronized on the instance, so their calls on one object never overlap.
 */
package com.velmefen.seeyou.ui.activity.community.db.topic_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.app.common.dbold.BaseDatabase;
import com.oblatia.app.common.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题表
 *
 */
public class TopicListDataBase extends BaseDatabase {
	/**
	 * The same name goes to BaseDatabase and to SqliteHelper; changing it opens a new, empty file
	 * instead of the existing cache.
	 */
	private final String databaseName = "community_topic_list.db";
	private final String tableName = "topic_list";
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing files, so a new column needs
	 * an entry in getCreateTableSql and a hasColumn check in onUpgrade.
	 */
	private final int databaseVersion = 13;

	/**
	 * Each name below is the key shared by the schema, the upgrade checks, insertTopics and
	 * queryTopics; a rename must touch all four places.
	 */
	private final String idColumn = "id";
	private final String blockIdColumn = "block_id";
	private final String blockNameColumn = "block_name";
	private final String topicTitleColumn = "topic_title";
	private final String topicIntroduceColumn = "topic_introduce";
	private final String topicContentColumn = "topic_content";
	/**
	 * Holds TopicModel.is_elite and is the column FILTER_ESSENCE filters on.
	 */
	private final String isJinghuaColumn = "is_jinghua";
	private final String isTopColumn = "is_top";
	private final String isFeedsColumn = "is_feeds";
	private final String isRecommendColumn = "is_recommend";
	private final String isHotColumn = "is_hot";
	private final String isVideoColumn = "is_video";
	private final String isFreshColumn = "is_fresh";
	/**
	 * Holds TopicModel.for_help and is the column FILTER_HELP filters on.
	 */
	private final String forHelpColumn = "for_help";
	private final String isOriginalColumn = "is_original";
	private final String topicImgColumn = "topic_img";
	private final String commentCountColumn = "comment_count";
	private final String publishTimeColumn = "publish_time";
	private final String reviewTimeColumn = "review_time";
	private final String userIdColumn = "user_id";
	private final String userNameColumn = "user_name";
	private final String userImgColumn = "user_img";
	private final String expertIconColumn = "expert_icon";
	private final String expertNameColumn = "expert_name";
	private final String adminIconColumn = "admin_icon";
	/**
	 * Holds publisher.icon, not a field with a matching name.
	 */
	private final String notifyIconColumn = "notify_icon";
	private final String masterIconColumn = "master_icon";
	private final String praiseColumn = "praise";
	private final String isPraiseColumn = "is_praise";
	private final String tagIdColumn = "tag_id";
	private final String tagNameColumn = "tag_name";
	/**
	 * The two itao_mark columns hold TopicModel.style and style_icon.
	 */
	private final String itaoMarkColumn = "itao_mark";
	private final String itaoMarkIconColumn = "itao_mark_icon";

	public TopicListDataBase(Context c) {
		super(c);
	}

	@Override
	protected String getDatabaseName() {
		return databaseName;
	}

	@Override
	protected String getTableName() {
		return tableName;
	}

	@Override
	protected int getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * Builds a new SqliteHelper from the inherited context each time it is called.
	 */
	@Override
	public SQLiteOpenHelper createOpenHelper() {
		return new SqliteHelper(context);
	}

	@Override
	protected String getCreateTableSql() {
		// This schema is used only when the file is created; files made under an older version get
		// their later columns from onUpgrade instead.
		sqlBuilder.addColumn(idColumn, 0);
		sqlBuilder.addColumn(blockIdColumn, 0);
		sqlBuilder.addColumn(blockNameColumn, "");
		sqlBuilder.addColumn(topicTitleColumn, "");
		sqlBuilder.addColumn(topicIntroduceColumn, "");
		sqlBuilder.addColumn(topicContentColumn, "");
		sqlBuilder.addColumn(isJinghuaColumn, 0);
		sqlBuilder.addColumn(isTopColumn, 0);
		sqlBuilder.addColumn(isFeedsColumn, 0);
		sqlBuilder.addColumn(isRecommendColumn, 0);
		sqlBuilder.addColumn(isHotColumn, 0);
		sqlBuilder.addColumn(isVideoColumn, 0);
		sqlBuilder.addColumn(isFreshColumn, 0);
		sqlBuilder.addColumn(forHelpColumn, 0);
		sqlBuilder.addColumn(isOriginalColumn, 0);
		sqlBuilder.addColumn(topicImgColumn, "");
		sqlBuilder.addColumn(commentCountColumn, 0);
		sqlBuilder.addColumn(publishTimeColumn, "");
		sqlBuilder.addColumn(reviewTimeColumn, "");
		sqlBuilder.addColumn(userIdColumn, 0);
		sqlBuilder.addColumn(userNameColumn, "");
		sqlBuilder.addColumn(userImgColumn, "");
		sqlBuilder.addColumn(expertIconColumn, "");
		sqlBuilder.addColumn(expertNameColumn, "");
		sqlBuilder.addColumn(adminIconColumn, "");
		sqlBuilder.addColumn(notifyIconColumn, "");
		sqlBuilder.addColumn(masterIconColumn, "");
		sqlBuilder.addColumn(praiseColumn, "");
		sqlBuilder.addColumn(isPraiseColumn, 0);
		sqlBuilder.addColumn(tagIdColumn, 0);
		sqlBuilder.addColumn(tagNameColumn, "");
		sqlBuilder.addColumn(itaoMarkColumn, 0);
		sqlBuilder.addColumn(itaoMarkIconColumn, "");
		return sqlBuilder.build();
	}

	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context c) {
			// A null CursorFactory gives SQLite's default cursors; databaseVersion decides whether
			// onCreate or onUpgrade runs when the file is opened.
			super(c, databaseName, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet, so the whole table is created
			// in one statement.
			db.execSQL(getCreateTableSql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are ignored: each listed column is checked by hasColumn
			// and added only if missing, so the method works from any older version and adds
			// nothing when run twice. Columns not checked here, such as id, block_id and the title
			// fields, must already exist in every older file.
			if (!DatabaseUtil.hasColumn(db, tableName, expertIconColumn)) {
				DatabaseUtil.addColumn(db, tableName, expertIconColumn, "varchar");
			}
			if (!DatabaseUtil.hasColumn(db, tableName, adminIconColumn)) {
				DatabaseUtil.addColumn(db, tableName, adminIconColumn, "varchar");
			}
			if (!DatabaseUtil.hasColumn(db, tableName, notifyIconColumn)) {
				DatabaseUtil.addColumn(db, tableName, notifyIconColumn, "varchar");
			}
			if (!DatabaseUtil.hasColumn(db, tableName, forHelpColumn)) {
				DatabaseUtil.addColumn(db, tableName, forHelpColumn, "integer");
			}
			// / hot ///
			if (!DatabaseUtil.hasColumn(db, tableName, isHotColumn)) {
				DatabaseUtil.addColumn(db, tableName, isHotColumn, "integer");
			}
			// / fresh ///
			if (!DatabaseUtil.hasColumn(db, tableName, isFreshColumn)) {
				DatabaseUtil.addColumn(db, tableName, isFreshColumn, "integer");
			}
			// / recommend ///
			if (!DatabaseUtil.hasColumn(db, tableName, isRecommendColumn)) {
				DatabaseUtil.addColumn(db, tableName, isRecommendColumn, "integer");
			}
			// / master ///
			if (!DatabaseUtil.hasColumn(db, tableName, masterIconColumn)) {
				DatabaseUtil.addColumn(db, tableName, masterIconColumn, "varchar");
			}
			// / reviewed time ///
			if (!DatabaseUtil.hasColumn(db, tableName, reviewTimeColumn)) {
				DatabaseUtil.addColumn(db, tableName, reviewTimeColumn, "varchar");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, praiseColumn)) {
				DatabaseUtil.addColumn(db, tableName, praiseColumn, "integer");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, isPraiseColumn)) {
				DatabaseUtil.addColumn(db, tableName, isPraiseColumn, "integer");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, tagIdColumn)) {
				DatabaseUtil.addColumn(db, tableName, tagIdColumn, "integer");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, tagNameColumn)) {
				DatabaseUtil.addColumn(db, tableName, tagNameColumn, "varchar");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, isOriginalColumn)) {
				DatabaseUtil.addColumn(db, tableName, isOriginalColumn, "integer");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, expertNameColumn)) {
				DatabaseUtil.addColumn(db, tableName, expertNameColumn, "varchar");
			}
			if (!DatabaseUtil.hasColumn(db, tableName, itaoMarkColumn)) {
				DatabaseUtil.addColumn(db, tableName, itaoMarkColumn, "integer");
			}
			if (!DatabaseUtil.hasColumn(db, tableName, itaoMarkIconColumn)) {
				DatabaseUtil.addColumn(db, tableName, itaoMarkIconColumn, "varchar");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, isVideoColumn)) {
				DatabaseUtil.addColumn(db, tableName, isVideoColumn, "integer");
			}

			if (!DatabaseUtil.hasColumn(db, tableName, isFeedsColumn)) {
				// The checks are independent, so a new column can be appended after this one.
				DatabaseUtil.addColumn(db, tableName, isFeedsColumn, "integer");
			}

		}

	}

	/**
	 * 		话题列表顶部tab
	 */
	public static final int FILTER_ALL = 1;// 全部话题
	/**
	 * These are the only filter values queryTopics handles; any other value leaves the cursor null
	 * and yields an empty list.
	 */
	public static final int FILTER_FRESH = 2;// fresh
	public static final int FILTER_ESSENCE = 3;// 精华
	public static final int FILTER_HELP = 4;// 求助

	/**
	 * Writes each topic as its own insert and returns the row id of the last one, or -1 for a null
	 * or empty list. Every row gets block_id from the argument, not from topic.forum_id, and
	 * queryTopics later fills forum_id from this column.
	 */
	public synchronized long insertTopics(List<TopicModel> list,int block_id) {
		long id = -1;
		if (list == null || list.size() == 0) {
			return id;
		}
		int topicSize = list.size();
		for (int i = 0; i < topicSize; i++) {
			TopicModel topic = list.get(i);
			ContentValues values = new ContentValues();
			// topic.id is parsed as an integer; a null or non-numeric id throws
			// NumberFormatException, which is not caught in this method.
			values.put(idColumn, Integer.valueOf(topic.id));
			values.put(blockIdColumn, block_id);
			values.put(blockNameColumn, topic.forum_name);
			values.put(topicTitleColumn, topic.title);
			values.put(topicIntroduceColumn, topic.strTopicIntroduce);
			values.put(topicContentColumn, topic.content);
			// Flags are stored as 1 or 0; queryTopics treats only 1 as true.
			values.put(isJinghuaColumn, topic.is_elite ? 1 : 0);
			values.put(isTopColumn, topic.is_ontop ? 1 : 0);
			values.put(isFeedsColumn, topic.is_feeds ? 1 : 0);
			// is_video is already an int and is stored and read back unchanged.
			values.put(isVideoColumn, topic.is_video);
			values.put(isRecommendColumn, topic.is_recommended ? 1 : 0 );
			values.put(isHotColumn, topic.is_hot ? 1 : 0);
			values.put(isFreshColumn, topic.is_new ? 1 : 0);
			values.put(forHelpColumn, topic.for_help ? 1 : 0);
			values.put(isOriginalColumn, topic.is_original ? 1 : 0);
			// Every image is followed by ';', e.g. ["a.jpg", "b.jpg"] gives "a.jpg;b.jpg;" and
			// ["a.jpg"] gives "a.jpg;", which lets the contains(";") test in queryTopics accept a
			// single image; no images gives an empty string.
			StringBuilder tempBuffer = new StringBuilder();
			for (int j = 0; j < topic.images.size(); j++) {
				tempBuffer.append(topic.images.get(j)).append(";");
			}
			values.put(topicImgColumn, tempBuffer.toString());
			values.put(commentCountColumn, Integer.valueOf(topic.total_review));
			values.put(publishTimeColumn, topic.published_date);
			values.put(reviewTimeColumn, topic.reviewed_date);
			// publisher must be non-null, and its id is parsed to an integer like topic.id.
			values.put(userIdColumn, Integer.valueOf(topic.publisher.id));
			values.put(userNameColumn, topic.publisher.screen_name);
			values.put(userImgColumn, topic.publisher.strUserImageUrl);

			values.put(expertIconColumn,topic.publisher.expert_icon);
			values.put(expertNameColumn,topic.publisher.expert_name);
			values.put(adminIconColumn,topic.publisher.admin_icon);
			values.put(notifyIconColumn,topic.publisher.icon);
			values.put(masterIconColumn,topic.publisher.master_icon);

			values.put(praiseColumn, topic.praise);
			values.put(isPraiseColumn,topic.is_praise ? 1 : 0);
			values.put(tagIdColumn, topic.tag_id);
			values.put(tagNameColumn, topic.tag_name);
			values.put(itaoMarkColumn, topic.style);
			values.put(itaoMarkIconColumn, topic.style_icon);
			// id is overwritten on each pass, so earlier row ids are dropped.
			id = insert(values);
		}
		return id;
	}
	
	/**
	 * 查询某圈子下按筛选类型缓存的话题
	 * 
	 * @param blockID 圈子ID
	 * @param filter 筛选类型
	 * @return 话题列表
	 */
	
	public synchronized List<TopicModel> queryTopics(int blockID, int filter) {
		// A blockID of zero or less returns the empty list without opening a cursor.
		Cursor c = null;
		List<TopicModel> data = new ArrayList<TopicModel>();
		if (blockID <= 0)
			return data;
		try {
			// Each filter adds one flag test to the block condition; for blockID 7 and FILTER_HELP
			// the clause is "block_id = 7 and for_help = 1". The default case leaves c null, so
			// only closeDatabase runs and the list stays empty.
			switch (filter) {
			case FILTER_ALL:
				c = query(blockIdColumn+" = "+blockID, null);
				break;
			case FILTER_FRESH:
				c = query(blockIdColumn+" = "+blockID+" and "+isFreshColumn+" = 1", null);
				break;
			case FILTER_ESSENCE:
				c = query(blockIdColumn+" = "+blockID+" and "+isJinghuaColumn+" = 1", null);
				break;
			case FILTER_HELP:
				c = query(blockIdColumn+" = "+blockID+" and "+forHelpColumn+" = 1", null);
				break;
			default:
				break;
			}
			// moveToFirst is false when no row matches, which also returns an empty list.
			if (c != null && c.moveToFirst()) {
				do {
					// This relies on a new TopicModel already holding images and publisher
					// objects, since both are filled without null checks.
					TopicModel t = new TopicModel();
					// Integer columns are turned back into strings for the model's string fields,
					// e.g. a stored 15 becomes "15".
					t.id = getInt(c, idColumn) + "";
					t.forum_id = getInt(c, blockIdColumn) + "";
					t.forum_name = getString(c, blockNameColumn);
					t.title = getString(c, topicTitleColumn);
					t.strTopicIntroduce = getString(c, topicIntroduceColumn);
					t.content = getString(c, topicContentColumn);
					t.is_recommended = getInt(c, isRecommendColumn) == 1 ? true : false;
					t.is_hot = getInt(c, isHotColumn) == 1 ? true : false;
					t.is_video = getInt(c, isVideoColumn);
					t.is_new = getInt(c, isFreshColumn) == 1 ? true : false;
					t.for_help = getInt(c, forHelpColumn) == 1 ? true : false;
					t.is_elite = getInt(c, isJinghuaColumn) == 1 ? true : false;
					t.is_ontop = getInt(c, isTopColumn) == 1 ? true : false;
					t.is_feeds = getInt(c, isFeedsColumn) == 1 ? true : false;
					t.is_original = getInt(c, isOriginalColumn) == 1 ? true : false;
					String imgStrs = getString(c, topicImgColumn);
					// split drops the trailing empty piece, so "a.jpg;b.jpg;" yields two images; a
					// non-empty value without any ';' yields none.
					if (!TextUtils.isEmpty(imgStrs) && imgStrs.contains(";")) {
						String[] imgs = imgStrs.split(";");
						for (int i = 0; i < imgs.length; i++) {
							t.images.add(imgs[i]);
						}
					}
					t.total_review = getInt(c, commentCountColumn) + "";
					t.published_date = getString(c, publishTimeColumn);
					t.reviewed_date = getString(c, reviewTimeColumn);
					t.publisher.id = getInt(c, userIdColumn) + "";
					t.publisher.screen_name = getString(c, userNameColumn);
					t.publisher.strUserImageUrl = getString(c, userImgColumn);

					t.publisher.expert_icon = getString(c, expertIconColumn);
					t.publisher.expert_name = getString(c, expertNameColumn);
					t.publisher.admin_icon = getString(c, adminIconColumn);
					t.publisher.icon = getString(c, notifyIconColumn);
					t.publisher.master_icon = getString(c, masterIconColumn);

					t.praise = getInt(c, praiseColumn);
					t.is_praise = getInt(c, isPraiseColumn) == 1;
					t.tag_id = getInt(c, tagIdColumn);
					t.tag_name = getString(c, tagNameColumn);

					t.style = getInt(c, itaoMarkColumn);
					t.style_icon = getString(c, itaoMarkIconColumn);

					data.add(t);
				} while (c.moveToNext());
			}
			// The cursor is closed before closeDatabase; on an exception the catch prints it and
			// closes the cursor, and the rows read before the failure are still returned.
			if (c != null) {
				c.close();
			}

			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			if (c != null) {
				c.close();
			}
		}
		return data;
	}

	/**
	 * 根据传入的圈子ID删除该圈子下所有话题
	 * 
	 * @param block_id 圈子ID
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteByBlockId(int block_id) {
		
		// Builds a clause such as "block_id=7" and returns what delete reports, or false when
		// anything throws.
		boolean b = false;
		StringBuilder whereClause;
		try {
			whereClause = new StringBuilder();
			whereClause.append(blockIdColumn).append("=").append(block_id);
			b = delete(whereClause.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}

/*
 * Keeps the community screens' local caches in one process-wide singleton: serialized files
 * through FileUtils for recommended blocks, the topic blacklist, popup show records, search-circle
 * home data and banner ads, FastPersistenceDAO for a single topic draft, and shared preferences
 * for two search histories, the search-circle snapshot parameters and a notice flag. Most file
 * keys end with the current user id from BeanManager, so each account reads and writes its own
 * copy. The search-circle home file has no such suffix; instead the date, mode, baby birthday, due
 * date and user id are saved beside it, and isSearchCircleDataStale compares them with
 * BeanManager's current values. getSelectedBodyModel records the chosen body's position in a
 * static field that updateSearchCircleBody later reuses, so the former has to run first for the
 * same mode.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.TopicDraftModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankShowModel;
import com.velmefen.seeyou.ui.activity.community.search.util.DataHelper;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Community相关的本地缓存管理
 */
public class CommunityCacheManager {
    /**
     * Created lazily on the first getInstance call; apart from the static selectedBodyIndex, the
     * class keeps no state of its own, so all cached data lives in files and preferences.
     */
    private static CommunityCacheManager instance;

    /**
     * synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized CommunityCacheManager getInstance() {
        if (instance == null) {
            instance = new CommunityCacheManager();
        }
        return instance;
    }

    private CommunityCacheManager() {
    }

    private static final String logTag = "CommunityCacheManager";

    /**
     * community-home-new页面数据本地文件
     */
    private static final String communityHomeFileKey = "community_home_new_file";

    /**
     * @param context
     * @return not null
     */
    public List<BlockModel> getRecommendBlocks(Context context) {
        // The key is the fixed prefix plus the current user id, so switching accounts reads a
        // different file; a null read becomes an empty list, which keeps the not-null contract.
        List<BlockModel> list = (List<BlockModel>) FileUtils.readObject(context, communityHomeFileKey + BeanManager.getInstance().getUserId(context));
        if (list == null)
            list = new ArrayList<BlockModel>();
        LogUtils.i(logTag, "getRecommandFromCache 大小为：" + list.size());
        return list;
    }

    public void saveRecommendBlocks(Context context, List<BlockModel> modelList) {
        // A null list is ignored, so it never overwrites blocks cached earlier.
        if (modelList != null)
            FileUtils.saveObject(context, modelList, communityHomeFileKey + BeanManager.getInstance().getUserId(context));
    }

    /*------------------------------帖子黑名单-----------------------------------*/

    private static final String topicBlackListKey = "topicBlackListIds";

    public void saveTopicBlackList(Context context, List<String> ids) {
        // Stores the whole id list under the per-user key, replacing whatever was saved there
        // before.
        FileUtils.saveObject(context, ids, topicBlackListKey + BeanManager.getInstance().getUserId(context));
    }

    public List<String> getTopicBlackList(Context context) {
        // May return null when nothing was read; every caller in this class checks for null before
        // using it.
        List<String> list = (List<String>) FileUtils.readObject(context, topicBlackListKey + BeanManager.getInstance().getUserId(context));
        return list;
    }

    public boolean isTopicBlacklisted(Context context, int topicId) {
        // Ids of zero or below are never reported as blacklisted, and the file is not read for
        // them.
        if (topicId <= 0)
            return false;
        try {
            List<String> blacks = getTopicBlackList(context);
            if (blacks != null) {
                for (String id : blacks) {
                    // Stored ids are text, so topicId is compared as its decimal string.
                    if (id.equals("" + topicId))
                        return true;
                }
            }
        } catch (Exception e) {
            // A read or cast failure is logged and the topic then counts as not blacklisted.
            e.printStackTrace();
        }
        return false;
    }

    public void addTopicToBlacklist(Context context, int topicId) {
        try {
            List<String> blackList = getTopicBlackList(context);
            if (blackList == null) {
                blackList = new ArrayList<String>();
            }
            // There is no duplicate check, so adding the same id twice stores it twice; the
            // removal loop below drops every copy.
            blackList.add(String.valueOf(topicId));
            saveTopicBlackList(context, blackList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTopicFromBlacklist(Context context, int topicId) {
        try {
            List<String> blackList = getTopicBlackList(context);
            if (blackList != null) {
                // Iterator.remove lets entries be dropped during the loop without a
                // ConcurrentModificationException.
                Iterator<String> iterator = blackList.iterator();
                while (iterator.hasNext()) {
                    // This uses equals, so removing 42 removes only the entry "42", not "142" or
                    // "342".
                    if (iterator.next().equals(String.valueOf(topicId))) {
                        iterator.remove();
                    }
                }
                // The list is written back even when nothing matched; when no list is stored at
                // all, nothing is written.
                saveTopicBlackList(context, blackList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------------------------------社区帖子编辑，草稿存储-------------------------------------------*/

    private static final String topicDraftKey = "forum_topic_draft";

    public void saveTopicDraft(Context context, TopicDraftModel draft) {
        // Both the storage call and the user id lookup use the application context; there is one
        // draft slot per user, whichever block the draft belongs to.
        FastPersistenceDAO.save(context.getApplicationContext(), draft, topicDraftKey + BeanManager.getInstance().getUserId(context.getApplicationContext()));
    }

    public void clearTopicDraft(Context context) {
        // Clearing writes a fresh TopicDraftModel into the slot instead of removing the key, so
        // the slot then holds an empty model.
        FastPersistenceDAO.save(context.getApplicationContext(), new TopicDraftModel(), topicDraftKey + BeanManager.getInstance().getUserId(context.getApplicationContext()));
    }

    public TopicDraftModel getTopicDraft(Context context) {
        return FastPersistenceDAO.get(context.getApplicationContext(), topicDraftKey + BeanManager.getInstance().getUserId(context.getApplicationContext()), TopicDraftModel.class);
    }

    /**
     * 该圈子的草稿：存着的草稿属于别的圈子时为null
     */
    public TopicDraftModel getTopicDraft(Context context, int blockId) {
        TopicDraftModel draft = getTopicDraft(context);
        // Example: a stored draft with blockId 12 is returned when asked for 12 and gives null
        // when asked for 15.
        return draft != null && draft.blockId == blockId ? draft : null;
    }

    public void deleteTopicDraft(Context context, int blockId) {
        // Clears only when the stored draft belongs to blockId, so a draft for another block
        // survives.
        if (getTopicDraft(context, blockId) != null) {
            clearTopicDraft(context);
        }
    }

    //------------------------------弹窗展示记录-----------------------------------
    /**
     * 弹窗展示记录的本地文件，按blockId记录展示日期和是否展示过
     */
    private static final String showModelFileKey = "show_model_file";

    /**
     * Returns the read result as is, which may be null when nothing was read; only a thrown
     * exception is turned into an empty list.
     */
    public List<RankShowModel> getShowModels(Context context) {
        List<RankShowModel> list = null;
        try {
            list = (List<RankShowModel>) FileUtils.readObject(context, showModelFileKey + BeanManager.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<RankShowModel>();
        }
        return list;
    }

    public void saveShowModel(Context context, RankShowModel model) {
        try {
            List<RankShowModel> list = getShowModels(context);
            if (list == null)
                list = new ArrayList<RankShowModel>();
            boolean isExist = false;
            // The loop does not stop at the first match, so every entry with the same strBlockId
            // gets the new date and flag.
            for (int i = 0; i < list.size(); i++) {
                RankShowModel item = list.get(i);
                if (item.strBlockId.equals(model.strBlockId)) {
                    item.calendarToday = model.calendarToday;
                    item.bShowed = model.bShowed;
                    isExist = true;
                }
            }
            // A block seen for the first time is appended; the whole list is then rewritten to the
            // per-user file.
            if (!isExist) {
                LogUtils.i(logTag, "加入缓存：" + list.size());
                list.add(model);
            }
            LogUtils.i(logTag, "缓存列表大小为：" + list.size());
            FileUtils.saveObject(context, list, showModelFileKey + BeanManager.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a stored record for strBlockId has a calendarToday strictly earlier than cal;
     * bShowed is not consulted. Example: a record dated yesterday checked against now gives a
     * positive distance, so true; no record, or the same instant, gives false.
     */
    public boolean isShowModelShown(Context context, Calendar cal, String strBlockId) {
        try {
            List<RankShowModel> list = getShowModels(context);
            if (list == null)
                list = new ArrayList<RankShowModel>();

            for (int i = 0; i < list.size(); i++) {
                RankShowModel item = list.get(i);
                if (item.strBlockId.equals(strBlockId))
                {
                    long distance = cal.getTimeInMillis() - item.calendarToday.getTimeInMillis();
                    if (distance > 0)
                        return true;
                }
            }
        } catch (Exception e) {
            // Any exception while reading or comparing answers false.
            e.printStackTrace();
            return false;
        }
        return false;
    }

    //------------------------------SearchCircle----------------------------


    private static final String searchCircleHomeKey = "search_circle_home";

    public SearchCircleHomeModel getSearchCircleHome(Context context) {
        SearchCircleHomeModel model = null;
        try {
            // This key carries no user id, so one copy is shared by all accounts; isUserIdChanged
            // is what notices a switch.
            model = (SearchCircleHomeModel) FileUtils.readObject(context, searchCircleHomeKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }

    public void saveSearchCircleHome(Context context, SearchCircleHomeModel model) {
        // A null model is ignored, keeping the previously saved file.
        if (model == null) return;
        try {
            FileUtils.saveObject(context, model, searchCircleHomeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String searchCircleHomeStoreCalendarKey = "search_circle_home_store_calendar";
    private static final String searchCircleHomeModeKey = "search_circle_home_mode";
    private static final String searchCircleHomeBabyBirthdayKey = "search_circle_home_baby_birthday";
    private static final String searchCircleHomeYuchanKey = "search_circle_home_yuchanqi";
    private static final String searchCircleHomeUserIdKey = "search_circle_home_user_id";

    //保存本地存储的日期
    public void saveStoreCalendar(Context context, Calendar cal) {
        // Saved as text with CalendarUtil.format; isDataStoreMoreThanOneDay parses it back with
        // CalendarUtil.parseCalendar.
        SharedPreferencesUtil.putString(searchCircleHomeStoreCalendarKey, CalendarUtil.format(cal), context);
    }

    //保存当前模式
    public void saveMode(Context context, int mode) {
        SharedPreferencesUtil.putInt(searchCircleHomeModeKey, mode, context);
    }

    //保存宝宝出生日期
    private void saveBabyBirthday(Context context, String birthday) {
        SharedPreferencesUtil.putString(searchCircleHomeBabyBirthdayKey, birthday, context);
    }

    //保存宝宝预产期
    private void saveYuchanCalendar(Context context, Calendar cal) {
        // A null due date writes nothing, so any due date stored earlier stays in place.
        if (cal == null) return;
        SharedPreferencesUtil.putString(searchCircleHomeYuchanKey, CalendarUtil.format(cal), context);
    }

    //保存当前登录的userId
    private void saveUserId(Context context, int id) {
        SharedPreferencesUtil.putInt(searchCircleHomeUserIdKey, id, context);
    }


    /**
     * 保存当天日期，当前模式，宝宝出生日期，预产期，用户id至本地
     */
    public void saveSearchCircleParams(Context context, Calendar cal, int mode, String birthday, Calendar yuchan, int userId) {
        // isSearchCircleDataStale later compares these five stored values with the current ones,
        // so they should be written whenever the search-circle home data is saved.
        saveStoreCalendar(context, cal);
        saveMode(context, mode);
        saveBabyBirthday(context, birthday);
        saveYuchanCalendar(context, yuchan);
        saveUserId(context, userId);
    }

    /**
     * true: 本地存储了宝宝出生时间数据
     * false: 本地未存储宝宝出生时间数据
     */
    public boolean hasBabyBirthday(Context context) {
        String date = SharedPreferencesUtil.getString(searchCircleHomeBabyBirthdayKey, context);
        return !StringUtils.isNull(date);
    }


    private static final String searchHistoryTagKey = "search_history_tag";

    /**
     * 保存搜索的历史关键字
     */
    public void saveSearchHistory(Context context, String history) {
        long startTime = System.currentTimeMillis();
        int count = 0;  //仅保存10条search history数据
        // Nine older keywords plus the new one at the front give at most ten stored entries.
        int maxCount = 9;

        final String[] searchHistory = getSearchHistory(context);
        int size = searchHistory.length;
        // The first keyword ever saved is stored alone, with no separator.
        if (size == 0) {
            SharedPreferencesUtil.putString(searchHistoryTagKey, history, context);
        } else {
            // If the keyword is already the newest entry, nothing is written and the timing log is
            // skipped too.
            if (searchHistory[0].equals(history)) return;

            StringBuilder sb = new StringBuilder();
            sb.append(history);
            // Rebuilds the string with the new keyword first and leaves out any older copy of it.
            // Example: stored "a,b,c" and saving "b" gives "b,a,c"; with twelve stored keywords,
            // only the first nine that differ from the new one follow it.
            for (int i = 0; i < size; i++) {
                if (!searchHistory[i].equals(history)) {
                    if (count < maxCount) {
                        sb.append(",").append(searchHistory[i]);
                        count++;
                    }
                }
            }
            SharedPreferencesUtil.putString(searchHistoryTagKey, sb.toString(), context);
        }

        // The elapsed time is only logged and has no effect on what is saved.
        long spend = System.currentTimeMillis() - startTime;
        LogUtils.e("saveCircleSearchHistory 方法耗时:" + spend);
    }

    public String[] getSearchHistory(Context context) {
        final String str = SharedPreferencesUtil.getString(searchHistoryTagKey, context);
        // An empty stored string yields an empty array, since "".split(",") would give one blank
        // entry instead.
        if (str.length() <= 0) return new String[]{};
        return str.split(",");
    }

    public void clearSearchHistory(Context context) {
        // Clearing writes an empty string, which getSearchHistory turns into an empty array.
        SharedPreferencesUtil.putString(searchHistoryTagKey, "", context);
    }

    /**
     * true：本地数据已过期或条件发生变化，需要重新获取
     * false：本地数据仍然可用
     */
    public boolean isSearchCircleDataStale(Context context) {

        Calendar today = Calendar.getInstance();
        // The checks are evaluated left to right and stop at the first true one, so the getters
        // for later checks are not called once an earlier check reports a change.
        if (isDataStoreMoreThanOneDay(context, today) ||
                isModeChanged(context, getStoredMode(context)) ||
                isBabyoutChanged(context, getBabyBirthdayCalendar(context)) ||
                isYuchanChanged(context, getYuchanCalendar(context)) ||
                isUserIdChanged(context, getStoredUserId(context))) {

            return true;
        } else {
            return false;
        }
    }

    private boolean isDataStoreMoreThanOneDay(Context context, Calendar today) {
        //本地没有相关数据或与当天日期不一致
        Calendar currentCalendar = today;
        Calendar storeCalendar = CalendarUtil.parseCalendar(getStoreCalendarString(context));
        // Stale as soon as CalendarUtil.isSameDay reports that the stored save date and today
        // differ.
        boolean b = !CalendarUtil.isSameDay(storeCalendar, currentCalendar);
        LogUtils.i("SearchCircleController", "isDataStoreMoreThaOneDay: " + b);
        return b;
    }

    public String getStoreCalendarString(Context context) {
        //本地存储的date
        return SharedPreferencesUtil.getString(searchCircleHomeStoreCalendarKey, context);
    }

    private boolean isModeChanged(Context context, int storedMode) {
        //本地没有相关数据或模式发生变化
        int mode = BeanManager.getInstance().getUserIdentify(context);
        // getStoredMode defaults to 0, so when nothing was saved, any current identity other than
        // 0 counts as a change.
        boolean b = mode != storedMode;
        LogUtils.i("SearchCircleController", "isModeChanged: " + b);
        return b;
    }

    private int getStoredMode(Context context) {
        return SharedPreferencesUtil.getInt(searchCircleHomeModeKey, context, 0);
    }

    public Calendar getBabyBirthdayCalendar(Context context) {
        String birthday = SharedPreferencesUtil.getString(searchCircleHomeBabyBirthdayKey, context);
        Calendar birth = CalendarUtil.parseDay(birthday);
        return birth;
    }

    private boolean isYuchanChanged(Context context, Calendar storedYuchan) {
        //预产期是否发生变化
        boolean b = !BeanManager.getInstance().getPlatFormAppId().equals("5") &&
                !BeanManager.getInstance().getPlatFormAppId().equals("7") &&
                storedYuchan != null &&
                BeanManager.getInstance().getPregnancyYuchanTimeCalendar(context) != null &&
                !storedYuchan.getTime().equals(BeanManager.getInstance().getPregnancyYuchanTimeCalendar(context).getTime());

        return b;
    }

    private boolean isBabyoutChanged(Context context, Calendar storedBabyBirthday) {
        //宝宝出生时间是否发生变化
        boolean b = !BeanManager.getInstance().getPlatFormAppId().equals("7") &&
                !storedBabyBirthday.equals(CalendarUtil.parseDay(BeanManager.getInstance().getBabyoutDateString(context)));

        return b;
    }

    private Calendar getYuchanCalendar(Context context) {
        Calendar yuchan = null;
        //本地不存在相关数据时返回null
        if (!"".equals(SharedPreferencesUtil.getString(searchCircleHomeYuchanKey, context))) {
            yuchan = CalendarUtil.parseCalendar(SharedPreferencesUtil.getString(searchCircleHomeYuchanKey, context));
        }
        return yuchan;
    }

    private boolean isUserIdChanged(Context context, int storedUserId) {
        //用户id是否发生变化
        boolean b = storedUserId != BeanManager.getInstance().getUserId(context);

        return b;
    }

    private int getStoredUserId(Context context) {
        return SharedPreferencesUtil.getInt(searchCircleHomeUserIdKey, context, 0);
    }

    /**
     * 根据mode返回对应模式的searchCircleBodies item（type为0的）
     */
    public List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> getSearchCircleBodies(Context context, SearchCircleHomeModel model, int mode) {

        // Stays null when the mode and stage select no item model, as with pregnancy stage 104, or
        // when an exception is caught; otherwise it is a new list of the type-0 bodies, which may
        // be empty.
        List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> list = null;
        try {
            List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> items = null;

            SearchCircleHomeModel.SearchCircleHomeItemModel itemModel = null;

            // Mode 1 picks by pregnancy stage, mode 3 by baby age stage, mode 2 uses mode_by and
            // every other value uses mode_jq; getSelectedBodyModel repeats this same mapping.
            if (mode == 1) {
                switch (getPregnancyStage(context, Calendar.getInstance())) {
                    case 101: {
                        itemModel = model.mode_ye;
                    }
                    break;

                    case 102: {
                        itemModel = model.mode_ym;
                    }
                    break;

                    case 103: {
                        itemModel = model.mode_yl;
                    }
                    break;

                    default:
                        break;
                }
            } else if (mode == 3) {

                switch (getBabyAgeStage(context, Calendar.getInstance())) {
                    case 105: {
                        itemModel = model.mode_newborn;
                    }
                    break;

                    case 106: {
                        itemModel = model.mode_baby;
                    }
                    break;

                    case 107: {
                        itemModel = model.mode_child;
                    }
                    break;

                    default:
                        break;
                }
            } else if (mode == 2) {
                itemModel = model.mode_by;
            } else {
                itemModel = model.mode_jq;
            }

            items = new ArrayList<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel>();
            if (itemModel != null) {
                List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> all = itemModel.body;
                for (SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel body : all) {
                    if (body.type == 0) {
                        items.add(body);
                    }
                }
                list = items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 101/102/103: 孕早/中/晚期，104: 无预产期数据
    public int getPregnancyStage(Context context, Calendar today) {
        try {
            Calendar yuchan = BeanManager.getInstance().getPregnancyYuchanTimeCalendar(context);
            // No due date, or a zero timestamp, gives 104, for which the mapping callers pick no
            // item model.
            if (yuchan == null || yuchan.getTimeInMillis() == 0) return 104;

            // If daysBetween gives the days left until the due date, 280 minus that is the days
            // already elapsed. Example: 200 days left gives 80, stage 101; 100 left gives 180,
            // stage 102; 50 left gives 230, stage 103.
            int days = DateUtils.daysBetween(today, yuchan);
            days = 280 - days;
            if (days <= 84) {
                return 101;
            } else if (days <= 189) {
                return 102;
            } else {
                return 103;
            }

        } catch (Exception e) {
            // Any exception falls through to 104.
            e.printStackTrace();
        }
        return 104;
    }

    // 保存上一次选中的分组的Body索引值
    private static int selectedBodyIndex = 0;

    /**
     * Returns the first type-1 body of the item model chosen by mode and stage, and records its
     * position in the static selectedBodyIndex, which starts at 0; when there is no item model or
     * no type-1 body, it returns null and leaves the index unchanged. Example: bodies with types
     * [0, 0, 1] return the third body and set the index to 2.
     */
    public SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel getSelectedBodyModel(Context context, SearchCircleHomeModel model, int mode) {
        SearchCircleHomeModel.SearchCircleHomeItemModel itemModel = null;

        try {
            if (mode == 1) {
                switch (getPregnancyStage(context, Calendar.getInstance())) {
                    case 101: {
                        itemModel = model.mode_ye;
                    }
                    break;

                    case 102: {
                        itemModel = model.mode_ym;
                    }
                    break;

                    case 103: {
                        itemModel = model.mode_yl;
                    }
                    break;

                    default:
                        break;
                }
            } else if (mode == 3) {

                switch (getBabyAgeStage(context, Calendar.getInstance())) {
                    case 105: {
                        itemModel = model.mode_newborn;
                    }
                    break;

                    case 106: {
                        itemModel = model.mode_baby;
                    }
                    break;

                    case 107: {
                        itemModel = model.mode_child;
                    }
                    break;

                    default:
                        break;
                }
            } else if (mode == 2) {
                itemModel = model.mode_by;
            } else {
                itemModel = model.mode_jq;
            }

            if (itemModel != null) {
                List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> all = itemModel.body;
                for (int i = 0; i < all.size(); i++) {
                    SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel body = all.get(i);
                    if (body.type == 1) {
                        // 保存选中的BodyModel 的 Index
                        selectedBodyIndex = i;
                        return body;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新当前选中Body的keys和ids，并保存至本地
     */
    public void updateSearchCircleBody(Context context, int mode, List<String> keys, List<Integer> ids) {
        // Works on a copy read from the cache file, edits the body at selectedBodyIndex and writes
        // the whole model back, so getSelectedBodyModel must have run first for the same mode and
        // stage for the index to point at the selected body.
        SearchCircleHomeModel model = CommunityCacheManager.getInstance().getSearchCircleHome(context);

        if (mode == 1) {
            int stage = getPregnancyStage(context, Calendar.getInstance());
            // Unlike the getters, stage 104 or any other value falls to the default branch here
            // and edits mode_ye.
            switch (stage) {
                case 103: {
                    if (model.mode_yl != null) {
                        model.mode_yl.body.get(selectedBodyIndex).keyList.clear();
                        // Each list is cleared and refilled in place, so the body ends up with
                        // exactly the given keys and ids.
                        model.mode_yl.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_yl.body.get(selectedBodyIndex).idList.clear();
                        model.mode_yl.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;

                case 102: {
                    if (model.mode_ym != null) {
                        model.mode_ym.body.get(selectedBodyIndex).keyList.clear();
                        model.mode_ym.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_ym.body.get(selectedBodyIndex).idList.clear();
                        model.mode_ym.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;

                case 101:
                default: {
                    if (model.mode_ye != null) {
                        model.mode_ye.body.get(selectedBodyIndex).keyList.clear();
                        model.mode_ye.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_ye.body.get(selectedBodyIndex).idList.clear();
                        model.mode_ye.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;
            }
        } else if (mode == 3) {
            // Same pattern for baby age: 104 or any other value falls to the default branch and
            // edits mode_newborn.
            switch (getBabyAgeStage(context, Calendar.getInstance())) {
                case 107: {
                    if (model.mode_child != null) {
                        model.mode_child.body.get(selectedBodyIndex).keyList.clear();
                        model.mode_child.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_child.body.get(selectedBodyIndex).idList.clear();
                        model.mode_child.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;
                case 106: {
                    if (model.mode_baby != null) {
                        model.mode_baby.body.get(selectedBodyIndex).keyList.clear();
                        model.mode_baby.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_baby.body.get(selectedBodyIndex).idList.clear();
                        model.mode_baby.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;
                case 105:
                default: {
                    if (model.mode_newborn != null) {
                        model.mode_newborn.body.get(selectedBodyIndex).keyList.clear();
                        model.mode_newborn.body.get(selectedBodyIndex).keyList.addAll(keys);
                        model.mode_newborn.body.get(selectedBodyIndex).idList.clear();
                        model.mode_newborn.body.get(selectedBodyIndex).idList.addAll(ids);
                    }
                }
                break;
            }

            // In mode 3 the same index is also applied to mode_lm, after the age-stage item has
            // been edited.
            if (model.mode_lm != null) {
                model.mode_lm.body.get(selectedBodyIndex).keyList.clear();
                model.mode_lm.body.get(selectedBodyIndex).keyList.addAll(keys);
                model.mode_lm.body.get(selectedBodyIndex).idList.clear();
                model.mode_lm.body.get(selectedBodyIndex).idList.addAll(ids);
            }
        } else if (mode == 2) {
            if (model.mode_by != null) {
                model.mode_by.body.get(selectedBodyIndex).keyList.clear();
                model.mode_by.body.get(selectedBodyIndex).keyList.addAll(keys);
                model.mode_by.body.get(selectedBodyIndex).idList.clear();
                model.mode_by.body.get(selectedBodyIndex).idList.addAll(ids);
            }
        } else {
            if (model.mode_jq != null) {
                model.mode_jq.body.get(selectedBodyIndex).keyList.clear();
                model.mode_jq.body.get(selectedBodyIndex).keyList.addAll(keys);
                model.mode_jq.body.get(selectedBodyIndex).idList.clear();
                model.mode_jq.body.get(selectedBodyIndex).idList.addAll(ids);
            }
        }

        // Saved through saveSearchCircleHome, which skips a null model.
        getInstance().saveSearchCircleHome(context, model);
    }

    // 105: 出生30天内，106: 一年内，107: 一年以上，104: 出错
    private int getBabyAgeStage(Context context, Calendar today) {
        try {
            Calendar birthday = CalendarUtil.parseDay(BeanManager.getInstance().getBabyoutDateString(context));
            // Example: if DataHelper.daysBetween counts from birthday to today, 20 days gives 105,
            // 200 days gives 106 and 400 days gives 107.
            int days = DataHelper.daysBetween(birthday, today);
            if (days <= 30) {
                return 105;
            } else if (days <= 365) {
                return 106;
            } else {
                return 107;
            }
        } catch (Exception e) {
            // A parse or calculation failure yields 104, for which getSearchCircleBodies and
            // getSelectedBodyModel pick no item model.
            e.printStackTrace();
        }
        return 104;
    }

    /*----sort methods----*/
    /**
     * data in ascending order of ordinal
     */
    public List<TopicModel> sortTopicsByOrdinal(List<TopicModel> list) {
        // Sorts the given list in place, ascending by crModel.ordinal, and returns that same list
        // object; every topic needs a crModel with a non-null ordinal.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TopicModel t1 = (TopicModel) o1;
                TopicModel t2 = (TopicModel) o2;
                return t1.crModel.ordinal.compareTo(t2.crModel.ordinal);
            }
        });
        return list;
    }

    /**
     * data in ascending order of ordinal
     */
    public List<CRModel> sortCRModelsByOrdinal(List<CRModel> list) {
        // Sorts in place, ascending by ordinal; the returned list is the argument itself.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                CRModel t1 = (CRModel) o1;
                CRModel t2 = (CRModel) o2;
                return t1.ordinal.compareTo(t2.ordinal);
            }
        });
        return list;
    }

    /**
     * 圈内搜索历史记录的缓存
     */
    private static final String searchInCirclePrefsName = "search_in_circle";
    private static final String searchInCircleHistoryKey = "history";
    /**
     * Entries are joined with this separator rather than a comma, so keywords may contain commas.
     */
    private static final String historySeparator = "--imspider--";
    /**
     * Limits only what getInCircleHistory returns; saveInCircleHistory keeps every entry.
     */
    private static final int maxHistoryCount = 5;

    /**
     * 保存搜索历史记录
     */
    public String saveInCircleHistory(Context context, String newHistory) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(searchInCirclePrefsName, Context.MODE_PRIVATE);
        String history = sharedPreferences.getString(searchInCircleHistoryKey, null);
        if (history == null || history.equals("")) {
            // 历史记录等于空时，存入第一条搜索的
        } else {
            // With two or more stored entries, the new keyword moves to the front and its older
            // copy is removed. Example: stored "a--imspider--b--imspider--c" and saving "b" gives
            // "b--imspider--a--imspider--c".
            if (history.indexOf(historySeparator) != -1) {
                String strArr[] = history.split(historySeparator);
                StringBuilder builder = new StringBuilder();
                List<String> list = new ArrayList<String>(Arrays.asList(strArr));
                if (list.indexOf(newHistory) != -1) {
                    list.remove(list.indexOf(newHistory));
                }
                list.add(0, newHistory);
                for (int i = 0; i < list.size(); i++) {
                    if (i < list.size() - 1) {
                        builder.append(list.get(i) + historySeparator);
                    } else {
                        builder.append(list.get(i));
                    }
                }
                newHistory = builder.toString();
            } else {
                // With exactly one stored entry, the new keyword is put in front unless it repeats
                // that entry, in which case the stored string is written back unchanged.
                if (!newHistory.equals(history)) {
                    newHistory = newHistory + historySeparator + history;
                }
            }
        }
        // commit writes synchronously; the returned string is the full stored history, not trimmed
        // to five entries.
        sharedPreferences.edit().putString(searchInCircleHistoryKey, newHistory).commit();
        return newHistory;
    }

    /**
     * 获取存储的搜索历史纪录，最多返回5条
     */
    public String[] getInCircleHistory(Context context) {
        String[] history = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(searchInCirclePrefsName, Context.MODE_PRIVATE);
            String h = sharedPreferences.getString(searchInCircleHistoryKey, null);
            String tmp_history[] = null;
            // Gives null when nothing is stored or on an exception; otherwise at most the first
            // five entries, newest first, since saving puts the new keyword at the front.
            if (h != null) {
                tmp_history = h.split(historySeparator);
            }
            if (tmp_history != null) {
                if (tmp_history.length > maxHistoryCount) {
                    history = new String[maxHistoryCount];
                    for (int i = 0; i < maxHistoryCount; i++) {
                        history[i] = tmp_history[i];
                    }
                } else {
                    history = new String[tmp_history.length];
                    for (int i = 0; i < tmp_history.length; i++) {
                        history[i] = tmp_history[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * 清除社区列表页搜索历史纪录
     */
    public void clearInCircleHistory(Context context) {
        // Removes the key, so getInCircleHistory returns null afterwards.
        context.getSharedPreferences(searchInCirclePrefsName, Context.MODE_PRIVATE).edit().remove(searchInCircleHistoryKey).commit();
    }

    /*------------------------------精华审核提示-----------------------------------*/

    private static final String eliteReviewNoticeKey = "elite_review_notice";

    /**
     * The notice shows until setShowEliteReviewNotice(false) has been called once.
     */
    public boolean isShowEliteReviewNotice(Context context) {
        return SharedPreferencesUtil.getBoolean(context, eliteReviewNoticeKey, true);
    }

    public void setShowEliteReviewNotice(Context context, boolean show) {
        SharedPreferencesUtil.saveBoolean(context, eliteReviewNoticeKey, show);
    }

    /*------------------------------我的圈子、首页广告（模式社区首页）-----------------------------------*/

    /**
     * 加入的圈子记为我的圈子
     */
    public void addForum(Context context, ForumSummaryModel forum) {
        // Builds a block from the forum summary, marks it joined and hands it to BlockController
        // to store.
        BlockModel block = new BlockModel(forum);
        block.is_joined = true;
        BlockController.getInstance().saveBlock(block);
    }

    public void removeForum(Context context, ForumSummaryModel forum) {
        // Leaving only switches the join state off by forum id; the block is not removed.
        BlockController.getInstance().updateJoinState(forum.id, false);
    }

    private static final String bannerAdsKey = "community_home_banner_ads";

    /**
     * @return 上次存的首页广告，没有时为空列表
     */
    public List<ADModel> loadBannerAds(Context context) {
        List<ADModel> list = (List<ADModel>) FileUtils.readObject(context, bannerAdsKey + BeanManager.getInstance().getUserId(context));
        return list == null ? new ArrayList<ADModel>() : list;
    }

    public void saveBannerAds(Context context, List<ADModel> ads) {
        if (ads != null) {
            // A fresh ArrayList copy of ads is handed to FileUtils rather than the caller's list
            // object; a null argument leaves the old file in place.
            FileUtils.saveObject(context, new ArrayList<ADModel>(ads), bannerAdsKey + BeanManager.getInstance().getUserId(context));
        }
    }

    /**
     * 打开首页广告：同帖子详情里的广告，按社区 banner 处理
     */
    public void handleBannerClick(Activity activity, ADModel ad, String from) {
        CommunityBannerModel banner = new CommunityBannerModel();
        banner.type = ad.type;
        // attr_id fills forum_id, topic_id and attr_id alike, and attr_text fills both url and
        // attr_text, so whichever field the dispatcher reads for this ad type is set.
        banner.forum_id = StringUtils.toInt(ad.attr_id);
        banner.topic_id = StringUtils.toInt(ad.attr_id);
        banner.url = ad.attr_text;
        banner.attr_id = StringUtils.toInt(ad.attr_id);
        banner.attr_text = ad.attr_text;
        // The click is passed to CommunityEventDispatcher with isHomeType false and a null last
        // argument.
        banner.isHomeType = false;
        CommunityEventDispatcher.getInstance().handleBannerClick(activity, banner, from, null);
    }
}

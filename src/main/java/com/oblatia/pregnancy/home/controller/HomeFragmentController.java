package com.oblatia.pregnancy.home.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.controler.HomeRecommendCacheController;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.app.common.event.LuckyValueUpdateEvent;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.data.PhotoWordDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.event.HomeTipsClickEvent;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.home.manager.HomeFeedsManager;
import com.oblatia.pregnancy.home.manager.HomeFragmentManager;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.home.proxy.PregnancyHomeEcoTaeImp;
import com.oblatia.pregnancy.home.ui.home.LuckBagsWindow;
import com.oblatia.pregnancy.tools.event.HomeVaccineEvent;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.MediaManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.manager.VaccineManager;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.tools.manager.VoteManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页控制器：首页各身份（孕期1、备孕2、育儿3）的日期位置、首页列表的加载（先缓存后网络，结果以
 * HomePagerAdapterEvent 发出）、社区推荐、好运福袋、好习惯与首页各模块的统计。
 */
@Singleton
public class HomeFragmentController extends PregnancyHomeBaseController {
    @Inject
    Lazy<HomeFragmentManager> mHomeFragmentManager;
    @Inject
    Lazy<HomeTabListManager> homeTabListManager;
    @Inject
    Lazy<GlobalSearchManager> mGlobalSearchManager;
    @Inject
    Lazy<VoteManager> voteManager;
    @Inject
    Lazy<HomeFeedsManager> mHomeFeedsManager;
    @Inject
    Lazy<OblatiaStatisticalManager> mOblatiaStatisticalManager;
    @Inject
    Lazy<ReaderManager> mReaderManager;
    @Inject
    Lazy<MediaManager> mMediaManager;
    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;
    @Inject
    Lazy<VaccineManager> vaccineManagerLazy;
    @Inject
    Lazy<ShareManager> mShareManager;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;

    private static final String KEY_LUCKY_BAG_CLICK_DATE = "lucky_bag_click_date";
    private static final String KEY_GOOD_HABIT_USER = "good_habit_user";
    private static final String KEY_GOOD_HABIT_LIST = "good_habit_list_";
    private static final String KEY_MOTHER_TIPS_TAG = "home_mother_tips_tag";

    /**
     * 各身份今天所在的位置
     */
    private final Map<Integer, Integer> todayPositions = new HashMap<>();
    /**
     * 各身份当前选中的位置
     */
    private final Map<Integer, Integer> savedPositions = new HashMap<>();
    private HomeDataRequestParam requestParam;
    private int currentPosition;
    private ArrayList toolList;
    private boolean goTodayShown;
    private boolean canExposeRecentAttention = true;
    private boolean forceNextLoad;
    private boolean lastLoadFailed;
    private String newsTitle;
    private boolean showNewsHead = true;
    private List<TalkModel> talkList;
    private WeakReference<RelativeLayout> besideAdLayout;
    private LuckBagsWindow luckBagsWindow = new LuckBagsWindow(this);
    private String[] habitToasts;

    @Inject
    public HomeFragmentController() {
    }

    public HomeFragmentManager getHomeFragmentManager() {
        return mHomeFragmentManager.get();
    }

    /************************************ 身份与日期 ************************************/

    /**
     * 当前身份：1 孕期，2 备孕，3 育儿
     */
    public int getMode() {
        return getRoleMode3();
    }

    public int getIdentity() {
        return getRoleMode3();
    }

    public int getRoleMode() {
        return getRoleMode3();
    }

    public int getPregnancyStage() {
        return getRoleMode3();
    }

    /**
     * 预产期，每次返回新的对象；未设置时为30天后
     */
    @Override
    public Calendar getDueDate() {
        Calendar dueDate = super.getDueDate();
        if (dueDate == null) {
            dueDate = Calendar.getInstance();
            dueDate.add(Calendar.DAY_OF_YEAR, 30);
            return dueDate;
        }
        return (Calendar) dueDate.clone();
    }

    /**
     * 孕期第day天的日期：预产期为第280天
     */
    public Calendar getCalendarAtDay(int day, Calendar dueDate) {
        Calendar calendar = (Calendar) dueDate.clone();
        calendar.add(Calendar.DAY_OF_YEAR, day - 280);
        return calendar;
    }

    /**
     * 宝宝生日，每次返回新的对象；未设置时为今天
     */
    public Calendar getBabyBirthday() {
        Calendar birthday = getBabyBirthday2();
        return birthday == null ? Calendar.getInstance() : (Calendar) birthday.clone();
    }

    /**
     * 育儿首页位置0对应的日期（宝宝生日）
     */
    public Calendar getCurrentCalendar() {
        return getBabyBirthday();
    }

    /**
     * 最近一次经期的开始日，未设置时为今天
     */
    public Calendar getCycleStartDate() {
        Calendar start = getLastPeriodStartCalendar();
        return start == null ? Calendar.getInstance() : (Calendar) start.clone();
    }

    public int getPregnancyWeeks2() {
        return getPregnancyWeeks();
    }

    public int getModeChangeRemindArg() {
        return getPregnancyWeeks();
    }

    public String getBabyNickName3() {
        return getPregnancyStub().getBabyNickName();
    }

    public boolean isLogin() {
        return isLogined3();
    }

    public void openLoginPage(Context context, boolean isPasswordLogin) {
        jumpToLogin2(context, isPasswordLogin);
    }

    public String getUserKey() {
        return isLogined3() ? String.valueOf(getUserId5()) : null;
    }

    /**
     * 网络状态：1 有网络，0 无网络
     */
    public int getHomeState() {
        return NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext()) ? 1 : 0;
    }

    public void putPositionMapping(int position, int mode) {
        todayPositions.put(mode, position);
    }

    /**
     * 身份今天所在的位置，未记录时为-1
     */
    public int getMappedPosition(int mode) {
        Integer position = todayPositions.get(mode);
        return position == null ? -1 : position;
    }

    public void savePosition(int position, int mode) {
        savedPositions.put(mode, position);
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * 当前页与今天相差的天数
     */
    public int getCurrentDayDiff() {
        return currentPosition - getMappedPosition(getRoleMode3());
    }

    public void setToolList(ArrayList list) {
        this.toolList = list;
    }

    public void setGoTodayShown(boolean shown) {
        this.goTodayShown = shown;
    }

    /**
     * 孕期日期条的文字：孕N周M天
     */
    public String formatWeekDay(int position, int count) {
        int week = (position + 1) / 7;
        int day = (position + 1) % 7;
        if (day == 0) {
            return "孕" + week + "周";
        }
        return "孕" + week + "周" + day + "天";
    }

    /**
     * 育儿日期条的文字：宝宝出生后第 position 天时的年龄
     */
    public String getAgeText(Activity activity, int position) {
        Calendar day = getBabyBirthday();
        day.add(Calendar.DAY_OF_YEAR, position);
        int[] age = calcAge(getBabyBirthday(), day);
        StringBuilder sb = new StringBuilder();
        if (age[0] > 0) {
            sb.append(age[0]).append("岁");
        }
        if (age[1] > 0) {
            sb.append(age[1]).append("个月");
        }
        if (age[2] > 0 || sb.length() == 0) {
            sb.append(age[2]).append("天");
        }
        return sb.toString();
    }

    /**
     * 从 base 到 calendar 的年、月、天
     */
    private int[] calcAge(Calendar base, Calendar calendar) {
        return com.oblatia.pregnancy.middleware.utils.PregnancyUtil.getYearMonthDayDiff(calendar, base);
    }

    /************************************ 请求参数 ************************************/

    /**
     * 孕期某天的请求参数
     *
     * @param range   日期范围（天）
     * @param date    这一天
     * @param isToday 是否为今天
     * @param detail  是否要详情
     */
    public String buildDayParam(int range, Calendar date, boolean isToday, boolean detail) {
        int pregnancyDay = 280 - DateUtils.daysBetween(date, getDueDate());
        StringBuilder sb = new StringBuilder("gestation_info=").append(pregnancyDay);
        if (isToday) {
            sb.append("&is_today=1");
        }
        if (detail) {
            sb.append("&detail=1");
        }
        return sb.toString();
    }

    /**
     * 今天的孕期请求参数
     */
    public String getPregnancyInfo() {
        return buildDayParam(280, Calendar.getInstance(), true, false);
    }

    /**
     * 备孕某天的请求参数：处于周期的第几天
     */
    public String getCycleDayInfo(Calendar cycleStart, Calendar day, boolean isToday, boolean detail) {
        int cycle = getPeriodCycle();
        int days = DateUtils.daysBetween(cycleStart, day);
        int cycleDay = days >= 0 ? days % cycle + 1 : 1;
        StringBuilder sb = new StringBuilder("phase_info=").append(cycleDay);
        if (isToday) {
            sb.append("&is_today=1");
        }
        if (detail) {
            sb.append("&detail=1");
        }
        return sb.toString();
    }

    /**
     * 备孕首页今天的请求参数
     */
    public String buildVoteRequestParam() {
        return getCycleDayInfo(getCycleStartDate(), Calendar.getInstance(), true, true);
    }

    public ModelDataForMotherInfoRequest getBabyAgeModel(Calendar calendar, boolean isNeedDetail) {
        return buildMotherInfoRequest(calendar, isNeedDetail);
    }

    /**
     * 育儿某天的请求参数：宝宝的年龄与当天的特殊日类型
     */
    public ModelDataForMotherInfoRequest buildMotherInfoRequest(Calendar calendar, boolean isNeedDetail) {
        ModelDataForMotherInfoRequest model = new ModelDataForMotherInfoRequest();
        Calendar birthday = getBabyBirthday();
        model.age = calcAge(birthday, calendar);
        model.parenting_info = String.valueOf(DateUtils.daysBetween(birthday, calendar) + 1);
        model.info = "parenting_info=" + model.parenting_info + "&parenting_year=" + model.age[0]
                + "&month_of_year=" + model.age[1] + "&day_of_month=" + model.age[2];
        int type = isNeedDetail ? 0 : getWordType(birthday, calendar);
        if (isNeedDetail || type != 0) {
            model.info = model.info + "&word_type=" + type;
        }
        return model;
    }

    /**
     * 特殊日：2 出生当天，3 满月，4 百天，5 生日，6 儿童节，0 平常
     */
    protected int getWordType(Calendar birthday, Calendar calendar) {
        int days = DateUtils.daysBetween(birthday, calendar);
        if (days == 0) {
            return 2;
        } else if (calendar.get(Calendar.DATE) == birthday.get(Calendar.DATE) && days <= 31) {
            return 3;
        } else if (days == 100) {
            return 4;
        } else if (calendar.get(Calendar.DATE) == birthday.get(Calendar.DATE)
                && calendar.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)) {
            return 5;
        } else if (calendar.get(Calendar.DATE) == 1 && calendar.get(Calendar.MONTH) == Calendar.JUNE) {
            return 6;
        }
        return 0;
    }

    public void setRequestParam(HomeDataRequestParam param) {
        this.requestParam = param;
    }

    public HomeDataRequestParam getRequestParam() {
        return requestParam;
    }

    /************************************ 首页列表 ************************************/

    /**
     * 加载某天的首页列表：非强制时先发出缓存，再请求网络；都没有时发出空列表。请求参数是页面共用的一个，
     * 页面已换到另一天（参数的 info 已是那天的）时，这一天的应答不再发出，只存入这一天的缓存
     *
     * @param mode  身份
     * @param count 事件里的数量
     * @param force 不用缓存
     */
    public void loadHomeListData(final FragmentActivity activity, final int mode, final HomeDataRequestParam param,
                                 final int count, final boolean force) {
        final int position = param.getPosition();
        final String info = param.getInfo();
        final boolean skipCache = force || forceNextLoad;
        forceNextLoad = false;
        submitNetworkTask("rq-home-list-data" + position, new HttpRunnable() {
            @Override
            public void run() {
                HomeFragmentManager manager = mHomeFragmentManager.get();
                boolean posted = false;
                if (!skipCache) {
                    String cached = manager.loadHomeList(mode, position);
                    if (!TextUtils.isEmpty(cached) && TextUtils.equals(info, param.getInfo())) {
                        posted = postHomeList(manager, cached, mode, param, count, true, false);
                    }
                }
                HttpResult result = null;
                if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    result = manager.requestHomeList(getHttpHelper(), mode, info);
                }
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    String data = String.valueOf(result.getResult());
                    if (!TextUtils.equals(info, param.getInfo())) {
                        manager.saveHomeList(mode, position, data);
                        return;
                    }
                    if (postHomeList(manager, data, mode, param, count, false, force)) {
                        manager.saveHomeList(mode, position, data);
                        lastLoadFailed = false;
                        return;
                    }
                }
                lastLoadFailed = true;
                if (!posted && TextUtils.equals(info, param.getInfo())) {
                    EventBus.getDefault().post(new HomePagerAdapterEvent(new ArrayList<List<? extends com.oblatia.pregnancy.data.IHomeData>>(),
                            param, null, null, count, false, force));
                }
            }
        });
    }

    private boolean postHomeList(HomeFragmentManager manager, String data, int mode, HomeDataRequestParam param,
                                 int count, boolean fromCache, boolean needRefresh) {
        HomeFragmentManager.HomeListData listData = manager.parseHomeList(data, param.getPosition());
        if (listData == null) {
            return false;
        }
        if (!TextUtils.isEmpty(listData.newsTitle)) {
            newsTitle = listData.newsTitle;
        }
        showNewsHead = listData.showNewsHead;
        if (mode == 3 && listData.motherWenAn != null) {
            PhotoWordDO word = new PhotoWordDO();
            word.setWord(listData.motherWenAn.getParenting_word());
            word.setHasPhoto(!TextUtils.isEmpty(listData.motherWenAn.getParenting_photo()));
            Calendar day = getCurrentCalendar();
            day.add(Calendar.DAY_OF_YEAR, param.getPosition());
            manager.saveDayWord(getUserId5(), day.getTimeInMillis() / 1000, word);
        }
        if (mode == 3 && listData.babyData != null) {
            manager.saveBabyData(param.getPosition() + 1, listData.babyData);
        }
        EventBus.getDefault().post(new HomePagerAdapterEvent(listData.modules, param, listData.motherWenAn,
                listData.pregnancyWenAn, count, fromCache, needRefresh));
        return true;
    }

    /**
     * 首页数据展示后记下展示的日期
     */
    public void onHomeDataLoaded() {
        FileStoreProxy.setValue("home_data_loaded_date", DateUtils.formatDate(Calendar.getInstance()));
    }

    /**
     * 下次加载不用缓存（登录或切换身份之后）
     */
    public void reloadHomeData() {
        forceNextLoad = true;
        luckBagsWindow.clearBags();
        talkList = null;
    }

    /**
     * 网络恢复：上次加载失败或今天还没展示过数据时刷新首页
     */
    public void onNetworkConnected() {
        String loaded = FileStoreProxy.getValue("home_data_loaded_date");
        if (lastLoadFailed || !DateUtils.formatDate(Calendar.getInstance()).equals(loaded)) {
            EventBus.getDefault().post(new HomeFragmentEvent(4));
        }
    }

    public void refreshOnNetworkConnected() {
        onNetworkConnected();
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public boolean isShowNewsHead() {
        return showNewsHead;
    }

    /**
     * 首页数据展示后清除首页tab上的提示
     */
    public void updateHomeTab() {
        EventBus.getDefault().post(new HomeContainerEvent(2, -1, false));
    }

    public void postTipsClickEvent() {
        EventBus.getDefault().post(new HomeTipsClickEvent());
    }

    public void notifyTabChanged(Integer tag) {
        if (tag != null) {
            FileStoreProxy.setValue(KEY_MOTHER_TIPS_TAG, tag.intValue());
        }
    }

    /************************************ 社区推荐 ************************************/

    /**
     * 加载首页下方的社区推荐
     *
     * @param direction "pull" 下拉刷新，"push" 加载更多
     * @param talks     已有的列表（加载更多时）
     */
    public void loadTalks(Context context, String direction, List<TalkModel> talks) {
        NewsHomeCommendController commendController = NewsHomeCommendController.getHttpHelper2();
        String requestTime = "";
        if (talks != null && talks.size() > 0) {
            String latest = commendController.getLatestUpdatedDate(talks);
            requestTime = latest == null ? "" : latest;
        }
        commendController.loadRecommendTopic(context, 1, requestTime, requestTime, direction, 1,
                DateUtils.formatDate(Calendar.getInstance()));
    }

    public void loadNewsTalk(Context context, String direction, List<TalkModel> talks) {
        loadTalks(context, direction, talks);
    }

    /**
     * 从磁盘缓存读取推荐（结果以 NewsHomeGetCommunityCacheEvent 发出）
     */
    public void requestCommunityCache(Activity activity) {
        NewsHomeCommendController.getHttpHelper2().loadCommunityFromDiskCache(activity, "pregnancy", 1);
    }

    public void updateTalkList(List<TalkModel> talks) {
        this.talkList = talks;
    }

    /**
     * 下拉得到的新推荐存入磁盘缓存
     */
    public void markNewTalks(Context context, List<TalkModel> talks) {
        if (talks != null && talks.size() > 0) {
            HomeRecommendCacheController.getInstance().saveTopicList(context, talks,
                    (int) (System.currentTimeMillis() / 1000), 1);
        }
    }

    public void clearFeedList() {
        talkList = null;
        HomeRecommendCacheController.getInstance().clearRecommendList(PregnancyHomeApp.getContext(), 1);
    }

    /************************************ 头部入口 ************************************/

    /**
     * 记下右下角广告的容器
     */
    public void initBesideAd(RelativeLayout layout) {
        besideAdLayout = new WeakReference<>(layout);
    }

    /**
     * 右下角广告的容器（交给广告请求），没有时为null
     */
    public RelativeLayout isBesideAdEnabled() {
        return besideAdLayout == null ? null : besideAdLayout.get();
    }

    /**
     * 搜索栏显示缓存的第一个热门搜索词
     */
    public void initSearchKeyword(final TextView textView) {
        submitLocalTask("init-search-keyword", new Runnable() {
            @Override
            public void run() {
                HomeDataGlobalSearchWordsModel model = null;
                try {
                    model = mGlobalSearchManager.get().loadCachedKeywords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model == null) {
                    return;
                }
                List<String> words = model.keywords();
                if (words != null && words.size() > 0 && !TextUtils.isEmpty(words.get(0))) {
                    final String word = words.get(0);
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(word);
                        }
                    });
                }
            }
        });
    }

    public void reportHomeSearchKeywords(final List<String> keywords) {
        if (keywords == null || keywords.isEmpty()) {
            return;
        }
        submitNetworkTask("report-home-search-keywords", new HttpRunnable() {
            @Override
            public void run() {
                mOblatiaStatisticalManager.get().postSearchKeywords(getHttpHelper(), keywords.toArray(new String[keywords.size()]));
            }
        });
    }

    /**
     * 育儿身份的签到入口
     */
    public void handleSignClick() {
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/autosign");
    }

    public PregnancyHomeEcoTaeImp getStatisticsStub() {
        return getEcoTaeImp();
    }

    public PregnancyHome2ToolStub getTipsStub() {
        return getToolStub();
    }

    public PregnancyHome2ToolStub getToolService() {
        return getToolStub();
    }

    public boolean shouldShowModeChangeRemind() {
        return getPregnancyStub().getModeAutoShiftTime() > 0 && FileStoreProxy.getValue("show_mode_change_remind", true);
    }

    /**
     * 首页创建后：准备福袋
     */
    public void initOnActivityCreated() {
        luckBagsWindow.clearBags();
        canExposeRecentAttention = true;
    }

    /**
     * 首页创建后：拉取首页tab列表和热门搜索词
     */
    public void loadOnActivityCreated() {
        final int mode = getRoleMode3();
        submitNetworkTask("home-load-on-created", new HttpRunnable() {
            @Override
            public void run() {
                if (mode != 0) {
                    homeTabListManager.get().fetchTabList(getHttpHelper(), mode);
                }
                HomeDataGlobalSearchWordsModel words = mGlobalSearchManager.get().fetchPopularKeywords(getHttpHelper(), mode);
                if (words != null) {
                    mGlobalSearchManager.get().cachePopularKeywords(JSON.toJSONString(words));
                }
            }
        });
    }

    /************************************ 好运福袋 ************************************/

    public String getLuckyBagClickDate() {
        return FileStoreProxy.getValue(KEY_LUCKY_BAG_CLICK_DATE);
    }

    public void saveLuckyBagClickDate(String date) {
        FileStoreProxy.setValue(KEY_LUCKY_BAG_CLICK_DATE, date);
    }

    /**
     * 今天已点过福袋，或已领取过
     */
    public boolean isLuckyBagClicked() {
        return DateUtils.formatDate(Calendar.getInstance()).equals(getLuckyBagClickDate()) || luckBagsWindow.isAlreadySignedIn();
    }

    /**
     * 今天点过福袋入口后不再播动画
     */
    public boolean isLuckyBagAnimDisabled() {
        return FileStoreProxy.getValue("luckyFlower_animation_time", -1) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 今天的福袋已领取
     */
    public boolean isLuckyBagAvailable() {
        return luckBagsWindow.isAlreadySignedIn();
    }

    public int getLuckyValue() {
        return getPregnancyStub().getUserLuckyValue();
    }

    /**
     * 清掉已取到的福袋，下次请求重新取
     */
    public void refreshLuckyBag() {
        luckBagsWindow.clearBags();
    }

    /**
     * 请求福袋入口的数据：今天的福袋或已领取的提示
     *
     * @param type 请求来源
     */
    public void requestEntranceData(final int type) {
        final int mode = getRoleMode3();
        final int count = mode == 3 ? DateUtils.daysBetween(getBabyBirthday(), Calendar.getInstance()) / 30 : getPregnancyWeeks();
        submitNetworkTask("request-lucky-bag-" + type, new HttpRunnable() {
            @Override
            public void run() {
                if (!NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("mode", String.valueOf(mode));
                params.put("type", String.valueOf(type));
                params.put(mode == 3 ? "baby_agemonth" : "gravidity_week", String.valueOf(count));
                HttpResult result = null;
                try {
                    result = mHomeFragmentManager.get().requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.GET_HOME_LUCKY_FLOWER_DATA.getUrl(),
                            PregnancyHomeAPI.GET_HOME_LUCKY_FLOWER_DATA.getMethod(), new com.oblatia.sdk.common.http.RequestParams(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    return;
                }
                String content = String.valueOf(result.getResult());
                String signed = PregnancyHomeApp.getContext().getString(R.string.already_signed_in);
                try {
                    if (content.trim().startsWith("{")) {
                        String message = new JSONObject(content).optString("message");
                        if (signed.equals(message)) {
                            luckBagsWindow.message = message;
                            EventBus.getDefault().post(new HomeFragmentEvent(2));
                            return;
                        }
                        content = new JSONObject(content).optString("list");
                    }
                    List<LuckyBagModel> bags = new ArrayList<>();
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        bags.add(new LuckyBagModel(array.getJSONObject(i)));
                    }
                    luckBagsWindow.luckyBags = bags;
                    luckBagsWindow.message = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开第 index 个福袋
     */
    public void showLuckyBagWindow(Activity activity, int index, LoaderImageView anchor, TextView count, TextView target) {
        luckBagsWindow.showBagDetail(activity, index, anchor, count, target);
    }

    /**
     * 领取福袋，成功后更新好运值
     */
    public void useLuckyBag(final int lid) {
        submitNetworkTask("use-lucky-bag", new HttpRunnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                HttpResult result = null;
                try {
                    body.put("lid", lid);
                    result = mHomeFragmentManager.get().requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.POST_LUCKY_BAG.getUrl(),
                            PregnancyHomeAPI.POST_LUCKY_BAG.getMethod(), new com.oblatia.sdk.common.http.JsonRequestParams(body.toString(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null && result.isSuccess()) {
                    int luckyValue = getLuckyValue();
                    try {
                        luckyValue = new JSONObject(String.valueOf(result.getResult())).optInt("lucky_value", luckyValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getPregnancyStub().setUserLucyValue(luckyValue);
                    luckBagsWindow.message = PregnancyHomeApp.getContext().getString(R.string.already_signed_in);
                    saveLuckyBagClickDate(DateUtils.formatDate(Calendar.getInstance()));
                    EventBus.getDefault().post(new LuckyValueUpdateEvent(luckyValue));
                    EventBus.getDefault().post(new HomeFragmentEvent(2));
                }
            }
        });
    }

    /************************************ 备孕与经期 ************************************/

    /**
     * 今天处于经期的第几天，不在经期时为0
     */
    public int getPregnancyChanceDay() {
        int days = DateUtils.daysBetween(getCycleStartDate(), Calendar.getInstance());
        if (days < 0) {
            return 0;
        }
        int cycleDay = days % getPeriodCycle() + 1;
        return cycleDay <= getPeriodDuration2() ? cycleDay : 0;
    }

    /**
     * 备孕首页头部的提示：经期、距排卵日、排卵日或距下次经期
     */
    public String getPregnancyChanceText(Activity activity) {
        Context context = activity != null ? activity : PregnancyHomeApp.getContext();
        int cycle = getPeriodCycle();
        int days = DateUtils.daysBetween(getCycleStartDate(), Calendar.getInstance());
        int cycleDay = days >= 0 ? days % cycle + 1 : 1;
        int ovulationDay = cycle - 14;
        if (cycleDay <= getPeriodDuration2()) {
            return context.getString(R.string.home_chance_in_period, cycleDay);
        } else if (cycleDay < ovulationDay) {
            return context.getString(R.string.home_chance_before_ovulation, ovulationDay - cycleDay);
        } else if (cycleDay == ovulationDay) {
            return context.getString(R.string.home_chance_ovulation);
        }
        return context.getString(R.string.home_chance_next_period, cycle - cycleDay + 1);
    }

    /**
     * 已记录过经期
     */
    public boolean hasStartDate() {
        return getLastPeriodStartCalendar() != null;
    }

    /**
     * 经期卡片的状态：1 经期可能来了，2 已记录
     */
    public int getPeriodType() {
        if (!hasStartDate()) {
            return 1;
        }
        int days = DateUtils.daysBetween(getCycleStartDate(), Calendar.getInstance());
        return days >= 0 && days < getPeriodDuration2() ? 2 : 1;
    }

    /**
     * 经期记录入口的提示
     */
    public String getPregnancyTipText() {
        Context context = PregnancyHomeApp.getContext();
        int days = DateUtils.daysBetween(getCycleStartDate(), Calendar.getInstance());
        if (days >= 0 && days < getPeriodDuration2()) {
            return context.getString(R.string.home_chance_in_period, days + 1);
        }
        return context.getString(R.string.record_period);
    }

    /**
     * 记录一次经期开始，完成后回调
     */
    public void addLastMenstrualTime(final Calendar calendar, final CommomCallBack callBack) {
        submitLocalTask("add-last-menstrual-time", new Runnable() {
            @Override
            public void run() {
                menstrualTimeManager.get().addMenstrualTime(getUserId5(), calendar.getTimeInMillis());
                if (callBack != null) {
                    callBack.onResult(calendar);
                }
            }
        });
    }

    /************************************ 好习惯 ************************************/

    /**
     * 好习惯还没有所属用户时，记为当前用户
     */
    public void handleGoodHabitDefault() {
        if (FileStoreProxy.getValue(KEY_GOOD_HABIT_USER, -1L) == -1L) {
            FileStoreProxy.setValue(KEY_GOOD_HABIT_USER, getUserId5());
        }
    }

    /**
     * 保存的好习惯属于其他用户
     */
    public boolean needsGoodHabitRefresh() {
        return FileStoreProxy.getValue(KEY_GOOD_HABIT_USER, -1L) != getUserId5();
    }

    /**
     * 清掉其他用户的好习惯，记为当前用户
     */
    public void refreshHabitDatabase() {
        submitLocalTask("refresh_habit_database", new Runnable() {
            @Override
            public void run() {
                long owner = FileStoreProxy.getValue(KEY_GOOD_HABIT_USER, -1L);
                for (int day = 0; day <= 294; day++) {
                    String key = KEY_GOOD_HABIT_LIST + owner + "_" + day;
                    if (FileStoreProxy.contains(key)) {
                        FileStoreProxy.remove(key);
                    }
                }
                FileStoreProxy.setValue(KEY_GOOD_HABIT_USER, getUserId5());
            }
        });
    }

    public boolean shouldSyncAfterLogin() {
        return needsGoodHabitRefresh();
    }

    public void syncAfterLogin() {
        refreshHabitDatabase();
    }

    /**
     * 保存某天的好习惯（完成状态）
     */
    public void saveGoodHabitList(final HomeDataGoodHabitListDO list) {
        if (list == null) {
            return;
        }
        submitLocalTask("save_homeDataGoodHabitListDO", new Runnable() {
            @Override
            public void run() {
                FileStoreProxy.setValue(KEY_GOOD_HABIT_LIST + getUserId5() + "_" + list.getGestation_info(), JSON.toJSONString(list));
            }
        });
    }

    /**
     * 上报一条好习惯的完成或取消
     */
    public void uploadGoodHabit(final HomeDataHabitDO habit) {
        submitNetworkTask("upload_good_habit", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    JSONObject records = new JSONObject();
                    JSONArray add = new JSONArray();
                    JSONArray delete = new JSONArray();
                    if (habit.getIs_active() == 1) {
                        JSONObject item = new JSONObject();
                        item.put("ghid", habit.getId());
                        item.put("add_time", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                        add.put(item);
                    } else {
                        delete.put(habit.getId());
                    }
                    records.put("add", add);
                    records.put("delete", delete);
                    mHomeFragmentManager.get().requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.POST_GOOD_HABIT.getUrl(),
                            PregnancyHomeAPI.POST_GOOD_HABIT.getMethod(), new com.oblatia.sdk.common.http.JsonRequestParams(records.toString(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 完成好习惯时的鼓励（不重复，取完后重新开始）
     */
    public void showGoodHabitToast(int gestationInfo) {
        Context context = PregnancyHomeApp.getContext();
        synchronized (this) {
            if (habitToasts == null || habitToasts.length == 0) {
                habitToasts = context.getResources().getStringArray(R.array.home_good_habit_toasts);
            }
            if (habitToasts.length == 0) {
                return;
            }
            int index = new Random().nextInt(habitToasts.length);
            ToastUtils.showToast(context, habitToasts[index]);
            String[] left = new String[habitToasts.length - 1];
            for (int i = 0, j = 0; i < habitToasts.length; i++) {
                if (i != index) {
                    left[j++] = habitToasts[i];
                }
            }
            habitToasts = left;
        }
    }

    /**
     * 好习惯的链接：1 产检，2 能不能吃，3 能不能做，4 胎教音乐，5 网页
     */
    public void handleHabitLink(HomeDataHabitDO habit) {
        if (habit == null) {
            return;
        }
        Context context = PregnancyHomeApp.getContext();
        switch (habit.getLink_type()) {
            case 1:
                getToolStub().goAntenatalCareActivity(context, 0, null, 0);
                break;
            case 2:
                getToolStub().goCanEatHomeActivity(context, null, true, null);
                break;
            case 3:
                getToolStub().goCanDoHomeActivity(context, null, true, null);
                break;
            case 4:
                com.oblatia.pregnancy.home.ui.tools.AlbumActivity.enterActivity(context, 0);
                break;
            case 5:
                WebViewActivity.enterActivity(context, habit.getLink_value(), "", true, false, false);
                break;
            default:
                break;
        }
    }

    /************************************ 其他模块 ************************************/

    public String getHotSalesTitle2() {
        return getPregnancyStub().getHotSalesTitle();
    }

    /**
     * 拉取热卖商品并缓存
     */
    public void loadHotSales() {
        if (!getPregnancyStub().getShowHotSales()) {
            return;
        }
        submitNetworkTask("get_hot_sales_data", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = mHomeFragmentManager.get().requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.GET_YOUZIJIE_HOT_GOODS.getUrl(),
                            PregnancyHomeAPI.GET_YOUZIJIE_HOT_GOODS.getMethod(), new com.oblatia.sdk.common.http.RequestParams(new HashMap<String, String>()));
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        FileStoreProxy.setValue("home_hot_goods", String.valueOf(result.getResult()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getAssistantTitle(Context context) {
        return context.getString(R.string.home_assistant_title);
    }

    public boolean isHomeMediaShown() {
        return getPregnancyStub().showHomeMedia();
    }

    public void markReadableRead(HomeDataTopicDO topic) {
        if (topic == null) {
            return;
        }
        final ReadableDO readable = new ReadableDO();
        readable.setReadableKey(TextUtils.isEmpty(topic.getRedirect_url()) ? String.valueOf(topic.getId()) : topic.getRedirect_url());
        submitLocalTask("mark-topic-read", new Runnable() {
            @Override
            public void run() {
                mReaderManager.get().markRead(readable);
            }
        });
    }

    /**
     * 提交投票
     */
    public void submitVote(final VoteDO vote) {
        submitNetworkTask("submit-vote", new HttpRunnable() {
            @Override
            public void run() {
                voteManager.get().postVote(getHttpHelper(), vote);
            }
        });
    }

    /**
     * 重新取下一个要打的疫苗，以 HomeVaccineEvent(…, 2) 发出
     */
    public void updateVaccineData(final String homePosition) {
        submitLocalTask("update-home-vaccine", new Runnable() {
            @Override
            public void run() {
                VaccineUserDO vaccine = vaccineUserDOManager.get().getNextNoticeVaccine(getUserId5(), getBabyBirthday());
                if (vaccine == null) {
                    return;
                }
                Calendar vaccinateDay = Calendar.getInstance();
                vaccinateDay.setTimeInMillis(vaccine.getVaccinate_time());
                HomeVacccineDO homeVaccine = new HomeVacccineDO();
                homeVaccine.setHomePosition(homePosition);
                homeVaccine.setNotice(vaccine.getNotice());
                homeVaccine.setShowDate(DateUtils.formatDate(vaccinateDay));
                homeVaccine.setTitle(PregnancyHomeApp.getContext().getString(R.string.home_vaccine_title, vaccine.getMonth()));
                homeVaccine.setExpire(DateUtils.daysBetween(vaccinateDay, Calendar.getInstance()) > 0);
                EventBus.getDefault().post(new HomeVaccineEvent(homeVaccine, 2));
            }
        });
    }

    public void requestAssistantExCount() {
        submitLocalTask("request-assistant-ex-count", new Runnable() {
            @Override
            public void run() {
                int count = getToolStub().getUnreadyExpctantPackageNum(getUserId5());
                EventBus.getDefault().post(new com.oblatia.pregnancy.home.event.AssistantExPackageEvent(count));
            }
        });
    }

    /************************************ 统计 ************************************/

    public boolean canExposeRecentAttention() {
        return canExposeRecentAttention;
    }

    public void setCanExposeRecentAttention(boolean canExpose) {
        this.canExposeRecentAttention = canExpose;
    }

    public void reportRecentAttentionExposure(final Context context, final HomeRecentAttationStaticDO staticDO) {
        staticDO.pregnancy_mode = String.valueOf(getRoleMode3());
        staticDO.week_month = getRoleMode3() == 3 ? DateUtils.daysBetween(getBabyBirthday(), Calendar.getInstance()) / 30 : getPregnancyWeeks();
        submitNetworkTask("report-recent-attention", new HttpRunnable() {
            @Override
            public void run() {
                mOblatiaStatisticalManager.get().sendRecentAttentionStatic(context, staticDO);
            }
        });
    }

    /**
     * 每日建议的曝光（isClick 为 false）或点击
     */
    public void reportTipsExposure(final Context context, String tipsId, boolean isClick, int floor, String from) {
        final HomeTipsStaticDO staticDO = new HomeTipsStaticDO();
        staticDO.tips_id = tipsId;
        staticDO.action = isClick ? 2 : 1;
        staticDO.floor = floor;
        staticDO.from = from;
        final boolean isLogin = isLogined3();
        submitNetworkTask("report-tips", new HttpRunnable() {
            @Override
            public void run() {
                mOblatiaStatisticalManager.get().sendTipsStatistics(context, staticDO, isLogin);
            }
        });
    }

    public void reportTipsExposure(final Context context, final HomeTipsStaticDO staticDO) {
        final boolean isLogin = isLogined3();
        submitNetworkTask("report-tips", new HttpRunnable() {
            @Override
            public void run() {
                mOblatiaStatisticalManager.get().sendTipsStatistics(context, staticDO, isLogin);
            }
        });
    }

    public void reportTipsClick(Context context, String tipsId, boolean isClick, int floor, String from) {
        reportTipsExposure(context, tipsId, isClick, floor, from);
    }

    public void openGoodLuckTime(Context context) {
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/goodpregnancy");
    }

    public void openReviewGoodLuckTime(Context context) {
        QuavolixDilutions.getInstance().openUri("oblatia:///sale/home");
    }

    /**
     * 回到首页时的提示条事件（eventType：0 关闭）
     */
    public static class HomeFragmentSnackBarEvent {
        public int eventType;

        public HomeFragmentSnackBarEvent(int eventType) {
            this.eventType = eventType;
        }
    }
}

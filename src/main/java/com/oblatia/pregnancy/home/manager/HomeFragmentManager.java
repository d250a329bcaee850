package com.oblatia.pregnancy.home.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeData;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.HomeDataBigImageDO;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataManyImageDO;
import com.oblatia.pregnancy.data.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.HomeDataSingleImageDO;
import com.oblatia.pregnancy.data.HomeDataSmallGridDO;
import com.oblatia.pregnancy.data.HomeDataSpecialSubjectDO;
import com.oblatia.pregnancy.data.HomeDataSpecialSubscriptionDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeDataTopicDO;
import com.oblatia.pregnancy.data.HomeModuleBaseDO;
import com.oblatia.pregnancy.data.HomeMotherKnowsDO;
import com.oblatia.pregnancy.data.HomeMotherLessonDO;
import com.oblatia.pregnancy.data.HomeRecentAttentationDO;
import com.oblatia.pregnancy.data.HomeRecordPeriodDO;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.PhotoWordDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据：首页列表的请求、缓存与解析，宝宝相册（时光轴）的请求与本地保存。
 * <p>
 * 首页列表接口（GET_HOME_LIST_DATA）的请求体是所要栏目名的 JSON 数组，应答是一个 JSON 对象：
 * "module" 为模块数组，每个模块带 dataType、name、is_title、is_row、module_key 与数据 list
 * （单个对象或数组，按 dataType 解析成对应的数据类）；"article" 为孕期头部文案，
 * "parenting_word"、"parenting_photo"、"baby_phase_article" 为育儿头部文案、图片与宝宝阶段，"parenting_baby_data" 为当天宝宝身高体重的参考。
 */
public class HomeFragmentManager extends PregnancyHomeBaseManager {

    private static final String KEY_HOME_LIST = "home_list_data_";
    private static final String KEY_DAY_PHOTOS = "home_day_photos_";
    private static final String KEY_DAY_WORD = "home_day_word_";
    private static final String KEY_BABY_DATA = "home_baby_data_";

    /**
     * 首页模块类型与其数据类
     */
    private static final Map<Integer, Class<?>> MODULE_CLASSES = new HashMap<>();

    static {
        MODULE_CLASSES.put(0, HomeDataSuggestionDO.class);
        MODULE_CLASSES.put(1, HomeDataReminderDO.class);
        MODULE_CLASSES.put(2, HomeDataTopicDO.class);
        MODULE_CLASSES.put(4, HomeDataPhotoDO.class);
        MODULE_CLASSES.put(5, HomeDataGlobalSearchWordsModel.class);
        MODULE_CLASSES.put(6, HomeDataGoodHabitListDO.class);
        MODULE_CLASSES.put(7, CanEatListDO.class);
        MODULE_CLASSES.put(8, CanDoListDO.class);
        MODULE_CLASSES.put(9, BScanDO.class);
        MODULE_CLASSES.put(10, VoteDO.class);
        MODULE_CLASSES.put(11, HomeDataMusicEduDO.class);
        MODULE_CLASSES.put(13, HotGoodsDO.class);
        MODULE_CLASSES.put(18, HomeDataTaskDO.class);
        MODULE_CLASSES.put(19, HomeMotherKnowsDO.class);
        MODULE_CLASSES.put(20, AssistantModuleDO.class);
        MODULE_CLASSES.put(21, HomeRecentAttentationDO.class);
        MODULE_CLASSES.put(22, HomeMotherLessonDO.class);
        MODULE_CLASSES.put(23, HomeShortcutEntryDO.class);
        MODULE_CLASSES.put(24, HomeDataSpecialSubscriptionDO.class);
        MODULE_CLASSES.put(25, HomeDataAskAnswerDO.class);
        MODULE_CLASSES.put(26, HomeAntenataCareDO.class);
        MODULE_CLASSES.put(28, HomeRecordPeriodDO.class);
        MODULE_CLASSES.put(36, HomeVacccineDO.class);
        MODULE_CLASSES.put(100, HomeDataSingleImageDO.class);
        MODULE_CLASSES.put(101, HomeDataManyImageDO.class);
        MODULE_CLASSES.put(102, HomeDataBigImageDO.class);
        MODULE_CLASSES.put(103, HomeDataSpecialSubjectDO.class);
        MODULE_CLASSES.put(104, HomeDataSmallGridDO.class);
    }

    /** The assistant module's tools by their tool_type, as AssistantAdapter casts them; another type is a tool of its own. */
    private static final Map<Integer, Class<?>> ASSISTANT_CLASSES = new HashMap<>();

    static {
        ASSISTANT_CLASSES.put(2, CanEatListDO.class);
        ASSISTANT_CLASSES.put(3, CanDoListDO.class);
        ASSISTANT_CLASSES.put(4, BScanDO.class);
        ASSISTANT_CLASSES.put(5, AssistantExPackageDO.class);
        ASSISTANT_CLASSES.put(6, AssistantBabyFoodDO.class);
        ASSISTANT_CLASSES.put(7, AssistantBabyGrowUpDO.class);
    }

    @Inject
    public HomeFragmentManager() {
    }

    /**
     * 解析后的首页数据
     */
    public static class HomeListData {
        public List<List<? extends IHomeData>> modules = new ArrayList<>();
        public HomeDataHeadMotherWenAnDO motherWenAn;
        public HomeDataHeadPregnancyWenAnDO pregnancyWenAn;
        public String newsTitle;
        public boolean showNewsHead;
        /**
         * 育儿：这一天宝宝的身高体重参考
         */
        public HomeBabyDataDO babyData;
    }

    /**
     * 请求首页列表
     *
     * @param mode 1：孕中 2：备孕 3：育儿
     * @param info 当天的参数（如 gestation_info=...）
     */
    public HttpResult requestHomeList(HttpHelper httpHelper, int mode, String info) {
        JSONArray sections = new JSONArray();
        sections.put("module");
        switch (mode) {
            case 1:
                sections.put("article");
                break;
            case 3:
                sections.put("parenting_word");
                sections.put("parenting_photo");
                sections.put("parenting_baby_data");
                break;
            default:
                break;
        }
        String query = info == null ? "" : info;
        try {
            return requestWithoutParse(httpHelper, PregnancyHomeAPI.GET_HOME_LIST_DATA.getUrl() + query + "&mode=" + mode,
                    PregnancyHomeAPI.GET_HOME_LIST_DATA.getMethod(), new JsonRequestParams(sections.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存某天的首页数据
     */
    public void saveHomeList(int mode, int position, String data) {
        FileStoreProxy.setValue(KEY_HOME_LIST + mode + "_" + position, data);
    }

    /**
     * 读取某天缓存的首页数据，没有时为null
     */
    public String loadHomeList(int mode, int position) {
        return FileStoreProxy.getValue(KEY_HOME_LIST + mode + "_" + position);
    }

    /**
     * 按缓存的数据建立某天的模块列表，没有缓存时为空列表
     *
     * @param isPregnancy 孕期（否则按当前身份）
     */
    public List<List<? extends IHomeData>> getModuleList(boolean isPregnancy, int position) {
        int mode = isPregnancy ? 1 : getRoleMode4();
        String data = loadHomeList(mode, position);
        if (data == null || data.length() == 0) {
            return new ArrayList<>();
        }
        HomeListData listData = parseHomeList(data, position);
        return listData == null ? new ArrayList<List<? extends IHomeData>>() : listData.modules;
    }

    /**
     * 解析首页应答，格式错误时为null
     */
    public HomeListData parseHomeList(String data, int position) {
        try {
            JSONObject json = new JSONObject(data);
            HomeListData result = new HomeListData();
            if (json.has("article")) {
                JSONObject article = json.optJSONObject("article");
                if (article != null) {
                    result.pregnancyWenAn = JSON.parseObject(article.toString(), HomeDataHeadPregnancyWenAnDO.class);
                }
            }
            if (json.has("parenting_word") || json.has("parenting_photo")) {
                result.motherWenAn = new HomeDataHeadMotherWenAnDO();
                result.motherWenAn.setParenting_word(json.optString("parenting_word"));
                result.motherWenAn.setParenting_photo(json.optString("parenting_photo"));
            }
            JSONObject babyData = json.optJSONObject("parenting_baby_data");
            if (babyData != null) {
                result.babyData = JSON.parseObject(babyData.toString(), HomeBabyDataDO.class);
            }
            if (result.motherWenAn != null) {
                result.motherWenAn.setBaby_phase_article(json.optString("baby_phase_article", null));
                result.motherWenAn.setHomeMotherHeadBabyDataDO(result.babyData);
            }
            result.newsTitle = json.optString("news_title", null);
            result.showNewsHead = json.optInt("show_news_head", 0) == 1;
            JSONArray modules = json.optJSONArray("module");
            if (modules != null) {
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject module = modules.optJSONObject(i);
                    if (module == null) {
                        continue;
                    }
                    List<? extends IHomeData> items = parseModule(module, position);
                    if (items != null && items.size() > 0) {
                        result.modules.add(items);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<IHomeData> parseModule(JSONObject module, int position) {
        int dataType = module.optInt("dataType", -1);
        Class<?> type = MODULE_CLASSES.get(dataType);
        if (type == null) {
            return null;
        }
        Object list = module.opt("list");
        if (!HomeModuleBaseDO.class.isAssignableFrom(type)) {
            putModuleInfo(list, module, dataType, position);
        }
        List<?> parsed;
        if (list instanceof JSONArray) {
            parsed = JSON.parseArray(list.toString(), type);
        } else if (list instanceof JSONObject) {
            List<Object> single = new ArrayList<>();
            single.add(JSON.parseObject(list.toString(), type));
            if (single.get(0) instanceof AssistantModuleDO) {
                ((AssistantModuleDO) single.get(0)).setAssistantDatas(assistantTools(((JSONObject) list).optJSONArray("assistantDatas")));
            }
            parsed = single;
        } else {
            return null;
        }
        if (parsed == null) {
            return null;
        }
        // 首页模块的每一项都要带着模块类型（IHomeData）
        List<IHomeData> items = new ArrayList<>();
        for (Object item : parsed) {
            if (item instanceof IHomeData) {
                items.add((IHomeData) item);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            IHomeData item = items.get(i);
            if (item instanceof HomeModuleBaseDO) {
                HomeModuleBaseDO base = (HomeModuleBaseDO) item;
                base.setDataType(dataType);
                base.setName(module.optString("name"));
                base.setIs_title(module.optInt("is_title"));
                base.setIs_row(module.optInt("is_row"));
                base.setModule_key(module.optString("module_key", String.valueOf(dataType)));
                base.setPosition(position);
            }
            if (item instanceof HomeData) {
                ((HomeData) item).setIndex(i);
                ((HomeData) item).setIsLast(i == items.size() - 1);
                ((HomeData) item).setIsSingle(items.size() == 1);
            }
        }
        return items;
    }

    /** The assistant module's tools, each made as the class of its tool_type. */
    private static List<IAssistantData> assistantTools(JSONArray tools) {
        List<IAssistantData> result = new ArrayList<>();
        for (int i = 0; tools != null && i < tools.length(); i++) {
            JSONObject tool = tools.optJSONObject(i);
            Class<?> type = ASSISTANT_CLASSES.get(tool.optInt("tool_type"));
            result.add((IAssistantData) JSON.parseObject(tool.toString(), type != null ? type : AssistantCustomDO.class));
        }
        return result;
    }

    /**
     * 不继承 HomeModuleBaseDO 的数据类（能不能吃、该不该、B超、热卖）由每一项的 JSON 带上模块信息；
     * 项里已有的同名字段（如商品名 name）保留
     */
    private void putModuleInfo(Object list, JSONObject module, int dataType, int position) {
        JSONArray array = list instanceof JSONArray ? (JSONArray) list : new JSONArray().put(list);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                item.put("dataType", dataType);
                item.put("is_title", module.optInt("is_title"));
                item.put("is_row", module.optInt("is_row"));
                item.put("position", position);
                if (!item.has("name")) {
                    item.put("name", module.optString("name"));
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求宝宝时光轴的照片
     *
     * @param dayTime   某天（秒），0 为不限
     * @param count     页码或条数
     * @param startTime 上一页最后一张的id
     * @param endTime   上一页最后一张的拍摄时间
     */
    public HttpResult requestHomeAlbum(HttpHelper httpHelper, long dayTime, int count, long startTime, long endTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("day_time", String.valueOf(dayTime));
        params.put("count", String.valueOf(count));
        params.put("start_id", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        try {
            return requestWithoutParse(httpHelper, PregnancyHomeAPI.GET_HOME_ALBUM_DATA.getUrl(),
                    PregnancyHomeAPI.GET_HOME_ALBUM_DATA.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存用户的时光轴照片（按id去重，新的在后）
     */
    public void saveDayPhotos(long userId, List<DayPhotoDO> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        List<DayPhotoDO> saved = queryUserDayPhotos(userId);
        List<DayPhotoDO> merged = new ArrayList<>();
        for (DayPhotoDO old : saved) {
            boolean replaced = false;
            for (DayPhotoDO photo : photos) {
                if (photo.getId() == old.getId()) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                merged.add(old);
            }
        }
        merged.addAll(photos);
        FileStoreProxy.setValue(KEY_DAY_PHOTOS + userId, JSON.toJSONString(merged));
    }

    /**
     * 用户保存的时光轴照片，没有时为空列表
     */
    public List<DayPhotoDO> queryUserDayPhotos(long userId) {
        String json = FileStoreProxy.getValue(KEY_DAY_PHOTOS + userId);
        List<DayPhotoDO> list = null;
        if (json != null && json.length() > 0) {
            try {
                list = JSON.parseArray(json, DayPhotoDO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<DayPhotoDO>() : list;
    }

    /**
     * 用户保存的照片中，排在(startTime, endTime)这一页之后的count张
     *
     * @param startTime 上一页最后一张的id，0 为从头开始
     * @param endTime   上一页最后一张的拍摄时间
     */
    public List<DayPhotoDO> queryDayPhotosBefore(long userId, long startTime, long endTime, int count) {
        List<DayPhotoDO> all = queryUserDayPhotos(userId);
        List<DayPhotoDO> result = new ArrayList<>();
        boolean started = startTime == 0;
        for (DayPhotoDO photo : all) {
            if (!started) {
                if (photo.getId() == startTime || (endTime > 0 && photo.getTaken_at() < endTime)) {
                    started = true;
                    if (photo.getId() == startTime) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            result.add(photo);
            if (count > 0 && result.size() >= count) {
                break;
            }
        }
        return result;
    }

    /**
     * 删除用户保存的一张照片
     */
    public void deleteDayPhoto(long userId, long photoId) {
        List<DayPhotoDO> all = queryUserDayPhotos(userId);
        List<DayPhotoDO> left = new ArrayList<>();
        for (DayPhotoDO photo : all) {
            if (photo.getId() != photoId) {
                left.add(photo);
            }
        }
        FileStoreProxy.setValue(KEY_DAY_PHOTOS + userId, JSON.toJSONString(left));
    }

    /**
     * 本机尚未上传的宝宝照片
     */
    public List<DayPhotoDO> getLocalDayPhotos() {
        return getPregnancyStub().getBabyLocalDayPhoto(0);
    }

    /**
     * 本机某天（秒）的宝宝照片
     */
    public List<DayPhotoDO> getDayPhotos(long dayTime) {
        return getPregnancyStub().getBabyLocalDayPhoto(dayTime, dayTime + 24 * 60 * 60, 0);
    }

    /**
     * 保存某天（秒）的文字提醒
     */
    public void saveDayWord(long userId, long dayTime, PhotoWordDO word) {
        FileStoreProxy.setValue(KEY_DAY_WORD + userId + "_" + dayTime, JSON.toJSONString(word));
    }

    /**
     * 某天（秒）的文字提醒，没有时为null
     */
    public PhotoWordDO queryDayWord(long userId, long dayTime) {
        String json = FileStoreProxy.getValue(KEY_DAY_WORD + userId + "_" + dayTime);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, PhotoWordDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存育儿某天（第 day 天）宝宝身高体重的参考
     */
    public void saveBabyData(int day, HomeBabyDataDO babyData) {
        FileStoreProxy.setValue(KEY_BABY_DATA + day, JSON.toJSONString(babyData));
    }

    /**
     * 育儿某天宝宝身高体重的参考，没有时为null
     */
    public HomeBabyDataDO queryBabyData(int day) {
        String json = FileStoreProxy.getValue(KEY_BABY_DATA + day);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, HomeBabyDataDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private PregnancyHome2PregnancyStub getPregnancyStub() {
        return ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);
    }
}

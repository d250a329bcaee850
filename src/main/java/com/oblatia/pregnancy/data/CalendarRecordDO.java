package com.oblatia.pregnancy.data;

import android.text.TextUtils;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情日记记录：某一天的心情、记事、日记图片和当天做过的事情
 */
public class CalendarRecordDO extends BaseDO {
    /**
     * 心情：未记录
     */
    public static final int MOOD_NONE = -1;

    /**
     * 记录日期，格式 yyyy-MM-dd
     */
    public String date;
    /**
     * 服务端的“当天事情”字段：心情和事件的 JSON 字符串
     */
    @Transient
    public String thing;
    /**
     * 记事内容
     */
    public String memo;
    /**
     * 日记图片名，逗号分隔（保存和上传的形式）
     */
    public String memo_imgs;
    /**
     * 日记图片名，逗号分隔（编辑中的形式）
     */
    public String diaryImgSet;

    /**
     * 所属用户
     */
    private long userId;
    /**
     * 同步状态：0 未同步，1 已同步
     */
    private int status;
    /**
     * 心情 0~4，-1 为未记录
     */
    private int mood = MOOD_NONE;
    /**
     * 宝宝的心情，-1 为未记录
     */
    private int babyMood = MOOD_NONE;
    /**
     * 当前编辑的心情类型：1 自己的心情，2 宝宝的心情
     */
    @Transient
    private int moodType = 1;
    @Transient
    private Calendar mCalendar;
    @Transient
    private boolean pregnancy;

    private boolean wash;
    private boolean xizao;
    private boolean stayLate;
    private boolean contraception;
    private boolean FAT;
    private boolean ca;
    private boolean sport;
    private boolean meifa;
    private boolean taidong;
    private boolean prenatalDiagnosis;
    private boolean dating;
    private boolean shopping;
    private boolean skinCare;
    private boolean makeup;
    private boolean meijia;
    private boolean taijiao;
    private boolean baba;
    private boolean breakfast;
    private boolean excercise;

    public CalendarRecordDO() {
    }

    /**
     * 由服务端的一条日记构造：thing 中带有心情和事件
     */
    public CalendarRecordDO(String date, String thing, String memo_imgs, String memo) {
        this.date = date;
        this.thing = thing;
        this.memo_imgs = memo_imgs;
        this.memo = memo;
        this.diaryImgSet = normalizeImages(memo_imgs);
        resetThing(thing);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getBabyMood() {
        return babyMood;
    }

    public void setBabyMood(int babyMood) {
        this.babyMood = babyMood;
    }

    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    /**
     * 指定类型的心情：2 为宝宝的心情，其他为自己的心情
     */
    public int getMoodByType(int type) {
        return type == 2 ? babyMood : mood;
    }

    public String getDiaryImgSet() {
        return diaryImgSet;
    }

    public void setDiaryImgSet(String diaryImgSet) {
        this.diaryImgSet = diaryImgSet;
    }

    /**
     * 记录日期对应的日历，未设置时由 date 得出
     */
    public Calendar getMCalendar() {
        if (mCalendar == null && !TextUtils.isEmpty(date)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
                mCalendar = calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mCalendar;
    }

    public void setMCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
    }

    /**
     * 该天是否处于孕期
     */
    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public boolean getWash() {
        return wash;
    }

    public void setWash(boolean wash) {
        this.wash = wash;
    }

    public boolean getXizao() {
        return xizao;
    }

    public void setXizao(boolean xizao) {
        this.xizao = xizao;
    }

    public boolean getStayLate() {
        return stayLate;
    }

    public void setStayLate(boolean stayLate) {
        this.stayLate = stayLate;
    }

    public boolean getContraception() {
        return contraception;
    }

    public void setContraception(boolean contraception) {
        this.contraception = contraception;
    }

    public boolean getFAT() {
        return FAT;
    }

    public void setFAT(boolean FAT) {
        this.FAT = FAT;
    }

    public boolean getCa() {
        return ca;
    }

    public void setCa(boolean ca) {
        this.ca = ca;
    }

    public boolean getSport() {
        return sport;
    }

    public void setSport(boolean sport) {
        this.sport = sport;
    }

    public boolean getMeifa() {
        return meifa;
    }

    public void setMeifa(boolean meifa) {
        this.meifa = meifa;
    }

    public boolean getTaidong() {
        return taidong;
    }

    public void setTaidong(boolean taidong) {
        this.taidong = taidong;
    }

    public boolean getPrenatalDiagnosis() {
        return prenatalDiagnosis;
    }

    public void setPrenatalDiagnosis(boolean prenatalDiagnosis) {
        this.prenatalDiagnosis = prenatalDiagnosis;
    }

    public boolean getDating() {
        return dating;
    }

    public void setDating(boolean dating) {
        this.dating = dating;
    }

    public boolean getShopping() {
        return shopping;
    }

    public void setShopping(boolean shopping) {
        this.shopping = shopping;
    }

    public boolean getSkinCare() {
        return skinCare;
    }

    public void setSkinCare(boolean skinCare) {
        this.skinCare = skinCare;
    }

    public boolean getMakeup() {
        return makeup;
    }

    public void setMakeup(boolean makeup) {
        this.makeup = makeup;
    }

    public boolean getMeijia() {
        return meijia;
    }

    public void setMeijia(boolean meijia) {
        this.meijia = meijia;
    }

    public boolean getTaijiao() {
        return taijiao;
    }

    public void setTaijiao(boolean taijiao) {
        this.taijiao = taijiao;
    }

    public boolean getBaba() {
        return baba;
    }

    public void setBaba(boolean baba) {
        this.baba = baba;
    }

    public boolean getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(boolean breakfast) {
        this.breakfast = breakfast;
    }

    public boolean getExcercise() {
        return excercise;
    }

    public void setExcercise(boolean excercise) {
        this.excercise = excercise;
    }

    /**
     * 是否记录了任何事件
     */
    public boolean hasEventNew() {
        return wash || xizao || stayLate || contraception || FAT || ca || sport || meifa || taidong
                || prenatalDiagnosis || dating || shopping || skinCare || makeup || meijia || taijiao
                || baba || breakfast || excercise;
    }

    /**
     * 清除所有事件
     */
    public void clearEvent() {
        resetDoingWhat(null);
    }

    /**
     * 是否写了日记（记事或图片）
     */
    public boolean hasDiary() {
        return !TextUtils.isEmpty(memo) || !TextUtils.isEmpty(diaryImgSet);
    }

    /**
     * 是否记录了自己的心情
     */
    public boolean hasMood() {
        return mood != MOOD_NONE;
    }

    /**
     * 是否记录了宝宝的心情
     */
    public boolean hasBabyMoodDiary() {
        return babyMood != MOOD_NONE;
    }

    /**
     * 是否有任何心情日记内容：记事、图片、心情或事件
     */
    public boolean hasMoodDiary() {
        return hasDiary() || hasMood() || hasBabyMoodDiary() || hasEventNew();
    }

    /**
     * 当天做过的事情，JSON 字符串，键为事件名
     */
    public String getDoingWhat() {
        return eventsJson().toString();
    }

    /**
     * 按 getDoingWhat 的格式重设所有事件；null 或无法解析时清除所有事件
     */
    public void resetDoingWhat(String doingWhat) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(doingWhat)) {
            try {
                json = new JSONObject(doingWhat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        wash = json.optInt("wash") == 1;
        xizao = json.optInt("xizao") == 1;
        stayLate = json.optInt("stay_late") == 1;
        contraception = json.optInt("contraception") == 1;
        FAT = json.optInt("fat") == 1;
        ca = json.optInt("ca") == 1;
        sport = json.optInt("sport") == 1;
        meifa = json.optInt("meifa") == 1;
        taidong = json.optInt("taidong") == 1;
        prenatalDiagnosis = json.optInt("prenatal_diagnosis") == 1;
        dating = json.optInt("dating") == 1;
        shopping = json.optInt("shopping") == 1;
        skinCare = json.optInt("skin_care") == 1;
        makeup = json.optInt("makeup") == 1;
        meijia = json.optInt("meijia") == 1;
        taijiao = json.optInt("taijiao") == 1;
        baba = json.optInt("baba") == 1;
        breakfast = json.optInt("breakfast") == 1;
        excercise = json.optInt("excercise") == 1;
    }

    private JSONObject eventsJson() {
        JSONObject json = new JSONObject();
        try {
            putEvent(json, "wash", wash);
            putEvent(json, "xizao", xizao);
            putEvent(json, "stay_late", stayLate);
            putEvent(json, "contraception", contraception);
            putEvent(json, "fat", FAT);
            putEvent(json, "ca", ca);
            putEvent(json, "sport", sport);
            putEvent(json, "meifa", meifa);
            putEvent(json, "taidong", taidong);
            putEvent(json, "prenatal_diagnosis", prenatalDiagnosis);
            putEvent(json, "dating", dating);
            putEvent(json, "shopping", shopping);
            putEvent(json, "skin_care", skinCare);
            putEvent(json, "makeup", makeup);
            putEvent(json, "meijia", meijia);
            putEvent(json, "taijiao", taijiao);
            putEvent(json, "baba", baba);
            putEvent(json, "breakfast", breakfast);
            putEvent(json, "excercise", excercise);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void putEvent(JSONObject json, String key, boolean value) throws JSONException {
        if (value) {
            json.put(key, 1);
        }
    }

    /**
     * 由 thing 设置心情和事件
     */
    private void resetThing(String thing) {
        resetDoingWhat(thing);
        mood = MOOD_NONE;
        babyMood = MOOD_NONE;
        if (!TextUtils.isEmpty(thing)) {
            try {
                JSONObject json = new JSONObject(thing);
                mood = json.optInt("mood", MOOD_NONE);
                babyMood = json.optInt("baby_mood", MOOD_NONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传用的 JSON：date、thing（心情和事件）、memo、memo_imgs
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject things = eventsJson();
            things.put("mood", mood);
            things.put("baby_mood", babyMood);
            json.put("date", date);
            json.put("thing", things.toString());
            json.put("memo", memo == null ? "" : memo);
            json.put("memo_imgs", diaryImgSet == null ? (memo_imgs == null ? "" : memo_imgs) : diaryImgSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 日记图片名列表；编辑中的图片为空时取保存的图片，并填入 diaryImgSet
     */
    public List<String> convertDiaryImg2Set() {
        if (TextUtils.isEmpty(diaryImgSet) && !TextUtils.isEmpty(memo_imgs)) {
            diaryImgSet = normalizeImages(memo_imgs);
        }
        List<String> names = new ArrayList<String>();
        if (!TextUtils.isEmpty(diaryImgSet)) {
            for (String name : diaryImgSet.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /**
     * 把编辑中的图片写回保存的形式
     */
    public void convertDiaryImg2Str() {
        memo_imgs = diaryImgSet;
    }

    /**
     * 图片名列表转成逗号分隔的形式
     */
    public StringBuilder convertDiaryImg2Str(List<String> names) {
        StringBuilder builder = new StringBuilder();
        if (names != null) {
            for (String name : names) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(name);
            }
        }
        return builder;
    }

    /**
     * 删除第 index 张日记图片
     */
    public void reduceDiaryImage(int index) {
        List<String> names = convertDiaryImg2Set();
        if (index >= 0 && index < names.size()) {
            names.remove(index);
        }
        String set = convertDiaryImg2Str(names).toString();
        diaryImgSet = set.length() == 0 ? null : set;
    }

    /**
     * 记事、心情、图片和事件是否都相同
     */
    public boolean isDiaryEqual(CalendarRecordDO other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(emptyToNull(memo), emptyToNull(other.memo))
                && mood == other.mood
                && babyMood == other.babyMood
                && TextUtils.equals(emptyToNull(diaryImgSet), emptyToNull(other.diaryImgSet))
                && TextUtils.equals(getDoingWhat(), other.getDoingWhat());
    }

    private static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    /**
     * 服务端的图片字段可能是 JSON 数组或逗号分隔的字符串，统一成逗号分隔
     */
    private static String normalizeImages(String images) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }
        String trimmed = images.trim();
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    String name = array.optString(i);
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(name);
                }
                return builder.length() == 0 ? null : builder.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trimmed;
    }
}

/*
 * Builds JSON payloads that carry only the profile, cycle, baby, hospital and account fields that
 * differ from the values last held for the server. It also copies most sent values back into the
 * matching Remote objects, so a later call with the same current data can skip them.
 * buildJsonByType chooses one of three builders by type. Each builder combines the private
 * fillMenstrualInfo and fillBabyInfo on one shared JSONObject, and each of these writes "mode"
 * whenever its group is sent. The public fill*Info methods add fields to an object passed in, or
 * to a new one if given null, and they catch JSON errors and log them instead of throwing.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.utils.StringToolUtils;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteAccountDO;
import com.oblatia.pregnancy.data.RemoteBabyDO;
import com.oblatia.pregnancy.data.RemoteMenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteUserInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton scope gives every injection point one shared instance; the class keeps no fields, so
 * shared state exists only in the Remote objects callers pass in.
 */
@Singleton
public class UserBizJsonManager {

    @Inject
    public UserBizJsonManager() {
    }

    /**
     * @param old_mode              距离上一次提交的状态
     * @param mode                  本次提交的状态
     * @param remoteMenstrualTimeDO 上次提交的经期数据
     * @param startTime             这次的最后一次经期时间
     * @param remoteUserInfoDO      上传提交的个人资料
     * @param userInfoDO            本次提交的个人资料
     */
    private JSONObject fillMenstrualInfo(JSONObject jsonObject, int old_mode, int mode, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO, RemoteMenstrualTimeDO remoteMenstrualTimeDO, long startTime) {
        // With no current user info nothing is added, and the object comes back unchanged even if
        // the mode changed.
        if (userInfoDO != null) {
            // Both dates stay empty when startTime is not positive, which makes them equal, so the
            // date alone then never forces an update.
            String lastStartTimeHead = "";
            String lastStartTimeCurrent = "";
            if (startTime > 0) {
                java.util.Date queryDays = new java.util.Date(startTime);
                // Dates are formatted as yyyy-MM-dd in the default time zone, so two timestamps on
                // the same calendar day compare equal; for example, 08:00 and 20:00 of one day
                // give the same string.
                SimpleDateFormat formatternew = new SimpleDateFormat("yyyy-MM-dd");
                lastStartTimeCurrent = formatternew.format(queryDays);
                if (remoteMenstrualTimeDO != null) {
                    // The old start time is read before it is overwritten with the new one, so the
                    // remote record is updated here whether or not anything is sent later.
                    java.util.Date queryDaysHead = new java.util.Date(remoteMenstrualTimeDO.getStartTime());
                    lastStartTimeHead = formatternew.format(queryDaysHead);
                    remoteMenstrualTimeDO.setStartTime(startTime);
                }
            }
            try {
                // The whole cycle group is sent if there is no remote copy, or if the due date
                // string, period length, cycle length, last start date or mode differs; a change
                // in any one of these resends all of them.
                if (remoteUserInfoDO == null || !StringToolUtils.isEqual(userInfoDO.getYuchaiqiString(), remoteUserInfoDO.getYuchaiqiString()) || userInfoDO.getPeriodDuration() != remoteUserInfoDO.getPeriodDuration() || userInfoDO.getPeriodCircle() != remoteUserInfoDO.getPeriodCircle() || !StringUtils.isEqual(lastStartTimeHead, lastStartTimeCurrent) || old_mode != mode) {
                    jsonObject.put("mode", mode);
                    // A cycle length that is not positive is sent as the default 28 and is not
                    // copied to the remote record; the duration below falls back to 5 in the same
                    // way.
                    if (userInfoDO.getPeriodCircle() > 0) {
                        if (remoteUserInfoDO != null)
                            remoteUserInfoDO.setPeriodCircle(userInfoDO.getPeriodCircle());
                        jsonObject.put("menstrual_cycle", userInfoDO.getPeriodCircle());
                    } else {
                        jsonObject.put("menstrual_cycle", 28);
                    }
                    if (userInfoDO.getPeriodDuration() > 0) {
                        if (remoteUserInfoDO != null)
                            remoteUserInfoDO.setPeriodDuration(userInfoDO.getPeriodDuration());
                        jsonObject.put("duration_of_menstruation", userInfoDO.getPeriodDuration());
                    } else {
                        jsonObject.put("duration_of_menstruation", 5);
                    }
                    // 孕期长度预产期
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setYuChanQi(userInfoDO.getYuChanQi());
                    // The due date was copied to the remote record above even when it is zero, but
                    // only a non-zero value is sent, in its string form.
                    if (userInfoDO.getYuChanQi() != 0) {
                        jsonObject.put("duedate", userInfoDO.getYuchaiqiString());
                    }
                    // last_menses is sent even when it is empty, which happens when startTime was
                    // not positive.
                    jsonObject.put("last_menses", lastStartTimeCurrent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


    /**
     * 构造经期和宝宝数据
     *
     * @param old_mode                  提交之前的状态
     * @param mode                      提交的状态
     * @param remoteMenstrualTimeDO     上一次提交的经期数据
     * @param startTime                 这一次的最后的经期数据
     * @param remoteUserInfoDO          服务器上的个人资料
     * @param userInfoDO                本次提交的用户数据
     * @param remoteBabyDO              服务器上的宝宝数据
     * @param babyDO                    本次提交宝宝的数据
     */
    public JSONObject buildMenstrualAndBabyJson(int old_mode, int mode, RemoteMenstrualTimeDO remoteMenstrualTimeDO, long startTime, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO, RemoteBabyDO remoteBabyDO, BabyDO babyDO) {
        // Menstrual fields go in first; the baby fields then share the same object, and if both
        // groups are written they put the same mode value.
        JSONObject jsonObject = new JSONObject();
        jsonObject = fillMenstrualInfo(jsonObject, old_mode, mode, remoteUserInfoDO, userInfoDO, remoteMenstrualTimeDO, startTime);
        if (null != babyDO) {
            jsonObject = fillBabyInfo(jsonObject, old_mode, mode, remoteBabyDO, babyDO);
            // 宝宝数据相关操作
            if (jsonObject.has("baby_sex") || jsonObject.has("baby_nick") || jsonObject.has("baby_birthday")) {
                try {
                    jsonObject.put("ybb", "preg_baby");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Cycle fields only; the result is an empty object when nothing differs or userInfoDO is null.
     */
    public JSONObject buildMenstrualJson(int old_mode, int mode, RemoteMenstrualTimeDO remoteMenstrualTimeDO, long startTime, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO) {
        JSONObject jsonObject = new JSONObject();
        jsonObject = fillMenstrualInfo(jsonObject, old_mode, mode, remoteUserInfoDO, userInfoDO, remoteMenstrualTimeDO, startTime);
        return jsonObject;
    }

    /**
     * Same fields as buildMenstrualAndBabyJson, but the baby group goes first and no ybb marker is
     * added.
     */
    public JSONObject buildBabyAndMenstrualJson(int old_mode, int mode, RemoteBabyDO remoteBabyDO, BabyDO babyDO, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO, RemoteMenstrualTimeDO remoteMenstrualTimeDO, long startTime) {
        JSONObject jsonObject = new JSONObject();
        if (null != babyDO) {
            jsonObject = fillBabyInfo(jsonObject, old_mode, mode, remoteBabyDO, babyDO);
        }
        jsonObject = fillMenstrualInfo(jsonObject, old_mode, mode, remoteUserInfoDO, userInfoDO, remoteMenstrualTimeDO, startTime);
        return jsonObject;
    }

    /**
     * 构建宝宝数据
     */
    private JSONObject fillBabyInfo(JSONObject jsonObject, int old_mode, int mode, RemoteBabyDO remoteBabyDO, BabyDO babyDO) {
        if (babyDO != null) {
            String baby_name = babyDO.getBabyNickName();
            int baby_sex = babyDO.getBabyGender();
            float baby_weight = babyDO.getBabyWeight();
            /**
             * 宝宝生日
             */
            String strBirthTime = DateUtils.formatDate(DateUtils.toDate(babyDO.getBabyBirthday()));
            // With no remote baby the birthday string is empty, although the first condition below
            // already sends every field in that case.
            String strRmBabyBirthday = remoteBabyDO == null ? "" : DateUtils.formatDate(DateUtils.toDate(remoteBabyDO.getBabyBirthday()));
            try {
                // Both birthdays pass through the same DateUtils format, so only the formatted
                // text is compared; weight is compared as a float with !=, so any difference
                // resends the full baby group, and a mode change forces it too.
                if (remoteBabyDO == null || !StringUtils.isEqual(strBirthTime, strRmBabyBirthday) || !StringUtils.isEqual(baby_name, remoteBabyDO.getBabyNickName()) || baby_sex != remoteBabyDO.getBabyGender() || baby_weight != remoteBabyDO.getBabyWeight() || old_mode != mode) {
                    jsonObject.put("mode", mode);
                    if (remoteBabyDO != null) remoteBabyDO.setBabyWeight(babyDO.getBabyWeight());
                    // Weight is sent as text, for example 3.2f becomes "3.2", while sex is sent as
                    // a number.
                    jsonObject.put("baby_weight", String.valueOf(baby_weight));
                    if (remoteBabyDO != null) remoteBabyDO.setBabyGender(babyDO.getBabyGender());
                    jsonObject.put("baby_sex", baby_sex);
                    if (remoteBabyDO != null) remoteBabyDO.setBabyNickName(babyDO.getBabyNickName());
                    jsonObject.put("baby_nick", baby_name);
                    if (remoteBabyDO != null) remoteBabyDO.setBabyBirthday(babyDO.getBabyBirthday());
                    jsonObject.put("baby_birthday", strBirthTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Each field here is compared and sent on its own, unlike the cycle and baby groups, which
     * resend together; with a null remote side every checked field is sent.
     */
    public JSONObject fillProfileInfo(JSONObject jsonObject, RemoteAccountDO remoteAccountDO, AccountDO accountDO, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO, RemoteBabyDO remoteBabyDO, BabyDO babyDO) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if (userInfoDO != null) {
                // An empty or null birthday is never sent and never copied to the remote side.
                if (!StringUtil.isEmptyOrNull(userInfoDO.getUserBirthdayTime()) && (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getUserBirthdayTime(), remoteUserInfoDO.getUserBirthdayTime()))) {// 用户出生日期
                    jsonObject.put("birthday", userInfoDO.getUserBirthdayTime());
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setUserBirthdayTime(userInfoDO.getUserBirthdayTime());
                }
                if (remoteUserInfoDO == null || userInfoDO.getUserHeight() != remoteUserInfoDO.getUserHeight()) {//身高
                    jsonObject.put("height", Float.valueOf(userInfoDO.getUserHeight()));
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setUserHeight(userInfoDO.getUserHeight());
                }
                if (remoteUserInfoDO == null || userInfoDO.getIsMerried() != remoteUserInfoDO.getIsMerried()) {// 是否结婚
                    jsonObject.put("is_married", userInfoDO.getIsMerried());
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setIsMerried(userInfoDO.getIsMerried());
                }
                if (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getUserCity(), remoteUserInfoDO.getUserCity())) {// 当前住地
                    jsonObject.put("location", userInfoDO.getUserCity());
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setUserCity(userInfoDO.getUserCity());
                }
                if (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getContact_email(), remoteUserInfoDO.getContact_email())) {// 邮箱账号
                    // Unlike the birthday, the email is sent even when empty, as an empty string;
                    // null is turned into "" because org.json drops a key put with a null value.
                    if (StringUtil.isEmptyOrNull(userInfoDO.getContact_email())) {
                        jsonObject.put("contact_email", "");
                    } else {
                        jsonObject.put("contact_email", userInfoDO.getContact_email());
                    }
                    if (remoteUserInfoDO != null)
                        remoteUserInfoDO.setContact_email(userInfoDO.getContact_email());
                }
            }
            if (accountDO != null) {
                if (remoteAccountDO == null || accountDO.getUserQQ() != remoteAccountDO.getUserQQ()) {// qq号码
                    jsonObject.put("qq", accountDO.getUserQQ());
                    if (remoteAccountDO != null)
                        remoteAccountDO.setUserQQ(accountDO.getUserQQ());
                }
                // fillAccountInfo handles is_friend_version with the same comparison; once either
                // method has run, the remote flag matches, so the other adds nothing for the same
                // objects.
                if (remoteAccountDO == null || accountDO.getIsRelativeVer() != remoteAccountDO.getIsRelativeVer()) {
                    jsonObject.put("is_friend_version", accountDO.getIsRelativeVer());
                    if (remoteAccountDO != null)
                        remoteAccountDO.setIsRelativeVer(accountDO.getIsRelativeVer());
                }
            }
            if (babyDO != null) {
                int is_normaland = babyDO.getBabyNatureBirth();
                // A zero birth flag counts as unset and is never sent.
                if (is_normaland != 0 && (remoteBabyDO == null || is_normaland != remoteBabyDO.getBabyNatureBirth())) {// 是否顺产
                    jsonObject.put("is_eutocia", is_normaland);
                    if (remoteBabyDO != null)
                        remoteBabyDO.setBabyNatureBirth(babyDO.getBabyNatureBirth());
                }
                if (!StringUtil.isEmptyOrNull(babyDO.getGreetings()) && (remoteBabyDO == null || !StringUtils.isEqual(babyDO.getGreetings(), remoteBabyDO.getGreetings()))) {// 宝宝寄语
                    jsonObject.put("greetings", babyDO.getGreetings());
                    if (remoteBabyDO != null)
                        remoteBabyDO.setGreetings(babyDO.getGreetings());
                }
            }
        } catch (Exception e) {
            LogUtils.log(e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * userInfoDO must not be null, because it is read before any check; the resulting exception is
     * caught and printed, and the object is returned as it was.
     */
    public JSONObject fillHospitalInfo(JSONObject jsonObject, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // The city and hospital ids are compared and copied separately, so changing hospital
            // within one city sends only hospital_id.
            if (remoteUserInfoDO == null || userInfoDO.getUserHospitalCityId() != remoteUserInfoDO.getUserHospitalCityId()) {
                jsonObject.put("hospital_city_id", userInfoDO.getUserHospitalCityId());
                if (remoteUserInfoDO != null)
                    remoteUserInfoDO.setUserHospitalCityId(userInfoDO.getUserHospitalCityId());
            }
            if (remoteUserInfoDO == null || userInfoDO.getUserHospitalId() != remoteUserInfoDO.getUserHospitalId()) {
                jsonObject.put("hospital_id", userInfoDO.getUserHospitalId());
                if (remoteUserInfoDO != null)
                    remoteUserInfoDO.setUserHospitalId(userInfoDO.getUserHospitalId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only the is_friend_version flag is handled here; accountDO must be non-null, since the catch
     * covers only JSONException.
     */
    public JSONObject fillAccountInfo(JSONObject jsonObject, RemoteAccountDO remoteAccountDO, AccountDO accountDO) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if (remoteAccountDO == null || accountDO.getIsRelativeVer() != remoteAccountDO.getIsRelativeVer()) {
                jsonObject.put("is_friend_version", accountDO.getIsRelativeVer());
                if (remoteAccountDO != null)
                    remoteAccountDO.setIsRelativeVer(accountDO.getIsRelativeVer());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 接口调用方法
     * type == 1 构造经期和宝宝数据
     * type == 2 构造经期数据
     * type == 3 构造宝宝和经期数据
     */
    public JSONObject buildJsonByType(int type, int mode, RemoteUserInfoDO remoteUserInfoDO, UserInfoDO userInfoDO, RemoteBabyDO remoteBabyDO, BabyDO babyDO, RemoteMenstrualTimeDO remoteMenstrualTimeDO, MenstrualTimeDO menstrualTimeDO) {
        // The result stays null for any type other than 1, 2 or 3, so callers receive null rather
        // than an empty object.
        JSONObject jsonObject = null;
        long startTime = 0;
        // Without a current menstrual record, startTime stays 0; no last start date is then
        // compared, and last_menses is sent empty if the cycle group is written.
        if (null != menstrualTimeDO) {
            startTime = menstrualTimeDO.getStartTime();
        }
        switch (type) {
            case 1:
                // The caller's mode is passed as old_mode and the type as mode. The groups are
                // therefore forced whenever mode differs from type, and the "mode" key carries the
                // type; for example, mode 2 with type 1 always resends the groups with mode 1.
                jsonObject = buildMenstrualAndBabyJson(mode, type, remoteMenstrualTimeDO, startTime, remoteUserInfoDO, userInfoDO, remoteBabyDO, babyDO);
                break;
            case 2:
                jsonObject = buildMenstrualJson(mode, type, remoteMenstrualTimeDO, startTime, remoteUserInfoDO, userInfoDO);
                break;
            case 3:
                jsonObject = buildBabyAndMenstrualJson(mode, type, remoteBabyDO, babyDO, remoteUserInfoDO, userInfoDO, remoteMenstrualTimeDO, startTime);
                break;
        }
        return jsonObject;
    }
}

/*
 * Turns server account replies into stored account, profile, baby and menstrual records, and also
 * performs an anonymous device login. parseLoginJson and parseAccountJson both start from
 * loadAccountOrigDTO, which reuses the stored rows for the user id. They then overwrite those rows
 * field by field from the JSON, fill role defaults through applyRoleDefaults, and save the bundle
 * with saveAccountOrig. Only the login path also reconciles the bundle with the locally current
 * account in syncAccountSwitch, and it may block on the waiting flag when no phone is bound.
 * virtualLogin sends a signed request built by buildLoginParam, stores the returned token as a
 * type 1 account, and calls itself again on each 412 reply, using the server's time.
 */
package com.oblatia.pregnancy.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.http.sig.Hmac;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.LoginPhoneBindDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;

import dagger.Lazy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled by LoginManager$$InjectAdapter. The Lazy wrappers delay creating each manager
 * until its first get().
 */
public class LoginManager extends PregnancyManager {
    @Inject
    Lazy<AccountOrigManager> accountOrigManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    Lazy<AccountManager> mAccountManger;
    @Inject
    Lazy<BabyMultiManager> mBabyMultiManager;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;

    @Inject
    public LoginManager() {
    }

    /**
     * 等待信号，为 true 时登录解析一直等待
     */
    private boolean waiting = true;

    /**
     * Fills role-specific dates the server left at zero, in place, before saving. Mode 2 gets a
     * last period start 15 days back, and mode 3 gets a baby birthday of now. Mode 1 gets a due
     * date 30 days ahead.
     */
    private void applyRoleDefaults(AccountOrigDTO dto) {
        // The role mode comes from the account record, which the parsers have already set from the
        // reply's mode field or through copyRoleMode.
        int modeType = dto.accountDO.getRoleMode();
        UserInfoDO userInfoDO = dto.userInfoDO;
        BabyDO babyDO = dto.babyDO;
        Calendar calendar = Calendar.getInstance();
        // The branches are exclusive by mode. Each fills its date only while it is still zero, so
        // a value from the server or the stored row is kept. Any other mode, such as 0, changes
        // nothing.
        if (modeType == 2 && userInfoDO.getLastPeriodStart() == 0) {
            //没有设置末次时间时，默认为15天前
            calendar.add(Calendar.DAY_OF_YEAR, -15);
            userInfoDO.setLastPeriodStart(calendar.getTimeInMillis());
        } else if (modeType == 1 && userInfoDO.getYuChanQi() == 0) {
            //没有设置预产期
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            userInfoDO.setYuChanQi(calendar.getTimeInMillis());
        } else if (modeType == 3 && babyDO.getBabyBirthday() == 0) {
            //没有设置宝宝生日时，默认为今天
            babyDO.setBabyBirthday(calendar.getTimeInMillis());
        }
    }

    public AccountOrigDTO parseAccountJson(JSONObject responseJson) {
        JSONObject resultJson = responseJson;
        // A missing id reads as 0, and that 0 is still used as the key for loading and for every
        // record below.
        long id = resultJson.optInt("id");
        AccountOrigDTO dto = loadAccountOrigDTO(id);
        AccountDO accountDO = dto.accountDO;
        UserInfoDO userInfoDO = dto.userInfoDO;
        MenstrualTimeDO menstrualTimeDO = dto.menstrualTimeDO;
        BabyDO babyDO = dto.babyDO;
        // AccountDO
        accountDO.setUserId(id);
        userInfoDO.setUserId(id);
        // optString gives an empty string for a missing key, so an absent field overwrites the
        // stored value with an empty one. Height and baby weight are the exceptions, because they
        // are guarded.
        accountDO.setUserHeadPicUrl(resultJson.optString("avatar"));
        accountDO.setNickName(resultJson.optString("screen_name"));
        userInfoDO.setUserrank(resultJson.optInt("userrank"));
        userInfoDO.setUserBirthdayTime(resultJson.optString("birthday"));
        // As in parseLoginJson, height is only set when non-empty, so a blank field keeps the
        // stored height.
        String height = resultJson.optString("height");
        if (!StringUtils.isEmpty(height)) {
            userInfoDO.setUserHeight(StringUtils.parseNumber(height));
        }
        userInfoDO.setIsMerried(resultJson.optBoolean("is_married"));
        userInfoDO.setPeriodDuration(resultJson.optInt("duration_of_menstruation")); //行经时间
        userInfoDO.setPeriodCircle(resultJson.optInt("menstrual_cycle")); //周期
        accountDO.setRoleMode(resultJson.optInt("mode"));

        accountDO.setUserQQ(resultJson.optLong("qq"));
        // UserInfoDO
        userInfoDO.setContact_email(resultJson.optString("contact_email"));

        Calendar calendar = DateUtils.parseCalendar(resultJson
                .optString("baby_birthday")); // 宝宝生日
        // A null from parseCalendar leaves the baby birthday loaded from storage unchanged. The
        // due date below works the same way.
        if (calendar != null) {
            babyDO.setBabyBirthday(calendar.getTimeInMillis());
        }

        userInfoDO.setUserCity(resultJson.optString("location"));
        int is_vip = resultJson.optInt("isvip");
        // Any positive isvip counts as VIP, so 2 gives true, while 0, a negative value or a
        // missing field gives false.
        if (is_vip > 0) {
            accountDO.setIsVip(true);
        } else {
            accountDO.setIsVip(false);
        }
        userInfoDO.setUserHospital(resultJson.optString("hospital"));
        userInfoDO.setUserHospitalCityId(resultJson
                .optInt("hospital_city_id"));

        Calendar calendar2 = DateUtils.parseCalendar(resultJson
                .optString("duedate")); // 预产期
        if (calendar2 != null) {
            userInfoDO.setYuChanQi(calendar2.getTimeInMillis());
        }

        accountDO.setUserEmail(resultJson.optString("email"));

        String last_menses = resultJson.optString("last_menses");
        if (last_menses != null) {
            // A value of exactly 13 characters is parsed directly as a long. Any other value is
            // treated as a date: with a dash it is read as yyyy-MM-dd, without one as yyyyMMdd,
            // and the result is then normalized.
            if (last_menses.length() == 13) {
                menstrualTimeDO.setStartTime(StringUtils.parseLong(last_menses));
            } else {
                Calendar calendar_temp = null;
                if (last_menses.contains("-")) {
                    calendar_temp = DateUtils.parseDate(last_menses,
                            new SimpleDateFormat("yyyy-MM-dd"));
                } else {
                    calendar_temp = DateUtils.parseDate(last_menses,
                            new SimpleDateFormat("yyyyMMdd"));
                }
                // When parsing yields null, the fresh MenstrualTimeDO keeps its unset start time.
                if (calendar_temp != null) {
                    menstrualTimeDO.setStartTime(DateUtils.normalizeCalendar(calendar_temp).getTimeInMillis());
                }
            }
        }
        // BabyDO
        babyDO.setBabyNickName(resultJson.optString("baby_nick"));
        babyDO.setBabyGender(resultJson.optInt("baby_sex"));
        String weightStr = resultJson.optString("baby_weight");
        if (!StringUtils.isEmpty(weightStr)) {
            babyDO.setBabyWeight(StringUtils.parseNumber(weightStr));
        }
        babyDO.setBabyNatureBirth(resultJson.optInt("is_eutocia"));

        int gravidityValue = resultJson.optInt("gravidity_value");
        accountDO.setLucky_bag_value(gravidityValue);
        // The gravidity value is stored twice, once on the account record and once in
        // AppConfigurationManager.
        appConfigurationManager.get().setLucky(gravidityValue);

        // Written only when the key is present, so a reply without it keeps the stored flag.
        // parseLoginJson instead always writes it, and a missing key there gives false.
        if (resultJson.has("is_friend_version")) {
            accountDO.setIsRelativeVer(resultJson.optBoolean("is_friend_version"));
        }
        // Defaults are filled after all parsing, so a date that the reply supplied is never
        // replaced.
        applyRoleDefaults(dto);
        saveAccountOrig(dto);
        return dto;
    }

    /**
     * 登录后把本地账号的身份模式和数据同步到登录的账号上
     */
    private void syncAccountSwitch(AccountOrigDTO dto) {
        // A null bundle or a null account skips the sync and leaves the parsed data as it is.
        if (dto == null || dto.accountDO == null) {
            return;
        }
        AccountDO newAccountDO = dto.accountDO;
        // Any exception in these lookups or updates is caught and printed, so the login still goes
        // on to save the parsed data.
        try {
            AccountDO accountDO_db = mAccountManger.get().getCurrentAccount();
            boolean isDifferentAccount = !accountDO_db.getUserId().equals(newAccountDO.getUserId());
            // Type 1 marks the local virtual account written by virtualLogin, and type 2 is synced
            // for role mode only, with its due date and baby's birthday when the account has none.
            boolean isHasVirtualDB = mAccountManger.get().getCurrentAccount().getType() == 1;
            // The type 2 check comes first, so such an account never reaches the virtual branches,
            // even when the ids match. A local account of any other type, such as the type 0 that
            // parseLoginJson writes, gets no sync at all.
            if (accountDO_db.getType() == 2) {
                //只同步身份模式，账号上没有预产期、宝宝生日时带上本地的
                this.copyRoleMode(newAccountDO, accountDO_db);
                if (dto.userInfoDO.getYuChanQi() == 0) {
                    dto.userInfoDO.setYuChanQi(userInfoManager.get().getUserInfo().getYuChanQi());
                }
                if (dto.babyDO.getBabyBirthday() == 0) {
                    dto.babyDO.setBabyBirthday(mBabyMultiManager.get().getCurrentBaby().getBabyBirthday());
                }
            } else if (isHasVirtualDB && !isDifferentAccount) {
                // 是虚拟用户，登录的用户和虚拟是同一用户
                this.copyRoleMode(newAccountDO, accountDO_db);
                // Same user: this only makes sure a menstrual record exists for the user with the
                // parsed start time, and no data is moved.
                menstrualTimeManager.get().ensureMenstrualRecord(newAccountDO.getUserId(), dto.menstrualTimeDO.getStartTime());
            } else if (isHasVirtualDB && isDifferentAccount) {
                // 是虚拟用户，但登录的不是同一用户，把虚拟用户的相关数据切到登录的用户上
                this.copyRoleMode(newAccountDO, accountDO_db);
                // Different user: menstrual data and stored messages are moved from the virtual
                // user id to the logged-in id, and the parsed start time is passed along.
                menstrualTimeManager.get().transferMenstrualData(accountDO_db.getUserId(), newAccountDO.getUserId(), dto.menstrualTimeDO.getStartTime());
                MessageManager2.getInstance().updateAllMessageUserId2(accountDO_db.getUserId(), newAccountDO.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制身份模式
     */
    private void copyRoleMode(AccountDO newAccountDO, AccountDO accountDO_virtual) {
        // Only fills in a missing role. A server mode of 0 with a local mode of 2 gives 2, while a
        // server mode of 1 stays 1 whatever the local mode is.
        if (newAccountDO.getRoleMode() == 0 && accountDO_virtual.getRoleMode() != 0) {
            newAccountDO.setRoleMode(accountDO_virtual.getRoleMode());
            // 新用户有身份，标记不再跳转快速选择
            appConfigurationManager.get().setSkipQuickSetting(newAccountDO.getUserId(), true);
        }
    }

    private AccountOrigDTO loadAccountOrigDTO(long id) {
        AccountOrigDTO dto = new AccountOrigDTO();
        AccountDO accountDO = mAccountManger.get().queryAccount(id);
        // Stored rows are reused when found, so fields that the parsers guard keep their old
        // values; otherwise empty records are created. The menstrual record is always new, so its
        // start time comes only from the reply.
        dto.accountDO = accountDO == null ? new AccountDO() : accountDO;
        UserInfoDO userInfoDO = userInfoManager.get().queryUserInfoByUserId(id);
        dto.userInfoDO = userInfoDO == null ? new UserInfoDO() : userInfoDO;
        BabyDO babyDO = mBabyMultiManager.get().findLatestBaby(id);
        dto.babyDO = babyDO == null ? new BabyDO() : babyDO;
        dto.menstrualTimeDO = new MenstrualTimeDO();
        return dto;
    }

    /**
     * @param responseJson 注册登录返回的数据
     * @return 解析后的账户数据
     */
    @NonNull
    public AccountOrigDTO parseLoginJson(JSONObject responseJson) {
        // Accepts the reply either wrapped in a data object or bare. The token and login flag sit
        // at this level, and the profile fields sit in its user object.
        if (responseJson.has("data")) {
            responseJson = responseJson.optJSONObject("data");
        }
        JSONObject userJson = responseJson.optJSONObject("user");
        long id = userJson.optInt("id");
        AccountOrigDTO dto = loadAccountOrigDTO(id);
        AccountDO accountDO = dto.accountDO;
        UserInfoDO userInfoDO = dto.userInfoDO;
        MenstrualTimeDO menstrualTimeDO = dto.menstrualTimeDO;
        BabyDO babyDO = dto.babyDO;
        // AccountDO
        accountDO.setAuthToken(responseJson.optString("authentication_token"));
        accountDO.setUserId(responseJson.optLong("user_id"));
        accountDO.setIsLogin(responseJson.optInt("is_login"));

        // The id from the nested user object is written last, so it is the one that is saved on
        // the account.
        accountDO.setUserId(id);
        userInfoDO.setUserId(id);
        accountDO.setUserHeadPicUrl(userJson.optString("avatar"));
        accountDO.setNickName(userJson.optString("screen_name"));
        userInfoDO.setUserrank(userJson.optInt("userrank"));
        userInfoDO.setUserBirthdayTime(userJson.optString("birthday"));
        String height = userJson.optString("height");
        if (!StringUtils.isEmpty(height)) {
            userInfoDO.setUserHeight(StringUtils.parseNumber(height));
        }

        userInfoDO.setIsMerried(userJson.optBoolean("is_married"));
        userInfoDO.setPeriodDuration(userJson.optInt("duration_of_menstruation")); //行经时间
        userInfoDO.setPeriodCircle(userJson.optInt("menstrual_cycle")); //周期
        accountDO.setRoleMode(userJson.optInt("mode"));

        accountDO.setUserQQ(userJson.optLong("qq"));
        /**
         * 没有绑定手机号时，按照绑定配置等待，直到等待信号被清除
         */
        String phone = userJson
                .optString("phone_number");
        // Blocks the calling thread, polling every second, until another caller sets waiting to
        // false or the thread is interrupted. It must not run on the main thread.
        if (StringUtils.isEmpty(phone)) {

            // The bind-phone rule is the first stored LoginPhoneBindDO. When none is stored, login
            // goes on without waiting.
            LoginPhoneBindDO lpbdo = baseDAO.get().queryFirst(LoginPhoneBindDO.class);
            // The login type comes from AccountHelper. When it is empty, the reply's email
            // decides: an empty email gives phone, and any other value gives email.
            String type = AccountHelper.getInstance(PregnancyApp.getContext()).getLoginType();
            if (StringUtils.isEmpty(type)) {
                if (StringUtils.isEmpty(userJson.optString("email"))) {
                    type = "phone";
                } else {
                    type = "email";
                }
            }
            // qq, wechat and sina count as third-party logins, in any letter case.
            boolean isOther = "qq".equalsIgnoreCase(type)
                    || "wechat".equalsIgnoreCase(type)
                    || "sina".equalsIgnoreCase(type);
            if (null != lpbdo) {
                // 第三方或邮箱登录且配置了绑定手机号的时候
                if ((lpbdo.getOthLogin() == 1 && isOther) || (lpbdo.getEmail() == 1 && "email".equalsIgnoreCase(type))) {
                    waiting = true;
                    // foward is true when the matching is_force flag is not zero. For example,
                    // othLogin_is_force 1 makes a third-party login return null after the wait,
                    // while 0 lets parsing continue.
                    boolean foward = !(isOther ? lpbdo.getOthLogin_is_force() == 0
                            : lpbdo.getEmail_is_force() == 0);
                    while (waiting) {
                        try {
                            Thread.sleep(1000); //等待点击。
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restores the interrupt flag before leaving the loop, so the caller
                            // can still see the interruption. The foward check below still applies
                            // afterwards.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    if (foward) {
                        // Returns before anything is synced or saved, so no account data is stored
                        // for this login.
                        return null;
                    }
                }
            }
        }
        // The phone is stored even when it is empty, so a login without a bound phone clears any
        // stored number.
        accountDO.setUserPhone(phone);
        // UserInfoDO
        userInfoDO.setContact_email(userJson.optString("contact_email"));


        Calendar calendar = DateUtils.parseCalendar(userJson
                .optString("baby_birthday")); // 宝宝生日
        if (calendar != null) {
            babyDO.setBabyBirthday(calendar.getTimeInMillis());
        }

        userInfoDO.setUserCity(userJson.optString("location"));

        boolean isSkipQuickSetting;
        // The server may send skip_quick_setting as a boolean or as a number. A value that is not
        // a boolean falls back to getInt: 0 gives false and 1 gives true, while other numbers and
        // unreadable values keep true.
        try {
            isSkipQuickSetting = userJson.getBoolean("skip_quick_setting");
        } catch (JSONException e1) {
            isSkipQuickSetting = true;
            try {
                int value = userJson.getInt("skip_quick_setting");
                if (value == 0) {
                    isSkipQuickSetting = false;
                } else if (value == 1) {
                    isSkipQuickSetting = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Saved per user id, using the id taken from the user object above.
        appConfigurationManager.get().setSkipQuickSetting(accountDO.getUserId(), isSkipQuickSetting);

        int is_vip = userJson.optInt("isvip");
        if (is_vip > 0) {
            accountDO.setIsVip(true);
        } else {
            accountDO.setIsVip(false);
        }

        userInfoDO.setUserHospital(userJson.optString("hospital"));

        userInfoDO.setUserHospitalCityId(userJson
                .optInt("hospital_city_id"));

        Calendar calendar2 = DateUtils.parseCalendar(userJson
                .optString("duedate")); // 预产期
        if (calendar2 != null) {
            userInfoDO.setYuChanQi(calendar2.getTimeInMillis());
        }

        String email = userJson
                .optString("email");
        accountDO.setUserEmail(email);
        // The same email is also stored as the Xiu account name.
        accountDO.setXiuAccountName(email);

        String last_menses = userJson.optString("last_menses");
        if (last_menses != null) {
            // Here a value with a dash is parsed as yyyy-MM-dd, and any other non-empty value is
            // parsed as a long, with no yyyyMMdd case as in parseAccountJson.
            if (last_menses.contains("-")) {
                Calendar calendar_temp = DateUtils.parseDate(last_menses,
                        new SimpleDateFormat("yyyy-MM-dd"));
                if (calendar_temp != null) {
                    menstrualTimeDO.setStartTime(DateUtils.normalizeCalendar(calendar_temp).getTimeInMillis());
                }
            } else {
                if (!TextUtils.isEmpty(last_menses)) {
                    menstrualTimeDO.setStartTime(StringUtils.parseLong(last_menses));
                }
            }
        }
        // BabyDO
        babyDO.setBabyNickName(userJson.optString("baby_nick"));
        babyDO.setBabyGender(userJson.optInt("baby_sex"));
        String weightStr = userJson.optString("baby_weight");
        if (!StringUtils.isEmpty(weightStr)) {
            babyDO.setBabyWeight(StringUtils.parseNumber(weightStr));
        }
        babyDO.setBabyNatureBirth(userJson.optInt("is_eutocia"));

        int gravidityValue = userJson.optInt("gravidity_value");
        accountDO.setLucky_bag_value(gravidityValue); //幸运币
        appConfigurationManager.get().setLucky(gravidityValue);

        //日记数量
        int diaryNumber = userJson.optInt("diary_number");
        appConfigurationManager.get().setDiaryNumber(diaryNumber);

        // reg_date arrives in seconds, and multiplying by 1000 gives milliseconds, so 86400
        // becomes 86400000.
        accountDO.setRegisterData(userJson.optLong("reg_date") * 1000);

        // Type 0 marks a server login, as opposed to the virtual type 1 and the type 2 that
        // syncAccountSwitch handles.
        accountDO.setType(0);

        boolean isRelativeVer = userJson.optBoolean("is_friend_version");
        accountDO.setIsRelativeVer(isRelativeVer);

        /**
         * 把本地账号的数据同步到登录的账号上
         */
        syncAccountSwitch(dto);
        applyRoleDefaults(dto);
        saveAccountOrig(dto);
        return dto;
    }

    private void saveAccountOrig(AccountOrigDTO accountOrigDTO) {
        // A null bundle is ignored rather than saved.
        if (accountOrigDTO != null) {
            accountOrigManager.get().save(accountOrigDTO);
        }
    }

    /**
     * 虚拟登录，首次安装，还未注册/登录，上传塑造一个临时虚拟身份
     */
    public HttpResult virtualLogin(HttpHelper httpHelper, final long timestamp) {
        // Stays null if the request throws. Every exception is caught and printed, so callers get
        // null instead of an exception.
        HttpResult httpResult = null;
        try {
            long curTimestamp = timestamp;
            // A timestamp of 0 means no server time is known yet, so the device clock in seconds
            // is used. The 412 retry passes the server's time instead.
            if (curTimestamp == 0) {
                curTimestamp = System.currentTimeMillis() / 1000;//客户端时间戳
            }
            // The same encoded param is sent as the body and is also covered by the signature, so
            // both are built from this one string.
            final String param = buildLoginParam(curTimestamp);
            Context context = PregnancyApp.getContext();
            final Context finalContext = context;

            HttpBizProtocol httpBizProtocol = new HttpBizProtocol() {
                @Override
                public Map<String, String> generate() {
                    Map<String, String> map = new HashMap<String, String>();
                    // Headers are generated when the request asks for them, so the signature
                    // timestamp is the GMT time at that moment, not the login timestamp.
                    Calendar calendar = (Calendar) Calendar.getInstance().clone();
                    String gmt = calendar.getTime().toGMTString();
                    String value = StringUtils.concat(gmt, param);
                    // The HMAC-SHA1 covers the GMT string joined with the body. The header below
                    // carries the same GMT string, so the server can rebuild the signed value.
                    String sig = PregnancyStringToolUtils.encodeToString(Hmac.hmacSha1(value, "YOUR_HMAC_SECRET"));
                    String signature = StringUtils.concat("signature=", sig, ";signer=2;timestamp=", gmt);
                    map.put("Content-Signature", signature);
                    map.put("Accept", "*/*");
                    map.put("Accept-Encoding", "gzip, deflate");
                    String version = PackageUtil.getPackageInfo(finalContext).versionName;
                    map.put("version", version);
                    map.put("v", version);
                    map.put("platform", "android");
                    map.put("bundleid", ChannelUtil.getBundleId(finalContext));
                    map.put("statinfo", ChannelUtil.getStatInfo(finalContext));
                    map.put("myclient", ChannelUtil.getMyClient(finalContext));
                    map.put("mode", "0");
                    map.put("client", "1"); //是否用客户端传来的时间戳标志
                    return map;
                }
            };
            // The query string repeats version, platform and mode. Its device id comes from
            // getDeviceId, while the body uses getUniqueId.
            String url = StringUtils.concat(API.USER_VIRTUAL_LOGIN.getUrl(),
                    "?v=",
                    PackageUtil.getPackageInfo(context).versionName,
                    "&platform=android&device_id=",
                    DeviceUtils.getDeviceId(context), "&mode=0");
            JsonRequestParams jsonRequestParams = new JsonRequestParams(param, null);
            httpResult = requestWithoutParse(httpHelper, url,
                    API.USER_VIRTUAL_LOGIN.getMethod(), httpBizProtocol, jsonRequestParams);

            if (httpResult != null) {
                if (httpResult.isSuccess()) {
                    JSONObject jo = new JSONObject(
                            httpResult.getResult().toString());
                    // A new AccountDO holding only the token and user id is saved as type 1, which
                    // syncAccountSwitch later treats as the virtual account.
                    AccountDO accountDO = new AccountDO();
                    String authentication_token = jo.optString("authentication_token");
                    long userId = jo.optLong("user_id");
                    accountDO.setAuthToken(authentication_token);
                    accountDO.setUserId(userId);
                    UserController.getInstance();
                    // The user id is cast to int for AccountHelper, while the account record keeps
                    // it as a long.
                    AccountHelper.getInstance(context).saveVirtualUser((int) userId, authentication_token);
                    accountDO.setType(1);
                    mAccountManger.get().saveAccount(accountDO, 0);
                } else {
                    // On failure, the error message is itself parsed as JSON with code and message
                    // fields.
                    JSONObject jo = new JSONObject(httpResult.getErrorMsg());
                    int code = jo.optInt("code");
                    // Code 412 retries only when the network is up, passing the message field as
                    // the timestamp, and the retry's result replaces httpResult. A missing message
                    // gives 0, so the retry falls back to the device clock.
                    if (code == 412 && NetWorkStatusUtils.isNetworkAvailable(context)) {
                        //客户端时间和服务器时间误差过大，用返回的时间重试
                        long errTime = jo.optLong("message");
                        httpResult = virtualLogin(httpHelper, errTime);
                    }
                }

            }

        } catch (com.oblatia.sdk.common.http.exception.ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    private String buildLoginParam(long timestamp) {
        //构建所有的参数；（参数包括：client_version+deviceId+timestamp+token）
        String deviceId = DeviceUtils.getUniqueId(PregnancyApp.getContext());
        String version = PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName;

        // RTCClient computes the token from the same three values that are sent alongside it.
        String token = generateVirtualUserToken(deviceId, version, timestamp);

        String param = StringUtils.concat("deviceid=",
                deviceId, "&client_version=", version,
                "&time=", timestamp, "&token=", token);

        return new String(Base64Str.encode(param.getBytes()));
    }

    private String generateVirtualUserToken(String deviceId, String version, long time) {
        RTCClient rtcClient = new RTCClient();
        return rtcClient.virtualUserToken(deviceId, version, time);
    }

}

/*
 * Handles account sign-in against the app's backend: email, phone, SMS-code and third-party
 * logins, anonymous "virtual" accounts, password recovery, and raw profile lookups on the QQ,
 * Weibo and WeChat user-info endpoints. Most login methods follow the same path: build a TreeMap
 * or JSONObject body plus a "sign" header, send it through requestWithoutParse, and on success
 * turn the JSON into an AccountOrigDTO with parseAccountResponse. They then persist the account,
 * user info and baby records through the injected managers and return a BizResult.
 * parseAccountResponse also has side effects beyond parsing: it writes configuration flags, merges
 * or moves menstrual records, and may convert the current virtual account into a real one.
 * Network, parse and JSON exceptions are caught and printed, so callers see only an empty or
 * partly filled result, never a thrown checked exception.
 */
package com.oblatia.pregnancy.manager.login;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.ThirdplatformToken;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyManager;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpCallback;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends PregnancyManager
{
    /**
     * Base address only; requestQqUserInfo appends access_token, oauth_consumer_key and openid as
     * query parameters. The trailing comments on the two constants below show the query each one
     * expects.
     */
    private static final String QQ_USER_INFO_URL = "https://openmobile.qq.com/user/get_simple_userinfo";
    private static final String WEIBO_USER_INFO_URL = "https://api.weibo.com/2/users/show.json";// ?source=&uid=
    private static final String WEIXIN_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";// ?access_token=&openid=
    /**
     * Filled by field injection after the empty constructor runs, so none of these managers may be
     * used inside the constructor. They supply the current account, storage for account, user and
     * baby records, menstrual history, and app configuration flags.
     */
    @Inject
    AccountManager mAccountManger;
    @Inject
    UserInfoManager userInfoManager;
    @Inject
    BabyManager babyManager;
    @Inject
    MenstrualTimeManager menstrualTimeManager;
    @Inject
    AppConfigurationManager appConfigurationManager;


    @Inject
    public LoginManager()
    {
    }

    /**
     * Sends the email and password to the email-login endpoint and, on success, parses and stores
     * the returned account. The result has success and data set only when the server reports
     * success. On a server failure it carries the server's code and message. If httpResult is null
     * or an exception occurs, it is returned without setSuccess(true) being called.
     */
    public BizResult<AccountOrigDTO> loginWithEmail(HttpHelper httpHelper, String account, String password,
                                                    String deviceId)
    {
        BizResult<AccountOrigDTO> result = new BizResult<AccountOrigDTO>();
        // TreeMap keeps the keys in sorted order, so the body is built from account, mac_address
        // and password in that order whatever order they are put in.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("mac_address", deviceId);
        // The sign header is the md5 of account concatenated with password. The server receives
        // both values in the body as well, so the same concatenation must be used on both sides.
        String firstmd5Str = StringToolUtils.concat(account, password);
        String secondeMd5Str = StringToolUtils.md5(firstmd5Str);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sign", secondeMd5Str);
        JsonRequestParams requestParams = new JsonRequestParams(StringToolUtils.toJson(params).toString(), headers);
        try
        {
            HttpResult httpResult =
                    requestWithoutParse(httpHelper, API.USER_LOGIN_EMAIL.getUrl(), API.USER_LOGIN_EMAIL.getMethod(),
                            requestParams);
            // A non-null result that is not successful falls into the else branch. A null result
            // leaves the BizResult untouched.
            if (httpResult != null && httpResult.isSuccess())
            {
                String body = httpResult.getResult().toString();
                JSONObject obj = new JSONObject(body);
                AccountOrigDTO dto = parseAccountResponse(obj);
                // Storage order matters: saveAccount runs first so the account row exists, then
                // user info, then the baby record once it has been given the account's user id.
                mAccountManger.saveAccount(dto.accountDO, 0);
                userInfoManager.saveUserInfo(dto.userInfoDO);
                // parseAccountResponse does not set a user id on the baby, so it has to be copied
                // from the account before saving.
                dto.babyDO.setUserId(dto.accountDO.getUserId());
                babyManager.saveBaby(dto.babyDO);
                result.setSuccess(true);
                result.setData(dto);
            } else if (httpResult != null)
            {// 登录失败
                result.setMessage(httpResult.getErrorMessage());
                result.setCode(httpResult.getCode());
            }

        } catch (HttpException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Every caught exception falls through to here with whatever the BizResult held before the
        // failure, normally no success flag and no data.
        return result;
    }

    /**
     * 按身份模式填充默认日期
     */
    private void fillDefaultDates(AccountOrigDTO dto)
    {
        // Fills only the date field that matches the role mode, and only when that field is still
        // 0. Mode 2 gets a last period start, mode 1 a due date, and mode 3 a baby birthday. Any
        // other mode, or a field that is already non-zero, is left unchanged.
        int mode = dto.accountDO.getRoleMode();
        UserInfoDO userInfoDo = dto.userInfoDO;
        BabyDO babyDO = dto.babyDO;
        Calendar calendar = Calendar.getInstance();
        if (mode == 2 &&
                userInfoDo.getLastPeriodStart() == 0)
        {
            // Example: if now is day 100 of the year, the last period start becomes day 85 at the
            // current time of day.
            calendar.add(Calendar.DAY_OF_YEAR, -15);
            userInfoDo.setLastPeriodStart(calendar.getTimeInMillis());
        } else if (mode == 1 &&
                userInfoDo.getYuChanQi() == 0)
        {
            // Example: if now is day 100 of the year, the due date becomes day 130.
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            userInfoDo.setYuChanQi(calendar.getTimeInMillis());
        } else if (mode == 3 &&
                babyDO.getBabyBirthday() == 0)
        {
            // Mode 3 with no birthday takes the current instant unchanged.
            babyDO.setBabyBirthday(calendar.getTimeInMillis());
        }
    }

    /**
     * Builds an AccountOrigDTO from a flat user object, with no authentication token and no nested
     * "user" key. Unlike parseAccountResponse, it stores nothing in the managers except the lucky
     * value, and it does no menstrual sync or virtual-account handling. The four DO objects are
     * always created, so callers never see null members.
     */
    public AccountOrigDTO parseLoginAccount(JSONObject object)
    {
        AccountOrigDTO dto = new AccountOrigDTO();
        AccountDO accountDO = new AccountDO();
        UserInfoDO userInfoDO = new UserInfoDO();
        MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
        BabyDO babyDO = new BabyDO();
        dto.userInfoDO = userInfoDO;
        dto.accountDO = accountDO;
        dto.babyDO = babyDO;
        dto.menstrualTimeDO = menstrualTimeDO;
        // The id is read with optInt and widened to long. A missing id gives 0 for both the
        // account and the user info.
        long userId = object.optInt("id");
        accountDO.setUserId(userId);
        userInfoDO.setUserId(userId);
        accountDO.setUserHeadPicUrl(object.optString("avatar"));
        accountDO.setNickName(object.optString("nickname"));
        userInfoDO.setUserrank(object.optInt("userrank"));
        userInfoDO.setUserBirthdayTime(object.optString("birthday"));
        // Height is parsed only when the string is not null-like per StringUtils.isNull. A
        // non-numeric string would throw NumberFormatException out of this method.
        if (!StringUtils.isNull(object.optString("height")))
        {
            userInfoDO.setUserHeight(Float.valueOf(object.optString("height")));
        }
        userInfoDO.setIsMerried(object.optBoolean("is_married"));
        userInfoDO.setPeriodDuration(object.optInt("duration_of_menstruation"));
        userInfoDO.setPeriodCircle(object.optInt("menstrual_cycle"));
        accountDO.setRoleMode(object.optInt("mode"));
        accountDO.setUserQQ(object.optLong("qq"));
        String Contact_email = object.optString("contact_email");
        accountDO.setUserEmail(Contact_email);
        userInfoDO.setContact_email(Contact_email);
        // DateUtils.toCalendar may return null, for example for a missing or unparseable value.
        // The birthday then stays at its default, which lets fillDefaultDates fill it for mode 3.
        Calendar baby_birthday = DateUtils.toCalendar(object.optString("baby_birthday"));
        if (baby_birthday != null)
        {
            babyDO.setBabyBirthday(baby_birthday.getTimeInMillis());
        }
        userInfoDO.setUserCity(object.optString("location"));
        // Any positive isvip value counts as VIP. 0, a negative value or a missing value does not.
        accountDO.setIsVip(object.optInt("isvip") > 0);
        userInfoDO.setUserHospital(object.optString("hospital"));
        userInfoDO.setUserHospitalCityId(object.optInt("hospital_city_id"));
        Calendar duedate = DateUtils.toCalendar(object.optString("duedate"));
        if (duedate != null)
        {
            userInfoDO.setYuChanQi(duedate.getTimeInMillis());
        }
        accountDO.setUserEmail(object.optString("email"));
        String last_menses = object.optString("last_menses");
        if (last_menses != null)
        {
            // A 13-character value is treated as a millisecond count and parsed directly. Any
            // other length goes through date parsing.
            if (last_menses.length() == 13)
            {
                menstrualTimeDO.setStartTime(Long.valueOf(last_menses));
            } else
            {
                // The format is picked by the presence of a dash: "yyyy-MM-dd" if there is one,
                // otherwise "yyyyMMdd". A null calendar from parseCalendar leaves the start time
                // unset.
                Calendar menses_calendar = DateUtils.parseCalendar(
                        last_menses,
                        last_menses.contains("-") ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat(
                                "yyyyMMdd"));
                if (menses_calendar != null)
                {
                    // The parsed calendar is normalized before its millis are taken, so the stored
                    // start time is the normalized instant, not the raw parse result.
                    menses_calendar = DateUtils.normalizeCalendar(menses_calendar);
                    menstrualTimeDO.setStartTime(menses_calendar.getTimeInMillis());
                }
            }
        }


        babyDO.setBabyNickName(object.optString("baby_nick"));
        babyDO.setBabyGender(object.optInt("baby_sex"));
        String weight = object.optString("baby_weight");
        // The weight is parsed as a float only when non-empty. A non-numeric value would throw
        // NumberFormatException.
        if (!StringToolUtils.isEmpty(weight))
        {
            babyDO.setBabyWeight(Float.valueOf(weight));
        }
        babyDO.setBabyNatureBirth(object.optInt("is_eutocia"));
        // The same gravidity value is stored both on the account and in app configuration, so
        // parsing changes the app-wide lucky setting even before the caller saves anything.
        int worldValue = object.optInt("gravidity_value");
        accountDO.setLucky_bag_value(worldValue);
        appConfigurationManager.setLucky(worldValue);

        // Defaults are filled last so they see the final role mode and any dates parsed above.
        fillDefaultDates(dto);
        return dto;
    }

    /**
     * Runs when a real login returns the same user id as the current account and that account is
     * still marked virtual (type 1). It keeps the local column id and role mode, clears the
     * virtual flag on both objects, persists the current account, marks quick setting as skipped,
     * and posts a LoginEvent. A different user id, or a current account of any other type, leaves
     * everything unchanged.
     */
    private void clearVirtualAccountFlag(AccountDO newAccountDO)
    {
        AccountDO currentAccount = mAccountManger.getCurrentAccount();

        // Both ids are unboxed with longValue so the comparison is by value, not by Long identity.
        // mAccountManger.getCurrentAccount() is expected to be non-null here.
        if (newAccountDO.getUserId().longValue() == currentAccount.getUserId().longValue() &&
                currentAccount.getType() == 1)
        {
            // 虚拟账号登录的真实账号,清除虚拟账号标记
            AccountDO oldAccount = mAccountManger.getAccountById(currentAccount.getUserId());
            if (oldAccount != null)
            {
                // If no stored row is found, the new account keeps the column id it had from
                // parsing.
                newAccountDO.setColumnId(oldAccount.getColumnId());
            }
            // The locally chosen role mode wins over the server's mode. Because of this,
            // fillDefaultDates runs after this method in parseAccountResponse.
            newAccountDO.setRoleMode(currentAccount.getRoleMode());

            // Both objects are set to type 0. The new one is saved later by the caller, and the
            // current one is saved immediately on the next line.
            newAccountDO.setType(0);
            currentAccount.setType(0);
            mAccountManger.updateAccount(currentAccount);
            // This overrides the server-provided skip_quick_setting value written earlier in
            // parseAccountResponse, for this user only.
            appConfigurationManager.setSkipQuickSetting(currentAccount.getUserId(), true);
            // Subscribers on the default EventBus learn that the virtual account has become a real
            // logged-in account.
            EventBus.getDefault().post(new LoginEvent<Object>(true));
        }

    }

    /**
     * Parses the standard login response: the top-level authentication_token and is_login, plus a
     * nested "user" object holding the profile. Before returning it also updates configuration
     * flags, syncs menstrual history, may convert a virtual account, and fills default dates, in
     * that order. Callers still have to save the account, user info and baby themselves.
     */
    @NonNull
    public AccountOrigDTO parseAccountResponse(JSONObject obj)
    {
        AccountOrigDTO dto = new AccountOrigDTO();
        AccountDO accountDO = new AccountDO();
        UserInfoDO userInfoDO = new UserInfoDO();
        MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
        BabyDO babyDO = new BabyDO();
        dto.userInfoDO = userInfoDO;
        dto.accountDO = accountDO;
        dto.babyDO = babyDO;
        dto.menstrualTimeDO = menstrualTimeDO;
        // 基本信息解析
        accountDO.setAuthToken(obj.optString("authentication_token"));
        accountDO.setUserId(obj.optLong("user_id"));
        accountDO.setIsLogin(obj.optInt("is_login"));
        // The nested object is dereferenced without a null check below, so a response without
        // "user" cannot be parsed.
        JSONObject user = obj.optJSONObject("user");
        // 账号信息
        long userId = user.optInt("id");
        accountDO.setUserId(userId);
        userInfoDO.setUserId(userId);
        accountDO.setUserHeadPicUrl(user.optString("avatar"));
        accountDO.setNickName(user.optString("nickname"));
        userInfoDO.setUserrank(user.optInt("userrank"));
        userInfoDO.setUserBirthdayTime(user.optString("birthday"));
        // 用户信息
        if (!StringUtils.isNull(user.optString("height")))
        {
            userInfoDO.setUserHeight(Float.valueOf(user.optString("height")));
        }
        userInfoDO.setIsMerried(user.optBoolean("is_married"));
        userInfoDO.setPeriodDuration(user.optInt("duration_of_menstruation"));
        userInfoDO.setPeriodCircle(user.optInt("menstrual_cycle"));
        accountDO.setRoleMode(user.optInt("mode"));
        accountDO.setUserQQ(user.optLong("qq"));
        userInfoDO.setContact_email(user.optString("contact_email"));
        Calendar baby_birthday = DateUtils.toCalendar(user.optString("baby_birthday"));
        if (baby_birthday != null)
        {
            babyDO.setBabyBirthday(baby_birthday.getTimeInMillis());
        }
        userInfoDO.setUserCity(user.optString("location"));
        // Default when the key is absent or unusable: quick setting is skipped.
        Boolean quckRefresh = true;
        try
        {
            // A JSON boolean is used directly. Anything else throws JSONException and falls back
            // to the integer path.
            quckRefresh = user.getBoolean("skip_quick_setting");
        } catch (JSONException e)
        {
            try
            {
                // 服务端也可能以 0/1 整数返回
                int flag = user.getInt("skip_quick_setting");
                // Only 0 and 1 are mapped. Any other integer leaves the default true, and a
                // non-numeric value is logged and also leaves true.
                if (flag == 0)
                {
                    quckRefresh = false;
                } else if (flag == 1)
                {
                    quckRefresh = true;
                }
            } catch (JSONException e2)
            {
                e2.printStackTrace();
            }
        }
        // The flag is stored per user id, and clearVirtualAccountFlag may later overwrite it with
        // true for this same user.
        appConfigurationManager.setSkipQuickSetting(accountDO.getUserId(), quckRefresh);
        accountDO.setIsVip(user.optInt("isvip") > 0);
        userInfoDO.setUserHospital(user.optString("hospital"));
        userInfoDO.setUserHospitalCityId(user.optInt("hospital_city_id"));


        Calendar duedate = DateUtils.toCalendar(user.optString("duedate"));
        if (duedate != null)
        {
            userInfoDO.setYuChanQi(duedate.getTimeInMillis());
        }
        String userName;
        String str = "-->updateAccountInfo 返回账号名称:";
        // The email is used as both the account email and the display account name. loginByPhone
        // later replaces the account name with the phone number.
        userName = user.optString("email");// 取的是用户邮箱
        LogUtils.log("updateAccountInfo", str + userName);
        accountDO.setUserEmail(userName);
        accountDO.setXiuAccountName(userName);

        // 经期信息
        String last_menses = user.optString("last_menses");
        // A dash means a date string in yyyy-MM-dd form. Otherwise a non-empty value must be a
        // numeric millisecond string, or Long.valueOf throws NumberFormatException.
        if (last_menses != null)
        {
            // The dashed branch parses and normalizes the date in the same way as
            // parseLoginAccount.
            if (last_menses.contains("-"))
            {// 兼容处理
                Calendar menses_calendar = DateUtils.parseCalendar(last_menses, new SimpleDateFormat("yyyy-MM-dd"));
                if (menses_calendar != null)
                {
                    menses_calendar = DateUtils.normalizeCalendar(menses_calendar);
                    menstrualTimeDO.setStartTime(menses_calendar.getTimeInMillis());
                }
            } else if (!TextUtils.isEmpty(last_menses))
            {
                // The numeric string is taken as millis. An empty string leaves the start time
                // unset.
                menstrualTimeDO.setStartTime(Long.valueOf(last_menses));
            }
        }

        // 添加baby信息
        babyDO.setBabyNickName(user.optString("baby_nick"));
        babyDO.setBabyGender(user.optInt("baby_sex"));
        String weight = user.optString("baby_weight");
        if (!StringToolUtils.isEmpty(weight))
        {
            babyDO.setBabyWeight(Float.valueOf(weight));
        }
        babyDO.setBabyNatureBirth(user.optInt("is_eutocia"));

        // Written to both the account and app configuration, as in parseLoginAccount.
        int gravidityValue = user.optInt("gravidity_value");
        accountDO.setLucky_bag_value(gravidityValue);
        appConfigurationManager.setLucky(gravidityValue);
        // The diary count goes only to app configuration. It is not stored on any DO.
        int diaryCount = user.optInt("diary_number");
        appConfigurationManager.setDiaryNumber(diaryCount);
        // 同步经期信息
        syncMenstrualTime(dto);
        // Runs after syncMenstrualTime and after the skip_quick_setting write, so its own
        // setSkipQuickSetting call takes precedence for a converted virtual account.
        clearVirtualAccountFlag(accountDO);
        // Must run after clearVirtualAccountFlag, which may replace the role mode that decides
        // which default date is filled.
        fillDefaultDates(dto);
        return dto;
    }

    /**
     * Chooses between moving the current account's menstrual records to the new user and merging
     * the new start time into the user's own records. It compares the parsed user id with the
     * current account's id and checks the current account's type. This relies on the current
     * account being non-null.
     */
    private void syncMenstrualTime(AccountOrigDTO dto)
    {
        // equals is called on the parsed Long, so the comparison is by value. Example: ids 42 and
        // 42 give false, and 42 and 7 give true.
        boolean differentUser = !dto.accountDO.getUserId().equals(mAccountManger.getCurrentAccount().getUserId());
        boolean isTempAcount = mAccountManger.getCurrentAccount()
                .getType() == 1;
        // Only a virtual (type 1) current account that logs into a different user triggers a move.
        // Example: virtual account 7 logging in as user 42 moves the records, while any real
        // account, or virtual account 42 logging in as 42, merges.
        if (isTempAcount && differentUser)
        {
            saveMenstrualTime(true, dto);
        } else
        {
            saveMenstrualTime(false, dto);
        }
    }

    /**
     * The needMerge flag selects moving rather than merging: true moves the records from the
     * current account to the new one, and false merges into the new user's own records.
     */
    private void saveMenstrualTime(boolean needMerge, AccountOrigDTO dto)
    {
        if (needMerge)
        {
            // 需要合并
            long currentAccountId = mAccountManger.getCurrentAccount().getUserId();
            long newAccountId = dto.accountDO.getUserId();
            // Carries the records from the current (virtual) id to the new id, together with the
            // server's last period start.
            menstrualTimeManager.moveMenstrualTimes(currentAccountId, newAccountId, dto.menstrualTimeDO.getStartTime());
        } else
        {
            // Folds the server's start time into the records already held for this user id.
            menstrualTimeManager.mergeMenstrualTime(dto.accountDO.getUserId(), dto.menstrualTimeDO.getStartTime());
        }
    }

    /**
     * Logs in with a phone number and a password value passed as md5. A non-empty code is sent as
     * nation_code. The success path matches loginWithEmail, except that the phone number becomes
     * the stored account name and phone.
     */
    public BizResult<AccountOrigDTO> loginByPhone(HttpHelper httpHelper, String phone, String code,
                                                  String md5, String deviceId)
    {
        BizResult<AccountOrigDTO> result = new BizResult<AccountOrigDTO>();
        TreeMap<String, String> params = new TreeMap<String, String>();
        // An empty or null code omits nation_code entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(code))
        {
            params.put("nation_code", code);
        }
        params.put("account", phone);
        params.put("password", md5);
        params.put("mac_address", deviceId);
        params.put("platform", "phone");
        // changeid is added only when the account manager reports that the id must change, and is
        // otherwise absent.
        if (mAccountManger.needChangeId())
        {
            params.put("changeid", "1");
        }
        // The sign header is the md5 of the phone concatenated with the md5 argument, mirroring
        // the account and password fields in the body.
        String firstmd5Str = StringToolUtils.concat(phone, md5);
        String secondeMd5Str = StringToolUtils.md5(firstmd5Str);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sign", secondeMd5Str);

        JsonRequestParams requestParams =
                new JsonRequestParams(StringToolUtils.toJson(params).toString(), headers);
        try
        {
            HttpResult httpResult = requestWithoutParse(httpHelper,
                    API.USER_LOGIN_PHONE_QQ_SINA.getUrl(), API.USER_LOGIN_PHONE_QQ_SINA.getMethod(),
                    requestParams);
            if (httpResult != null)
            {
                if (httpResult.isSuccess())
                {
                    String body = httpResult.getResult().toString();
                    JSONObject obj = new JSONObject(body);
                    AccountOrigDTO dto = parseAccountResponse(obj);

                    // This overrides the email-based account name set by parseAccountResponse, so
                    // phone logins are named by phone.
                    dto.accountDO.setXiuAccountName(phone);
                    dto.accountDO.setUserPhone(phone);
                    mAccountManger.saveAccount(dto.accountDO, 0);
                    userInfoManager.saveUserInfo(dto.userInfoDO);
                    dto.babyDO.setUserId(dto.accountDO.getUserId());
                    babyManager.saveBaby(dto.babyDO);
                    result.setSuccess(true);
                    result.setData(dto);
                } else
                {// 登录失败
                    result.setCode(httpResult.getCode());
                    result.setMessage(httpResult.getErrorMessage());
                }
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Logs in through a third-party platform token. userType is the platform name and must be
     * non-null, since equals is called on it. The username and password are the platform's account
     * and token. The remaining profile values are sent only when non-empty. A successful reply
     * with an empty "{}" body is treated as a failure.
     */
    public BizResult<AccountOrigDTO> loginThirdParty(HttpHelper httpHelper, String userType,
                                                     String deviceId, String username, String password, String expire, boolean changeId,
                                                     String nickName, String province, String city, String sex, ThirdplatformToken mThirdToken
            , String unionid)
    {
        BizResult<AccountOrigDTO> result = new BizResult<AccountOrigDTO>();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("platform", userType);
        params.put("mac_address", deviceId);
        params.put("account", username);
        params.put("password", password);
        params.put("expires", expire);
        // Only the exact string "wechat" adds unionid. Other platforms never send it, even if a
        // unionid is passed.
        if (userType.equals("wechat"))
        {//仅仅微信，需要保存unionid
            params.put("unionid", unionid);
        }
        if (changeId)
        {
            params.put("changeid", "1");
        }
        if (!StringToolUtils.isEmpty(nickName))
        {
            // Names longer than 8 characters are sent as an empty screen_name rather than being
            // truncated. Example: a 9-character name sends "", and an 8-character name is sent
            // unchanged.
            if (nickName.length() > 8)
            {//昵称超过8个字不显示
                params.put("screen_name", "");
            } else
            {
                params.put("screen_name", nickName);
            }
        }
        // Province, city and gender are each sent only when non-empty, so the server receives no
        // empty keys for them.
        if (!StringToolUtils.isEmpty(province))
        {
            params.put("provinceid", province);
        }
        if (!StringToolUtils.isEmpty(city))
        {
            params.put("cityid", city);
        }
        if (!StringToolUtils.isEmpty(sex))
        {
            params.put("gender", sex);
        }
        // The sign header is the md5 of username concatenated with password, the same rule as the
        // other logins.
        String firstmd5Str = StringToolUtils.concat(username, password);
        String secondeMd5Str = StringToolUtils.md5(firstmd5Str);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sign", secondeMd5Str);

        JsonRequestParams requestParams =
                new JsonRequestParams(StringToolUtils.toJson(params).toString(), headers);
        try
        {
            HttpResult httpResult = requestWithoutParse(httpHelper,
                    API.USER_LOGIN_PHONE_QQ_SINA.getUrl(), API.USER_LOGIN_PHONE_QQ_SINA.getMethod(),
                    requestParams);
            if (httpResult != null)
            {
                // A success status whose body is exactly "{}" goes to the failure branch, so the
                // code and error message are copied rather than an empty DTO being parsed and
                // saved.
                if (httpResult.isSuccess() && !httpResult.getResult().toString().equals("{}"))
                {
                    String body = httpResult.getResult().toString();
                    JSONObject obj = new JSONObject(body);
                    AccountOrigDTO dto = parseAccountResponse(obj);
                    mAccountManger.saveAccount(dto.accountDO, 0);

                    userInfoManager.saveUserInfo(dto.userInfoDO);
                    dto.babyDO.setUserId(dto.accountDO.getUserId());
                    babyManager.saveBaby(dto.babyDO);
                    result.setSuccess(true);
                    result.setData(dto);
                } else
                {// 登录失败
                    result.setCode(httpResult.getCode());
                    result.setMessage(httpResult.getErrorMessage());
                }
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 请求QQ的用户信息
     *
     * @param httpHelper
     * @param oauth_consumer_key
     * @param access_token
     * @param openid
     * @return
     */
    public HttpResult<AccountDO> requestQqUserInfo(HttpHelper httpHelper,
                                                   String oauth_consumer_key, String access_token, String openid)
    {
        // Stays null if the request throws, so callers must handle a null return. The response is
        // returned unparsed, despite the AccountDO type parameter.
        HttpResult<AccountDO> httpResult = null;
        // The three values are appended as they are, with no URL encoding in this method.
        String url = StringToolUtils.concat(QQ_USER_INFO_URL, "?access_token=", access_token, "&oauth_consumer_key=",
                oauth_consumer_key, "&openid=", openid);
        try
        {

            // Method code 0 with no request params. Only ParseException, IOException and
            // HttpException are caught, and each leaves the result null.
            httpResult = requestWithoutParse(httpHelper, url, 0, null);
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求新浪微博的用户信息
     *
     * @param httpHelper
     * @param access_token
     * @param uid
     * @return
     */
    public HttpResult requestWeiboUserInfo(HttpHelper httpHelper,
                                           String access_token, String uid)
    {
        HttpResult httpResult = null;
        // The query carries the app key from AppSwitcher as source and the given uid. The
        // access_token parameter is not added to this URL.
        String url = StringToolUtils.concat(WEIBO_USER_INFO_URL, "?source=", AppSwitcher.getWeiboAppKey(), "&uid=",
                uid);
        HttpCallback callback = new HttpCallback()
        {

            @Override
            public void onSuccess(HttpResult result, String url)
            {

            }

            @Override
            public void onProgress(boolean isUploading, int progress, long currentBytes, long totalBytes)
            {

            }

            @Override
            public void beforeCompleted(String url, String json)
            {

            }

            @Override
            public void afterCompleted(boolean isSuccess, Exception exception)
            {

            }
        };
        try
        {
            // Goes straight to httpHelper.execute with the empty callback instead of
            // requestWithoutParse. An HttpException or IOException leaves the return value null.
            httpResult = httpHelper.execute(url, 0, callback, null);
        } catch (HttpException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求微信的用户信息
     *
     * @param httpHelper
     * @param access_token
     * @param openid
     * @return
     */
    public HttpResult requestWeixinUserInfo(HttpHelper httpHelper,
                                            String access_token, String openid)
    {
        HttpResult<AccountDO> httpResult = null;
        // The token and openid are appended as they are. A failed request returns null, and a
        // successful one returns the raw unparsed result.
        String url = StringToolUtils.concat(WEIXIN_USER_INFO_URL, "?access_token=", access_token, "&openid=", openid);
        try
        {
            httpResult = requestWithoutParse(httpHelper, url, 0, null);
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 虚拟账号登录
     *
     * @param httpHelper
     * @param retryValue 为0时使用当前时间(秒)
     */
    public HttpResult virtualLogin(HttpHelper httpHelper, long retryValue)
    {
        HttpResult httpResult = null;
        JsonRequestParams params = null;
        try
        {
            // Example: a current time of 123456789 ms gives 123456 seconds. A non-zero retryValue,
            // as passed by the retry below, is used unchanged.
            if (retryValue == 0)
            {
                retryValue = System.currentTimeMillis() / 1000;
            }
            // The Base64 body embeds retryValue as its time and a token derived from it, so the
            // retry sends a new body built from the server's value.
            String body = buildVirtualLoginParams(retryValue);
            HttpCallback httpCallback = new HttpCallback()
            {

                @Override
                public void onProgress(boolean isUploading, int progress, long currentBytes,
                                       long totalBytes)
                {

                }

                @Override
                public void onSuccess(HttpResult result, String url)
                {

                }

                @Override
                public void beforeCompleted(String url, String json)
                {

                }

                @Override
                public void afterCompleted(boolean isSuccess, Exception exception)
                {

                }
            };
            // No custom headers are sent, unlike the other login calls.
            params = new JsonRequestParams(body, null);
            // The app version and device id are query parameters, and mode is fixed at 0.
            String url = StringToolUtils.concat(API.USER_VIRTUAL_LOGIN.getUrl(),
                    "?v=", PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName,
                    "&platform=android&device_id=",
                    DeviceUtils.getDeviceId(PregnancyApp.getContext()),
                    "&mode=0");
            httpResult = requestWithoutParse(httpHelper, url, API.USER_VIRTUAL_LOGIN.getMethod(),
                    params);
            // A null result returns at once and skips both the save and the retry.
            if (httpResult == null)
            {
                return null;
            }
            // A successful virtual login saves an account with only the token and user id, flagged
            // as type 1. clearVirtualAccountFlag and syncMenstrualTime later test this flag.
            if (httpResult.isSuccess())
            {
                JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                AccountDO accountDO = new AccountDO();
                accountDO.setAuthToken(jsonObject.optString("authentication_token"));
                accountDO.setUserId(jsonObject.optLong("user_id"));
                accountDO.setType(1);
                mAccountManger.saveAccount(accountDO, 0);
            } else
            {
                // The error message is expected to be JSON with a numeric code and a message. If
                // it is not, JSONException is caught and the failed result is returned as it is.
                JSONObject jsonObject = new JSONObject(httpResult.getErrorMessage());
                int code = jsonObject.optInt("code");
                // 412 时服务端在 message 中返回时间值，用它重试
                if (code == 412 &&
                        NetWorkStatusUtil.isNetworkAvailable(PregnancyApp.getContext()))
                {
                    // A 412 with network available retries recursively, using the message value as
                    // the new time. The retry's result replaces this one. Without network, the 412
                    // result is returned.
                    httpResult = virtualLogin(httpHelper, jsonObject.optLong("message"));
                }
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Returns the last attempt's result, which is null if an exception was thrown before any
        // response arrived.
        return httpResult;
    }

    /**
     * Builds a JSON object of the channel, a fixed os value, network type name, APN type as a
     * string, device model, app version and OS version, then Base64-encodes its default-charset
     * bytes. Any exception returns an empty string instead.
     */
    final String encodeClientInfo()
    {
        String result = "";
        try
        {
            Context mContext = PregnancyApp.getContext();
            String ot = NetWorkStatusUtil.getNetworkTypeName(mContext);
            int apn = NetWorkStatusUtil.getApnType(mContext);
            String ua = Build.MODEL;
            String v = PackageUtil.getPackageInfo(mContext).versionName;

            JSONObject obj = new JSONObject();
            obj.put("channelid", ChannelUtil.getChannel(mContext));
            obj.put("os", "2");
            obj.put("ot", ot);
            obj.put("apn", String.valueOf(apn));
            obj.put("ua", ua);
            obj.put("v", v);
            obj.put("osversion", DeviceUtils.getOsVersion());
            // The encoder's output bytes are turned back into a String with the platform default
            // charset.
            result = new String(Base64Str.encode(obj.toString().getBytes()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the plain query string "deviceid=…&client_version=…&time=…&token=…" from the IMEI,
     * app version and retryValue, then Base64-encodes it as the whole request body. The same three
     * values feed the token, so changing one without the other would desynchronize them.
     */
    private String buildVirtualLoginParams(long retryValue)
    {
        StringBuffer sbBuffer = new StringBuffer();
        String imei = DeviceUtils.getImei(PregnancyApp.getContext());
        String v = PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName;
        long now = retryValue;
        String token = generateVirtualUserToken(imei, v, now);
        String deviceId = "deviceid=";
        String clientVersion = "&client_version=";
        String timeString = "&time=";
        String tokenString = "&token=";
        // Long.valueOf(now) is concatenated as its decimal text. Example: 123456 gives
        // "&time=123456".
        String originParamString = StringToolUtils.concat(deviceId, imei, clientVersion, v,
                timeString, Long.valueOf(now),
                tokenString, token);
        sbBuffer.append(originParamString);
        // The StringBuffer holds only the one concatenated string. The encoded bytes are turned
        // back into a String with the default charset.
        return new String(Base64Str.encode(sbBuffer.toString().getBytes()));
    }

    /**
     * Delegates to a new RTCClient for each call, passing the IMEI, version and time, and returns
     * its token unchanged.
     */
    private String generateVirtualUserToken(String imei, String v, long now)
    {
        RTCClient rtc = new RTCClient();
        String tt = rtc.virtualUserToken(imei, v, now);
        return tt;
    }

    //region 找回密码

    /**
     * 找回密码
     *
     * @param httpHelper
     * @param context
     * @param authNum
     * @param nationCode
     * @return
     */
    public BizResult sendFindPasswordRequest(final HttpHelper httpHelper, final Context context, final String authNum, int nationCode)
    {
        // The device id is sent as mac_address, consistent with the login calls.
        String deviceId = DeviceUtils.getDeviceId(context);

        BizResult result = new BizResult();
        try
        {
            // nation_code goes into the JSON as a number here, while loginByPhone sends it as a
            // string.
            JSONObject paramsJm = new JSONObject();
            paramsJm.put("account", authNum);
            paramsJm.put("mac_address", deviceId);
            paramsJm.put("nation_code", nationCode);

            JsonRequestParams requestParams = new JsonRequestParams(paramsJm.toString(), null);
            HttpResult httpResult = requestWithoutParse(httpHelper, API.METHOD_THIRDLY_FIND_PASSWORD.getUrl(),
                    API.METHOD_THIRDLY_FIND_PASSWORD.getMethod(), requestParams);
            // httpResult is dereferenced without a null check, unlike the login methods.
            if (httpResult.isSuccess())
            {
                result.setData(httpResult.getResult());
                result.setSuccess(true);
            } else
            {
                // On failure, the error message is parsed as JSON to get code and message. A
                // non-JSON message throws JSONException, which is caught, leaving the BizResult
                // without a code.
                JSONObject errorObject = new JSONObject(httpResult.getErrorMessage());
                int errCode = errorObject.optInt("code");
                String errMsg = errorObject.optString("message");
                result.setCode(errCode);
                result.setMessage(errMsg);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 找回密码，根据验证码提交新密码
     *
     * @param httpHelper
     * @param account            手机号
     * @param authenticationCode
     * @param password
     * @param nationCode
     * @return
     */
    public HttpResult resetPassword(HttpHelper httpHelper, String account, String authenticationCode, String password, int nationCode)
    {
        // Posts to the same find-password endpoint as sendFindPasswordRequest, but adds authnum
        // and the new password to the body. It returns the raw HttpResult, or null if an exception
        // was thrown, and stores nothing locally.
        HttpResult result = null;
        try
        {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("account", account);
            paramsJson.put("nation_code", nationCode);
            paramsJson.put("authnum", authenticationCode);
            paramsJson.put("password", password);

            JsonRequestParams requestParams = new JsonRequestParams(paramsJson.toString(), null);
            // No sign header and no custom headers are sent for the reset.
            result = requestWithoutParse(httpHelper, API.METHOD_THIRDLY_FIND_PASSWORD.getUrl(),
                    API.METHOD_THIRDLY_FIND_PASSWORD.getMethod(), requestParams);
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return result;
    }
    //endregion

    /**
     * 手机号码登录的第一步，向服务器请求登录短信的验证码
     *
     * @param httpHelper
     * @param context
     * @param account
     * @param nationCode
     * @return
     */
    public BizResult loginWithPhoneNumber(HttpHelper httpHelper, final Context context, final String account, int nationCode)
    {
        // First step of SMS login: posts platform "phone", the account, device id and nation code
        // to the shared login endpoint. The raw result is returned as the BizResult data on
        // success, and the server code and message on failure. Nothing is stored locally.
        BizResult result = new BizResult();
        String deviceId = DeviceUtils.getDeviceId(context);
        try
        {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("platform", "phone");
            paramsJson.put("account", account);
            paramsJson.put("mac_address", deviceId);
            paramsJson.put("nation_code", nationCode);
            // 创建登录请求的header信息
            HashMap<String, String> headers = new HashMap<String, String>();
            // The sign here is the md5 of the account alone, since no password exists yet at this
            // step.
            String sign = StringToolUtils.md5(account);
            headers.put("platform", "android");
            headers.put("v", PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName);
            headers.put("device_id", deviceId);
            headers.put("sign", sign);

            JsonRequestParams requestParams = new JsonRequestParams(paramsJson.toString(), headers);

            HttpCallback httpCallback = new HttpCallback()
            {

                @Override
                public void onProgress(boolean isUploading, int progress, long currentBytes,
                                       long totalBytes)
                {

                }

                @Override
                public void onSuccess(HttpResult result, String url)
                {

                }

                @Override
                public void beforeCompleted(String url, String json)
                {

                }

                @Override
                public void afterCompleted(boolean isSuccess, Exception exception)
                {

                }
            };
            // This is the same endpoint that completes phone and third-party logins. The body's
            // fields select the request kind, and here authnum and password are absent.
            HttpResult httpResult = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(), API.USER_LOGIN_PHONE_QQ_SINA.getMethod(),
                    requestParams);
            if (httpResult != null)
            {
                if (httpResult.isSuccess())
                {
                    result.setData(httpResult.getResult());
                    result.setSuccess(true);
                } else
                {
                    result.setCode(httpResult.getCode());
                    result.setMessage(httpResult.getErrorMessage());
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 使用短信验证码登录
     *
     * @param httpHelper
     * @param context
     * @param account
     * @param authcode
     * @param password
     * @param nationCode
     * @param alreadyReadProtocol 是否已勾选协议
     * @param md5
     * @return
     */
    public HttpResult loginWithAuthCode(final HttpHelper httpHelper, final Context context, final String account, final String authcode, final String password, final int nationCode, final boolean alreadyReadProtocol, final String md5)
    {
        // Second step of SMS login: sends the account, the SMS code as authnum, the password and
        // the nation code, and returns the raw HttpResult without parsing or saving. The caller
        // must parse it and persist the account. The alreadyReadProtocol and md5 parameters are
        // not sent.
        HttpResult result = null;
        String deviceId = DeviceUtils.getDeviceId(context);
        try
        {
            JSONObject paramsJson = new JSONObject();
            // The sign is the md5 of account concatenated with password, the same rule as
            // loginWithEmail.
            String sign = StringToolUtils.concat(account, password);
            sign = StringToolUtils.md5(sign);
            // The same sign value goes into both the JSON body and the sign header.
            paramsJson.put("sign", sign);

            paramsJson.put("platform", "phone");
            paramsJson.put("account", account);
            paramsJson.put("mac_address", deviceId);
            paramsJson.put("authnum", authcode);
            paramsJson.put("password", password);
            paramsJson.put("nation_code", nationCode);

            // 创建登录请求的header信息
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("platform", "android");
            headers.put("v", PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName);
            headers.put("device_id", deviceId);
            headers.put("sign", sign);

            JsonRequestParams requestParams = new JsonRequestParams(paramsJson.toString(), headers);

            HttpCallback httpCallback = new HttpCallback()
            {

                @Override
                public void onProgress(boolean isUploading, int progress, long currentBytes,
                                       long totalBytes)
                {

                }

                @Override
                public void onSuccess(HttpResult result, String url)
                {

                }

                @Override
                public void beforeCompleted(String url, String json)
                {

                }

                @Override
                public void afterCompleted(boolean isSuccess, Exception exception)
                {

                }
            };
            // A thrown exception leaves result null, so callers must check for null before reading
            // it.
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(), API.USER_LOGIN_PHONE_QQ_SINA.getMethod(),
                    requestParams);
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
        return result;
    }

}

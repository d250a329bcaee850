/*
 * Builds and sends the app's account-related HTTP requests: login, registration, phone and
 * third-party binding, password recovery, profile, addresses, feedback, update checks and device
 * protection. Most methods follow the same path. They assemble a JSONObject, TreeMap or HashMap
 * body and turn it into a string. That string goes to the inherited buildProtocol or
 * buildExtendedProtocol to make the header protocol, and is then wrapped in request params and
 * passed to the inherited request with the URL and method of an API entry. Login and registration
 * calls usually put a password encrypted by EncryptManager in the body, and append a sign query
 * parameter derived by KeyUtil.generateShortCode from the raw credentials. Exceptions inside a
 * method's try block are printed and swallowed, so callers get a default HttpResult, or null in a
 * few methods, instead of an exception.
 */
package com.velmefen.seeyou.account.http.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.encrypt.EncryptManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance, though the public constructor also allows separate instances; each
 * request method is self-contained and keeps no state between calls.
 */
public class AccountManager extends AccountHttpManager {
    public static final int MODE_NONE = 0;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_ALL = 3;
    /**
     * DEFAULT_MODE has the same value as MODE_NORMAL (1).
     */
    public static final int DEFAULT_MODE = 1;
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static AccountManager instance;
    /**
     * Only requestApi reads this field; the other methods use the Context passed to them.
     */
    private Context context;

    /**
     * The same context goes to the superclass and to the local field, so inherited helpers and
     * requestApi see one context.
     */
    public AccountManager(Context mContext) {
        super(mContext);
        context = mContext;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances; the
     * instance keeps whatever context QuavolixFramework returns on that first call.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            Context mContext = QuavolixFramework.getContext();
            instance = new AccountManager(mContext);
        }
        return instance;
    }

    /**
     * 发送 API.userLogin 账号登录请求
     *
     * @param isNeedSetPush 是否需要设置推送
     * @param context       mContext
     * @param account       账号
     * @param pwd           密码
     * @return 返回信息
     */
    public HttpResult loginWithAccount(boolean isNeedSetPush, Context context, String account, String pwd) {
        //本地加密密码
        String encryptedPwd = null;
        // If encryption throws, encryptedPwd stays null and the request is still sent with a null
        // password entry.
        try {
            encryptedPwd = EncryptManager.getInstance().encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //拼装login json
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("account", account);
        map.put("password", encryptedPwd);
        map.put("mac_address", DeviceUtils.getMacAddress(context));

        //拼装login地址，签名使用原始密码
        String shortCode = KeyUtil.generateShortCode(account + pwd);
        // Example: account "a" and pwd "p" give generateShortCode("ap"), appended as "?sign=" plus
        // that code to the userLogin URL.
        String url = API.userLogin.getUrl() + "?sign=" + shortCode;
        // setMac is false here; sendSignedRequest takes the HTTP method from API.userLogin and
        // builds the header from the same JSON text it sends.
        return sendSignedRequest(context, isNeedSetPush, false, map, url);
    }

    /**
     * 发送 API.loginsV2 一键登录请求
     *
     * @param openid 一键登录后获取到的openid
     * @param token  一键登录后获取到的token
     * @return 返回信息
     */
    public HttpResult loginWithOneKey(String openid, String token) {
        // Unlike the other login paths, there is no password, no sign query and no MAC address;
        // the body holds only platform, openid and token.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("platform", "onekey");//登录方式为一键登录
        param.put("openid", openid);
        param.put("token", token);
        HttpResult result = new HttpResult();
        // Uses the inherited default protocol instead of one built from the body text.
        VelmefenProtocol protocol = getDefaultProtocol();
        String url = API.loginsV2.getUrl();
        int method = API.loginsV2.getMethod();
        try {
            JsonRequestParams params = new JsonRequestParams(param);
            // If request throws, the exception is printed and the empty HttpResult created above
            // is returned.
            result = request(url, method, params, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送 API.loginsV2 手机号登录请求
     *
     * @param isNeedSetPush 是否需要设置推送
     * @param context       mContext
     * @param account       电话
     * @param pwd           密码
     * @return 返回信息
     */
    public HttpResult loginByPhone(boolean isNeedSetPush, Context context, String account, String pwd, String nationCode) {
        //拼装login json
        TreeMap<String, String> map = new TreeMap<String, String>();
        // nation_code is added only when non-empty, so domestic numbers can omit it; an empty
        // string and null both skip it.
        if (!StringUtils.isEmpty(nationCode)) {
            map.put("nation_code", nationCode);//国家编码
        }
        map.put("mac_address", DeviceUtils.getMacAddress(context));//设备号
        map.put("account", account);//电话
        String encryptedPwd = null;
        // As in loginWithAccount, an encryption failure leaves a null password but still sends the
        // request.
        try {
            encryptedPwd = EncryptManager.getInstance().encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("password", encryptedPwd);//密码
        map.put("platform", "phone");//登录方式为电话号码登录

        // changeid "1" is sent only when a user is already logged in, which marks this as
        // switching accounts rather than a fresh login.
        if (UserController.getInstance().isLogin(context.getApplicationContext())) { //当前为登录态，则标记为1
            map.put("changeid", "1");
        }
        // The sign uses the raw, unencrypted password concatenated after the account, matching
        // loginWithAccount.
        String shortCode = KeyUtil.generateShortCode(account + pwd);
        String url = API.loginsV2.getUrl() + "?sign=" + shortCode;
        // The URL points at loginsV2, but sendSignedRequest takes the HTTP method from
        // API.userLogin.
        return sendSignedRequest(context, isNeedSetPush, false, map, url);
    }

    /**
     * 发送第三方登录
     *
     * @param context
     * @param regsign 注册登录返回的regsign字段
     * @return 返回信息
     */
    public HttpResult loginThirdParty(Context context, String regsign, Token token, String rawData) {
        // Token fields are mapped to the generic login fields: type is the platform code, uid
        // becomes account and token plays the role of password.
        int platForm = token.type;//平台
        String account = token.uid;//账号
        String password = token.token;//密钥
        String unionid = token.unionid;
        // buildThirdPartyParams returns its JSON object even when some fields failed, so a partial
        // body can be sent.
        JSONObject params = buildThirdPartyParams(context, platForm, account, password, unionid, rawData);
        HttpResult result = new HttpResult();
        try {
            //设置header
            VelmefenProtocol protocol = buildExtendedProtocol(context, params == null ? "" : params.toString(), true, true, null);
            if (!StringUtils.isEmpty(regsign)) {//如果regsign不为空的情况下，需要设置
                // regsign travels as a header entry, not in the body, and only when it is
                // non-empty.
                protocol.getMap().put("regsign", regsign);
            }

            //拼装login地址
            String shortCode = KeyUtil.generateShortCode(account + password);
            String url = API.loginsV2.getUrl() + "?sign=" + shortCode;
            JsonRequestParams jparams = new JsonRequestParams(params == null ? "" : params.toString(), null);
            result = request(url, API.loginsV2.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送带签名的登录请求
     *
     * @param isNeedSetPush
     * @param setMac
     * @param map
     * @param url
     * @return
     */
    private HttpResult sendSignedRequest(Context context, boolean isNeedSetPush, boolean setMac, TreeMap<String,
            String> map, String url) {
        // The same JSON text feeds both the header protocol and the request body, so they describe
        // identical content.
        JSONObject json = SDKUtils.toJsonObject(map);
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = buildExtendedProtocol(context, json == null ? "" : json.toString(), setMac, true, null);
            JsonRequestParams jparams = new JsonRequestParams(json.toString(), null);
            // Every caller of this helper gets API.userLogin's HTTP method, whichever URL it
            // passes.
            result = request(url, API.userLogin.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 构建第三方login 参数
     *
     * @param context
     * @param platForm platformType 平台
     * @param account  账号
     * @param password 密钥
     * @param unionid  对应值
     * @param rawData  对应值
     * @return JSONObject
     */
    private JSONObject buildThirdPartyParams(Context context, int platForm, String account, String password, String unionid, String rawData) {
        // Fields are added one by one; inner try blocks let password and rawData fail on their own
        // without dropping the rest.
        JSONObject json = new JSONObject();
        try {
            // 平台类型
            json.put("platform", Token.getPlatform(platForm));

            // 平台类型为2且存在unionid的情况下，需要设置unionid
            if (platForm == 2 && !StringUtils.isEmpty(unionid)) {
                json.put("unionid", unionid);
            }

            // If encryption throws, password is left out and the remaining fields are still added.
            try {
                password = EncryptManager.getInstance().encrypt(password);
            } catch (Exception e) {
                password = null;
                e.printStackTrace();
            }

            json.put("mac_address", DeviceUtils.getMacAddress(context));// mac
            json.put("account", account); // 账号
            json.put("password", password);
            // expires is always the string "1" on this path; bindThirdPartyAccount sends "11"
            // instead.
            json.put("expires", "1");//过期时间
            // rawData must be valid JSON text; if it is null or malformed the constructor throws,
            // and rawData is left out while changeid is still added.
            try {
                json.putOpt("rawData", new JSONObject(rawData));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same account-switch marker as loginByPhone: changeid "1" only while a user is logged
            // in.
            if (UserController.getInstance().isLogin(context.getApplicationContext())) {  //当前为登录态，则标记为1
                json.put("changeid", "1");
            }
        } catch (Exception e) {
            // Any other failure is printed and whatever fields were added so far are returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 发送 API.register 请求
     *
     * @param context
     * @param regtype  账号
     * @param password 密码
     * @return 返回信息
     */
    public HttpResult loginWithSignedAccount(Context context,String regtype,boolean isLogin,String password) {
        // Unlike the login methods, the password is sent as given, with no EncryptManager step,
        // and the regtype value goes in as account.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("account", regtype);//账号
        params.put("password", password);//密码

        String macAddress = DeviceUtils.getMacAddress(context);

        params.put("mac_address", macAddress);//mac
        // The sign is regtype plus password, e.g. "r" and "p" give generateShortCode("rp"),
        // appended to the register URL.
        String shortCode = KeyUtil.generateShortCode(regtype + password);
        String url = API.register.getUrl() + "?sign=" + shortCode;

        HttpResult result = new HttpResult();
        JSONObject json = SDKUtils.toJsonObject(params);
        try {
            // 设置header
            VelmefenProtocol protocol = buildProtocol(context, json.toString(), true);
            JsonRequestParams jparams = new JsonRequestParams(json.toString(), null);
            result = request(url, API.register.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注册: 电话号码注册
     *
     * @param context
     * @param phoneNumber 电话号码
     * @param authnum     验证码
     * @param passWord    密码
     * @param regsign     注册用户认证
     * @return 信息
     */
    public HttpResult registerByPhone(Context context, String regsign,
                                      String phoneNumber, String authnum,
                                      String passWord, int nationCode) {
        HttpResult result = new HttpResult();
        // Encryption runs inside this try, so if it throws, no request is sent and the empty
        // HttpResult is returned.
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject os = new JSONObject();
            os.put("platform", "phone");// 登录方式
            os.put("account", phoneNumber);// 手机号
            os.put("mac_address", macAdress);// 设备mac
            os.put("authnum", authnum);// 验证码
            String passWordSignd = EncryptManager.getInstance().encrypt(passWord);
            os.put("password", passWordSignd);// 密码
            // nation_code is put as an int here, whereas loginByPhone sends it as a string.
            os.put("nation_code", nationCode);// 国家编码
            // The sign uses the raw phone number and password before encryption, e.g. "138" and
            // "pw" give generateShortCode("138pw").
            String shortCode = KeyUtil.generateShortCode(phoneNumber + passWord);
            // The application context is used for the header, and setMac is true.
            VelmefenProtocol protocol = buildExtendedProtocol(context.getApplicationContext(), os.toString(), true, true, null);
            if (!StringUtils.isEmpty(regsign)) { // 如果regsign不为空，则在header中带上regsign
                protocol.getMap().put("regsign", regsign);
            }
            String url = API.loginsV2Secondary.getUrl() + "?sign=" + shortCode;
            JsonRequestParams jparams = new JsonRequestParams(os.toString(), null);
            result = request(url, API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserController.getInstance().isLogin(context);
        return result;
    }

    /**
     * 发送 API.noLogin 请求
     *
     * @param context
     * @return 信息
     */
    public HttpResult queryByJson(Context context, String json) {
        // The caller's JSON text is sent unchanged to API.noLogin and also used for the header; a
        // null json throws inside the try and yields the empty result.
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = buildProtocol(context, json.toString(), false);
            JsonRequestParams jparams = new JsonRequestParams(json, null);
            result = request(API.noLogin.getUrl(), API.noLogin.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 退出登录:
     *
     * @param sign。
     * @return 信息
     */
    public HttpResult queryBySign(Context context, String sign) {
        HttpResult result = new HttpResult();
        try {
            // 拼接参数：{"sign":"sss"}
            JSONObject json = new JSONObject();
            if (!StringUtils.isEmpty(sign)) {
                json.put("sign", sign.toString());
            }
            VelmefenProtocol protocol = buildProtocol(context, json.toString(), false);
            JsonRequestParams jparams = new JsonRequestParams(json.toString(), null);
            result = request(API.logout.getUrl(), API.logout.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定第三方的参数
     * 备注 ： 不做缓存数据的更新操作
     *
     * @param context
     * @return 信息
     */
    public HttpResult bindThirdPartyAccount(Context context, Token token, String treeRawData) {
        // As in loginThirdParty, uid and token stand in for account and password.
        int platform_type = token.type;
        String openid = token.uid;//account
        String pwd = token.token;//password
        // expires is the string "11" on the bind path.
        String at = String.valueOf(11);//过期时间
        String unionid = token.unionid;
        //2.拼装参数
        JSONObject param = null;
        // All puts share one try, so the first failure drops every later field: a failed
        // encryption leaves out password, expires and rawData, and malformed treeRawData leaves
        // out only rawData.
        try {
            param = new JSONObject();
            param.put("platform", Token.getPlatform(platform_type));
            // 平台类型为2且存在unionid的情况下，需要设置unionid
            if (platform_type == 2 && !StringUtils.isEmpty(unionid)) {
                param.put("unionid", unionid);
            }
            param.put("account", openid);
            param.put("password", EncryptManager.getInstance().encrypt(pwd));
            param.put("expires", at);//过期
            param.put("rawData", new JSONObject(treeRawData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //3.拼装login地址
        String shortCode = KeyUtil.generateShortCode(openid + pwd);
        //(4)发起请求
        HttpResult result = new HttpResult();
        try {
            // setMac is false on the bind path; the header and body use the same text, or "" if
            // param is null.
            VelmefenProtocol protocol = buildExtendedProtocol(context,  param == null ? "" : param.toString(), false, true, null);
            JsonRequestParams jparams = new JsonRequestParams(param == null ? "" : param.toString(), null);
            String url = API.loginsV2Secondary.getUrl() + "?sign=" + shortCode;
            result = request(url, API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测手机号是否绑定
     *
     * @param context
     * @param platform 手机号
     * @return
     */
    public HttpResult checkPhoneBind(Context context, String platform) {
        // The parameter named platform holds the phone number and is sent as account.
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("account", platform);
            // phonebind false makes this a lookup; bindPhoneNumber sends the same shape with
            // phonebind true to the same endpoint.
            params.put("phonebind", false);
            VelmefenProtocol protocol = buildExtendedProtocol(context, params.toString(), false, true, null);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            // No sign query is appended here, unlike the login and registration calls to this
            // endpoint.
            httpResult = request(API.loginsV2Secondary.getUrl(), API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 检测第三方是否有绑定关系
     *
     * @param context
     * @return
     */
    public HttpResult checkPlatformBind(Context context, int platform, String account) {
        HttpResult result = new HttpResult();
        try {
            // 拼接参数
            JSONObject params = new JSONObject();
            params.put("account", account);
            // The int platform is turned into the server's platform value by Token.getPlatform, as
            // in the login paths.
            params.put("platform", Token.getPlatform(platform));

            VelmefenProtocol protocol = buildExtendedProtocol(context, params.toString(), false, true, null);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            result = request(API.loginsV2Secondary.getUrl(), API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param platform 接收验证码的手机号
     * @param account  附加到协议中的regsign
     * @return
     */
    public HttpResult bindPhoneNumber(Context context, String platform, int nationCode, String account) {
        HttpResult httpResult = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("account", platform);
            params.put("mac_address", macAdress);
            // nation_code is needed for the bind request, along with the device MAC address.
            params.put("nation_code", nationCode);
            params.put("phonebind", true);
            Context applicationContext = context.getApplicationContext();
            // The parameter named account is not placed in the body; it goes to
            // buildExtendedProtocol as the extra header value, the slot other methods use for
            // regsign.
            VelmefenProtocol protocol = buildExtendedProtocol(applicationContext, params.toString(), false, true, account);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            httpResult = request(API.loginsV2Secondary.getUrl(), API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 提交手机号验证码，进行手机自有帐号的绑定
     *
     * @param context
     * @param account    验证码
     * @param nationCode
     * @param regsign
     * @param verify
     * @return
     */
    public HttpResult submitPhoneVerify(Context context, String phone, int nationCode, String regsign, String account, String verify,
                                        String password) {
        HttpResult singRegisterResult = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("phone", phone);
            params.put("mac_address", macAdress);
            params.put("nation_code", nationCode);
            params.put("verify", verify);
            // The account parameter carries the verification code and is sent as authnum, while
            // the number itself goes under "phone", not "account".
            params.put("authnum", account);
            // A password is encrypted and sent only when non-empty, so this call can verify a
            // phone without setting a password.
            if (!StringUtils.isEmpty(password)) {
                password = EncryptManager.getInstance().encrypt(password);
                params.put("password", password);//密码
            }
            Context applicationContext = context.getApplicationContext();
            // regsign is handed to the header builder rather than being put in the body.
            VelmefenProtocol protocol = buildExtendedProtocol(applicationContext, params.toString(), false, true, regsign);

            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            // Posts to API.phoneV2; submitPhoneRegister sends a near-identical body to
            // API.phoneV2Alt.
            singRegisterResult = request(API.phoneV2.getUrl(), API.phoneV2.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singRegisterResult;
    }

    /**
     * 提交手机号验证码进行注册
     *
     * @param context
     * @param account    验证码
     * @param nationCode
     * @param regsign
     * @param ticket
     * @return
     */
    public HttpResult submitPhoneRegister(Context context, String phone, int nationCode, String regsign, String account, String ticket, String password) {

        HttpResult singRegisterResult = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("phone", phone);
            params.put("mac_address", macAdress);
            params.put("nation_code", nationCode);
            params.put("authnum", account);
            // ticket is optional and omitted when empty or null.
            if (!StringUtils.isEmpty(ticket)) {
                params.put("ticket", ticket);
            }
            if (!StringUtils.isEmpty(password)) {
                password = EncryptManager.getInstance().encrypt(password);
                params.put("password", password);//密码
            }

            Context applicationContext = context.getApplicationContext();
            VelmefenProtocol protocol = buildExtendedProtocol(applicationContext, params.toString(), false, true, regsign);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            // Apart from the endpoint, this differs from submitPhoneVerify only by the optional
            // ticket and the absence of a verify field.
            singRegisterResult = request(API.phoneV2Alt.getUrl(), API.phoneV2Alt.getMethod(), jparams, protocol);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return singRegisterResult;
    }

    /**
     * 提交手机号验证码，进行手机自有帐号的绑定
     *
     * @param context
     * @param account    验证码
     * @param needPass   是否需要密码
     * @param type       大于-1时才传
     * @param nationCode
     * @return
     */
    public HttpResult bindPhoneWithPassword(Context context, String phone, String account, String password, int needPass, int nationCode, int type) {
        HttpResult singRegisterResult = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("account", phone);
            params.put("mac_address", macAdress);
            params.put("authnum", account);
            params.put("nation_code", nationCode);  //国家代号
            // type is sent only when it is zero or more, so callers pass -1 to leave it out.
            if (type > -1){
                params.put("type", type);
            }
            // As in the other phone paths, an empty password is left out and a non-empty one is
            // encrypted first.
            if (!StringUtils.isEmpty(password)) {
                password = EncryptManager.getInstance().encrypt(password);
                params.put("password", password);
            }

            // needpass and phonebind true are always sent; phonebind true marks this as a bind
            // request on the shared endpoint.
            params.put("needpass", needPass);
            params.put("phonebind", true);
            Context applicationContext = context.getApplicationContext();
            VelmefenProtocol protocol = buildExtendedProtocol(applicationContext, params.toString(), false, true, null);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            singRegisterResult = request(API.loginsV2Secondary.getUrl(), API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return singRegisterResult;
    }

    /**
     * 请求短信验证码
     *
     * @param phone
     * @param nationCode 国家代号
     * @param regsign    附加到协议中的regsign
     * @return
     */
    public HttpResult requestSmsCode(Context context, String phone, int nationCode, String regsign) {
        HttpResult smsReqestResult = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("platform", "phone");
            params.put("account", phone);
            params.put("mac_address", macAdress);
            params.put("nation_code", nationCode);//国家代号

            // The sign uses the phone number alone, e.g. "138" gives generateShortCode("138"),
            // since there is no password at this step.
            String shortCode = KeyUtil.generateShortCode(phone);
            //发起短信请求
            VelmefenProtocol protocol = buildExtendedProtocol(context.getApplicationContext(), params.toString(), true, true, regsign);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            String url = API.loginsV2Secondary.getUrl() + "?sign=" + shortCode;

            smsReqestResult = request(url, API.loginsV2Secondary.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsReqestResult;
    }

    /**
     * 发送 API.forgetAccount 请求
     *
     * @param context
     * @param account
     * @return
     */
    public HttpResult checkAccountExists(Context context, String account) {
        HttpResult result = new HttpResult();
        try {
            JSONObject params = new JSONObject();
            // With an empty account the body is "{}" and is still sent to API.forgetAccount.
            if (!StringUtils.isEmpty(account)) {
                params.put("account", account);
            }
            VelmefenProtocol protocol = buildProtocol(context, params.toString(), false);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            result = request(API.forgetAccount.getUrl(), API.forgetAccount.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送 API.mymobileAccount 请求
     *
     * @param context
     * @return
     */
    public HttpResult fetchServerConfig(Context context) {
        HttpResult result = new HttpResult();
        try {
            // The header is built from an empty string because there is no body; params are null.
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            result = request(API.mymobileAccount.getUrl(), API.mymobileAccount.getMethod(), null, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求帐号详情
     *
     * @param context
     * @param account    帐号
     * @param nationCode 国际号码
     * @param rawUrl     附加到协议中的数据
     * @return
     */
    public HttpResult queryAccountDetail(Context context, String account, int nationCode, String rawUrl) {
        HttpResult result = new HttpResult();
        try {
            String macAdress = DeviceUtils.getMacAddress(context); // 设备号
            JSONObject params = new JSONObject();
            params.put("account", account);
            params.put("mac_address", macAdress);
            params.put("nation_code", nationCode);
            // rawUrl goes to the header builder as the extra value; the body holds only account,
            // MAC and nation code.
            VelmefenProtocol protocol = buildExtendedProtocol(context.getApplicationContext(), params.toString(), false, true, rawUrl);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            // Shares API.retrievePass with resetPassword; the two are told apart only by the
            // fields they send.
            result = request(API.retrievePass.getUrl(), API.retrievePass.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 重置密码
     *
     * @param context
     * @param account    帐号
     * @param authnum    短信验证码
     * @param password   新密码
     * @param nationCode 国际号码
     * @return
     */
    public HttpResult resetPassword(Context context, String account, String authnum, String password, int nationCode) {
        HttpResult result = new HttpResult();
        try {
            JSONObject params = new JSONObject();
            params.put("account", account);
            params.put("nation_code", nationCode);
            params.put("authnum", authnum);
            // The password is put in as received, with no EncryptManager step, so any encoding is
            // the caller's responsibility.
            params.put("password", password);
            VelmefenProtocol protocol = buildProtocol(context.getApplicationContext(), params.toString(), false);
            JsonRequestParams jparams = new JsonRequestParams(params.toString(), null);
            result = request(API.retrievePass.getUrl(), API.retrievePass.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测绑定的手机号是否未注册
     *
     * @param context
     * @return
     */
    public HttpResult checkPhoneRegistered(Context context, String phoneNum) {
        HttpResult result = new HttpResult();
        try {
            // Sent as string params, not JSON, and the header is built from "" rather than from
            // these params.
            TreeMap<String, String> params = new TreeMap<String, String>();
            if (!StringUtils.isEmpty(phoneNum)) {
                params.put("phone", phoneNum);
            }
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            StringRequestParams sprams = new StringRequestParams(params);
            // An empty or null phone number sends the request to API.imageFetch with no params at
            // all.
            result = request(API.imageFetch.getUrl(), API.imageFetch.getMethod(), sprams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 校验验证码
     *
     * @param context
     * @return
     */
    public HttpResult verifyPhoneCode(Context context, String guid, String verify_code, String phone) {
        HttpResult result = new HttpResult();
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("verify_guid", guid);
            params.put("verify_code", verify_code);
            // The JSON text is computed once and reused for both header and body, so the two
            // match.
            String param_json = params.toString();
            VelmefenProtocol protocol = buildProtocol(context, param_json, false);
            JsonRequestParams jparams = new JsonRequestParams(param_json, null);
            result = request(API.imageUpload.getUrl(), API.imageUpload.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取已绑定列表
     *
     * @param context
     * @return
     */
    public HttpResult fetchOptionList(Context context) {
        HttpResult result = new HttpResult();
        try {
            // A bare GET-style call: empty header input and null params, sent to API.userBindInfo.
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            result = request(API.userBindInfo.getUrl(), API.userBindInfo.getMethod(), null, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public HttpResult fetchOptionDetail(Context context) {
        HttpResult result = new HttpResult();
        try {
            // Same shape as fetchOptionList but sent to API.me.
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            result = request(API.me.getUrl(), API.me.getMethod(), null, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 以json参数请求 API.meUpdate
     *
     * @param context
     * @param params
     * @return
     */
    public HttpResult postJsonObject(Context context, JSONObject params) {
        HttpResult result = new HttpResult();
        try {
            // A null params object sends an empty body, and the header is built from "" as well.
            String param = params == null ? "" : params.toString();
            VelmefenProtocol protocol = buildProtocol(context, param, false);
            JsonRequestParams jparams = new JsonRequestParams(param, null);
            result = request(API.meUpdate.getUrl(), API.meUpdate.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 检测版本更新，未保存build_v时传"0"
     *
     * @param context
     * @return
     */
    public HttpResult checkBuildVersion(Context context) {
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            // Reads the stored build_v with the inherited appContext, not with the context
            // parameter.
            String buildV = SharedPreferencesUtil.getString(
                    "build_v", appContext);
            // A missing or blank stored value becomes "0", e.g. "  " is sent as build_v=0.
            if (StringUtils.isBlank(buildV)) {
                buildV = "0";
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("build_v", buildV);
            RequestParams rparams = new RequestParams(params);
            result = request(API.appUpdates.getUrl(), API.appUpdates.getMethod(), rparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 常用于直接请求http方法
     *
     * @param api
     * @return
     */
    public HttpResult requestApi(API api) {
        // Unlike most methods, this starts from null, so a failure returns null rather than an
        // empty HttpResult.
        HttpResult result = null;
        try {
            // Uses the context field captured at construction, since the method takes no context.
            VelmefenProtocol protocol = buildProtocol(context,  "", false);
            result = request(api.getUrl(), api.getMethod(), null, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 拉地址列表
     *
     * @param context
     * @return
     */
    public HttpResult fetchBanner(Context context) {
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            // No body: sent to API.address with null params and an empty header input.
            result = request(API.address.getUrl(), API.address.getMethod(), null, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建或者修改地址
     *
     * @param context
     * @param addressid
     * @return
     */
    public HttpResult saveAddress(Context context, String addressid, String contact, String address, String post
            , String phone, int province, int city, int civic
    ) {
        // The JSON is built in its own try; if a put fails, the partly filled object is still sent
        // by the block below.
        JSONObject json = new JSONObject();
        try {
            json.put("recipient", contact);
            json.put("phone_number", phone);
            json.put("postcode", post);
            json.put("detail", address);
            json.put("province", province);
            json.put("city", city);
            json.put("area", civic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpResult result = new HttpResult();
        try {
            String params = json.toString();
            VelmefenProtocol protocol = buildProtocol(context, params, false);
            JsonRequestParams jparams = new JsonRequestParams(params, null);
            String url = API.addressCreate.getUrl();
            // A non-empty addressid turns the call into an update, e.g. "42" gives the
            // addressUpdate URL plus "/42"; empty or null creates a new address.
            if (!StringUtils.isEmpty(addressid)) {//不为空的情况下，都是修改
                url = API.addressUpdate.getUrl()
                        + "/" + addressid;
            }
            // The HTTP method is taken from API.addressCreate for both creating and updating.
            result = request(url, API.addressCreate.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按城市查询
     *
     * @param context
     * @param cityId
     * @return
     */
    public HttpResult queryCity(Context context, int cityId) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("cityid", StringUtils.valueOf(cityId));
            // The params are turned into a query-style string to build the header, while the same
            // TreeMap is sent as string params.
            String params_param = SDKUtils.toParamString(params);
            VelmefenProtocol protocol = buildProtocol(context, params_param, false);
            StringRequestParams sprams = new StringRequestParams(params);
            result = request(API.hospitals.getUrl(), API.hospitals.getMethod(), sprams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 拉列表
     *
     * @param context
     * @return
     */
    public HttpResult fetchFeedList(Context context, String load_direction, String timestamp, boolean type) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // load_direction and timestamp are optional and omitted when empty; type is always
            // sent, as "1" for true and "0" for false.
            if (!StringUtils.isEmpty(load_direction)) {
                params.put("load_direction", load_direction);
            }
            if (!StringUtils.isEmpty(timestamp)) {
                params.put("timestamp", timestamp);
            }
            params.put("type", type ? "1" : "0");

            // Same pattern as queryCity: the header uses the param string form of the sorted map,
            // and the body is built from the map itself.
            String params_param = SDKUtils.toParamString(params);
            VelmefenProtocol protocol = buildProtocol(context, params_param, false);
            StringRequestParams sprams = new StringRequestParams(params);
            result = request(API.questionReport.getUrl(), API.questionReport.getMethod(), sprams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交FeedBack
     *
     * @param context
     * @param wechat 反馈内容
     * @return
     */
    public HttpResult submitFeedback(Context context, String wechat, String qq, String telephone,
                                     int tag_id, int type,
                                     List<String> upLoadImageArray) {
        HttpResult result = new HttpResult();
        try {
            JSONArray imagePathJSONarray = null;
            // Building the image array has its own try, so a failure only drops the images and the
            // feedback is still sent.
            try {
                imagePathJSONarray = StringUtil.buildFileNameArray(upLoadImageArray);//不必需
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject params = new JSONObject();
            params.put("qq", qq);
            params.put("content", wechat);
            params.put("telephone", telephone);
            // A tag_id of -1 replaces tag_id with is_unregister 1; any other value is sent as a
            // string, e.g. 5 becomes "5".
            if (tag_id != -1) {
                params.put("tag_id", tag_id + "");
            } else {
                params.put("is_unregister", 1);
            }
            params.put("type", type);
            // The image field is added only when at least one file name was produced.
            if (imagePathJSONarray != null && imagePathJSONarray.length() > 0) {
                params.put("image", imagePathJSONarray);
            }

            // A stored recordUrl, when non-empty, is sent as a one-element file_url array.
            String filePath = AccountHelper.getInstance(context).getString("recordUrl", "");
            if (!TextUtils.isEmpty(filePath)) {
                String[] strings = {filePath};
                JSONArray array = new JSONArray(Arrays.asList(strings));
                params.put("file_url", array);
            }
            String paramsString = params.toString();
            String url = API.questionReportAlt.getUrl();
            // type appears both in the body and in the query, e.g. type 2 gives the
            // questionReportAlt URL plus "/?type=2".
            url = url + "/?type=" + type;
            VelmefenProtocol protocol = buildProtocol(context, paramsString, false);

            // This overrides the Content-Type header entry after the protocol is built, while the
            // body is still the JSON text.
            protocol.getMap().put("Content-Type",
                    "application/x-www-form-urlencoded");
            JsonRequestParams jparams = new JsonRequestParams(paramsString, null);
            result = request(url, API.questionReportAlt.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 带If-None-Match头的网络请求
     *
     * @param context
     * @param url
     * @param last_modify
     * @return
     */
    public HttpResult fetchIfModified(Context context, String url, String last_modify) {
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = buildProtocol(context, "", false);
            RequestParams rparams = new RequestParams(null);
            // Caching is turned off so each call goes to the network.
            rparams.setCacheEnabled(false);
            // If-None-Match is set from last_modify only when it is non-empty; otherwise the
            // request has no conditional header.
            if (!StringUtils.isEmpty(last_modify)) {//存在 last_modify的情况下才去设置头部
                protocol.getMap().put("If-None-Match", last_modify);
            }
            // Goes through requestWithOption with method code 4 and a false flag instead of the
            // plain request helper.
            result = requestWithOption(url, 4, rparams, protocol, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 仅请求网络，不解析
     *
     * @param context
     * @param url
     * @return
     */
    public HttpResult fetchWithDefaultParams(Context context, String url) {

        HttpResult result = new HttpResult();
        try {
            // Sends a request with method code 0, no params and an empty-body header to the given
            // URL.
            result = request(url, 0, null, buildProtocol(context, "", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 不带openudid请求 API.protect
     *
     * @return
     */
    public HttpResult<LingganDataWrapper> fetchDeviceInfo() {
        // Delegates with a null uid, so no openudid param is sent.
        return fetchDeviceInfoByUdid((String) null);
    }

    /**
     * 根据openudid请求 API.protect
     */
    public HttpResult<LingganDataWrapper> fetchDeviceInfoByUdid(String uid) {
        // Stays null, so any exception returns null rather than an empty HttpResult.
        HttpResult<LingganDataWrapper> result = null;
        Map<String, String> map = new HashMap<String, String>();
        // openudid is added only for a non-empty uid.
        if (!StringUtils.isEmpty(uid)) {
            map.put("openudid", uid);
        }
        try {
            // No protocol is built here; requestWithinParseJson uses a fresh HttpHelper and parses
            // the response into LingganDataWrapper.
            return super.requestWithinParseJson(new HttpHelper(), API.protect.getUrl(), API.protect.getMethod(),
                    new RequestParams(map),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 开启或关闭保护
     * 传参数是is_protect：false/true
     */
    public HttpResult<LingganDataWrapper> setProtectEnabled(boolean isProtect) {
        HttpResult<LingganDataWrapper> result = null;
        try {
            JSONObject params = new JSONObject();
            // is_protect is sent as a JSON boolean, true to enable and false to disable.
            params.put("is_protect", isProtect);
            // Like the device-info calls, this returns the parsed result directly and returns null
            // only if something throws.
            return super.requestWithinParseJson(new HttpHelper(), API.userSettings.getUrl(), API.userSettings.getMethod(),
                    new JsonRequestParams(params.toString(), null),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求设备安全信息
     *
     * @param uid
     * @return
     */
    public HttpResult<LingganDataWrapper> fetchDeviceStatus(String uid) {
        HttpResult<LingganDataWrapper> result = null;
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtils.isEmpty(uid)) {
            params.put("openudid", uid);
        }
        try {
            // Same shape as fetchDeviceInfoByUdid but sent to API.protectAlt.
            return super.requestWithinParseJson(new HttpHelper(), API.protectAlt.getUrl(), API.protectAlt.getMethod(),
                    new RequestParams(params),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 从login后，校验sign的有效性
     *
     * @return
     */
    public HttpResult checkSign(Context context, String sign) {
        HttpResult result = new HttpResult();
        try {
            // Uses the default protocol; the header is not derived from the body.
            VelmefenProtocol protocol = getDefaultProtocol();
            Map<String, String> params = new HashMap<String, String>();
            // sign is always put, even when null or empty.
            params.put("sign", sign);
            JsonRequestParams jparams = new JsonRequestParams(params);
            result = request(API.refresh.getUrl(), API.refresh.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 以空参数请求 API.init
     *
     * @param context
     * @return
     */
    public HttpResult fetchPlainConfig(Context context) {
        HttpResult result = new HttpResult();
        try {
            VelmefenProtocol protocol = getDefaultProtocol();
            Map<String, String> params = new HashMap<String, String>();
            // An empty map is still wrapped as JSON params, so API.init receives an empty JSON
            // body rather than null params.
            JsonRequestParams jparams = new JsonRequestParams(params);
            result = request(API.init.getUrl(), API.init.getMethod(), jparams, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

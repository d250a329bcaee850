/*
 * Declares the account module's server endpoints as shared API instances, each built from a base
 * host, a path and an integer type that the constructor hands to APIBase unchanged. Callers use
 * these static fields instead of building endpoints themselves. Several paths appear more than
 * once with different type values, such as /address with 0, 2 and 1, /v2/phone with 1 and 2, and
 * /v2/protect with 0 and 3, and each combination is a separate instance.
 */
package com.velmefen.seeyou.account.http;

import com.oblatia.framework.http.host.APIBase;

/**
 * Adds only a public constructor to APIBase, so the endpoints' behaviour comes from the base
 * class.
 */
public class API extends APIBase {

    /**
     * Declared on the same host as me and address, with type 0 like them.
     */
    public static API init = new API("https://users.sampleapp.example", "/v2/init", 0);
    /**
     * 版本升级
     */
    public static API appUpdates = new API("https://data.sampleapp.example", "/app-updates", 0);
    /**
     * 用户登录
     */
    public static API userLogin = new API("https://users.sampleapp.example", "/v2/userlogin", 1);
    /**
     * 统一登录
     */
    public static API loginsV2 = new API("https://users.sampleapp.example", "/v2/logins", 1);
    /**
     * 注册
     */
    public static API register = new API("https://users.sampleapp.example", "/reg", 1);
    /**
     * 登出
     */
    public static API logout = new API("https://users.sampleapp.example", "/v2/logout", 1);
    /**
     * 匿名用户登录
     */
    public static API noLogin = new API("https://users.sampleapp.example", "/nologin", 1);
    /**
     * Built with the same host, path and type as loginsV2 but as a distinct object, so a reference
     * comparison tells the two apart while their contents match.
     */
    public static API loginsV2Secondary = new API("https://users.sampleapp.example", "/v2/logins", 1);
    /**
     * 找回帐号
     */
    public static API forgetAccount = new API("https://users.sampleapp.example", "/forget_account", 1);
    /**
     * 手机号查找用户帐号
     */
    public static API mymobileAccount = new API("https://users.sampleapp.example", "/mymobile_account", 0);
    /**
     * 重置密码
     */
    public static API retrievePass = new API("https://users.sampleapp.example", "/retrieve_pass", 1);
    /**
     * 图片上传
     */
    public static API imageUpload = new API("https://users.sampleapp.example", "/v2/image", 1);
    /**
     * 头像内部图片获取
     */
    public static API imageFetch = new API("https://users.sampleapp.example", "/v2/image", 0);
    /**
     * 联合登陆绑定信息
     */
    public static API userBindInfo = new API("https://users.sampleapp.example", "/getUserBindInfo", 0);
    /**
     * 注册用户的手机
     */
    public static API phoneV2 = new API("https://users.sampleapp.example", "/v2/phone", 1);
    /**
     * 注册用户的手机
     */
    public static API phoneV2Alt = new API("https://users.sampleapp.example", "/v2/phone", 2);
    /**
     * 获取我的信息
     */
    public static API me = new API("https://users.sampleapp.example", "/me", 0);
    /**
     * 修改信息
     */
    public static API meUpdate = new API("https://users.sampleapp.example", "/me", 2);
    /**
     * 获取储存的头像token
     */
    public static API avatarToken = new API("https://users.sampleapp.example", "/avatar_token", 0);
    /**
     * 配置联系人信息
     */
    public static API address = new API("https://users.sampleapp.example", "/address", 0);
    /**
     * 更新联系人信息
     */
    public static API addressUpdate = new API("https://users.sampleapp.example", "/address", 2);
    /**
     * The third /address instance; it differs from address and addressUpdate only in its type
     * value of 1.
     */
    public static API addressCreate = new API("https://users.sampleapp.example", "/address", 1);
    /**
     * 上传deviceId
     */
    public static API deviceId = new API("https://data.sampleapp.example", "/users/me/device_id", 2);
    /**
     * 获取医院列表
     */
    public static API hospitals = new API("https://data.sampleapp.example", "/gethospitals", 0);
    /**
     * Declared on the same host as me and address, with type 0.
     */
    public static API xcpm = new API("https://users.sampleapp.example", "/xcpm", 0);
    /**
     * 重置密码
     */
    public static API resetPassword = new API("https://users.sampleapp.example", "/reset-password", 0);
    /**
     * 修改密码
     */
    public static API changePassword = new API("https://users.sampleapp.example", "/change-password", 0);

    /**
     * 会员服务协议
     */
    public static API userAgreement = new API("http://view.sampleapp.example", "/help/user_agreement_myyq.html", 2);
    /**
     * 免责声明
     */
    public static API disclaimer = new API("http://view.sampleapp.example", "/help/disclaimer.html", 2);
    /**
     * 设备上报
     */
    public static API deviceInformation = new API("http://hawkeye.sampleapp.example", "/device-information", 1);
    /**
     * 问题反馈
     */
    public static API questionReport = new API("https://data.sampleapp.example", "/question_report", 0);
    /**
     * Same host and path as questionReport, with type 1 instead of 0.
     */
    public static API questionReportAlt = new API("https://data.sampleapp.example", "/question_report", 1);
    /**
     * 帐号保护
     */
    public static API protect = new API("https://users.sampleapp.example", "/v2/protect", 0);
    /**
     * Shares its path with protect; type 3 appears nowhere else in this class.
     */
    public static API protectAlt = new API("https://users.sampleapp.example", "/v2/protect", 3);
    /**
     * 用户设置
     */
    public static API userSettings = new API("https://users.sampleapp.example", "/usersettings", 2);
    /**
     * 用户等级
     */
    public static API userRank = new API("https://users.sampleapp.example", "/userrank", 2);
    /**
     * 隐私政策
     */
    public static API privacyPolicy = new API("http://view.sampleapp.example", "/help/privacy_myyq.html", 2);
    /**
     * token 刷新
     */
    public static API refresh = new API("https://users.sampleapp.example", "/v2/refresh", 1);

    /**
     * 验证 DNA
     */
    public static API dnaValidate = new API("https://nodejs-user.sampleapp.example", "/dna/validate", 0);
    /**
     * 修改手机号码
     */
    public static API phoneChange = new API("https://nodejs-user.sampleapp.example", "/phone/change", 0);
    /**
     * 修改密码
     */
    public static API passwordChange = new API("https://nodejs-user.sampleapp.example", "/password/change", 0);
    /**
     * 查找用户
     */
    public static API validateFind = new API("https://nodejs-user.sampleapp.example", "/validate/find", 0);


    /**
     * Passes host, path and type straight to APIBase; this class keeps none of them itself.
     */
    public API(String api, String path, int type) {
        super(api, path, type);
    }


}

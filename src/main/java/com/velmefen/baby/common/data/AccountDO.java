/*
 * Holds one account's profile, login credentials, pregnancy and baby data, delivery details and
 * third-party bindings as a Serializable database record. The annotations make columnId the id
 * column and userId unique. BaseAccountDAO chooses rows by the status field, using STATUS_ACTIVE
 * for the current account and STATUS_LAST for the one kept aside during a switch. Getters and
 * setters store and return values as given, so callers must keep status, type and date strings
 * valid.
 */
package com.velmefen.baby.common.data;

import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Unique;

import java.io.Serializable;

public class AccountDO extends BaseAccountDO implements Serializable {
    /**
     * 账户日常模式
     */
    public static final int NORMAL = 0;
    /**
     * 账户待产模式
     */
    public static final int PREGNANCY_BABY = 1;
    /**
     * 账户备孕模式
     */
    public static final int PREGNANCY_PREPARE = 2;
    /**
     * 账户哺乳模式
     */
    public static final int MOTHER = 3;
    /**
     * 状态-未登出
     */
    public static final int STATUS_ACTIVE = 0;
    /**
     * 状态-登出
     */
    public static final int STATUS_LOGOUT = 1;
    /**
     * 转换时上一账户的状态
     */
    public static final int STATUS_LAST = 100;
    /**
     * 正常登录账户
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 虚拟账户，用于备孕、待产=>哺乳时，保留备孕、待产模式下的信息
     */
    public static final int TYPE_VIRTUAL = 1;
    /**
     * 模拟账户，用于备孕、待产功能引导过程中参与计算
     */
    public static final int TYPE_MOCK = 2;
    /**
     * Id column named "columnId". As an int it reads 0 on a new instance until a value is set.
     */
    @Id(column = "columnId")
    private int columnId;
    @Unique
    private Long userId;
    private String authToken;
    /**
     * Nothing here keeps isLogin in step with status. Each is set on its own, so one can say
     * logged out while the other still reads 0.
     */
    private int isLogin;// 是否登录 0登录 1已登出
    private int platform; // 加密用字段，平台码 0-android 1-ios
    private String hashkey; // 加密用字段
    /**
     * Kept apart from diaryNumber and diaryCount. All three are independent ints with no link
     * enforced here.
     */
    private int userDiaryNumber; // 记录数
    private int diaryNumber; // 日记数
    private String avatar;
    private String nickname;
    private String screenName;
    /**
     * Stored as a raw string and never parsed here, like duedate, lastMenses and babyBirthday.
     */
    private String birthday;
    private float height;
    /**
     * Read through getIsMarried rather than an is-prefixed getter. Keep that name if renaming,
     * since callers use it.
     */
    private boolean isMarried;// 是否已婚
    private int durationOfMenstruation;// 经期天数
    private int menstrualCycle;// 经期周期
    /**
     * 科学期初始设置：0不设置1记录期2经期
     */
    private int mode;
    /**
     * A primitive boolean, so a new instance reads false until set.
     */
    private boolean inGestation;// 是否受孕
    private String hospital;// 医院名称

    /**
     * The yyyy-MM-dd format is not checked. Any string, including null or empty, is stored as is.
     */
    private String duedate; // yyyy-MM-dd
    private int hospitalCityId; // 医院所在城市Id
    private int userrank;// 妈妈阶段现在等级
    private int actdays;// 达标天数

    private String lastMenses;// 上次月经
    private String babyNick;// 宝宝昵称
    /**
     * Starting at -1 means a fresh instance reads as "not chosen" rather than 0, which would be a
     * valid sex code.
     */
    private int babySex = -1;// 宝宝性别-1未选择、0女孩、1男孩
    private float babyWeight;// 宝宝体重
    /**
     * A new instance reads 0 until set, which counts as the first listed value.
     */
    private int isEutocia;// 0顺产，1剖腹产
    private int gravidityValue;// 孕次
    private int diaryCount;// 心情日记
    /**
     * Holds one of TYPE_NORMAL (0), TYPE_VIRTUAL (1) or TYPE_MOCK (2). The default 0 makes an
     * unset account a normal one.
     */
    private int type;// 用户类型：0正常登录账户，1虚拟账户，2模拟账户
    /**
     * 用户状态：0有效，1登出，100转换时上一账户
     */
    private int status;
    /**
     * 当前模式，用于区分账户模式：0日常/备孕/待产，1哺乳
     */
    private int roleMode;

    private String contactEmail;// 联系人邮箱
    private String babyBirthday;// 宝宝生日
    private String location;// 常住地
    /**
     * An int flag rather than a boolean, so any value can be stored.
     */
    private int skipQuickSetting;// 是否 跳过设置个人信息

    /**
     * Its accessors are getIsvip and setIsvip, with a lowercase v, unlike the field name.
     */
    private boolean isVip;// 是否是VIP

    /**
     * QQ, Sina and WeChat each have four strings: the base value, Name, Token and Uid. Phone has
     * only the one bindingPhone string.
     */
    private String bindingQq;
    private String bindingQqName;
    private String bindingQqToken;
    private String bindingQqUid;
    private String bindingSina;
    private String bindingSinaName;
    private String bindingSinaToken;
    private String bindingSinaUid;
    private String bindingWechat;
    private String bindingWechatName;
    private String bindingWechatToken;
    private String bindingWechatUid;
    private String bindingPhone;
    /**
     * A String, while userId is a Long. Nothing links the two here.
     */
    private String mainAccount;
    /**
     * A String that exists alongside the int platform field. They are set separately.
     */
    private String loginPlatform;
    /**
     * Public and also wrapped by getUserProvinceId and setUserProvinceId. Direct writes and setter
     * calls change the same value, and the same holds for userCityId and userZoneId.
     */
    public int userProvinceId;//省id
    public int userCityId;//市id
    public int userZoneId;//地区id

    /**
     * A String, while the province, city and zone ids are ints.
     */
    public String userAddressId;//服务器用字段 地址id

    //配送信息
    private String receiverName;
    /**
     * Each receiver field is an independent string with no check that the set is complete.
     */
    private String receiverPhone;
    private String receiverAddress;
    private String receiverZipCode;

    /**
     * Compare the result with the TYPE_ constants, not with the account-mode constants NORMAL to
     * MOTHER, which reuse 0 to 2.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This is the value both BaseAccountDAO queries filter on.
     */
    public int getStatus() {
        return status;
    }

    /**
     * The value is not checked. A status of 5 would be stored, but neither getActiveAccount (0)
     * nor getLastAccount (100) would ever return that row.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Same raw int as stored. The meaning of each value comes from the field's comment, not from a
     * constant.
     */
    public int getRoleMode() {
        return roleMode;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }

    /**
     * Returns the boxed value. Unboxing it to a long in a caller throws NullPointerException when
     * no id was set.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getHashkey() {
        return hashkey;
    }

    public void setHashkey(String hashkey) {
        this.hashkey = hashkey;
    }

    public int getUserDiaryNumber() {
        return userDiaryNumber;
    }

    public void setUserDiaryNumber(int userDiaryNumber) {
        this.userDiaryNumber = userDiaryNumber;
    }

    public int getDiaryNumber() {
        return diaryNumber;
    }

    public void setDiaryNumber(int diaryNumber) {
        this.diaryNumber = diaryNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Returns the isMarried flag.
     */
    public boolean getIsMarried() {
        return isMarried;
    }

    public void setIsMarried(boolean isMarried) {
        this.isMarried = isMarried;
    }

    public int getDurationOfMenstruation() {
        return durationOfMenstruation;
    }

    public void setDurationOfMenstruation(int durationOfMenstruation) {
        this.durationOfMenstruation = durationOfMenstruation;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean getInGestation() {
        return inGestation;
    }

    public void setInGestation(boolean inGestation) {
        this.inGestation = inGestation;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSkipQuickSetting() {
        return skipQuickSetting;
    }

    public void setSkipQuickSetting(int skipQuickSetting) {
        this.skipQuickSetting = skipQuickSetting;
    }

    /**
     * Returns isVip. The lowercase v in the method name is the one callers must use.
     */
    public boolean getIsvip() {
        return isVip;
    }

    public void setIsvip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getHospitalCityId() {
        return hospitalCityId;
    }

    public void setHospitalCityId(int hospitalCityId) {
        this.hospitalCityId = hospitalCityId;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public int getUserrank() {
        return userrank;
    }

    public void setUserrank(int userrank) {
        this.userrank = userrank;
    }

    public int getActdays() {
        return actdays;
    }

    public void setActdays(int actdays) {
        this.actdays = actdays;
    }

    public String getLastMenses() {
        return lastMenses;
    }

    public void setLastMenses(String lastMenses) {
        this.lastMenses = lastMenses;
    }

    public String getBabyNick() {
        return babyNick;
    }

    public void setBabyNick(String babyNick) {
        this.babyNick = babyNick;
    }

    /**
     * Returns -1 until setBabySex is called.
     */
    public int getBabySex() {
        return babySex;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public int getIsEutocia() {
        return isEutocia;
    }

    public void setIsEutocia(int isEutocia) {
        this.isEutocia = isEutocia;
    }

    public int getGravidityValue() {
        return gravidityValue;
    }

    public void setGravidityValue(int gravidityValue) {
        this.gravidityValue = gravidityValue;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    /**
     * Returns the id column value, 0 on a fresh instance.
     */
    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getBindingQq() {
        return bindingQq;
    }

    public void setBindingQq(String bindingQq) {
        this.bindingQq = bindingQq;
    }

    public String getBindingQqName() {
        return bindingQqName;
    }

    public void setBindingQqName(String bindingQqName) {
        this.bindingQqName = bindingQqName;
    }

    public String getBindingQqToken() {
        return bindingQqToken;
    }

    public void setBindingQqToken(String bindingQqToken) {
        this.bindingQqToken = bindingQqToken;
    }

    public String getBindingQqUid() {
        return bindingQqUid;
    }

    public void setBindingQqUid(String bindingQqUid) {
        this.bindingQqUid = bindingQqUid;
    }

    public String getBindingSina() {
        return bindingSina;
    }

    public void setBindingSina(String bindingSina) {
        this.bindingSina = bindingSina;
    }

    public String getBindingSinaName() {
        return bindingSinaName;
    }

    public void setBindingSinaName(String bindingSinaName) {
        this.bindingSinaName = bindingSinaName;
    }

    public String getBindingSinaToken() {
        return bindingSinaToken;
    }

    public void setBindingSinaToken(String bindingSinaToken) {
        this.bindingSinaToken = bindingSinaToken;
    }

    public String getBindingSinaUid() {
        return bindingSinaUid;
    }

    public void setBindingSinaUid(String bindingSinaUid) {
        this.bindingSinaUid = bindingSinaUid;
    }

    public String getBindingWechat() {
        return bindingWechat;
    }

    public void setBindingWechat(String bindingWechat) {
        this.bindingWechat = bindingWechat;
    }

    public String getBindingWechatName() {
        return bindingWechatName;
    }

    public void setBindingWechatName(String bindingWechatName) {
        this.bindingWechatName = bindingWechatName;
    }

    public String getBindingWechatToken() {
        return bindingWechatToken;
    }

    public void setBindingWechatToken(String bindingWechatToken) {
        this.bindingWechatToken = bindingWechatToken;
    }

    public String getBindingWechatUid() {
        return bindingWechatUid;
    }

    public void setBindingWechatUid(String bindingWechatUid) {
        this.bindingWechatUid = bindingWechatUid;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverZipCode() {
        return receiverZipCode;
    }

    public void setReceiverZipCode(String receiverZipCode) {
        this.receiverZipCode = receiverZipCode;
    }

    /**
     * Same field as the public userProvinceId, so both routes agree.
     */
    public int getUserProvinceId() {
        return userProvinceId;
    }

    public void setUserProvinceId(int userProvinceId) {
        this.userProvinceId = userProvinceId;
    }

    public int getUserCityId() {
        return userCityId;
    }

    public void setUserCityId(int userCityId) {
        this.userCityId = userCityId;
    }

    public int getUserZoneId() {
        return userZoneId;
    }

    public void setUserZoneId(int userZoneId) {
        this.userZoneId = userZoneId;
    }

    /**
     * Returns the string address id, which can be null.
     */
    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }
}

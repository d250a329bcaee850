package com.oblatia.pregnancy.data;

import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 本地保存的用户账号数据
 */
public class AccountDO extends BaseAccountDO {
    private String authToken;
    private String bindingQQToken;
    private String bindingQQUserName;
    private String bindingQQuid;
    private String bindingSinaToken;
    private String bindingSinaUid;
    private String bindingSinaUserName;
    private String bindingWechatName;
    private String bindingWechatToken;
    private String bindingWechatUnionid;
    private boolean isRelativeVer;
    private boolean isVip;
    private String mainAccount;
    private String nickName;
    private String qqUserName;
    private int roleMode;
    private String sinaUserName;
    private int status;
    private int type;
    private String userBindingPhone;
    private String userEmail;
    private String userName;
    private String userPhone;
    private long userQQ;
    private String xiuAccountName;
    private String bindingWechatUid;
    private int isLogin;
    private int lucky_bag_value;
    private long registerData;
    private String userHeadPicUrl;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBindingQQToken() {
        return bindingQQToken;
    }

    public void setBindingQQToken(String bindingQQToken) {
        this.bindingQQToken = bindingQQToken;
    }

    public String getBindingQQUserName() {
        return bindingQQUserName;
    }

    public void setBindingQQUserName(String bindingQQUserName) {
        this.bindingQQUserName = bindingQQUserName;
    }

    public String getBindingQQuid() {
        return bindingQQuid;
    }

    public void setBindingQQuid(String bindingQQuid) {
        this.bindingQQuid = bindingQQuid;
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

    public String getBindingSinaUserName() {
        return bindingSinaUserName;
    }

    public void setBindingSinaUserName(String bindingSinaUserName) {
        this.bindingSinaUserName = bindingSinaUserName;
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

    public String getBindingWechatUnionid() {
        return bindingWechatUnionid;
    }

    public void setBindingWechatUnionid(String bindingWechatUnionid) {
        this.bindingWechatUnionid = bindingWechatUnionid;
    }

    public boolean getIsRelativeVer() {
        return isRelativeVer;
    }

    public void setIsRelativeVer(boolean isRelativeVer) {
        this.isRelativeVer = isRelativeVer;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQqUserName() {
        return qqUserName;
    }

    public void setQqUserName(String qqUserName) {
        this.qqUserName = qqUserName;
    }

    public int getRoleMode() {
        return roleMode;
    }

    public void setRoleMode(int roleMode) {
        this.roleMode = roleMode;
    }

    public String getSinaUserName() {
        return sinaUserName;
    }

    public void setSinaUserName(String sinaUserName) {
        this.sinaUserName = sinaUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserBindingPhone() {
        return userBindingPhone;
    }

    public void setUserBindingPhone(String userBindingPhone) {
        this.userBindingPhone = userBindingPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public long getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(long userQQ) {
        this.userQQ = userQQ;
    }

    public String getXiuAccountName() {
        return xiuAccountName;
    }

    public void setXiuAccountName(String xiuAccountName) {
        this.xiuAccountName = xiuAccountName;
    }

    public String getBindingWechatUid() {
        return bindingWechatUid;
    }

    public void setBindingWechatUid(String bindingWechatUid) {
        this.bindingWechatUid = bindingWechatUid;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getLucky_bag_value() {
        return lucky_bag_value;
    }

    public void setLucky_bag_value(int lucky_bag_value) {
        this.lucky_bag_value = lucky_bag_value;
    }

    public long getRegisterData() {
        return registerData;
    }

    public void setRegisterData(long registerData) {
        this.registerData = registerData;
    }

    public String getUserHeadPicUrl() {
        return userHeadPicUrl;
    }

    public void setUserHeadPicUrl(String userHeadPicUrl) {
        this.userHeadPicUrl = userHeadPicUrl;
    }

    @Id(column = "columnId")
    private int columnId;

    /**
     * 用户ID
     */
    @Unique
    private Long userId;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

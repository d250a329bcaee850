/*
 * Persisted account record holding identity, role, status, contact data and linked third-party
 * logins. Callers read and write it through plain accessors. Only the auth token is changed on the
 * way: setAuthToken stores EncryptManager's b() result and getAuthToken returns c() of the stored
 * value. The AccountDO constructor copies a fixed subset of fields from another account object,
 * and every field outside that subset stays at its Java default until set.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.framework.encrypt.EncryptManager;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 用户账号数据
 */
public class RemoteAccountDO extends BaseAccountDO {

	/**
	 * Primary key, mapped to the column named columnId for the database layer.
	 */
	@Id(column = "columnId")
    private int columnId;

    //所属主账号
	private  String mainAccount;
	private  int userCoin;

	/**
	 *用户ID
	 */
	@Unique
	private Long    userId;
	
	/**
	 *用户认证TOKEN
	 */
	private String authToken;
	/**
	 * 虚拟账号：1 ，普通账号 : 0 ，Mock账号 ： 2
	 */
	private int type;
	/**
	 * 归档角色
	 * 经期：0，准妈妈：1，备孕：2,生过宝宝：3
	 */
    private int roleMode;
	/**
	 *账号状态
	 */
	private int status;
	/**
	 *用户的qq账号
	 */
	private long userQQ;
	/**
	 *用户的邮箱
	 */
	private String userEmail;

	/**
     * 用户名
     */
    private String userName;

    /**
     * 用户个性昵称
     */
    private String nickName;

	/**
	 *用户的绑定电话
	 */
	private String userBindingPhone;
	/**
	 *用户的手机号
	 */
	private String userPhone;
	/**
	 * Avatar and per-provider names, none of which remote2local copies, so they stay null after
	 * that constructor.
	 */
	private String userHeadPicUrl;
	private String weChatUserName;
	private String qqUserName;
	private String sinaUserName;
	private String bindingSinaUserName;
	private String bindingQQUserName;
	/**
	 * 用户绑定新浪的token
	 */
	private String bindingSinaToken;
	/**
	 * 用户绑定新浪的Uid
	 */
	private String bindingSinaUid;
	/**
	 * 用户绑定QQ的token
	 */
	private String bindingQQToken;
	/**
	 * 用户绑定QQ的Uid
	 */
	private String bindingQQuid;

	private String bindingWechatName;
	private String bindingWechatToken;
	private String bindingWechatUid;
	private String bindingWechatUnionid;

	private String xiuAccountName;
	private boolean vip;

	private int lucky_bag_value;

	@Transient
	private int isLogin;

    private long registerData;

    private boolean IsRelativeVer;

	public  static final  long Mock_USER_ID = 40648176L;

	/**
	 * Codes for type, matching its javadoc. The inline note in remote2local lists only 0 and 1.
	 */
	public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIRTUAL = 1;
    public static final int TYPE_MOCK = 2;
	
	/**
	 * Codes for status.
	 */
	public static final int STATUS_ACTIVE = 0;
	public static final int STATUS_LOGOUT = 1;
	
	/**
	 * Codes for roleMode, in the order its javadoc lists the roles.
	 */
	public static final int NORMAL = 0;
    public static final int PREGNANCY_BABY = 1;
    public static final int PREGNANCY_PREPARE = 2;
    public static final int MOTHER = 3;


    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * getVip/setVip and getIsVip/setIsVip read and write the same vip field, so either pair gives
     * the same value.
     */
    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

	public String getUserHeadPicUrl() {
		return userHeadPicUrl;
	}

	public void setUserHeadPicUrl(String userHeadPicUrl) {
		this.userHeadPicUrl = userHeadPicUrl;
	}

	public String getQqUserName() {
		return qqUserName;
	}

	public void setQqUserName(String qqUserName) {
		this.qqUserName = qqUserName;
	}

	public String getSinaUserName() {
		return sinaUserName;
	}

	public void setSinaUserName(String sinaUserName) {
		this.sinaUserName = sinaUserName;
	}


	public String getWeChatUserName() {
		return weChatUserName;
	}

	public void setWeChatUserName(String weChatUserName) {
		this.weChatUserName = weChatUserName;
	}

	public String getBindingSinaUserName() {
		return bindingSinaUserName;
	}

	public void setBindingSinaUserName(String bindingSinaUserName) {
		this.bindingSinaUserName = bindingSinaUserName;
	}

	public String getBindingQQUserName() {
		return bindingQQUserName;
	}

	public void setBindingQQUserName(String bindingQQUserName) {
		this.bindingQQUserName = bindingQQUserName;
	}

	public String getXiuAccountName() {
		return xiuAccountName;
	}

	public void setXiuAccountName(String xiuAccountName) {
		this.xiuAccountName = xiuAccountName;
	}

	public boolean getIsVip() {
		return vip;
	}

	public void setIsVip(boolean vip) {
		this.vip = vip;
	}

	/**
     * 获取用户的qq账号
     */
	public long getUserQQ() {
		return userQQ;
	}
	/**
     * 设置用户的qq账号
     * @param  userQQ 用户的qq账号 
     */
	public void setUserQQ(long userQQ) {
		this.userQQ = userQQ;
	}
	/**
     * 获取用户的邮箱
     */
	public String getUserEmail() {
		return userEmail;
	}
	/**
     * 设置用户的邮箱
     * @param  userEmail 用户的邮箱 
     */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	/**
     * 获取用户的姓名
     */
    @Deprecated
    public String getUserName() {
	    // Deprecated, yet remote2local still copies userName alongside nickName.
	    return userName;
    }
	/**
     * 设置用户的姓名
     * @param  userName 用户的姓名 
     */
	public void setUserName(String userName) {
		this.userName = userName;
	}

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

	/**
     * 获取用户的绑定电话
     */
	public String getUserBindingPhone() {
		return userBindingPhone;
	}
	/**
     * 设置用户的绑定电话
     * @param  userBindingPhone 用户的绑定电话 
     */
	public void setUserBindingPhone(String userBindingPhone) {
		this.userBindingPhone = userBindingPhone;
	}
	/**
     * 获取用户的手机号
     */
	public String getUserPhone() {
		return userPhone;
	}
	/**
     * 设置用户的手机号
     * @param  userPhone 用户的手机号 
     */
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}


	public String getMainAccount() {
		return mainAccount;
	}

	public void setMainAccount(String mainAccount) {
		this.mainAccount = mainAccount;
	}

	public int getUserCoin() {
		return userCoin;
	}

	public void setUserCoin(int userCoin) {
		this.userCoin = userCoin;
	}

	/**
     * 获取   Long    用户ID
     */
	public Long getUserId() {
		return userId;
	}
	/**
     * 设置   Long    用户ID
     * @param  userId   Long    用户ID 
     */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	/**
     * 获取   String  用户认证TOKEN
     */
	public String getAuthToken() {
		// Returns the stored value passed through c(). setAuthToken stores what b() produced, so
		// read the token through this getter rather than the raw field.
		return EncryptManager.getInstance().c(authToken);
	}
	/**
     * 设置   String  用户认证TOKEN
     * @param  authToken   String  用户认证TOKEN 
     */
	public void setAuthToken(String authToken) {
		// Stores the b() result, not the string that was passed in.
		this.authToken = EncryptManager.getInstance().b(authToken);
	}

    public int getType() {
    
	    return type;
    }

    public void setType(int type) {
    
	    this.type = type;
    }

	int getStatus() {
    
	    // Package-private unlike setStatus, so only classes in this package can read status
	    // through it.
	    return status;
    }

	public void setStatus(int status) {
    
	    this.status = status;
    }


	public int getRoleMode() {
		return roleMode;
	}

	public void setRoleMode(int roleMode) {
		this.roleMode = roleMode;
	}

	/**
	 * Leaves every field at its default, and values are filled in afterwards through the setters.
	 */
	public RemoteAccountDO() {
		super();

	}

	public String getBindingSinaToken() {
		return bindingSinaToken;
	}

	public void setBindingSinaToken(String bindingSinaToken) {
		this.bindingSinaToken = bindingSinaToken;
	}

	public void setBindingSinaUid(String bindingSinaUid) {
		this.bindingSinaUid = bindingSinaUid;
	}

	public String getBindingSinaUid() {
		return bindingSinaUid;
	}

	public String getBindingQQToken() {
		return bindingQQToken;
	}

	public void setBindingQQToken(String bindingQQToken) {
		this.bindingQQToken = bindingQQToken;
	}
	public String getBindingQQuid() {
		return bindingQQuid;
	}

	public void setBindingQQuid(String bindingQQuid) {
		this.bindingQQuid = bindingQQuid;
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

	public void setBindingWechatUnionid(String bindingWechatUnionid) {
		this.bindingWechatUnionid = bindingWechatUnionid;
	}

	public String getBindingWechatUnionid() {
		return bindingWechatUnionid;
	}

	public int getLucky_bag_value() {
		return lucky_bag_value;
	}

	public void setLucky_bag_value(int value) {
		this.lucky_bag_value = value;
	}

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
	    this.isLogin = isLogin;
    }

    public long getRegisterData() {
	    return registerData;
    }

    public void setRegisterData(long registerData) {
	    this.registerData = registerData;
    }

    public boolean getIsRelativeVer() {
	    return IsRelativeVer;
    }

    public void setIsRelativeVer(boolean isRelativeVer) {
	    // Besides this setter, only remote2local writes the capitalised IsRelativeVer field.
	    this.IsRelativeVer = isRelativeVer;
    }

    /**
     * mRoot must be non-null because it is dereferenced at once. Identity, auth token, type, role,
     * status, contact and relative-version fields are copied. columnId, mainAccount, coin, names,
     * every binding, vip, lucky bag value and registerData are not copied.
     */
    private void remote2local(final AccountDO mRoot) {
		this.userId = mRoot.getUserId();
		this.authToken = mRoot.getAuthToken();
		this.type = mRoot.getType(); // 1 虚拟用户 0 普通用户
		this.roleMode = mRoot.getRoleMode();
		this.status = mRoot.getStatus();
		this.userQQ = mRoot.getUserQQ();
		this.userEmail = mRoot.getUserEmail();
		this.userName = mRoot.getUserName();
        this.nickName = mRoot.getNickName();
		this.userBindingPhone = mRoot.getUserBindingPhone();
		this.userPhone = mRoot.getUserPhone();
		this.IsRelativeVer = mRoot.getIsRelativeVer();
	}
	/**
	 * super() runs implicitly before remote2local fills this instance from mRoot.
	 */
	public RemoteAccountDO(AccountDO mRoot) {

		remote2local(mRoot);
	}
}

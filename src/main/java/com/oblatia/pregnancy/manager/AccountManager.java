package com.oblatia.pregnancy.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;

import dagger.Lazy;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 当前账号。账号记录（AccountDO）存在本地数据库，当前是哪个用户记在偏好设置里。
 * <p>
 * 账号类型：0 登录账号，1 虚拟账号（未注册时服务器发的临时身份），2 本地账号（还没有任何身份）。
 * 身份（roleMode）：0 经期，1 怀孕，2 备孕，3 辣妈。
 * 各处叫法不同的方法（getUserMode/getAccountMode/getRoleMode...，isLogin/isLogined/isLoggedIn...）
 * 是同一个值。
 */
@Singleton
public class AccountManager extends PregnancyManager implements IAccountManager<AccountDO> {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_VIRTUAL = 1;
    public static final int TYPE_LOCAL = 2;

    private static final String PREFS = "pregnancy_account";
    private static final String KEY_CURRENT_USER = "current_user_id";
    private static final String KEY_VIRTUAL_USER = "virtual_user_id";

    @Inject
    Context context;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;

    private AccountDO account;
    private final List<AccountStatusCallback> callbacks = new CopyOnWriteArrayList<AccountStatusCallback>();

    @Inject
    public AccountManager() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long idOf(AccountDO accountDO) {
        if (accountDO == null) {
            return 0;
        }
        String id = String.valueOf(accountDO.getUserId());
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 监听

    public void addAccountStatusCallback(AccountStatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeAccountStatusCallback(AccountStatusCallback callback) {
        callbacks.remove(callback);
    }

    // ---------------------------------------------------------------- 读写

    /**
     * 当前账号，本地没有时新建一个本地账号（type 2）
     */
    public synchronized AccountDO getAccount() {
        if (account == null) {
            long userId = prefs().getLong(KEY_CURRENT_USER, 0);
            account = queryAccount(userId);
            if (account == null) {
                account = new AccountDO();
                account.setUserId(userId);
                account.setType(TYPE_LOCAL);
                baseDAO.get().insert(account);
            }
        }
        return account;
    }

    public AccountDO getCurrentAccount() {
        return getAccount();
    }

    /**
     * 已保存的当前账号，一个都没有时为null（不新建）
     */
    public synchronized AccountDO getAccountInfo() {
        if (account != null) {
            return account;
        }
        return queryAccount(prefs().getLong(KEY_CURRENT_USER, 0));
    }

    public AccountDO getUserInfo() {
        return getAccount();
    }

    public Object getAccountData() {
        return getAccount();
    }

    /**
     * 有用户id（登录或虚拟）时为当前账号，否则为null
     */
    public AccountDO getLoginUser() {
        AccountDO current = getAccount();
        return idOf(current) > 0 ? current : null;
    }

    public AccountDO queryAccount(long userId) {
        List<AccountDO> list = baseDAO.get().query(AccountDO.class,
                Selector.from(AccountDO.class).where("userId", "=", userId));
        return list != null && !list.isEmpty() ? list.get(list.size() - 1) : null;
    }

    public AccountDO getAccountById(long userId) {
        return queryAccount(userId);
    }

    /**
     * 保存账号并设为当前账号，status记到账号上。
     * 登录账号通知onLogin、onLoginSuccess；由登录账号换成非登录账号时通知onLogout。
     */
    public void saveAccount(AccountDO accountDO, int status) {
        if (accountDO == null) {
            for (AccountStatusCallback callback : callbacks) {
                callback.onError(-1);
            }
            return;
        }
        AccountDO previous;
        synchronized (this) {
            previous = account;
            accountDO.setStatus(status);
            long userId = idOf(accountDO);
            AccountDO stored = queryAccount(userId);
            if (stored != null && stored != accountDO) {
                baseDAO.get().delete(stored);
            }
            baseDAO.get().insertOrUpdate(accountDO);
            account = accountDO;
            SharedPreferences.Editor editor = prefs().edit().putLong(KEY_CURRENT_USER, userId);
            if (accountDO.getType() == TYPE_VIRTUAL) {
                editor.putLong(KEY_VIRTUAL_USER, userId);
            }
            editor.apply();
        }
        if (accountDO.getType() == TYPE_LOGIN) {
            for (AccountStatusCallback callback : callbacks) {
                callback.onLogin(accountDO);
            }
            for (AccountStatusCallback callback : callbacks) {
                callback.onLoginSuccess(accountDO);
            }
        } else if (previous != null && previous.getType() == TYPE_LOGIN) {
            for (AccountStatusCallback callback : callbacks) {
                callback.onLogout(previous);
            }
        }
    }

    public void saveAccount(AccountDO accountDO) {
        saveAccount(accountDO, accountDO == null ? 0 : accountDO.getStatus());
    }

    /**
     * 只更新记录，不通知
     */
    public synchronized void updateAccount(AccountDO accountDO) {
        if (accountDO == null) {
            return;
        }
        baseDAO.get().insertOrUpdate(accountDO);
        if (account == null || idOf(account) == idOf(accountDO)) {
            account = accountDO;
        }
    }

    // ---------------------------------------------------------------- 用户id与token

    public long getUserId() {
        return idOf(getAccount());
    }

    public long getAccountId() {
        return idOf(getAccount());
    }

    /**
     * 虚拟账号的用户id；当前是虚拟账号时就是当前用户id
     */
    public long getVirtualUserId() {
        AccountDO current = getAccount();
        if (current.getType() == TYPE_VIRTUAL) {
            return idOf(current);
        }
        return prefs().getLong(KEY_VIRTUAL_USER, 0);
    }

    public String getAuthToken() {
        return getAccount().getAuthToken();
    }

    /**
     * 把当前账号的用户id换成服务器给的id
     */
    public void setAccountId(long accountId) {
        AccountDO current = getAccount();
        current.setUserId(accountId);
        updateAccount(current);
    }

    /**
     * 账号的唯一标识：用户id的字符串
     */
    public String getAccountSn() {
        return getAccountKey();
    }

    /**
     * 请求接口用的安全凭证：当前账号的token
     */
    public String getSafeToken() {
        return getAuthToken();
    }

    /**
     * 登录账号的token，不是登录账号时为空串
     */
    public String getUserToken() {
        AccountDO current = getAccount();
        return current.getType() == TYPE_LOGIN ? current.getAuthToken() : "";
    }

    /**
     * 虚拟账号的token，当前不是虚拟账号时为空串
     */
    public String getVirtualUserToken() {
        AccountDO current = getAccount();
        return current.getType() == TYPE_VIRTUAL ? current.getAuthToken() : "";
    }

    /**
     * 头像等按账号区分的文件所用的键：当前用户id
     */
    public String getAccountKey() {
        return String.valueOf(getAccountId());
    }

    public int getAccountType() {
        return getAccount().getType();
    }

    /**
     * 当前是虚拟账号时，登录要让服务器把虚拟id换成登录id
     */
    public boolean needChangeId() {
        return getAccount().getType() == TYPE_VIRTUAL;
    }

    // ---------------------------------------------------------------- 登录状态

    /**
     * 登录账号且有token
     */
    public boolean isLogin() {
        AccountDO current = getAccount();
        return current.getType() == TYPE_LOGIN && !TextUtils.isEmpty(current.getAuthToken());
    }

    public boolean isLogined() {
        return isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isAccountEnabled() {
        return isLogin();
    }

    public boolean isAccountActive() {
        return isLogin();
    }

    public boolean isAccountVerified() {
        return isLogin();
    }

    /**
     * 绑定了手机号
     */
    public boolean isAccountBound() {
        return !TextUtils.isEmpty(getAccount().getUserBindingPhone());
    }

    /**
     * 还是安装后的本地账号（既没有登录也没有虚拟身份）
     */
    public boolean isOldLogin() {
        return getAccount().getType() == TYPE_LOCAL;
    }

    /**
     * 既没有登录也没有虚拟身份
     */
    public boolean isAnonymous() {
        return getAccount().getType() == TYPE_LOCAL;
    }

    /**
     * 已经选过身份（快速设置完成）
     */
    public boolean hasIdentity() {
        return appConfigurationManager.get().isSkipQuickSetting(getAccountId());
    }

    /**
     * 登录用的账号（手机、邮箱等）；第三方登录时为空
     */
    public String getLoginAccount() {
        AccountDO current = getAccount();
        if (!TextUtils.isEmpty(current.getMainAccount())) {
            return current.getMainAccount();
        }
        if (!TextUtils.isEmpty(current.getUserPhone())) {
            return current.getUserPhone();
        }
        return current.getUserEmail();
    }

    // ---------------------------------------------------------------- 亲友版

    public boolean isRelativeMode() {
        return getAccount().getIsRelativeVer();
    }

    public boolean isRelativeVersion() {
        return isRelativeMode();
    }

    public boolean isAccountValid() {
        return isRelativeMode();
    }

    public boolean isRelativeVer() {
        return isRelativeMode();
    }

    public boolean isFriendVersion() {
        return isRelativeMode();
    }

    public void setRelativeVer(boolean relative) {
        setRelativeVersion(relative);
    }

    public void setRelativeVersion(boolean relative) {
        AccountDO current = getAccount();
        current.setIsRelativeVer(relative);
        updateAccount(current);
    }

    // ---------------------------------------------------------------- 身份

    public int getRoleMode() {
        return getAccount().getRoleMode();
    }

    public int getUserMode() {
        return getRoleMode();
    }

    public int getAccountMode() {
        return getRoleMode();
    }

    public int getMode() {
        return getRoleMode();
    }

    public int getUserIdentity() {
        return getRoleMode();
    }

    public int getIdentity() {
        return getRoleMode();
    }

    public void setRoleMode(int roleMode) {
        AccountDO current = getAccount();
        if (current.getRoleMode() == roleMode) {
            return;
        }
        current.setRoleMode(roleMode);
        updateAccount(current);
        for (AccountStatusCallback callback : callbacks) {
            callback.onModeChange(roleMode);
        }
    }

    public String getIdentityName(Context context, int mode) {
        return PregnancyCommonUtils.getModeName(context, mode);
    }

    public String getModeName(Context context, int mode) {
        return PregnancyCommonUtils.getModeName(context, mode);
    }

    public boolean isPregnancyMode() {
        return getRoleMode() == 1;
    }

    public boolean isPregnant() {
        return isPregnancyMode();
    }

    /**
     * 怀孕第几周（从1开始），按预产期往前推280天；不在怀孕身份或没有预产期时为0
     */
    public int getPregnancyWeeks() {
        if (!isPregnancyMode()) {
            return 0;
        }
        long dueDate = userInfoManager.get().getYuChanQi2();
        if (dueDate <= 0) {
            return 0;
        }
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(dueDate);
        int daysToDue = com.oblatia.pregnancy.utils.DateUtils.daysBetween(Calendar.getInstance(), due);
        int pregnantDays = 280 - daysToDue;
        if (pregnantDays < 0) {
            pregnantDays = 0;
        }
        return pregnantDays / 7 + 1;
    }

    // ---------------------------------------------------------------- 资料

    public String getNickName() {
        return getAccount().getNickName();
    }

    public String getNickname() {
        return getNickName();
    }

    public String getAccountNickname() {
        return getNickName();
    }

    public String getAccountName() {
        AccountDO current = getAccount();
        return TextUtils.isEmpty(current.getUserName()) ? current.getNickName() : current.getUserName();
    }

    public String getAvatarUrl() {
        return getAccount().getUserHeadPicUrl();
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    /**
     * 特卖页头部显示的好孕值（账号里的），没有本地值时用
     */
    public int getSaleGoodType() {
        return getLuckyValue();
    }

    public int getLuckyValue() {
        return getAccount().getLucky_bag_value();
    }
}

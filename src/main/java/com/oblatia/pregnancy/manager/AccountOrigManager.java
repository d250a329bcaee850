package com.oblatia.pregnancy.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteAccountDO;
import com.oblatia.pregnancy.data.RemoteBabyDO;
import com.oblatia.pregnancy.data.RemoteMenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteUserInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 服务器上的账号资料在本地的副本（最近一次与服务器一致时的账号、用户信息、经期、宝宝），
 * 上传资料时与本地当前资料比较，只传有变化的字段。按当前用户分别保存。
 */
@Singleton
public class AccountOrigManager extends PregnancyManager {

    private static final String PREFS = "pregnancy_account_orig";
    private static final String KEY_ACCOUNT = "account_";
    private static final String KEY_USER_INFO = "user_info_";
    private static final String KEY_MENSTRUAL = "menstrual_";
    private static final String KEY_BABY = "baby_";

    @Inject
    Context context;
    @Inject
    Lazy<AccountManager> accountManager;

    @Inject
    public AccountOrigManager() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key(String kind) {
        return key(kind, accountManager.get().getUserId());
    }

    private static String key(String kind, Object userId) {
        return kind + userId;
    }

    private <T> T read(String kind, Class<T> clazz) {
        String json = prefs().getString(key(kind), null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    private void write(SharedPreferences.Editor editor, String key, Object value) {
        if (value != null) {
            editor.putString(key, JSON.toJSONString(value));
        }
    }

    /**
     * 本地对象按同名字段转为对应的服务器副本类型
     */
    private static <T> T copy(Object local, Class<T> clazz) {
        return local == null ? null : JSON.parseObject(JSON.toJSONString(local), clazz);
    }

    public RemoteAccountDO getRemoteAccount() {
        return read(KEY_ACCOUNT, RemoteAccountDO.class);
    }

    public RemoteUserInfoDO getRemoteUserInfo() {
        return read(KEY_USER_INFO, RemoteUserInfoDO.class);
    }

    public RemoteMenstrualTimeDO getRemoteMenstrualTime() {
        return read(KEY_MENSTRUAL, RemoteMenstrualTimeDO.class);
    }

    public RemoteBabyDO getRemoteBaby() {
        return read(KEY_BABY, RemoteBabyDO.class);
    }

    /**
     * 保存当前用户的服务器副本；为null的部分保留原来的副本
     */
    public void saveRemote(RemoteBabyDO baby, RemoteAccountDO account, RemoteUserInfoDO userInfo,
                           RemoteMenstrualTimeDO menstrualTime) {
        saveRemote(accountManager.get().getUserId(), baby, account, userInfo, menstrualTime);
    }

    private void saveRemote(Object userId, RemoteBabyDO baby, RemoteAccountDO account, RemoteUserInfoDO userInfo,
                            RemoteMenstrualTimeDO menstrualTime) {
        SharedPreferences.Editor editor = prefs().edit();
        write(editor, key(KEY_BABY, userId), baby);
        write(editor, key(KEY_ACCOUNT, userId), account);
        write(editor, key(KEY_USER_INFO, userId), userInfo);
        write(editor, key(KEY_MENSTRUAL, userId), menstrualTime);
        editor.apply();
    }

    /**
     * 本地资料上传成功后，以本地资料作为服务器副本，存在该账号名下（没有账号时为当前用户）
     */
    public void saveRemoteFromLocal(BabyDO baby, AccountDO account, UserInfoDO userInfo,
                                    MenstrualTimeDO menstrualTime) {
        Object userId = account != null ? account.getUserId() : accountManager.get().getUserId();
        saveRemote(userId, copy(baby, RemoteBabyDO.class), copy(account, RemoteAccountDO.class),
                copy(userInfo, RemoteUserInfoDO.class), copy(menstrualTime, RemoteMenstrualTimeDO.class));
    }

    /**
     * 登录、恢复时服务器返回的资料即服务器副本
     */
    public void saveAccountOrig(AccountOrigDTO dto) {
        if (dto != null) {
            saveRemoteFromLocal(dto.babyDO, dto.accountDO, dto.userInfoDO, dto.menstrualTimeDO);
        }
    }

    public void save(AccountOrigDTO dto) {
        saveAccountOrig(dto);
    }
}

/*
 * Keeps the user's server profile in step with local data by comparing the account, user info,
 * current baby and first menstrual time with cached remote copies held by AccountOrigManager, and
 * posting only the fields that differ. Most upload methods build the JSON through
 * UserBizJsonManager, while uploadAccountProfile and fetchProfile go through sendProfile and
 * buildProfileJson in this class. Requests go through requestWithoutParse, and a caught request
 * exception leaves the result null. After a successful post the remote caches are saved, so the
 * next diff against them holds only later changes. Dependencies are Lazy and resolved at each use.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteAccountDO;
import com.oblatia.pregnancy.data.RemoteBabyDO;
import com.oblatia.pregnancy.data.RemoteMenstrualTimeDO;
import com.oblatia.pregnancy.data.RemoteUserInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * [业务相关]
 */
@Singleton
public class UserBizManager extends PregnancyManager {
    @Inject Lazy<AccountManager> accountManager;
    @Inject Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject public Lazy<UserInfoManager> userInfoManager;
    @Inject Lazy<BabyMultiManager> babyMultiManager;
    @Inject Lazy<AccountOrigManager> accountOrigManager;
    @Inject Lazy<UserBizJsonManager> userBizJsonManager;
    

    @Inject public UserBizManager() {
    }

    /**
     * Clears stored user info and babies for currentUserId, then passes that id, the id
     * AccountManager currently reports and the current mode to transferMenstrualData.
     */
    public void clearUserData(long currentUserId) {
        userInfoManager.get().clearUserInfo(currentUserId);
        babyMultiManager.get().clearBabies(currentUserId);
        menstrualTimeManager.get().transferMenstrualData(currentUserId, accountManager.get().getUserId(), userInfoManager.get().getMode());
    }

    /**
     * 普通用户上传身份
     */
    public HttpResult uploadRoleMode(int roleMode,HttpHelper httpHelper2) {
        // Sends the new role mode together with whatever menstrual and user-info fields
        // UserBizJsonManager finds different from the cached remote copies.
        UserInfoDO userInfoDO = userInfoManager.get().getUserInfo();
        MenstrualTimeDO menstrualTimeDO = menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), userInfoManager.get().getMode());
        // 0 stands for no local menstrual record.
        long mLastMenses = menstrualTimeDO != null ? menstrualTimeDO.getStartTime() : 0;
        RemoteAccountDO remoteAccount = accountOrigManager.get().getRemoteAccount();
        // With no cached remote account the old role mode is taken as 0, and a successful upload
        // below sets the role mode only when a cached remote account exists.
        int oldRoleMode = remoteAccount == null ? 0 : remoteAccount.getRoleMode();
        RemoteUserInfoDO remoteUserInfoDO = accountOrigManager.get().getRemoteUserInfo();
        RemoteMenstrualTimeDO menstrualTime = accountOrigManager.get().getRemoteMenstrualTime();
        JSONObject jExtra = userBizJsonManager.get().buildMenstrualJson(oldRoleMode,roleMode, menstrualTime, mLastMenses, remoteUserInfoDO, userInfoDO);
        HttpResult result = null;
        // A null or empty JSON means nothing differs: no request is made and null is returned, the
        // same value a failed request leaves.
        if(jExtra!=null&&jExtra.length()!=0){
            try {
                result = requestWithoutParse(httpHelper2, API.POST_PROFILE.getUrl(), API.POST_PROFILE.getMethod(),
                                             new JsonRequestParams(jExtra != null ? jExtra.toString() : null, null));
            } catch (Exception e) {
                LogUtils.logError(e.getLocalizedMessage());
            }
            if (result != null && result.isSuccess()) {
                if (remoteAccount != null) {
                    remoteAccount.setRoleMode(roleMode);
                }
                // On success the cached account, now carrying the new role mode, is saved with the
                // same remote user-info and menstrual objects read above; the baby slot is null.
                accountOrigManager.get().saveRemote(null, remoteAccount, remoteUserInfoDO, menstrualTime);
            }
        }
        return result;
    }
    /**
     * 普通用户上传身份(有宝宝信息)
     */
    public HttpResult uploadRoleModeWithBaby(int roleMode,HttpHelper httpHelper2) {
        // Same flow as uploadRoleMode, but the builder also receives the cached remote baby and
        // the current local baby.
        UserInfoDO userInfoDO = userInfoManager.get().getUserInfo();
        MenstrualTimeDO menstrualTimeDO = menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), userInfoManager.get().getMode());
        long mLastMenses = menstrualTimeDO != null ? menstrualTimeDO.getStartTime() : 0;
        RemoteAccountDO remoteAccount = accountOrigManager.get().getRemoteAccount();
        RemoteUserInfoDO remoteUserInfoDO = accountOrigManager.get().getRemoteUserInfo();
        RemoteMenstrualTimeDO menstrualTime = accountOrigManager.get().getRemoteMenstrualTime();
        int oldRoleMode = remoteAccount == null ? 0 : remoteAccount.getRoleMode();
        RemoteBabyDO babyDO = accountOrigManager.get().getRemoteBaby();
        BabyDO currentBaby = babyMultiManager.get().getCurrentBaby();
        JSONObject jExtra = userBizJsonManager.get().buildMenstrualAndBabyJson(oldRoleMode,roleMode, menstrualTime, mLastMenses, remoteUserInfoDO, userInfoDO,babyDO,currentBaby);
        HttpResult result = null;
        if(jExtra!=null&&jExtra.length()!=0){
            try {
                result = requestWithoutParse(httpHelper2, API.POST_PROFILE.getUrl(), API.POST_PROFILE.getMethod(),
                                             new JsonRequestParams(jExtra != null ? jExtra.toString() : null, null));
            } catch (Exception e) {
                LogUtils.logError(e.getLocalizedMessage());
            }
            if (result != null && result.isSuccess()) {
                if (remoteAccount != null) {
                    remoteAccount.setRoleMode(roleMode);
                }
                // The save passes the account, user-info and menstrual caches and leaves the baby
                // slot null, as in uploadRoleMode.
                accountOrigManager.get().saveRemote(null, remoteAccount, remoteUserInfoDO, menstrualTime);
            }
        }
        return result;
    }
    /**
     * 宝宝用户上传身份
     */
    public HttpResult uploadBabyRoleMode(int roleModeBaby,HttpHelper httpHelper2) {
        // Role-mode upload for the baby case; this builder takes baby data first, then user info,
        // then menstrual data, an argument order unlike the other two builders.
        BabyDO currentBaby = babyMultiManager.get().getCurrentBaby();
        RemoteAccountDO remoteAccount = accountOrigManager.get().getRemoteAccount();
        int oldRoleModeBaby = remoteAccount == null ? 0 : remoteAccount.getRoleMode();
        RemoteBabyDO remoteBaby = accountOrigManager.get().getRemoteBaby();
        UserInfoDO currentUserInfo = userInfoManager.get().getUserInfo();
        RemoteUserInfoDO remoteUserInfo = accountOrigManager.get().getRemoteUserInfo();
        MenstrualTimeDO menstrualTimeDO = menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(),userInfoManager.get().getMode());
        RemoteMenstrualTimeDO remoteMenstrualTime = accountOrigManager.get().getRemoteMenstrualTime();
        long mLastMenses = menstrualTimeDO != null ? menstrualTimeDO.getStartTime() : 0;
        JSONObject jExtra = userBizJsonManager.get().buildBabyAndMenstrualJson(oldRoleModeBaby,roleModeBaby,remoteBaby, currentBaby, remoteUserInfo, currentUserInfo, remoteMenstrualTime, mLastMenses);
        HttpResult result = null;
        if(jExtra!=null&&jExtra.length()!=0){
            try {
                result = requestWithoutParse(httpHelper2, API.POST_PROFILE.getUrl(), API.POST_PROFILE.getMethod(),
                                             new JsonRequestParams(jExtra != null ? jExtra.toString() : null, null));
            } catch (Exception e) {
                LogUtils.logError(e.getLocalizedMessage());
            }
            if (result != null && result.isSuccess()) {
                if (remoteAccount != null) {
                    remoteAccount.setRoleMode(roleModeBaby);
                }
                // Only the remote baby and account caches are saved; the user-info and menstrual
                // slots are null.
                accountOrigManager.get().saveRemote(remoteBaby, remoteAccount,null, null);
            }
        }
        return result;
    }
    
    /**
     * 上传全部的Profile 信息
     */
    public HttpResult uploadFullProfile(HttpHelper httpHelper) {
        // Builds the diff by role type, adds profile and hospital fields to it, and posts the
        // combined object in one request.
        RemoteBabyDO babyDO = accountOrigManager.get().getRemoteBaby();
        RemoteUserInfoDO remoteUserInfoDO = accountOrigManager.get().getRemoteUserInfo();
        RemoteAccountDO remoteAcc = accountOrigManager.get().getRemoteAccount();
        AccountDO finalAcc = accountManager.get().getAccount();
        BabyDO finalDo = babyMultiManager.get().getCurrentBaby();
        UserInfoDO userInfoDO = userInfoManager.get().getUserInfo();
        MenstrualTimeDO menstrualTimeDO = menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), userInfoManager.get().getMode());
        RemoteMenstrualTimeDO menstrualTime = accountOrigManager.get().getRemoteMenstrualTime();
        // With no cached remote account the old role mode is taken as 0, as in the role-mode uploads.
        JSONObject jExtra = userBizJsonManager.get().buildJsonByType(accountManager.get().getRoleMode(),remoteAcc == null ? 0 : remoteAcc.getRoleMode(), remoteUserInfoDO, userInfoDO, babyDO, finalDo, menstrualTime, menstrualTimeDO);

        HttpResult result = null;
        // fillProfileInfo and fillHospitalInfo each return the object used from then on, so each
        // step extends whatever the previous one returned.
        jExtra = userBizJsonManager.get().fillProfileInfo(jExtra,remoteAcc, finalAcc,remoteUserInfoDO,userInfoDO,babyDO,finalDo);
        jExtra = userBizJsonManager.get().fillHospitalInfo(jExtra,remoteUserInfoDO, userInfoDO);
        if (jExtra != null && jExtra.length() != 0) {
            try {
                result = requestWithoutParse(httpHelper, API.POST_PROFILE.getUrl(), API.POST_PROFILE.getMethod(),
                                             new JsonRequestParams(jExtra != null ? jExtra.toString() : null, null));
            } catch (Exception e) {
                LogUtils.logError(e.getLocalizedMessage());
            }
            if (result != null && result.isSuccess()) {
                if (remoteAcc != null) {
                    // The cached account takes the local account's role mode before all four
                    // remote caches are saved.
                    remoteAcc.setRoleMode(finalAcc.getRoleMode());
                }
                accountOrigManager.get().saveRemote(babyDO, remoteAcc,remoteUserInfoDO, menstrualTime);
            }
        }
        return result;
    }

    /**
     * Diffs the local account, user info and current baby through buildProfileJson and, on
     * success, rebuilds the remote caches from those local objects plus the first menstrual time
     * instead of saving the existing remote objects.
     */
    public HttpResult uploadAccountProfile(HttpHelper httpHelper) {
        AccountDO finalAcc = accountManager.get().getAccount();
        BabyDO finalDo = babyMultiManager.get().getCurrentBaby();
        UserInfoDO userInfoDO = userInfoManager.get().getUserInfo();
        HttpResult result = sendProfile(httpHelper, finalAcc, userInfoDO, finalDo);
        if (result != null && result.isSuccess()) {
            accountOrigManager.get().saveRemoteFromLocal(finalDo, finalAcc, userInfoDO, menstrualTimeManager.get()
                    .getFirstMenstrualTime(finalAcc.getUserId(), userInfoManager.get().getMode()));
        }
        return result;
    }

    /**
     * All-null arguments make sendProfile issue GET_PROFILE with no body; the unparsed result is
     * returned and no cache is touched.
     */
    public HttpResult fetchProfile(HttpHelper httpHelper) {
        return sendProfile(httpHelper, null, null, null);
    }

    /**
     * 更新Birthday 时生成统计信息
     */
    public HashMap<String, String> getBirthdayStats() {
    	// Returns null unless the account is in pregnancy mode and DateUtils.daysBetween from the
    	// stored birthday calendar to now exceeds 14. In that case the role mode becomes 3, the
    	// baby's birthday is set and saved, and the map holds pregnancy_day from
    	// PregnancyUtil.getRemainingDays and baby_birthday formatted as yyyyMMdd. Example: a
    	// daysBetween result of 15 switches the mode; 14 leaves everything unchanged.
    	HashMap<String, String> muStats = null;  
        // AccountManager is reached through UserInfoManager's own field rather than through this
        // class's accountManager.
        AccountManager am = userInfoManager.get().accountManager.get();
        if (am.isPregnancyMode()) {
            Calendar currentBirthday = userInfoManager.get().getBirthdayCalendar();
            if (DateUtils.daysBetween(currentBirthday, Calendar.getInstance()) > 14) {
                // 3 is the same role mode buildProfileJson checks before sending baby_birthday.
                am.setRoleMode(3);
                babyMultiManager.get().setBabyBirthday(currentBirthday);
                babyMultiManager.get().updateCurrentBaby();
                muStats = new HashMap<String, String>();
                String day = String.valueOf(PregnancyUtil.getInstance().getRemainingDays(currentBirthday));
                String birthday = new SimpleDateFormat("yyyyMMdd").format(currentBirthday.getTime());
                muStats.put("pregnancy_day", day);
                muStats.put("baby_birthday", birthday);
            }
        }
        return muStats;
    }

    /**
     * Returns true without a request when account, user info and baby are all null, or when the
     * combined diff is null or empty; returns false once a post was attempted, whether or not it
     * succeeded.
     */
    public boolean uploadChangedProfile(HttpHelper httpHelper) {
        AccountDO currentAcc = accountManager.get().getAccount();
        UserInfoDO currentUserInfo = userInfoManager.get().getUserInfo();
        BabyDO currentBaby = babyMultiManager.get().getCurrentBaby();
        boolean needUpdate = false;
        RemoteAccountDO remoteAcc = accountOrigManager.get().getRemoteAccount();
        RemoteUserInfoDO remoteUserInfoDO = accountOrigManager.get().getRemoteUserInfo();
        RemoteBabyDO remoteBaby = accountOrigManager.get().getRemoteBaby();
        MenstrualTimeDO menstrualTimeDO = menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(),
                userInfoManager.get().getMode());
        RemoteMenstrualTimeDO remoteMenstrualTime = accountOrigManager.get().getRemoteMenstrualTime();
        // A missing remote account gives role mode 0 for the diff. A successful upload calls
        // setRoleMode on remoteAcc when both it and currentAcc are non-null.
        int roleMode = remoteAcc == null ? 0 : remoteAcc.getRoleMode();
        if (currentAcc == null && currentUserInfo == null && currentBaby == null) {
            needUpdate = true;
        } else {
            // Unlike uploadFullProfile, the first argument here is the account type, and account
            // fields are added by fillAccountInfo after the profile and hospital fields.
            JSONObject jExtra =userBizJsonManager.get().buildJsonByType(accountManager.get().getAccountType(), roleMode, remoteUserInfoDO, currentUserInfo, remoteBaby, currentBaby, remoteMenstrualTime, menstrualTimeDO);	
        	jExtra = userBizJsonManager.get().fillProfileInfo(jExtra,remoteAcc, currentAcc, remoteUserInfoDO,currentUserInfo,remoteBaby, currentBaby);
        	jExtra = userBizJsonManager.get().fillHospitalInfo(jExtra,remoteUserInfoDO, currentUserInfo);
        	jExtra = userBizJsonManager.get().fillAccountInfo(jExtra,remoteAcc, currentAcc);
            needUpdate = jExtra == null || jExtra.length() == 0;
            if (!needUpdate) {
            	HttpResult result = null;
            	try {
            		result = requestWithoutParse(httpHelper, API.POST_PROFILE.getUrl(), API.POST_PROFILE.getMethod(),
                             new JsonRequestParams(jExtra != null ? jExtra.toString() : null, null));
            	} catch (Exception e) {
            		LogUtils.logError(e.getLocalizedMessage());
            	}
            	if (result != null && result.isSuccess()) {
            		// The role mode is copied only when a local and a cached remote account exist;
            		// the caches are saved either way.
            		if (currentAcc != null && remoteAcc != null) {
            			remoteAcc.setRoleMode(currentAcc.getRoleMode());
            		}
            		accountOrigManager.get().saveRemote(remoteBaby, remoteAcc,remoteUserInfoDO, remoteMenstrualTime);
            	}
            }
        }
        return needUpdate;
    }

    /**
     * Chooses the endpoint from the arguments: all three null means GET_PROFILE with a null body;
     * otherwise POST_PROFILE with the diff from buildProfileJson, where an empty diff returns null
     * without a request.
     */
    private HttpResult sendProfile(HttpHelper httpHelper, AccountDO accountDo, UserInfoDO userInfoDO, BabyDO babyDO) {
        HttpResult result = null;
        API api;
        JSONObject jExtra = null;
        if (accountDo == null && userInfoDO == null && babyDO == null) {
            api = API.GET_PROFILE;
        } else {
            api = API.POST_PROFILE;
            jExtra = buildProfileJson(accountDo, userInfoDO, babyDO);
            if (jExtra == null || jExtra.length() == 0) {
                return result;
            }
        }

        try {
            // A caught exception is logged and leaves result null, so callers see the same null
            // for a failed request as for an empty diff.
            result = requestWithoutParse(httpHelper, api.getUrl(), api.getMethod(), new JsonRequestParams(
                    jExtra != null ? jExtra.toString() : null, null));
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Puts into a fresh JSON object each local field that differs from the cached remote copy; a
     * missing remote user info, account or baby makes every field it covers count as changed. Any
     * exception, for instance from dereferencing a null argument, stops the filling and is logged,
     * and the fields added so far are still returned.
     */
    private JSONObject buildProfileJson(AccountDO accountDo, UserInfoDO userInfoDO, BabyDO babyDO) {
        JSONObject jExtra = new JSONObject();
        RemoteBabyDO remoteBaby = accountOrigManager.get().getRemoteBaby();
        RemoteUserInfoDO remoteUserInfoDO = accountOrigManager.get().getRemoteUserInfo();
        RemoteAccountDO remoteAcc = accountOrigManager.get().getRemoteAccount();
        RemoteMenstrualTimeDO menstrualTimeDO = accountOrigManager.get().getRemoteMenstrualTime();
        try {
            // 只上传有变化或者没有保存到云端的数据
            if (!StringUtil.isEmpty(userInfoDO.getUserBirthdayTime())
                    && (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getUserBirthdayTime(), remoteUserInfoDO.getUserBirthdayTime()))) {
                jExtra.put("birthday", userInfoDO.getUserBirthdayTime());
            }
            if ((remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getYuchaiqiString(), remoteUserInfoDO.getYuchaiqiString()))
                    && userInfoDO.getYuChanQi() != 0) {
                jExtra.put("duedate", userInfoDO.getYuchaiqiString());
            }
            if (remoteUserInfoDO == null || userInfoDO.getUserHeight() != remoteUserInfoDO.getUserHeight()) {
                jExtra.put("height", Float.valueOf(userInfoDO.getUserHeight()));
            }
            if (remoteUserInfoDO == null || userInfoDO.getIsMerried() != remoteUserInfoDO.getIsMerried()) {
                jExtra.put("is_married", userInfoDO.getIsMerried());
            }
            // When the durations differ, a local value of zero or less is sent as 5.
            if (remoteUserInfoDO == null || userInfoDO.getPeriodDuration() != remoteUserInfoDO.getPeriodDuration()) {
                if (userInfoDO.getPeriodDuration() > 0) {
                    jExtra.put("duration_of_menstruation", userInfoDO.getPeriodDuration());
                } else {
                    jExtra.put("duration_of_menstruation", 5);
                }
            }
            // Same rule with default 28: local cycle 0 against remote cycle 30 differs, so
            // menstrual_cycle is sent as 28.
            if (remoteUserInfoDO == null || userInfoDO.getPeriodCircle() != remoteUserInfoDO.getPeriodCircle()) {
                if (userInfoDO.getPeriodCircle() > 0) {
                    jExtra.put("menstrual_cycle", userInfoDO.getPeriodCircle());
                } else {
                    jExtra.put("menstrual_cycle", 28);
                }
            }
            if (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getUserCity(), remoteUserInfoDO.getUserCity())) {
                jExtra.put("location", userInfoDO.getUserCity());
            }
            if (remoteAcc == null || accountDo.getUserQQ() != remoteAcc.getUserQQ()) {
                jExtra.put("qq", accountDo.getUserQQ());
            }
            // The baby birthday is considered only in role mode 3 and is compared as
            // DateUtils.formatDate strings, so only differences visible in that output lead to a
            // send; with no remote baby it is sent regardless.
            if (accountDo.getRoleMode() == 3) {
                String targetBirthday = DateUtils.formatDate(DateUtils.toCalendar((babyDO.getBabyBirthday())));
                String currentBirthday = remoteBaby == null ? "" : DateUtils.formatDate(DateUtils.toCalendar((remoteBaby.getBabyBirthday())));
                if (remoteBaby == null || !StringUtils.isEqual(targetBirthday, currentBirthday)) {
                    jExtra.put("baby_birthday", targetBirthday);
                }
            }
            // A null or empty local email is sent as an empty string, so clearing the field also
            // reaches the server.
            if (remoteUserInfoDO == null || !StringUtils.isEqual(userInfoDO.getContact_email(), remoteUserInfoDO.getContact_email())) {
                if (StringUtil.isEmpty(userInfoDO.getContact_email())) {
                    jExtra.put("contact_email", "");
                } else {
                    jExtra.put("contact_email", userInfoDO.getContact_email());
                }
            }
            if (remoteAcc == null || accountDo.getRoleMode() != remoteAcc.getRoleMode()) {
                jExtra.put("mode", accountDo.getRoleMode());
            }
            // Baby name and greetings are sent only when non-empty, and sex, weight and birth type
            // only when non-zero, so clearing any of them locally is never sent.
            String babyName = babyDO.getBabyNickName();
            if (!StringUtil.isEmpty(babyName) && (remoteBaby == null || !StringUtils.isEqual(babyName,remoteBaby.getBabyNickName()))) {
                jExtra.put("baby_nick", babyName);
            }
            int sex = babyDO.getBabyGender();
            if (sex != 0 && (remoteBaby == null || sex != (remoteBaby.getBabyGender()))) {
                jExtra.put("baby_sex", sex);
            }
            float weight = babyDO.getBabyWeight();
            if (weight != 0 && (remoteBaby == null || weight != (remoteBaby.getBabyWeight()))) {
                // Weight is compared as a float and sent as its String.valueOf text, for example
                // 3.5 becomes "3.5".
                jExtra.put("baby_weight", String.valueOf(weight));
            }
            int isEuiocia = babyDO.getBabyNatureBirth();
            if (isEuiocia != 0 && (remoteBaby == null || isEuiocia != (remoteBaby.getBabyNatureBirth()))) {
                jExtra.put("is_eutocia", isEuiocia);
            }
            // 注意：本地经期时间不大于0时，不会上传经期字段
            long lMenses = menstrualTimeManager.get().getStartTime(accountDo.getUserId(),
                    userInfoManager.get().getMode());
            if (lMenses > 0) {
            	// Both times are formatted as yyyy-MM-dd in the default time zone, so two start
            	// times on the same day count as equal and only a change of day sends last_menses.
            	Date menstrual = new Date(lMenses);
            	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            	String menstrualStr = f.format(menstrual);
            	String menstrualRemoteStr = menstrualTimeDO == null ? "" : f.format(new Date(menstrualTimeDO.getStartTime()));
            	if (menstrualTimeDO == null || !StringUtils.isEqual(menstrualRemoteStr, menstrualStr)) {
            		jExtra.put("last_menses", menstrualStr);
            	}
            }
            if(!StringUtil.isEmpty(babyDO.getGreetings()) && (remoteBaby == null || !StringUtils.isEqual(babyDO.getGreetings(),remoteBaby.getGreetings()))){
            	jExtra.put("greetings", babyDO.getGreetings());
            }
        } catch (Exception e) {
            LogUtils.logError(e.getLocalizedMessage());
        }
        return jExtra;
    }
    public long getProfileId() {
        return userInfoManager.get().getProfileId();
    }
	/**
	 * 上传账号相关信息
	 */
	public HttpResult uploadAccount(HttpHelper httpHelper) {
		// Posts only the account fields fillAccountInfo finds changed, starting from a null base
		// object; an empty result returns null without a request.
		HttpResult result = null;
		RemoteAccountDO remoteAcc = accountOrigManager.get().getRemoteAccount();
		AccountDO finalAcc = accountManager.get().getAccount();
		JSONObject jObject = userBizJsonManager.get().fillAccountInfo(null,remoteAcc, finalAcc);
		if (jObject == null || jObject.length() == 0) {
			return result;
		}
		// Only ParseException, IOException and HttpException are caught here, with their stack
		// traces printed; other runtime exceptions reach the caller.
		try {
			result = requestWithoutParse(httpHelper, API.POST_PROFILE.getUrl(),
					API.POST_PROFILE.getMethod(), new JsonRequestParams(
							jObject.toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// On success only the remote account cache is saved; the other three slots are null.
		if (null != result && result.isSuccess()) {
			accountOrigManager.get().saveRemote(null, remoteAcc,
					null, null);
		}
		return result;
	}
}

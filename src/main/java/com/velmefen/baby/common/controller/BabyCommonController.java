/*
 * Controller that gives callers one place to read and change account, current-baby and
 * temporary-token state, delegating to the injected account and baby-info managers and to
 * FileStoreProxy. The inject adapter sets the three manager fields, so an instance must come from
 * injection before any method runs. updateUserInfo submits a named HTTP task that fetches the
 * profile through babyCommonManager and writes selected fields back into the stored account;
 * createBabyAlbum reports its outcome on the default EventBus.
 */
package com.velmefen.baby.common.controller;

import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.event.CreateBabyAlbumEvent;
import com.velmefen.baby.common.manager.BabyCommonManager;
import com.velmefen.baby.common.manager.IBabyInfoManager;
import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyCommonController extends BabyController {

    @Inject
    BabyCommonManager babyCommonManager;

	@Inject
	protected IAccountManager<AccountDO> accountManager;

    @Inject
    protected IBabyInfoManager babyInfoManager;

    public boolean isLoggedIn(){
    	return accountManager.isLoggedIn();
    }
    public AccountDO getAccount(){
    	return accountManager.getAccount();
    }
    public String getBabySn(){
    	BabyInfoDO info = babyInfoManager.getCurrentBabyInfo();
    	// When no current baby is stored, this falls back to the manager's getBabyAvatarUrl value.
    	String sn = info != null ? info.getBaby_sn() : babyInfoManager.getBabyAvatarUrl();
    	return sn;
    }
    public String getBabyToken(){
    	return babyInfoManager.getBabyGender();
    }
    public long getAccountId(){
    	return accountManager.getAccountId();
    }
	public void setAccountId(long accountId) {
		// The same id goes to both managers, so the account id also becomes the current baby id.
		accountManager.setAccountId(accountId);
		babyInfoManager.setCurrentBabyId(accountId);
	}
	public String getTempToken(){
		// Shares the "temp_token" key with setTempToken.
		return FileStoreProxy.getValue("temp_token");
	}
	public void setTempToken(String token){
		FileStoreProxy.setValue("temp_token", token);
	}

    /**
     * 获取当前宝宝的serial number，没有宝宝信息时返回null
     */
    public String getCurrentBabySn(){
        BabyInfoDO babyInfoDO = getBabyInfo();
        // Returns null when no baby is stored; otherwise getBabySn reads the current info again.
        return babyInfoDO == null ? null : getBabySn();
    }

    public void saveBabyInfo(long currentAccountId, BabyInfoDO babyInfo){
        babyInfoManager.saveBabyInfo(currentAccountId,babyInfo);
    }
	public BabyInfoDO getBabyInfo(){
		return babyInfoManager.getCurrentBabyInfo();
	}

	public void saveBabyInfoWithType(BabyInfoDO babyInfo, int operate) {
        babyInfoManager.insertBabyInfo(babyInfo,operate);
    }

    /**
     * 保存宝宝信息，并发送创建宝宝相册事件（结果为1时表示成功）
     */
    public void createBabyAlbum(BabyInfoDO babyInfo, int operate) {
        int isOK = this.babyInfoManager.insertBabyInfo(babyInfo, operate);
        // The event is posted on both outcomes, so subscribers must read its flag.
        EventBus.getDefault().post(new CreateBabyAlbumEvent(1 == isOK));
    }

	public String getAccountSn(){
		return accountManager.getAccountSn();
	}

    public String getBabyNickname(){
        BabyInfoDO info = babyInfoManager.getCurrentBabyInfo();
       String sn =  info != null ? info.getNickname() :babyInfoManager.getBabyBirthday();
        return sn;
    }

    public void updateUserInfo(){
        submit("update-user-info", new HttpRunnable() {
            @Override
            public void run() {
                // Runs inside the submitted task; a failed result leaves the account untouched.
                HttpResult result = babyCommonManager.fetchProfile(getHttpHelper());
                if(result.isSuccess()){
                    applyUserInfo(result);
                }
            }
        });
    }

    private void applyUserInfo(HttpResult result) {
        Object obj = result.getResult();
        if(!StringToolUtils.isEmpty(obj.toString())){
            try {
                JSONObject json = new JSONObject(obj.toString());
                // Absent keys are not skipped: optString yields "" and optDouble yields NaN, and
                // these overwrite the saved account's values.
                String screen_name = json.optString("screen_name");
                String birthday = json.optString("birthday");
                float height = (float)json.optDouble("height");
                String location = json.optString("location");

                AccountDO accountDO = accountManager.getAccount();
                accountDO.setScreenName(screen_name);
                accountDO.setBirthday(birthday);
                accountDO.setHeight(height);
                accountDO.setLocation(location);
                accountManager.saveAccount(accountDO);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



    public String getSafeToken() {
        // Logged-out callers get "" without the account manager being asked.
        return !isLoggedIn() ? "" : accountManager.getSafeToken();
    }


	public void syncBabyInfo(int what) {
		BabyInfoDO info = getBabyInfo();
		// Without a stored baby this is a no-op; otherwise the login state, the baby's sn and own
		// flag, and the caller's what code go to the inherited requestMultiBabySn.
		if (info == null) {
			return;
		}
		requestMultiBabySn(accountManager.isLoggedIn(),info.getBaby_sn(),info.getIs_own(),what);
	}


}

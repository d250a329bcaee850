package com.velmefen.seeyou.account.safe.control;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.event.PhoneBindEvent;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 换绑手机页的回调（协议 /account/changePhone，参数 data）：记下新手机号与新令牌
 */
public class ChangePhoneH5CallBack {

    /**
     * @param data 网页给的 JSON：phone、nation_code，以及可能换过的 authentication_token
     */
    public void changePhoneSuccess(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            UserDao dao = UserDao.getInstance(QuavolixFramework.getContext());
            String phone = json.optString("phone");
            if (!StringUtils.isEmpty(phone)) {
                dao.setPhoneBinding(phone);
                AccountHelper.getInstance(QuavolixFramework.getContext()).setPhoneNumber(phone);
            }
            String nationCode = json.optString("nation_code");
            if (!StringUtils.isEmpty(nationCode)) {
                dao.setPhoneBindingNationCode(nationCode);
            }
            if (json.has("authentication_token")) {
                RefreshTokenController.getInstance().onTokenRefreshed(json, QuavolixFramework.getContext());
            }
            EventBus.getDefault().post(new PhoneBindEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

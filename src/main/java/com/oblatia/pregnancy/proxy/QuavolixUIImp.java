package com.oblatia.pregnancy.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.ui.my.myprofile.myhospital.HospitalProvinceActivity;
import com.oblatia.pregnancy.utils.DateUtils;

import dagger.Lazy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 框架界面层（IUI）向孕期应用要的：网页取用户信息时补充的孕期资料，去设置医院。
 */
@Protocol("IUI")
public class QuavolixUIImp {

    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<BabyMultiManager> babyMultiManager;

    @Inject
    public QuavolixUIImp() {
    }

    /**
     * 昵称、预产期、宝宝生日（yyyy-MM-dd，没有时不给）、是否亲友版
     */
    public Map<String, Object> getUserInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nickname", accountManager.get().getNickName());
        map.put("isRelativeVersion", accountManager.get().isRelativeMode());
        long dueDate = userInfoManager.get().getYuChanQi2();
        if (dueDate > 0) {
            map.put("dueDate", DateUtils.formatDate(dueDate));
        }
        String babyBirthday = babyMultiManager.get().getBabyoutDateString();
        if (babyBirthday.length() > 0) {
            map.put("babyBirthday", babyBirthday);
        }
        return map;
    }

    public void jumpToSetHospital() {
        HospitalProvinceActivity.start(PregnancyApp.getContext());
    }
}

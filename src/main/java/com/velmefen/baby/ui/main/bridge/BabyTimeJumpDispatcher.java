package com.velmefen.baby.ui.main.bridge;

import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns baby-time jumps into protocol navigations on the "oblatia" scheme.
 */
public class BabyTimeJumpDispatcher {


    private static BabyTimeJumpDispatcher instance;

    /**
     * Synchronized lazy creation keeps a single instance across threads.
     */
    public static synchronized BabyTimeJumpDispatcher getInstance() {
        if (instance == null) {
            instance = new BabyTimeJumpDispatcher();
        }
        return instance;
    }

    public BabyTime2PregnancyStub getStub() {
        ProtocolInterpreter interpreter = ProtocolInterpreter.getDefault();
        return interpreter.create(BabyTime2PregnancyStub.class);
    }

    public long getLastAccountUserId() {
        // Always returns 0 regardless of the account.
        return 0;
    }

    // 跳转到 登錄Activity
    public void jumpLoginActivity() {
        QuavolixDilutions.getInstance().navigate("oblatia", "/login", new JSONObject());
    }

    //  跳转到宝宝快速设置页面    是否跳转到录制视频页
    public void jumpToQuickSetActivityNeedShowPublish(boolean publishVideo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The publish flag is always true here; only the video flag depends on the caller.
            jsonObject.put("QUICKSET_NEED_JUMP_PUBLISH", true);
            jsonObject.put("QUICKSET_NEED_JUMP_PUBLISH_VIDEO", publishVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QuavolixDilutions.getInstance().navigate("oblatia", "/baby/quickSet", jsonObject);
    }

    //  跳转到宝宝快速设置页面
    public void jumpQuickSetActivity() {
        QuavolixDilutions.getInstance().navigate("oblatia", "/baby/quickSet", new JSONObject());
    }

    //  跳转到宝宝信息详情页面
    public void jump2BabyInformation(int babyId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The destination reads the baby id from the "baby_id" key, so the key name must stay
            // unchanged.
            jsonObject.put("baby_id",babyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QuavolixDilutions.getInstance().navigate("oblatia", "/baby/baby_info_detail", jsonObject);

    }
}

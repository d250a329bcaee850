/*
 * Routes baby-time navigation requests from one lazily created shared instance. Most jumps call
 * QuavolixDilutions.navigate with the "oblatia" scheme, a path and a JSON object of parameters;
 * the tool tables pass full URIs to handleUri instead, and the baby manager starts its activity
 * directly from the application context. Data such as the active baby id and the user avatar come
 * from a BabyTime2PregnancyStub that getStub creates through the default ProtocolInterpreter.
 * Several methods take a Context they do not use.
 */
package com.velmefen.baby.ui.main.bridge;

import android.content.Context;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.velmefen.baby.ui.main.relative.ui.BabyManageActivity;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns baby-time jumps into protocol navigations on the "oblatia" scheme.
 */
public class BabyTimeJumpDispatcher {


    private static BabyTimeJumpDispatcher instance;

    /**
     * Synchronizing the accessor keeps two threads that call it at the same time from each
     * creating an instance.
     */
    public static synchronized BabyTimeJumpDispatcher getInstance() {
        if (instance == null) {
            instance = new BabyTimeJumpDispatcher();
        }
        return instance;
    }

    public BabyTime2PregnancyStub getStub() {
        // A stub is asked for on every call rather than cached in a field.
        ProtocolInterpreter interpreter = ProtocolInterpreter.getDefault();
        return interpreter.create(BabyTime2PregnancyStub.class);
    }

    public long getLastAccountUserId() {
        // Always 0, whatever account was last used.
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
            // The publish flag is always sent as true; only the video choice depends on the
            // argument.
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
            // The id is sent under the "baby_id" key.
            jsonObject.put("baby_id",babyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QuavolixDilutions.getInstance().navigate("oblatia", "/baby/baby_info_detail", jsonObject);

    }

    public void jumpToLogin(Context context) {
        jumpLoginActivity();
    }

    // 编辑当前宝宝的资料
    public void toEditBabyInfo(Context context) {
        // The id of the host's active baby is sent through the same path as an explicit
        // jump2BabyInformation call.
        jump2BabyInformation(getStub().getActiveBabyId());
    }

    // 宝宝管理：不带列表进入，页面在线时自己加载
    public void toBabyManager() {
        // The application context is used here, not a caller's context.
        BabyApplication.getContext().startActivity(BabyManageActivity.buildIntent());
    }

    // 疫苗时间表：工具里的宝宝疫苗
    public void toVaccineTable(Context context) {
        // A full URI with an empty authority is passed here instead of separate scheme and path
        // arguments.
        QuavolixDilutions.getInstance().handleUri("oblatia:///tools/vaccinum");
    }

    // 身高体重表：工具列表（身高、生长发育的工具在其中）
    public void toHeightTable(Context context) {
        QuavolixDilutions.getInstance().handleUri("oblatia:///tools/more");
    }

    // 妈妈（当前用户）的头像，圆形
    public void loadAvatar(Context context, LoaderImageView imageView) {
        ImageLoadParams params = new ImageLoadParams();
        params.round = true;
        String avatar = getStub().getUserAvatar();
        // A null or empty avatar is replaced by the string "fail", so the loader never receives an
        // empty address.
        ImageLoader.getInstance().displayImage(context, imageView, avatar == null || avatar.isEmpty() ? "fail" : avatar, params, null);
    }

    /**
     * 选择亲友身份：由宿主的 IBabyTimeJumpListener.jumpToIdentitySelect 处理，本程序的宿主
     * （BabyTimeJumpListener）不打开任何页面。
     */
    public void jumpToIdentitySelect(Context context, ArrayList<IdentityDO> list, IdentityDO identityDO) {
    }
}

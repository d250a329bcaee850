/*
 * Exposes native app services to React Native JavaScript as the module named IMYRNBridgeManager:
 * navigation, HTTP requests, payment, login and user info queries, local switches, toasts,
 * analytics and a contact picker. Most bridge methods delegate straight to a manager or
 * controller, or post an event on the default EventBus for the hosting screen to act on. Two
 * callbacks are held between calls: mCallback links bridge_callContacts to the activity result
 * that returns the chosen contact, and mResumeCallback links bridge_onResume to the next
 * qualifying host resume. Both listeners that deliver these are registered on the React context in
 * the constructor.
 */
package com.oblatia.ecobase.bridge.ecoBridge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.event.FinishCurrentActivity;
import com.oblatia.ecobase.event.FinishCurrentToJump;
import com.oblatia.ecobase.http.ReactBridgeManager;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.JumpManager;
import com.oblatia.ecobase.manager.ReactEventManager;
import com.oblatia.ecobase.manager.ReactHttpController;
import com.oblatia.ecobase.presenter.RechargePresenter;
import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.ReactUtils;
import com.oblatia.ecobase.utils.RnParseUtils;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IMYRNBridgeManager extends ReactContextBaseJavaModule {

    /**
     * The activity given at construction; the contact picker is launched from it and the resume
     * listener checks its class name, not whichever activity is in front.
     */
    private Activity mActivity;
    private ReactApplicationContext mContext;
    /**
     * React Native callbacks can be invoked only once, so both callback fields are cleared right
     * after they fire.
     */
    private Callback mCallback;
    private Callback mResumeCallback;
    /**
     * Counts resumes of a CommonReactActivity host; while it is 0, a stored resume callback is not
     * invoked.
     */
    private int first;

    private LifecycleEventListener mListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            // Example: bridge_onResume stores a callback, then the host resumes for the first time
            // with first at 0, so nothing fires and first becomes 1; on the next resume the
            // callback runs and is dropped. Hosts whose name lacks CommonReactActivity never fire
            // it.
            if (mActivity.getLocalClassName().contains("CommonReactActivity")) {
                if (mResumeCallback != null && first != 0) {
                    mResumeCallback.invoke();
                    mResumeCallback = null;
                }
                first++;
            }

        }

        @Override
        public void onHostPause() {

        }

        @Override
        public void onHostDestroy() {

        }
    };
    /**
     * View handed to RechargePresenter by bridge_callPayment; it overrides only clone, which
     * defers to Object.
     */
    IBaseView iBaseView = new IBaseView() {

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();

        }
    };

    public IMYRNBridgeManager(ReactApplicationContext context, Activity activity) {
        super(context);
        this.mActivity = activity;
        this.mContext = context;
        // Registration with ReactEventManager happens only when ReactUtils reports the activity
        // valid, whereas the activity and lifecycle listeners are always added;
        // mActivityEventListener is declared below but, as a field initializer, is already set
        // when this body runs.
        if (ReactUtils.isActivityValid(mActivity)) {
            //注册event订阅
            ReactEventManager.getInstance().registerReceiver(context);
        }
        //注册回调
        context.addActivityEventListener(mActivityEventListener);
        context.addLifecycleEventListener(mListener);
    }

    /**
     * activity回调
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        //通过startActivityForResult（）方法直接将内容选择器直接打开，然后直接选择要选中的内容，然后在onActivityResult(）回调方法中，对Uri进行处理
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // mCallback is set by bridge_callContacts and is cleared once its OK result has been
            // handled.
            if (mCallback != null && resultCode == Activity.RESULT_OK) {
                ContentResolver reContentResolverol = activity.getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = activity.managedQuery(contactData, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Takes the display name and id from the first row of the picked contact; the
                    // id then selects that contact's phone rows.
                    String username = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    String userTel = "";
                    // Each row overwrites userTel, so a contact with several numbers reports the
                    // last one returned and a contact with none reports an empty string.
                    while (phone.moveToNext()) {
                        userTel = phone.getString(phone.getColumnIndex("data1"));
                    }
                    phone.close();
                    WritableMap map = Arguments.createMap();
                    map.putString("name", username);
                    map.putString("number", userTel);
                    mCallback.invoke(map);
                } else {
                    // A pick result that yields no row shows a notice and opens this app's details
                    // page in system settings; the JavaScript callback is not invoked in this
                    // case.
                    if (activity.getResources() != null) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.read_contacts_notify));
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
                // Cleared on both paths, so a later unrelated OK result does not reuse the
                // callback.
                mCallback = null;
            }
        }
    };

    @Override
    public String getName() {
        // JavaScript reaches the methods below through NativeModules under this name, so renaming
        // it breaks every caller.
        return "IMYRNBridgeManager";
    }

    /**
     * 跳转方法
     *
     * @param params
     */
    @ReactMethod
    public void bridge_runActionWithStr(String params) {
        // The raw string is interpreted entirely by JumpManager.
        JumpManager.jump(mActivity, params);
    }

    /**
     * 接口回调
     *
     * @param type
     * @param params
     */
    @ReactMethod
    public void bridge_mineNormalItemDidClickWithType(int type, String params) {
        JumpManager.jumpMineItem(mContext, type, params);
    }

    /**
     * 是否是Debug模式
     *
     * @param callback
     */
    @ReactMethod
    public void bridge_isDebug(Callback callback) {
        callback.invoke(Contants.DEBUG);
    }

    /**
     * pop返回当前页面
     *
     * @param callback
     */
    @ReactMethod
    public void bridge_pop(boolean callback) {
        // The boolean argument is ignored; the subscriber to FinishCurrentActivity decides which
        // screen closes.
        EventBus.getDefault().post(new FinishCurrentActivity());
    }

    /**
     * 根据url和caller获取网络数据
     *
     * @param caller
     * @param urlString
     * @param params
     * @param success
     * @param failed
     */
    @ReactMethod
    public void bridge_fetchUrl(String caller, String urlString, ReadableMap params, Callback success, Callback failed) {
        // Flattens the map into a query string, then follows the same request path as
        // bridge_fetchUrlWithStringParams.
        ReactHttpController.request(mContext, urlString, caller, RnParseUtils.toQueryString(params), success, failed);
    }

    @ReactMethod
    public void bridge_fetchUrlWithStringParams(String caller, String urlString, String params, Callback
            success, Callback failed) {
        ReactHttpController.request(mContext, urlString, caller, params, success, failed);
    }

    @ReactMethod
    public void bridge_setGoodCategoryTopRightButton() {
    }

    /**
     * 支付
     *
     * @param params
     */
    @ReactMethod
    public void bridge_callPayment(ReadableMap params) {
        LogUtils.i(getClass().getSimpleName(), "bridge_callPayment: params = " + params);
        // A null map stops here before a presenter is created; otherwise the map's string form is
        // what RechargePresenter receives.
        if (params == null) {
            return;
        }
        new RechargePresenter(mActivity, iBaseView).callPayment(mContext, params.toString());
    }

    /**
     * 判断用户是否登录
     *
     * @param callback
     */
    @ReactMethod
    public void bridge_isLoginWithCallback(Callback callback) {
        callback.invoke(EcoController.getInstance().isLogin());
    }

    /**
     * 根据key获取本地开关状态
     *
     * @param key
     * @param callback
     */
    @ReactMethod
    public void bridge_switchWithKey(String key, Callback callback) {
        // A key never stored reads as false.
        callback.invoke(SharedPreferencesUtil.getBoolean(mContext, key, false));
    }

    /**
     * 获取通讯录数据
     */
    @ReactMethod
    public void bridge_callContacts(Callback callback) {
        // Stored before the picker starts so onActivityResult can find it; a failure to start the
        // picker is swallowed and the callback is not invoked.
        mCallback = callback;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 0; the activity listener does not compare it.
            mActivity.startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    /**
     * rn toast
     *
     * @param tips
     */
    @ReactMethod
    public void bridge_showTextHUD(String tips) {
        ToastUtils.showToast(mContext, tips);
    }

    /**
     * dismiss回调
     *
     * @param param1
     * @param param2
     * @param callback
     */
    @ReactMethod
    public void bridge_dismiss(boolean param1, String param2, ReadableMap callback) {
        // param1 and param2 are not used; the map travels inside the FinishCurrentToJump event to
        // its subscriber.
        EventBus.getDefault().post(new FinishCurrentToJump(callback));
    }

    /**
     * 淘宝昵称
     * @param callback
     */
    @ReactMethod
    public void bridge_getTaoBaoNickName(Callback callback) {
        // The nickname from the IEcoAliTaeStub implementation is wrapped as a JSON value under the
        // key user_nick.
        callback.invoke(JSONUtils.buildJson("user_nick", ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class).getAlibcUserNick()));
    }

    /**
     * UM用户统计
     * @param eventId
     * @param infos
     */
    @ReactMethod
    public void bridge_event(String eventId, ReadableMap infos) {
        LogUtils.i(getClass().getSimpleName(), "bridge_event: eventName = " + eventId + " params = " + infos);
        Map umData = null;
        if (infos != null) {
            try {
                // A map that is not a ReadableNativeMap makes the cast throw; the exception is
                // printed and an empty map is used instead.
                umData = ((ReadableNativeMap) infos).toHashMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (umData == null) {
                umData = new HashMap<String, String>();
            }
            Map<String, String> data = new HashMap<String, String>();

            if (umData != null && umData.size() > 0) {
                Iterator<Map.Entry<Object, Object>> iter = umData.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Keys and values become strings through String.valueOf, so a null value
                    // becomes "null" and a JavaScript number, held as a Double, becomes e.g. "3.0"
                    // for 3.
                    data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            // Appending "" turns a null eventId into the string "null" rather than passing null.
            MobclickAgent.onEvent(getReactApplicationContext(), eventId + "", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转数据统计
     * @param source
     * @param mod_type
     * @param code_type
     * @param params
     * @param interceptOtherJump
     */
    @ReactMethod
    public void bridge_setMobPathWithSource(int source, int mod_type, int code_type, ReadableMap params, boolean interceptOtherJump) {
        LogUtils.i(getClass().getSimpleName(), "bridge_setMobPathWithSource: source = " + source + " model = " + mod_type + " position = " + code_type + " params = " + params );
        HashMap<String, Object> statisticMap = null;
        if (params != null) {
            // statisticMap stays null when params is null, and that null is passed to the
            // statistics manager as is.
            statisticMap = ((ReadableNativeMap) params).toHashMap();
        }
        EcoStatisticsManager.getInstance().sendCodeStatisticsInternal(source, mod_type, code_type, statisticMap, interceptOtherJump);

    }

    /**
     * // 获取用户信息
     * @param callback
     */
    @ReactMethod
    public void bridge_getUserInfo(Callback callback) {
        ReactBridgeManager.getUserInfo(mContext, callback);
    }

    /**
     * 添加onResume处理事件
     * @param callback
     */
    @ReactMethod
    public void bridge_onResume(Callback callback) {
        // Only one resume callback is held; a second call before the next resume replaces the
        // first, which then never runs.
        mResumeCallback = callback;
    }
}

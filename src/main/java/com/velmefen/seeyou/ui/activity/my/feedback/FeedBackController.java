/*
 * Fetches, caches and sorts feedback messages, and keeps related flags and contact strings in
 * shared preferences. fetchFeedBack requests the list through AccountManager. In a non-debug build
 * it decrypts the payload when mode is 1, then parses it into a FeedBackAllModel. sortByTime,
 * indexOfTag, saveCache and loadCache work on the lists it yields. Reply flags are stored per user
 * type from UserController, while the QQ and phone strings each use a single key. The shared
 * instance holds the application context.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FeedBackController {

    private String TAG = "FeedBackController";

    private Context context;
    private static FeedBackController instance;
    public final static String CACHE_FILE = "feedback_cache_file";

    public FeedBackController(Context context) {
        // Keeps the application context, so an activity passed in is not held for the life of the
        // shared instance.
        this.context = context.getApplicationContext();
    }

    public static FeedBackController getInstance(Context context) {
        if (instance == null)
            instance = new FeedBackController(context.getApplicationContext());
        return instance;
    }


    /**
     * Sorts the given list in place, newest first, and returns that same list. An empty or
     * unparsable created_at is treated as the current time by getCalendar.
     */
    public List<FeedBackModel> sortByTime(List<FeedBackModel> models) {
        try {
            Collections.sort(models, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    Calendar o1 = ((FeedBackModel) arg0).getCalendar();
                    Calendar o2 = ((FeedBackModel) arg1).getCalendar();
                    Date date1 = o1.getTime();
                    Date date2 = o2.getTime();
                    // Arguments are reversed compared with date1.compareTo(date2), which is what
                    // makes the order descending.
                    return date2.compareTo(date1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Returns the position of the first tag whose id matches. A null list, an empty list or no
     * match gives -1.
     */
    public int indexOfTag(int id, List<FeedBackTagsModel> feedBackTagsModels) {
        try {
            if (feedBackTagsModels == null || feedBackTagsModels.size() == 0)
                return -1;
            for (int i = 0; i < feedBackTagsModels.size(); i++) {
                FeedBackTagsModel feedBackTagsModel = feedBackTagsModels.get(i);
                if (feedBackTagsModel.id == id) {
                    return i;
                }
            }

            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public boolean hasNewReplay(Context context) {
        // One flag per user type, defaulting to false when nothing has been saved.
        return SharedPreferencesUtil.getBoolean(context,
                "has_new_replay_" + UserController.getInstance().getUserType(context),
                false);
    }

    public void setHasNewReplay(Context context, boolean hasNewReplay) {
        SharedPreferencesUtil.saveBoolean(context,
                "has_new_replay_" + UserController.getInstance().getUserType(context), hasNewReplay);
    }

    /**
     * A second reply flag under its own key prefix, also per user type and defaulting to false.
     */
    public boolean hasNewOblatiaReplay(Context context) {
        return SharedPreferencesUtil.getBoolean(context,
                "has_new_oblatia_replay_" + UserController.getInstance().getUserType(context),
                false);
    }

    public void setHasNewOblatiaReplay(Context context, boolean hasNewReplay) {
        SharedPreferencesUtil.saveBoolean(context,
                "has_new_oblatia_replay_" + UserController.getInstance().getUserType(context), hasNewReplay);
    }

    public String getQqFeedback() {
        // Not keyed by user type, so every account on the device shares this value.
        return SharedPreferencesUtil.getString("qq_feedback", context);
    }

    public void setQqFeedback(String qqFeedback) {
        SharedPreferencesUtil.saveString("qq_feedback", qqFeedback, context);
    }

    public String getPhoneFeedback() {
        return SharedPreferencesUtil.getString("phone_feedback", context);
    }

    public void setPhoneFeedback(String phoneFeedback) {
        SharedPreferencesUtil.saveString("phone_feedback", phoneFeedback, context);
    }

    public void saveCache(Context context,
                          List<FeedBackModel> models) {
        // Writes the list as a serialized object, which FeedBackModel supports by implementing
        // Serializable.
        FileUtils.saveObject(context, models, CACHE_FILE);
    }

    @SuppressWarnings({"unchecked"})
    public List<FeedBackModel> loadCache(Context context) {

        List<FeedBackModel> models;
        try {
            // A failed read or a stored object that is not a List falls back to an empty list.
            models = (List<FeedBackModel>) FileUtils.readObject(context, CACHE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * 获取反馈数据
     */
    public FeedBackAllModel fetchFeedBack(String userToken, String type, boolean isTest) {
        FeedBackAllModel feedBackAllModel = null;
        try {
            // Offline, it returns null without making a request.
            if (!NetWorkStatusUtils.isNetworkConnected(context.getApplicationContext()))
                return feedBackAllModel;
            HttpResult result = AccountManager.getInstance()
                    .fetchFeedList(context, userToken, type, isTest);
            if (result.isSuccess()) {
                String response = result.getResult().toString();
                // Debug builds parse the response as sent. Otherwise a mode of 1 means the body
                // sits in "data" and is decrypted first, and any other mode keeps the response
                // unchanged.
                if (!App.isDebug()) {
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                    if (obj != null) {
                        int mode = obj.getIntValue("mode");
                        if (mode == 1) {
                            String data = obj.getString("data");
                            response = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).decrypt(data);
                        }
                    }
                }

                // An empty body, including one left empty after decryption, returns null.
                if (StringUtils.isNull(response)) return feedBackAllModel;
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                feedBackAllModel = new FeedBackAllModel(jsonObject, context);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null when offline, after a failed request, for an empty body, or after any
        // thrown error.
        return feedBackAllModel;
    }

}

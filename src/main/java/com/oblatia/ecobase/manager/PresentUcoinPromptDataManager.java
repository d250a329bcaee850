/*
 * Keeps one shared manager that fetches a currency exchange prompt from the server, stores its
 * display rule in shared preferences and keeps a serialized copy of the model in a private file.
 * loadPrompt first clears the stored rule. requestPrompt then runs the HTTP call and JSON parsing
 * in an IO task, and its onFinish passes the result to applyModel, which stores the model, writes
 * the role, remaining count, type and last day, and starts the file write. canShowPrompt and
 * decrementShowingTimes later read the same preference keys to decide whether to show and to spend
 * one showing. loadCachedModel restores the file copy into the model field and notifies the
 * registered listeners.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.PresentUcoinPromptModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * 优币兑换提示的数据管理器：持久化展示规则，并缓存提示数据
 */
public class PresentUcoinPromptDataManager {

    /**
     * Shared preference keys; every value stored under them is an int, and clearPromptPrefs resets
     * all four to 0.
     */
    public static final String KEY_SHOWING_ROLE = "ucoin_prompt_showing_role";
    public static final String KEY_PROMPT_TYPE = "ucoin_prompt_type";
    public static final String KEY_SHOWING_TIMES = "ucoin_prompt_showing_times";
    /**
     * Holds a Calendar.DAY_OF_MONTH value: the last day on which a ROLE_BY_DAY prompt may still
     * show.
     */
    public static final String KEY_SHOWING_LAST_DAY = "ucoin_prompt_showing_last_day";

    /**
     * Set to true by the constructor, so it turns true once getInstance has built the singleton.
     */
    public static boolean initialized;

    private static final String TAG = PresentUcoinPromptDataManager.class.getSimpleName();
    private static PresentUcoinPromptDataManager instance;
    /**
     * Gate for the prompt rules. While it is false, applyModel keeps the model in memory but
     * writes no preferences and no file, canShowPrompt returns false and decrementShowingTimes
     * does nothing.
     */
    private static boolean enabled = false;
    private Context context;
    private Gson gson;
    /**
     * True from loadPrompt until the request's onFinish runs, on success and on failure alike.
     */
    private boolean loading;
    private boolean consumed;
    private boolean adShowing;
    private PresentUcoinPromptModel model;
    /**
     * One-shot callback: notifyAdDialogCompleted runs it at most once and then drops it.
     */
    private NotifyAfterAdDialogCompleted adDialogCallback;
    /**
     * Full path of the serialized model file, built once in the constructor and shared by the
     * write task and the read task.
     */
    private String cachePath;
    private boolean cacheLoaded;

    // 监视模型数据变化的监听器
    private List<DataChangeListener> listeners;

    // by the day
    public static final int ROLE_BY_DAY = 1;

    // by the count
    public static final int ROLE_BY_COUNT = 2;

    /**
     * Builds a Gson that skips final, transient and static fields when parsing, and places the
     * cache file inside the app-private directory ucoin_exchange_prompt.
     */
    private PresentUcoinPromptDataManager(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        listeners = new ArrayList<>();
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gson = builder.create();
        initialized = true;
        File file = this.context
                .getDir("ucoin_exchange_prompt", Context.MODE_PRIVATE);
        cachePath = file.getPath() + File.separator + "prompt_cache.txt";
    }

    /**
     * Double-checked lazy singleton. Only the first call uses the context argument; later calls
     * return the existing instance and ignore the context they pass.
     */
    public static PresentUcoinPromptDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PresentUcoinPromptDataManager.class) {
                if (instance == null) {
                    instance = new PresentUcoinPromptDataManager(context);
                }
            }
        }
        return instance;
    }

    public void setAdDialogCallback(NotifyAfterAdDialogCompleted callback) {
        adDialogCallback = callback;
    }

    /**
     * Runs the callback once and clears it, so a second completion notice does nothing unless
     * setAdDialogCallback is called again.
     */
    public void notifyAdDialogCompleted() {
        if (adDialogCallback != null) {
            adDialogCallback.onCompleted();
            adDialogCallback = null;
        }
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Clearing the old rule first makes canShowPrompt return false until a new model arrives, and
     * it stays false if the request fails.
     */
    public void loadPrompt(TreeMap<String, String> params, @NonNull LoadCallBack<PresentUcoinPromptModel> callBack) {
        loading = true;
        clearPromptPrefs();// 请求最新数据前清空旧数据
        requestPrompt(params, callBack);
    }

    /**
     * Spends one showing. For ROLE_BY_COUNT the stored count drops by one but never goes below
     * zero: 1 becomes 0, while 0 stays 0 because -1 fails the check. If the stored prompt type is
     * 1, all rule keys are reset afterwards, so that prompt shows only once.
     */
    public void decrementShowingTimes() {
        if (enabled) {
            int showingRole = SharedPreferencesUtil.getInt(KEY_SHOWING_ROLE, context, 0);
            int showingTimes = SharedPreferencesUtil.getInt(KEY_SHOWING_TIMES, context, 0);
            if (showingRole == ROLE_BY_COUNT) {
                int times = showingTimes - 1;
                if (times >= 0) {
                    SharedPreferencesUtil.saveInt(KEY_SHOWING_TIMES, times, context);
                }
            }
            int type = SharedPreferencesUtil.getInt(KEY_PROMPT_TYPE, context, 0);
            if (type == 1) {
                clearPromptPrefs();
            }
        }
    }

    /**
     * Decides from the stored preferences alone. ROLE_BY_COUNT needs a remaining count above zero.
     * ROLE_BY_DAY needs today's day of month to be no later than the stored last day: with a last
     * day of 12, it shows on days 10 to 12 and stops on day 13. Role 0, the cleared value, never
     * shows.
     */
    public boolean canShowPrompt() {
        boolean result = false;
        if (enabled) {
            int times = SharedPreferencesUtil.getInt(KEY_SHOWING_TIMES, context, 0);
            int lastDay = SharedPreferencesUtil.getInt(KEY_SHOWING_LAST_DAY, context, 0);
            int current = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int role = SharedPreferencesUtil.getInt(KEY_SHOWING_ROLE, context, 0);
            if (role == ROLE_BY_COUNT && times > 0 ||
                    role == ROLE_BY_DAY && lastDay >= current) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Zero in every key is the state that canShowPrompt treats as no prompt.
     */
    public void clearPromptPrefs() {
        SharedPreferencesUtil.saveInt(KEY_PROMPT_TYPE, 0, context);
        SharedPreferencesUtil.saveInt(KEY_SHOWING_ROLE, 0, context);
        SharedPreferencesUtil.saveInt(KEY_SHOWING_LAST_DAY, 0, context);
        SharedPreferencesUtil.saveInt(KEY_SHOWING_TIMES, 0, context);
    }

    // 网络请求

    private void requestPrompt(final TreeMap<String, String> params, @NonNull final LoadCallBack<PresentUcoinPromptModel> callBack) {
        // onExcute returns the parsed data or null, and that value is what onFinish receives.
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                String url = API.presentCoinCallback.getUrl();
                HttpResult httpResult = EcoHttpManager.getInstance().request(url, params, new HttpHelper());
                // A failed request, a non-string body or a response whose status is false all end
                // in null, which onFinish reports as a load failure.
                if (httpResult != null && httpResult.isSuccess()) {
                    Object result = httpResult.getResult();
                    if (result instanceof String) {
                        BaseModel<PresentUcoinPromptModel> baseModel =
                                gson.fromJson((String) result,
                                        new TypeToken<BaseModel<PresentUcoinPromptModel>>() {
                                        }.getType());
                        if (baseModel != null && baseModel.status) {
                            return baseModel.data;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // With no callback, the model is not applied either; only the loading flag is
                // cleared.
                if (callBack != null) {
                    if (result instanceof PresentUcoinPromptModel) {
                        PresentUcoinPromptModel model = (PresentUcoinPromptModel) result;
                        applyModel(model);
                        callBack.loadSyccess(model);
                    } else {
                        // Every kind of failure is reported with error code -1 and the localized
                        // load_fail string.
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    }
                }
                loading = false;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public PresentUcoinPromptModel getModel() {
        return model;
    }

    /**
     * Stores the model in memory in every case, but saves the rule and the cache file only when
     * enabled is true. For ROLE_BY_DAY, show_times counts days including today: on day 10 with
     * show_times 3, the stored last day is 10 + 3 - 1 = 12.
     */
    private void applyModel(PresentUcoinPromptModel model) {
        this.model = model;
        if (model != null && enabled) {
            SharedPreferencesUtil.saveInt(KEY_SHOWING_ROLE, model.show_role, context);
            SharedPreferencesUtil.saveInt(KEY_SHOWING_TIMES, model.show_times, context);
            SharedPreferencesUtil.saveInt(KEY_PROMPT_TYPE, model.type, context);

            // When show_times is 0 or less, no last day is written, so the key keeps the 0 set by
            // loadPrompt's reset and the day rule fails for every day.
            if (model.show_role == ROLE_BY_DAY && model.show_times > 0) {
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + model.show_times - 1;
                SharedPreferencesUtil.saveInt(KEY_SHOWING_LAST_DAY, day, context);
            }
            cacheModelToFile(model);
        }
    }

    /**
     * Writes the model with Java serialization, so PresentUcoinPromptModel must be Serializable
     * for the write to succeed. Any exception is only printed.
     */
    private void cacheModelToFile(final PresentUcoinPromptModel model) {
        if (model != null) {
            ThreadUtil.addTaskIoMsg(context, false, null, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    ObjectOutputStream oos = null;
                    try {
                        File file = new File(cachePath);
                        // Creates the parent directory if it is missing before the stream is
                        // opened.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        oos = new ObjectOutputStream(new FileOutputStream(file));
                        oos.writeObject(model);
                        oos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (oos != null) {
                            try {
                                oos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {

                }
            });
        }
    }

    /**
     * Listeners are kept in a plain list. Adding the same one twice makes it notified twice, and
     * remove drops only its first occurrence.
     */
    public void addDataChangeListener(@NonNull DataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangeListener(@NonNull DataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called only from loadCachedModel's onFinish, so listeners hear about a cache restore but not
     * about a network load.
     */
    private void notifyDataChanged(PresentUcoinPromptModel model) {
        for (DataChangeListener listener : listeners) {
            listener.onDataChanged(model);
        }
    }

    /**
     * Reads the serialized model back from cachePath. A missing file, unreadable data or an object
     * of the wrong type yields null, and then neither the model nor the listeners are touched. On
     * success, the restored model replaces the in-memory one even if a network load has already
     * set it.
     */
    public void loadCachedModel() {
        ThreadUtil.addTaskIoMsg(context, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                ObjectInputStream ois = null;
                try {
                    File file = new File(cachePath);
                    if (file.exists()) {
                        ois = new ObjectInputStream(new FileInputStream(file));
                        PresentUcoinPromptModel model = (PresentUcoinPromptModel) ois.readObject();
                        return model;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    model = (PresentUcoinPromptModel) result;
                    notifyDataChanged(model);
                }
            }
        });
    }

    /**
     * Receives the restored model typed as Object; cast it to PresentUcoinPromptModel to use it.
     */
    public interface DataChangeListener {

        void onDataChanged(Object data);

    }

    public interface NotifyAfterAdDialogCompleted {

        void onCompleted();

    }

}

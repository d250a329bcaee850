/*
 * Decides per page class name whether swipe-back is allowed, from a list of class names plus a
 * stored on/off preference. loadIgnorePages builds the list in a task handed to ThreadUtil,
 * merging the names saved under "ignore_page_list" with the keys of the asset
 * noswipebacklist.conf, and publishes it in onFinish. Until that publish succeeds, canSwipeBack
 * answers true for every name. The shared singleton holds the list, the context and the loaded
 * flag.
 */
package com.oblatia.framework.ui;

import android.content.Context;
import android.os.Build;

import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class SwipeBackController {

    /**
     * Created lazily by getInstance, but the constructor is public too, so other instances can
     * exist, each with its own list and flag.
     */
    public static SwipeBackController instance = null;
    private static final String TAG = "SwipeBackController";
    private List<String> ignorePages;
    private Context context;
    /**
     * Set only by a successful onFinish and never reset, so a later failed reload keeps the
     * previous list in use.
     */
    private boolean loaded;

    public SwipeBackController() {
        loaded = false;
        ignorePages = new ArrayList<>();
    }

    public synchronized static SwipeBackController getInstance() {
        if (instance == null) {
            instance = new SwipeBackController();
        }
        return instance;
    }

    public void loadIgnorePages(final Context context) {
        try {
            this.context = context;
            // The list is built in onExcute and copied into ignorePages only in onFinish, so a
            // null result leaves both ignorePages and loaded untouched.
            ThreadUtil.addTaskMsg(context, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    List<String> list = null;
                    String str;
                    try {
                        list = new ArrayList<String>();
                        // Saved names come first, and asset keys are appended after them, skipping
                        // duplicates; for example, saved [A] with keys {A, B} gives [A, B].
                        list = readSavedPages(context);
                        InputStream is = context.getAssets().open(
                                "noswipebacklist.conf");
                        Properties props = new Properties();
                        try {
                            props.load(is);
                        } finally {
                            is.close();
                        }
                        // Only the property keys are used, and their values are ignored.
                        Enumeration<Object> enums = props.keys();

                        while (enums.hasMoreElements()) {
                            str = (String) enums.nextElement();
                            if (!list.contains(str)) {
                                list.add(str);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure here, including a missing asset, also discards the saved
                        // names, because null is returned.
                        list = null;
                    }
                    return list;
                }

                @Override
                public void onFinish(Object result) {
                    if (result != null) {
                        List<String> _result = (List<String>) result;
                        ignorePages.clear();
                        ignorePages.addAll(_result);
                        loaded = true;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<String> getIgnorePages() {
        return ignorePages;
    }

    public void saveIgnorePages(Context context, List<String> list) {
        if (list != null && list.size() >= 0) {
            // Written under the same key that readSavedPages reads, but ignorePages does not
            // change until loadIgnorePages runs again.
            FastPersistenceDAO.save(context, (Serializable) list, "ignore_page_list");
        }
    }

    private List<String> readSavedPages(Context context) {
        List<String> list = null;
        try {
            list = FastPersistenceDAO.getList(context, "ignore_page_list", String.class);
            // An absent or unreadable store yields an empty list, so the asset keys can still
            // load.
            if (list == null) {
                list = new ArrayList<String>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<String>();
        }
        return list;
    }


    public boolean canSwipeBack(String clsName) {
        boolean canswipe = true;
        // Swipe-back is allowed before loading finishes or when no context has been given.
        if (context == null || !loaded) {
            return canswipe;
        }
        // With the preference on and an API level above 19, only listed names may swipe; otherwise
        // every name may. For example, with list [A, B], the preference on and API 21, B gives
        // true and C gives false.
        if (isSwipeEnabled(context) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            canswipe = false;
            if (ignorePages != null && ignorePages.size() != 0 && clsName != null) {
                for (String page : ignorePages) {
                    if (page.equals(clsName)) {
                        canswipe = true;
                        break;
                    }
                }
            }
        }
        return canswipe;
    }

    /**
     * Defaults to false when the preference has never been set, which makes canSwipeBack return
     * true.
     */
    public boolean isSwipeEnabled(Context context) {
        return SharedPreferencesUtil.getBoolean(context, "swipe_enable", false);
    }

    public void setSwipeEnabled(Context context, boolean enable) {
        SharedPreferencesUtil.putBoolean(context, "swipe_enable", enable);
    }
}

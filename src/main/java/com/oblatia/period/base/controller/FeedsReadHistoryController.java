package com.oblatia.period.base.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.entry.QuavolixFramework;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers which feed items (topics, news) the user has opened, so that lists show them as read.
 * An item is known by its "id" (or "topic_id"); it is marked read with setReadStatus(true) or its
 * field "isRead". A single item given is recorded as read; a list given takes the read state
 * from the history. The latest MAX_ITEMS ids are kept.
 */
public class FeedsReadHistoryController {

    private static final String PREF_NAME = "feeds_read_history";
    private static final String KEY_IDS = "ids";
    private static final int MAX_ITEMS = 500;

    private static FeedsReadHistoryController instance;

    private final LinkedHashSet<String> readIds = new LinkedHashSet<>();
    private boolean loaded;

    public static synchronized FeedsReadHistoryController getInstance() {
        if (instance == null) {
            instance = new FeedsReadHistoryController();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = QuavolixFramework.getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            String ids = prefs.getString(KEY_IDS, "");
            for (String id : ids.split(",")) {
                if (id.length() > 0) {
                    readIds.add(id);
                }
            }
        }
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : readIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        prefs.edit().putString(KEY_IDS, sb.toString()).apply();
    }

    /** Records an opened item, or takes the read state of a list's items from the history. */
    public synchronized void addReadHistory(Object item) {
        if (item instanceof Collection) {
            updateReadState((Collection<?>) item);
            return;
        }
        String id = idOf(item);
        if (id == null) {
            return;
        }
        load();
        readIds.remove(id);
        readIds.add(id);
        while (readIds.size() > MAX_ITEMS) {
            readIds.remove(readIds.iterator().next());
        }
        save();
        markRead(item);
    }

    /** Marks the items of the list that were opened before. */
    public synchronized void updateReadState(Collection<?> items) {
        if (items == null) {
            return;
        }
        load();
        for (Object item : items) {
            String id = idOf(item);
            if (id != null && readIds.contains(id)) {
                markRead(item);
            }
        }
    }

    public synchronized boolean isRead(Object item) {
        load();
        String id = idOf(item);
        return id != null && readIds.contains(id);
    }

    private static String idOf(Object item) {
        if (item == null) {
            return null;
        }
        Object value = valueOf(item, "getId");
        if (value == null) {
            value = fieldOf(item, "id");
        }
        if (value == null) {
            value = fieldOf(item, "topic_id");
        }
        if (value == null) {
            return null;
        }
        String id = String.valueOf(value);
        return id.length() == 0 || "0".equals(id) ? null : item.getClass().getSimpleName() + ":" + id;
    }

    private static Object valueOf(Object item, String getter) {
        try {
            Method method = item.getClass().getMethod(getter);
            return method.invoke(item);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object fieldOf(Object item, String name) {
        try {
            Field field = item.getClass().getField(name);
            return field.get(item);
        } catch (Exception e) {
            return null;
        }
    }

    private static void markRead(Object item) {
        try {
            item.getClass().getMethod("setReadStatus", boolean.class).invoke(item, true);
            return;
        } catch (Exception e) {
            // no setter; try the field
        }
        try {
            Field field = item.getClass().getField("isRead");
            if (field.getType() == boolean.class) {
                field.setBoolean(item, true);
            }
        } catch (Exception e) {
            // the item keeps no read state
        }
    }
}

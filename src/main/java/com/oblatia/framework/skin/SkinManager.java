package com.oblatia.framework.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.attr.MutableAttr;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The skin engine. Without a skin every colour and drawable comes from the app's own resources;
 * setSkin(path, package) loads a skin apk (the night mode) whose resources of the same name
 * replace the app's. Views registered with addRuntimeView are repainted by applySkin.
 */
public class SkinManager {
    private static SkinManager instance;

    private Context context;
    private Resources skinResources;
    private String skinPackageName;
    private String skinPath;
    private boolean skinChanged;
    private final List<Entry> runtimeViews = new ArrayList<Entry>();

    private static class Entry {
        final WeakReference<View> view;
        final List<MutableAttr> attrs;

        Entry(View view, List<MutableAttr> attrs) {
            this.view = new WeakReference<View>(view);
            this.attrs = attrs;
        }
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        if (context == null) {
            context = QuavolixFramework.getContext();
        }
        return context;
    }

    private Resources appResources() {
        return context().getResources();
    }

    /**
     * Loads the skin apk at the path; an empty path (or a missing file) goes back to the app's own
     * resources.
     */
    public void setSkin(String path, String packageName) {
        this.skinPath = path;
        this.skinPackageName = packageName;
        skinResources = null;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, path);
            Resources app = appResources();
            skinResources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            skinResources = null;
        }
    }

    public String getSkinPath() {
        return skinPath;
    }

    public boolean isSkinApplied() {
        return skinResources != null;
    }

    public void setSkinChanged(boolean changed) {
        this.skinChanged = changed;
    }

    public boolean isSkinChanged() {
        return skinChanged;
    }

    /**
     * Repaints every registered view with the current skin.
     */
    public void applySkin(Context context) {
        synchronized (runtimeViews) {
            Iterator<Entry> it = runtimeViews.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                View v = e.view.get();
                if (v == null) {
                    it.remove();
                    continue;
                }
                for (MutableAttr attr : e.attrs) {
                    attr.apply(v);
                }
            }
        }
    }

    /**
     * Repaints one registered view with the current skin; a view never registered is left as it is.
     */
    public void applySkin(View view) {
        if (view == null) {
            return;
        }
        synchronized (runtimeViews) {
            for (Entry e : runtimeViews) {
                if (e.view.get() == view) {
                    for (MutableAttr attr : e.attrs) {
                        attr.apply(view);
                    }
                }
            }
        }
    }

    public MutableAttr createMutableAttr(String attrName, int resId) {
        return new MutableAttr(attrName, resId);
    }

    /**
     * Paints the view's attributes now and again at every applySkin.
     */
    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        if (view == null || attrs == null) {
            return;
        }
        for (MutableAttr attr : attrs) {
            attr.apply(view);
        }
        synchronized (runtimeViews) {
            runtimeViews.add(new Entry(view, new ArrayList<MutableAttr>(attrs)));
        }
    }

    /** The skin's id for the app resource of the same type and name, or 0. */
    private int skinId(int resId) {
        if (skinResources == null || resId == 0) {
            return 0;
        }
        try {
            Resources app = appResources();
            return skinResources.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId),
                    skinPackageName);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getColor(id);
            } catch (Exception e) {
                // falls back to the app's colour
            }
        }
        return appResources().getColor(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getColorStateList(id);
            } catch (Exception e) {
                // falls back to the app's colours
            }
        }
        return appResources().getColorStateList(resId);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getDrawable(id);
            } catch (Exception e) {
                // falls back to the app's drawable
            }
        }
        return appResources().getDrawable(resId);
    }

    public Drawable getDrawable(Context context, int resId) {
        return getDrawable(resId);
    }

    /**
     * The skin's version of a colour resource as a drawable (for placeholders), or null when no
     * skin is applied.
     */
    public Drawable getSkinColorDrawable(Context context, View view, int resId) {
        int id = skinId(resId);
        if (id == 0) {
            return null;
        }
        try {
            if ("color".equals(skinResources.getResourceTypeName(id))) {
                return new ColorDrawable(skinResources.getColor(id));
            }
            return skinResources.getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTextColor(TextView view, int resId) {
        if (view != null) {
            view.setTextColor(getColorStateList(resId));
        }
    }

    /**
     * In night mode the text keeps no colour of its own (the skin has none for it); by day it takes
     * the colour.
     */
    public void setTextColorNightEmpty(TextView view, int resId) {
        if (view != null && !isSkinApplied()) {
            view.setTextColor(getColorStateList(resId));
        }
    }

    public void setDrawableBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundDrawable(getDrawable(resId));
        }
    }

    public void setBackground(View view, int resId) {
        setDrawableBackground(view, resId);
    }

    public void setBackgroundDrawable(View view, int resId) {
        setDrawableBackground(view, resId);
    }

    public void setViewBackground(View view, int resId) {
        setDrawableBackground(view, resId);
    }

    public void setViewBackgroundColor(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(getColor(colorRes));
        }
    }

    /**
     * An ImageView gets the drawable as its picture, any other view as its background.
     */
    public void setDrawable(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(getDrawable(resId));
        } else {
            setDrawableBackground(view, resId);
        }
    }

    public void setImageDrawable(ImageView view, int resId) {
        if (view != null) {
            view.setImageDrawable(getDrawable(resId));
        }
    }

    public void setImageResource(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }
}

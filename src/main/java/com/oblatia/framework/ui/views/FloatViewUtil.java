package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * The small floating entry laid over a screen's bottom right corner: show puts it on the screen
 * (not on the screens the ignore file names), hide takes it away; with a show duration it goes
 * away by itself after that many milliseconds.
 */
public class FloatViewUtil {
    private static FloatViewUtil instance;

    private final Set<String> ignored = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long showDuration;
    private View floatView;

    public static synchronized FloatViewUtil getInstance() {
        if (instance == null) {
            instance = new FloatViewUtil();
        }
        return instance;
    }

    /** Reads the asset file naming (one a line, by simple class name) the screens to leave bare. */
    public void loadIgnoreConfig(Context context, String assetName) {
        ignored.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    ignored.add(line);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowDuration(long millis) {
        this.showDuration = millis;
    }

    public void show(Context context) {
        if (!(context instanceof Activity) || ignored.contains(context.getClass().getSimpleName())) {
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        removeFloatView();
        TextView view = new TextView(activity);
        view.setBackgroundResource(com.oblatia.framework.ui.R.drawable.float_view_bg);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        lp.rightMargin = size / 3;
        lp.bottomMargin = size * 2;
        decor.addView(view, lp);
        floatView = view;
        handler.removeCallbacksAndMessages(null);
        if (showDuration > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFloatView();
                }
            }, showDuration);
        }
    }

    public void hide(Context context) {
        handler.removeCallbacksAndMessages(null);
        removeFloatView();
    }

    private void removeFloatView() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}

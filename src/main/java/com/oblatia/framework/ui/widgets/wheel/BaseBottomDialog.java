package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

/**
 * A dialog that rises from the bottom of the screen over its whole width. The constructor sets the
 * layout (getLayoutId), then hands the arguments to initData and initView, and keeps the root
 * layout (getRootLayout) in l. Each hook has several names; a subclass overrides one of each.
 */
public abstract class BaseBottomDialog extends VelmefenDialog {

    /** The context the dialog was made with. */
    protected Context k;
    /** The root layout of the dialog's content. */
    protected View l;
    /** The screen the dialog was made on, when its context is one. */
    protected Activity activity;

    public BaseBottomDialog(Context context, Object... args) {
        super(context);
        this.k = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        init(args);
    }

    public BaseBottomDialog(int theme, Context context, Object... args) {
        super(context, theme);
        this.k = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        init(args);
    }

    private void init(Object... args) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initData(args);
        initView(args);
        View root = getRootLayout();
        if (root != null) {
            l = root;
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomAnimation_NEW);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
        }
    }

    // --- the layout

    public int getLayoutId() {
        return a();
    }

    public int a() {
        return 0;
    }

    // --- the root layout

    public View getRootLayout() {
        return b();
    }

    public View b() {
        return getRootView();
    }

    public View getRootView() {
        return layoutView;
    }

    // --- the views, after the data

    public void initView(Object... args) {
        b(args);
    }

    public void b(Object... args) {
        initViews(args);
    }

    public void initViews(Object... args) {
    }

    // --- the arguments

    public void initData(Object... args) {
        a(args);
    }

    public void a(Object... args) {
        onPrepare(args);
    }

    public void onPrepare(Object... args) {
    }
}

/*
 * Base class for DialogFragment dialogs that fixes the window look and layout while subclasses
 * supply the content. Android first calls onCreate, which applies the theme; then onCreateView,
 * which sets up a transparent, title-less, cancelable window and inflates getLayoutId.
 * initContentView then gets the inflated view, and onDialogCreated runs once the activity is
 * created. In onStart the window is sized and positioned from getDialogWidth and getGravity. By
 * default it covers the full height, sits on the right and uses RightInDialog.
 */
package com.oblatia.ecobase.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.ecobase.R;

/**
 * 带有fragment生命周期的dialog类
 */
public abstract class BaseFragmentDialog extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Subclasses must return a valid layout id; initContentView then gets the inflated tree
        // before it is returned.
        View view = inflater.inflate(getLayoutId(), container);
        initContentView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hook for work that needs the activity, run after the view exists.
        onDialogCreated();
    }

    protected void onDialogCreated() {

    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initContentView(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeStyle());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is always full screen; only the width is configurable.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Positive pixel widths and the two special constants pass through; any other value, e.g.
        // -5, falls back to WRAP_CONTENT.
        if (getDialogWidth() > 0 || getDialogWidth() == ViewGroup.LayoutParams.MATCH_PARENT
                || getDialogWidth() == ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = getDialogWidth();
        else
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        window.setAttributes(params);
    }

    public int getGravity() {
        return Gravity.RIGHT;
    }

    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getThemeStyle() {
        return R.style.RightInDialog;
    }
}

package com.oblatia.framework.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

/**
 * Base dialog: the content layout is inflated through the skin's ViewFactory and kept in
 * layoutView so that callers can look up its views.
 */
public class VelmefenDialog extends Dialog {
    public View layoutView;

    public VelmefenDialog(Context context) {
        super(context);
    }

    public VelmefenDialog(Context context, int theme) {
        super(context, theme);
    }

    public VelmefenDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        layoutView = ViewFactory.from(getContext()).getLayoutInflater().inflate(layoutResID, null);
        super.setContentView(layoutView);
    }

    @Override
    public void setContentView(View view) {
        layoutView = view;
        super.setContentView(view);
    }

    public MutableAttr createMutableAttr(String attrName, int resId) {
        return SkinManager.getInstance().createMutableAttr(attrName, resId);
    }

    /**
     * Lets the skin engine paint the view now and after each skin change.
     */
    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        SkinManager.getInstance().addRuntimeView(view, attrs);
    }

    public void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

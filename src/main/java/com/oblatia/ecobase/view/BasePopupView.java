/*
 * Wraps PopupWindow so it is built from a context and a layout id through a Builder. The
 * constructor inflates the layout once and sets the popup to wrap its content and close on outside
 * touches. It also sets a transparent background. Child views are fetched through getView, which
 * caches each lookup by id.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自定义构造{@link android.widget.PopupWindow}扩展类
 */

public class BasePopupView extends PopupWindow {
    private final SparseArray<View> viewCache = new SparseArray<>();
    private Context context;
    private int layoutId;
    private View contentView;

    /**
     * Builder context and layoutId must both be set before build, since they are used to inflate
     * straight away.
     */
    public BasePopupView(Builder builder) {
        this.context = builder.context;
        this.layoutId = builder.layoutId;
        setupPopup();
    }

    private void setupPopup() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getView(@IdRes int id) {
        // A cached null is treated as missing, so ids absent from the layout are searched again on
        // each call.
        View view = viewCache.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static class Builder {
        private Context context;
        private int layoutId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BasePopupView build() {
            return new BasePopupView(this);
        }
    }
}

package com.oblatia.ecobase.presenter;

import android.content.Context;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * A presenter bound to its view. The context is the one given, or the application's.
 */
public class AbsPresenter<T extends IBaseView> {

    private final T view;
    private final Context context;

    public AbsPresenter(T view) {
        this(null, view);
    }

    public AbsPresenter(Context context, T view) {
        this.view = view;
        this.context = context;
    }

    public T getView() {
        return view;
    }

    public Context getContext() {
        return context != null ? context : QuavolixFramework.getContext();
    }
}

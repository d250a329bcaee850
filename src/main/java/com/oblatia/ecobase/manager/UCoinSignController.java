package com.oblatia.ecobase.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.data.UCoinSignInModel;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.UCoinSignEvent;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import de.greenrobot.event.EventBus;

/**
 * The coin sign-in: reads the user's sign-in state (posted as a CheckDataEvent) and signs in
 * (posted as a UCoinSignEvent, whose model is null when the sign-in failed).
 */
public class UCoinSignController {

    private static UCoinSignController instance;
    private final Gson gson = new Gson();

    public static synchronized UCoinSignController getInstance() {
        if (instance == null) {
            instance = new UCoinSignController();
        }
        return instance;
    }

    /**
     * Loads the sign-in state in the background and posts it; nothing is posted when it fails.
     */
    public void checkSignData(Context context) {
        final Context appContext = context != null ? context.getApplicationContext() : QuavolixFramework.getContext();
        ThreadUtil.addTaskIoMsg(appContext, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                SignModel model = EcoHttpModelHelper.getSignModel(appContext);
                return model != null ? model.getCheckData() : null;
            }

            @Override
            public void onFinish(Object result) {
                if (result instanceof CheckDataModel) {
                    EventBus.getDefault().post(new CheckDataEvent((CheckDataModel) result));
                }
            }
        });
    }

    /**
     * Signs in in the background.
     */
    public void signIn() {
        ThreadUtil.addTaskIoMsg(QuavolixFramework.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                doSign();
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * Signs in on the calling thread and posts the answer; returns it, or null when it failed.
     */
    public UCoinSignInModel doSign() {
        UCoinSignInModel model = null;
        try {
            Context context = QuavolixFramework.getContext();
            HttpResult result = EcoHttpManager.getInstance().loadSaleList(new HttpHelper(), context);
            if (result != null && result.isSuccess() && result.getResult() instanceof String) {
                BaseModel<UCoinSignInModel> base = gson.fromJson((String) result.getResult(),
                        new TypeToken<BaseModel<UCoinSignInModel>>() {
                        }.getType());
                if (base != null && base.data != null) {
                    model = base.data;
                    if (!base.status && model.message == null) {
                        model.message = base.msg;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new UCoinSignEvent(model));
        return model;
    }
}

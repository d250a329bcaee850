package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.framework.requester.Requester;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.IAPI;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets IAPI[] come from another module; library = true allows bindings that
 * nothing uses. overrides = true lets its Context and BaseDAO stand over the same bindings of the
 * app's BeanModule, which sits in the same graph.
 */
@dagger.Module(complete = false, library = true, overrides = true)
public class MiddleWareBeanModule {

    private final Context context;

    public MiddleWareBeanModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    BaseDAO provideBaseDAO() {
        // The content authority is the package name of the app, taken from MiddleWareContant.
        return new BaseContentResolver(context, MiddleWareContant.authority);
    }

    @Provides
    @Singleton
    Requester provideRequester(IAPI[] apis) {
        return new Requester.Builder().setApis(apis).build();
    }


}

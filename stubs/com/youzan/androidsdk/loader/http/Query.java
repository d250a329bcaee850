// Stand-in for the Youzan shop SDK's queries: a call to the shop's API with its result or failure.
package com.youzan.androidsdk.loader.http;

import com.youzan.androidsdk.YouzanException;

public abstract class Query<T> {
    protected abstract void onSuccess(T result);

    protected abstract void onFailure(YouzanException e);
}

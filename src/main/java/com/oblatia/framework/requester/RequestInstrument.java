/*
 * Holds what a Requester needs to turn a proxied method call into an HTTP call: the predefined API
 * list, the ordered caller factories and values registered per API. The proxy first calls
 * buildManagerMethod, which attaches any value stored by cacheObject for the method's API and
 * binds the arguments. It then calls newCall to pair that method with a protocol.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.framework.requester.utils.Checker;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.IAPI;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求的助剂，保存一些数据
 */
public class RequestInstrument {
    /**
     * 方法缓存
     */
    private final Map<Method, ManagerMethod> managerMethods = new LinkedHashMap<>();

    /**
     * 运行时增加的馈赠
     */
    private final HashMap instances = new HashMap();

    private final Requester requester;

    private final List<RequestCaller.Factory> factories;
    /**
     * 预定义好的所有的api列表
     */
    private final IAPI[] apis;

    RequestInstrument(Requester requester, IAPI[] apis, List<RequestCaller.Factory> factories) {
        this.requester = requester;
        this.factories = factories;
        this.apis = apis;
    }

    public RequestCaller<?> getCaller(Type returnType, Annotation[] annotations) {
        return createCaller(returnType, annotations);
    }

    public IAPI findApi(String url) {
        for (IAPI api : apis) {
            if (api.equals(url)) {
                return api;
            }
        }
        return null;
    }


    public RequestCaller<?> createCaller(Type returnType, Annotation[] annotations) {
        Checker.checkNotNull(returnType, "returnType is null");
        Checker.checkNotNull(annotations, "annotations is null");
        int size = factories.size();
        // Factories are tried in list order and the first non-null caller wins; an empty list, or
        // a null from every factory, ends in the IllegalArgumentException below.
        for (int i = 0; i < size; i++) {
            RequestCaller<?> caller = factories.get(i).create(returnType, annotations, requester);
            if (caller != null) {
                return caller;
            }
        }
        throw new IllegalArgumentException("get caller fail");
    }

    /**
     * 建立一个{@link ManagerMethod}
     *
     * @param method   当前的 method
     * @param values   运行时参数
     * @return
     */
    @SuppressWarnings("unchecked")
    ManagerMethod buildManagerMethod(Method method, Object... values) {
        // The lock is the class object, so builds are serialized across all RequestInstrument
        // instances, not just this one.
        synchronized (RequestInstrument.class) {
            ManagerMethod defaultMethod = new ManagerMethod.Builder<>(requester, method).build();
            // A ManagerMethod is built afresh on every call; a value registered for its API
            // becomes its cached result before the arguments are bound.
            Object obj = instances.get(defaultMethod.api);
            if (obj != null) {
                defaultMethod.setCachedResult(obj);
            }
            defaultMethod.bindArguments(values);
            return defaultMethod;
        }
    }

    public QuavolixHttpCall newCall(ManagerMethod managerMethod, HttpBizProtocol bizProtocol) {
        QuavolixHttpCall httpCall;
        // Methods with user-defined headers ignore the given bizProtocol and get a
        // RequesterProtocol whose map kind comes from headerOrderBy.
        if (managerMethod.userDefinedHeader) {
            httpCall = new QuavolixHttpCall<>(managerMethod, new RequesterProtocol(managerMethod.headerOrderBy));
        } else {
            httpCall = new QuavolixHttpCall<>(managerMethod, bizProtocol);
        }
        return httpCall;
    }

    /**
     * Overwrites any earlier value stored for the same API.
     */
    public <T> void cacheObject(IAPI api, T obj) {
        instances.put(api, obj);
    }
}

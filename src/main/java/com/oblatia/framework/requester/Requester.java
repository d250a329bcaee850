/*
 * Turns service interfaces into dynamic proxies whose method calls become HTTP calls, handing the
 * per-call work to a RequestInstrument it creates and owns. Builder supplies the API list and a
 * factory list that holds only the default factory. Mock registers a fixed value for an API, so
 * later calls to that API carry the value as a cached result.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.framework.requester.utils.Checker;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.IAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class Requester {

    private final RequestInstrument instrument;

    Requester(IAPI[] api, List<RequestCaller.Factory> factories) {
        this.instrument = new RequestInstrument(this, api, factories);
    }

    RequestInstrument getInstrument() {
        return instrument;
    }


    private <T> void cacheObject(IAPI api, T obj) {
        instrument.cacheObject(api, obj);
    }


    /**
     * 创建一个Requester 的代理实例
     *
     * @param service
     * @param bizProtocol business protocol
     * @param <T>
     * @return
     */
    public <T> T create(final Class<T> service, final HttpBizProtocol bizProtocol) {
        Checker.checkService(service);
        // The handler captures bizProtocol, so every method on this proxy shares it unless the
        // method opts into user-defined headers.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                Object result;
                // Methods declared by Object, such as toString, run on the handler itself and skip
                // the request path.
                if (method.getDeclaringClass() == Object.class) {
                    result = method.invoke(this, args);
                } else {
                    // Otherwise the method is described with its arguments and wrapped in an HTTP
                    // call, and the method's caller adapts that call into the declared return
                    // value.
                    ManagerMethod instrument = Requester.this.instrument.buildManagerMethod(method, args);
                    final QuavolixHttpCall call = Requester.this.instrument.newCall(instrument, bizProtocol);
                    result = instrument.caller.adapt(call);
                }
                return result;
            }
        });
    }

    /**
     * 用于设置某个方法的馈赠
     */
    public static final class Mock<T> {

        private IAPI api;
        private T value;

        private Mock(T value) {
            this.value = value;
        }

        public static <R> Mock of(R value) {
            return new Mock(value);
        }

        /**
         * Call this before register, or the value is stored under a null key.
         */
        public Mock setApi(IAPI api) {
            this.api = api;
            return this;
        }

        public void register(Requester requester) {
            requester.cacheObject(api, value);
        }

    }

    /**
     * build a entire {@link  Requester} Obj
     */
    public static final class Builder {

        /**
         * predefined api list
         */
        private IAPI[] apis;

        public Builder setApis(IAPI[] apis) {
            this.apis = apis;
            return this;
        }

        public Requester build() {
            List<RequestCaller.Factory> factories = new ArrayList<>();
            // With this single factory, any return type it declines makes createCaller throw.
            factories.add(defaultFactory());
            return new Requester(apis, factories);
        }

        RequestCaller.Factory defaultFactory() {
            return DefaultCallerFactory.INSTANCE;
        }
    }
}

package com.oblatia.framework.requester;

import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.framework.requester.utils.Checker;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The caller of the service methods that return the {@link HttpCall} itself.
 */
final class DefaultCallerFactory implements RequestCaller.Factory {
    static final DefaultCallerFactory INSTANCE = new DefaultCallerFactory();

    @Override
    public RequestCaller<?> create(Type returnType, Annotation[] annotations, Requester requester) {
        if (Checker.getRawType(returnType) != HttpCall.class) {
            return null;
        }
        final Type responseType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
        return new RequestCaller<Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(HttpCall<Object> call) {
                return call;
            }
        };
    }
}

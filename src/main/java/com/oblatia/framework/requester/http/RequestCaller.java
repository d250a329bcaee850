package com.oblatia.framework.requester.http;

import com.oblatia.framework.requester.Requester;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns the call of a service method into what the method returns.
 */
public interface RequestCaller<T> {

    /**
     * The type of the answer the call gives.
     */
    Type responseType();

    Object adapt(HttpCall<T> call);

    /**
     * Makes the caller for a return type, or null when it does not handle that type.
     */
    interface Factory {
        RequestCaller<?> create(Type returnType, Annotation[] annotations, Requester requester);
    }
}

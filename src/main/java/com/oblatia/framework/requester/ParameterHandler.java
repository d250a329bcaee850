/*
 * Each handler holds one request value and, in apply, writes it into a RequestBuilder. GetParams
 * adds a query parameter, PostParams, PutParams and DeleteParams go through the builder's named
 * add methods, PureParams becomes the whole body, and Headers adds a header. Values are set at
 * construction for fixed method-level entries or by ManagerMethod.bindArguments for call
 * arguments, and they stay until overwritten. Every subclass applies the same nullIgnore rule:
 * when it is set, a null value or a String that StringUtils.isEmpty reports empty is dropped
 * instead of sent.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.utils.RequesterUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

abstract class ParameterHandler<T> {
    /**
     * QuavolixHttpCall.getRequestBuilder calls this once per RequestBuilder, in handler-list
     * order, so a value bound after that builder exists is not seen by it.
     */
    abstract void apply(RequestBuilder builder) throws Exception;

    abstract void setValue(Object value);

    abstract void setType(Type type);

    abstract void setNullIgnore(boolean empty);

    static final class GetParams<T> extends ParameterHandler<T> {

        private final String name;
        public boolean nullIgnore = false;
        private Object value;
        private Type type;

        GetParams(String name) {
            this.name = name;
        }

        GetParams(String name, Object _value) {
            this.name = name;
            this.value = _value;
        }

        @Override
        void apply(RequestBuilder builder) throws IOException {
            // Only null and empty Strings are skipped; a non-String value such as an empty
            // collection is always sent.
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // A null value reaches this line only when nullIgnore is false, and the parameter is
            // then still sent, with an empty string as its value.
            builder.addQueryParam(name, value == null ? "" : String.valueOf(value));
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }

    static final class PureParams<T> extends ParameterHandler<T> {

        public boolean nullIgnore = false;
        private Object value;
        private Type type;

        PureParams(Object _value) {
            this.value = _value;
        }

        PureParams() {

        }

        @Override
        void apply(RequestBuilder builder) throws Exception {
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // The converted value becomes the body, and RequestBuilder.build serialises it with
            // fastjson ahead of any named JSON fields or pure params.
            builder.setBody(RequesterUtil.convertValue(value), type);
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }

    static final class PostParams<T> extends ParameterHandler<T> {

        public boolean nullIgnore = false;
        private final String name;
        private Object value;
        private Type type;

        PostParams(String name) {
            this.name = name;
        }

        PostParams(String name, Object _value) {
            this.name = name;
            this.value = _value;
        }

        @Override
        void apply(RequestBuilder builder) throws Exception {
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // The builder's pureRequest flag, not the handler, decides whether this becomes a JSON
            // field or a string form field.
            builder.addPostParam(name, RequesterUtil.convertValue(value), type);
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }

    static final class PutParams<T> extends ParameterHandler<T> {

        public boolean nullIgnore = false;
        private final String name;
        private Object value;
        private Type type;

        PutParams(String name) {
            this.name = name;
        }

        PutParams(String name, Object _value) {
            this.name = name;
            this.value = _value;
        }

        @Override
        void apply(RequestBuilder builder) throws Exception {
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // Routed the same way as PostParams, through the builder's pureRequest flag.
            builder.addPutParam(name, RequesterUtil.convertValue(value), type);
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }

    static final class DeleteParams<T> extends ParameterHandler<T> {

        public boolean nullIgnore = false;
        private final String name;
        private Object value;
        private Type type;

        DeleteParams(String name) {
            this.name = name;
        }

        DeleteParams(String name, Object _value) {
            this.name = name;
            this.value = _value;
        }

        @Override
        void apply(RequestBuilder builder) throws Exception {
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // Routed the same way as PostParams, through the builder's pureRequest flag.
            builder.addDeleteParam(name, RequesterUtil.convertValue(value), type);
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }

    static final class Headers<T> extends ParameterHandler<T> {

        private final String name;
        public boolean nullIgnore = false;
        private Object value;
        private Type type;

        Headers(String name) {
            this.name = name;
        }

        Headers(String name, Object _value) {
            this.name = name;
            this.value = _value;
        }

        @Override
        void apply(RequestBuilder builder) throws Exception {
            if (nullIgnore) {
                if (this.value instanceof String) {
                    if (StringUtils.isEmpty(String.valueOf(value))) {
                        return;
                    }
                } else if (this.value == null) {
                    return;
                }
            }
            // The converted value is turned into text with String.valueOf, so a non-String value
            // is sent in its string form.
            builder.addHeader(name, String.valueOf(RequesterUtil.convertValue(value)));
        }

        void setValue(Object value) {
            this.value = value;
        }

        @Override
        void setType(Type type) {
            this.type = type;
        }

        @Override
        void setNullIgnore(boolean empty) {
            nullIgnore = empty;
        }
    }
}

/*
 * Turns one reflected interface method into a request description. ManagerMethod.Builder resolves
 * a RequestCaller from the return type through the requester's instrument. It then reads the
 * method annotations to find the API url and HTTP method, to add handlers that hold fixed values
 * and to set flags, and finally gives each parameter exactly one handler or fails. The built
 * ManagerMethod keeps the handler list with the fixed handlers first. bindArguments must store the
 * call's arguments in those handlers before a QuavolixHttpCall applies them to a RequestBuilder,
 * because the handlers carry the values themselves. A non-null cachedResult makes that call return
 * it instead of sending anything.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.APIv2;
import com.oblatia.framework.requester.annotation.DeleteParams;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.Header;
import com.oblatia.framework.requester.annotation.HeaderOrderBy;
import com.oblatia.framework.requester.annotation.NullIgnore;
import com.oblatia.framework.requester.annotation.ParamsOrderBy;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.annotation.PureRequest;
import com.oblatia.framework.requester.annotation.PutParams;
import com.oblatia.framework.requester.annotation.UserDefinedHeader;
import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.framework.requester.utils.Checker;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ManagerMethod<T> {

    RequestCaller<?> caller;
    String url;
    int httpMethod;
    /**
     * Set through setCachedResult; QuavolixHttpCall checks it on each execute variant and, when
     * non-null, wraps it in a successful HttpResult without building or sending a request.
     */
    Object cachedResult;
    /**
     * Handlers from method annotations sit at indexes 0 to annotationParamCount - 1 with fixed
     * values; the remaining entries follow the method's parameter order, one per parameter.
     */
    ArrayList<ParameterHandler<?>> parameterHandlers;
    IAPI api;
    boolean apiV2;
    boolean userDefinedHeader;
    /**
     * Both order values are passed to RequestBuilder: 1 keeps insertion order, 2 sorts by key, and
     * any other value uses a HashMap.
     */
    int headerOrderBy;
    int paramsOrderBy;
    /**
     * When true, RequestBuilder sends named Post, Put and Delete values as string form fields
     * instead of fields of a JSON body.
     */
    boolean pureRequest;
    /**
     * Offset of the first per-parameter handler, used by bindArguments; the builder records it
     * after the method annotations and before any parameter handler is added.
     */
    int annotationParamCount = 0;

    ManagerMethod(Builder<T> pojoBuilder) {
        this.caller = pojoBuilder.callAdapter;
        this.url = pojoBuilder.url;
        this.httpMethod = pojoBuilder.httpMethod;
        parameterHandlers = pojoBuilder.parameterHandlers;
        this.annotationParamCount = pojoBuilder.annotationParamCount;
        this.api = pojoBuilder.api;
        this.apiV2 = pojoBuilder.apiV2;
        this.userDefinedHeader = pojoBuilder.userDefinedHeader;
        this.headerOrderBy = pojoBuilder.headerOrderBy;
        this.paramsOrderBy = pojoBuilder.paramsOrderBy;
        this.pureRequest = pojoBuilder.pureRequest;
    }


    public void bindArguments(Object... args) {
        for (int i = annotationParamCount, j = 0; i < parameterHandlers.size(); i++, j++) {
            parameterHandlers.get(i).setValue(args[j]);
        }
    }

    public void setCachedResult(Object cachedResult) {
        this.cachedResult = cachedResult;
    }

    /**
     * Fields left at their defaults (apiV2 false, order 0, pureRequest false, userDefinedHeader
     * false) mean the matching method annotation was absent.
     */
    static final class Builder<T> {
        final Requester requester;
        final Method method;
        final Annotation[] methodAnnotations;
        final Annotation[][] parameterAnnotations;
        final Type[] parameterTypes;

        Type returnType;
        RequestCaller<?> callAdapter;
        ArrayList<ParameterHandler<?>> parameterHandlers;
        String url;
        int httpMethod;
        boolean apiV2 = false;

        int headerOrderBy = 0;
        int paramsOrderBy = 0;

        boolean userDefinedHeader = false;
        int annotationParamCount = 0;
        IAPI api;
        boolean pureRequest = false;

        public Builder(Requester requester, Method method) {
            this.requester = requester;
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.parameterAnnotations = method.getParameterAnnotations();
        }

        /**
         * Rejects void and any return type that Checker flags as holding a type variable or
         * wildcard. It then asks the requester's instrument for a caller matching the generic
         * return type and the method annotations. A RuntimeException from that lookup is rethrown
         * as an IllegalArgumentException that keeps it as the cause and names the method.
         */
        private RequestCaller<?> createCallAdapter() {
            Type returnType = method.getGenericReturnType();
            if (Checker.hasUnresolvableType(returnType)) {
                throw buildException("Method return type must not include a type variable or wildcard: %s", returnType);
            }
            if (returnType == void.class) {
                throw buildException("cannot return void.");
            }
            Annotation[] annotations = method.getAnnotations();
            try {
                return requester.getInstrument().getCaller(returnType, annotations);
            } catch (RuntimeException e) {
                throw buildExceptionWithCause(e, "Unable to create call adapter for %s", returnType);
            }
        }

        /**
         * Method-level PostParams, GetParams, PutParams, DeleteParams and Header each hold
         * "name:value" entries; the params entries become fixed PostParams handlers and the Header
         * entries become fixed Headers handlers. An entry without
         * a colon throws ArrayIndexOutOfBoundsException at tmp[1]; split also cuts at any later
         * colon, so only the first two parts are kept.
         */
        private void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof API) {
                String url = ((API) annotation).value();
                this.parseApi(url);
            } else if (annotation instanceof PostParams) {
                String[] postParams = ((PostParams) annotation).value();
                for (String s : postParams) {
                    String[] tmp = s.split(":");
                    ParameterHandler.PostParams postParams1 = new ParameterHandler.PostParams<String>(tmp[0], tmp[1]);
                    parameterHandlers.add(postParams1);
                }
            } else if (annotation instanceof GetParams) {
                String[] getParams = ((GetParams) annotation).value();
                for (String s : getParams) {
                    String[] tmp = s.split(":");
                    ParameterHandler.PostParams postParams1 = new ParameterHandler.PostParams<String>(tmp[0], tmp[1]);
                    parameterHandlers.add(postParams1);
                }
            } else if (annotation instanceof PutParams) {
                String[] putParams = ((PutParams) annotation).value();
                for (String s : putParams) {
                    String[] tmp = s.split(":");
                    ParameterHandler.PostParams postParams1 = new ParameterHandler.PostParams<String>(tmp[0], tmp[1]);
                    parameterHandlers.add(postParams1);
                }
            } else if (annotation instanceof DeleteParams) {
                String[] deleteParams = ((DeleteParams) annotation).value();
                for (String s : deleteParams) {
                    String[] tmp = s.split(":");
                    ParameterHandler.PostParams postParams1 = new ParameterHandler.PostParams<String>(tmp[0], tmp[1]);
                    parameterHandlers.add(postParams1);
                }
            } else if (annotation instanceof Header) {
                String[] headers = ((Header) annotation).value();
                for (String s : headers) {
                    String[] tmp = s.split(":");
                    ParameterHandler.Headers header = new ParameterHandler.Headers(tmp[0]);
                    header.setValue(tmp[1]);
                    parameterHandlers.add(header);
                }
            } else if (annotation instanceof APIv2) {
                apiV2 = true;
            } else if (annotation instanceof UserDefinedHeader) {
                userDefinedHeader = true;
            } else if (annotation instanceof HeaderOrderBy) {
                headerOrderBy = ((HeaderOrderBy) annotation).value();
            } else if (annotation instanceof ParamsOrderBy) {
                paramsOrderBy = ((ParamsOrderBy) annotation).value();
            } else if (annotation instanceof PureRequest) {
                pureRequest = true;
            }
        }

        private void parseApi(String name) {
            IAPI api = requester.getInstrument().findApi(name);
            if (api == null) {
                throw buildException("api is null");
            } else {
                this.api = api;
                httpMethod = api.getMethod();
                url = api.getUrl();
            }
        }

        /**
         * Order matters here. The caller is resolved first, and method annotations are parsed into
         * a fresh list. The list size is recorded as annotationParamCount before any parameter
         * handler is appended, which is what lets bindArguments skip the fixed entries.
         */
        public ManagerMethod build() {
            callAdapter = createCallAdapter();
            returnType = callAdapter.responseType();
            parameterHandlers = new ArrayList<>();
            for (Annotation annotation : methodAnnotations) {
                parseMethodAnnotation(annotation);
            }
            annotationParamCount = parameterHandlers.size();
            // url and httpMethod are assigned only in parseApi, so these checks test either the
            // values the found IAPI supplied or, without @API, the Builder defaults (url null,
            // httpMethod 0).
            if (StringUtils.isEmpty(url)) {
                throw buildException("url is null!!!");
            }
            if (httpMethod == -1) {
                throw buildException("method is null!!!");
            }
            // Handlers are appended in parameter order, so the handler at index
            // annotationParamCount + p receives argument p.
            int count = parameterAnnotations.length;
            for (int p = 0; p < count; p++) {
                Type parameterType = parameterTypes[p];
                if (Checker.hasUnresolvableType(parameterType)) {
                    throw buildParameterException(p, "Parameter type must not include a type variable or wildcard: %s", parameterType);
                }
                Annotation[] annotations = parameterAnnotations[p];
                if (annotations == null) {
                    throw buildParameterException(p, "No annotation found.");
                }
                ParameterHandler<?> parameterHandler = parseParameterAnnotations(p, parameterType, annotations);
                parameterHandlers.add(parameterHandler);
            }
            return new ManagerMethod<>(this);
        }

        private RuntimeException buildException(String message, Object... args) {
            return buildExceptionWithCause(null, message, args);
        }

        /**
         * Formats the message with String.format and appends the declaring class's simple name and
         * the method name on a new line, e.g. "api is null\n    for method UserApi.login"; e may
         * be null.
         */
        private RuntimeException buildExceptionWithCause(Throwable e, String message, Object... args) {
            message = String.format(message, args);
            return new IllegalArgumentException(message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName(), e);
        }

        /**
         * Appends the 1-based position before formatting, so p = 0 reads "(parameter #1)".
         */
        private RuntimeException buildParameterException(int p, String message, Object... args) {
            message += " (parameter #" + (p + 1) + ")";
            return buildException(message, args);
        }

        /**
         * NullIgnore only sets a flag, and every other annotation goes to
         * parseParameterAnnotation, whose null result marks it as unrecognised and skipped. A
         * second recognised annotation throws, and a parameter with none, including one with no
         * annotations at all, throws "No annotation found". The flag is then copied onto the
         * single handler.
         */
        private ParameterHandler<?> parseParameterAnnotations(int p, Type type, Annotation[] annotations) {
            ParameterHandler<?> result = null;
            boolean nullIgnore = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof NullIgnore) {
                    nullIgnore = true;
                } else {
                    ParameterHandler<?> annotationAction = parseParameterAnnotation(p, type, annotation);
                    if (annotationAction != null) {
                        if (result != null) {
                            throw buildParameterException(p, "only support one annotations");
                        }
                        result = annotationAction;
                    }
                }
            }

            if (result == null) {
                throw buildParameterException(p, "No annotation found");
            } else {
                result.setNullIgnore(nullIgnore);
            }
            return result;
        }

        /**
         * Only value()[0] is read, so an annotation with an empty value array throws
         * ArrayIndexOutOfBoundsException. For GetParams, PostParams, PutParams and DeleteParams, a
         * first name that StringUtils.isEmpty reports empty selects PureParams, which makes the
         * argument the whole request body; otherwise a named handler of the same kind is made, and
         * both get the parameter's generic type. Header rejects Iterable and array types by their
         * raw class and its handler gets no type. Any other annotation returns null.
         */
        private ParameterHandler<?> parseParameterAnnotation(int p, Type type, Annotation annotation) {
            ParameterHandler<?> handler = null;
            if (annotation instanceof GetParams) {
                String value[] = ((GetParams) annotation).value();
                if (StringUtils.isEmpty(value[0])) {
                    handler = new ParameterHandler.PureParams();
                    handler.setType(type);
                } else {
                    handler = new ParameterHandler.GetParams(value[0]);
                    handler.setType(type);
                }
            } else if (annotation instanceof PostParams) {
                String value[] = ((PostParams) annotation).value();
                if (StringUtils.isEmpty(value[0])) {
                    handler = new ParameterHandler.PureParams();
                    handler.setType(type);
                } else {
                    handler = new ParameterHandler.PostParams(value[0]);
                    handler.setType(type);
                }
            } else if (annotation instanceof PutParams) {
                String value[] = ((PutParams) annotation).value();
                if (StringUtils.isEmpty(value[0])) {
                    handler = new ParameterHandler.PureParams();
                    handler.setType(type);
                } else {
                    handler = new ParameterHandler.PutParams(value[0]);
                    handler.setType(type);
                }
            } else if (annotation instanceof DeleteParams) {
                String value[] = ((DeleteParams) annotation).value();
                if (StringUtils.isEmpty(value[0])) {
                    handler = new ParameterHandler.PureParams();
                    handler.setType(type);
                } else {
                    handler = new ParameterHandler.DeleteParams(value[0]);
                    handler.setType(type);
                }
            } else if (annotation instanceof Header) {
                String value[] = ((Header) annotation).value();
                Class<?> rawParameterType = Checker.getRawType(type);
                if (Iterable.class.isAssignableFrom(rawParameterType)) {
                    throw buildParameterException(p, "not support array current");
                }
                if (rawParameterType.isArray()) {
                    throw buildParameterException(p, "not support array current");
                }
                handler = new ParameterHandler.Headers(value[0]);
            }
            return handler;
        }
    }
}

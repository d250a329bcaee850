package com.oblatia.framework.common;

/**
 * The outcome of a business call: success, the value (read as result or data), the error code
 * and message.
 */
public class BizResult<T> {
    private boolean success;
    private T result;
    private int code;
    private String errorMessage;

    public BizResult() {
    }

    public BizResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public T getData() {
        return result;
    }

    public void setData(T data) {
        this.result = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public void setMessage(String message) {
        this.errorMessage = message;
    }

    public void a(boolean success) {
        setSuccess(success);
    }

    @SuppressWarnings("unchecked")
    public void a(Object result) {
        setResult((T) result);
    }

    public void a(String errorMessage) {
        setErrorMessage(errorMessage);
    }

    @Override
    public String toString() {
        return "BizResult{success=" + success + ", code=" + code + ", result=" + result + ", message=" + errorMessage + "}";
    }
}

package com.oblatia.app.common.httpold;

import org.json.JSONObject;

/**
 * The answer of a request of HttpBase: the HTTP status and the body, which callers read as
 * response, data or content.
 */
public class HttpResult {

    public int code;
    public String response;
    public String data;
    public String content;
    private String errorMessage;

    public HttpResult() {
    }

    public HttpResult(int code, String body, String statusMessage) {
        this.code = code;
        this.response = body;
        this.data = body;
        this.content = body;
        if (!isSuccess()) {
            this.errorMessage = messageOf(body, statusMessage);
        }
    }

    /** An error's "message" in the JSON body, else the status text. */
    private static String messageOf(String body, String statusMessage) {
        if (body != null && body.trim().startsWith("{")) {
            try {
                String message = new JSONObject(body).optString("message");
                if (message.length() > 0) {
                    return message;
                }
            } catch (Exception e) {
                // the body is no JSON object
            }
        }
        return statusMessage;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

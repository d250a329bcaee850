// Stand-in for the program's server (see Backend): an answer in the forms that the program's HTTP
// layer reads (shared/server-paths.md, "Envelopes").
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    final int status;
    final String body;
    final byte[] bytes;
    final String type;

    private Reply(int status, String body, byte[] bytes, String type) {
        this.status = status;
        this.body = body;
        this.bytes = bytes;
        this.type = type;
    }

    /**
     * HTTP status with a body: an object is written as JSON (an object met twice is written out again,
     * not as a $ref, which the program does not read), a string as it is.
     */
    public static Reply status(int status, Object body) {
        return new Reply(status, body instanceof String ? (String) body
                : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect), null,
                "application/json; charset=utf-8");
    }

    /** A file's bytes, such as a picture. */
    public static Reply bytes(byte[] bytes, String type) {
        return new Reply(200, null, bytes, type);
    }

    /** 200, the body is the model (the old interfaces). */
    public static Reply json(Object body) {
        return status(200, body);
    }

    /** 200 with the v2 envelope {code, message, data}; code 0 is success. */
    public static Reply v2(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        return status(200, envelope);
    }

    public static Reply v2(Object data) {
        return v2(0, "", data);
    }

    /** 200 with the shop's envelope {status, msg, data}; success is status true with data. */
    public static Reply eco(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("status", data != null);
        envelope.put("msg", "");
        envelope.put("data", data);
        return status(200, envelope);
    }

    /** An old interface's failure: the status with {code, message}. */
    public static Reply error(int status, int code, String message) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("message", message);
        return status(status, body);
    }
}

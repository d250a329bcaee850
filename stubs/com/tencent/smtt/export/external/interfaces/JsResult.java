// Stand-in for the X5 web view's JsResult: the answer to a JavaScript dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}

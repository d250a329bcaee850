// Stand-in for the X5 web view's IX5WebViewExtension: the calls that only the X5 core answers.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    /** Runs an X5 core command (such as "setVideoParams") with its parameters; its answer, if any. */
    Object invokeMiscMethod(String method, Bundle bundle);
}

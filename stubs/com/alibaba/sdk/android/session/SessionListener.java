// Stand-in for Alibaba's TAE SDK SessionListener: told when the sign-in changes.
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

public interface SessionListener {
    void onStateChanged(Session session);
}

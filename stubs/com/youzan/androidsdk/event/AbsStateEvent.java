// Stand-in for the Youzan shop SDK's AbsStateEvent: the shop page's state (title) changed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent extends Event {
    public abstract void call(Context context);
}

package com.oblatia.framework.biz.util;

import android.content.Context;

import java.io.File;

/**
 * The older name of {@link com.oblatia.framework.util.CacheDisc}.
 */
public class CacheDisc extends com.oblatia.framework.util.CacheDisc {

    protected CacheDisc(Context context) {
        super(context);
    }

}

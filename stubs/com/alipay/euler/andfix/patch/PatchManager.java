// Stand-in for AndFix's PatchManager: keeps the patch files it is given, loads none (no hot patching).
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {
    private final Context context;
    private final List<String> patches = new ArrayList<String>();
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Loads the kept patches: none is applied here. */
    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        patches.add(path);
    }

    public void removeAllPatch() {
        patches.clear();
    }
}

package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADModel;

import java.util.HashMap;
import java.util.List;

/**
 * Callbacks for an ad request, delivered on the main thread by ADController's handler; onFail gets an
 * empty message.
 */
public interface OnAdListener {
    void onComplete(HashMap<Integer, List<ADModel>> map);

    void onFail(String msg);
}

/*
 * Routes a URI string to the first registered UriInterpreter whose thisType accepts it, then calls
 * that interpreter's action. Interpreters are kept in registration order in one list.
 */
package com.oblatia.framework.uriprotocol;

import android.net.Uri;

import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uri执行器
 */
public class UriExecutor {
    /**
     * Order of registration is order of testing; when two interpreters accept the same URI, the
     * one added earlier wins.
     */
    List<UriInterpreter> interpreters = new ArrayList<UriInterpreter>();

    public void addInterpreters(UriInterpreter[] interpreters) {
        this.interpreters.addAll(Arrays.asList(interpreters));
    }

    public void addInterpreter(UriInterpreter uriInterpreter) {
        interpreters.add(uriInterpreter);
    }

    /**
     * Returns null both for a null uri and when no interpreter matches; dispatch treats both the
     * same.
     */
    private UriInterpreter findInterpreter(Uri uri) {
        if (uri != null) {
            for (UriInterpreter action : interpreters) {
                if (action.thisType(uri)) {
                    return action;
                }
            }
        } else {
            LogUtils.e("uri is null! cannot action! ");
        }
        return null;
    }

    public Uri parseUri(String uri) {
        return Uri.parse(uri);
    }

    public boolean executeUri(String uri) {
        Uri uriBean = parseUri(uri);
        return dispatch(uriBean);
    }

    /**
     * true only means an interpreter was found and action was called. UIInterpreter.action catches
     * its own failures, so true does not mean an activity started.
     */
    public boolean dispatch(Uri uri) {
        boolean action = false;
        UriInterpreter uriInterpreter = findInterpreter(uri);
        if (uriInterpreter != null) {
            uriInterpreter.action(uri);
            action = true;
        } else {
            LogUtils.e("uriInterpreter is null! cannot action! ");
        }
        return action;
    }
}

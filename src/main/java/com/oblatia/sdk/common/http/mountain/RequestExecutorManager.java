package com.oblatia.sdk.common.http.mountain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The request executors of Mountain, kept in priority order (highest first).
 */
public class RequestExecutorManager {

    private static final RequestExecutorManager INSTANCE = new RequestExecutorManager();
    private final List<RequestBuilderExecutor> executors = new ArrayList<RequestBuilderExecutor>();

    public static RequestExecutorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addExecutor(RequestBuilderExecutor executor) {
        if (executor == null || executors.contains(executor)) return;
        executors.add(executor);
        Collections.sort(executors, new Comparator<RequestBuilderExecutor>() {
            @Override
            public int compare(RequestBuilderExecutor a, RequestBuilderExecutor b) {
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
    }

    public synchronized void removeExecutor(RequestBuilderExecutor executor) {
        executors.remove(executor);
    }

    public synchronized List<RequestBuilderExecutor> getExecutors() {
        return new ArrayList<RequestBuilderExecutor>(executors);
    }
}

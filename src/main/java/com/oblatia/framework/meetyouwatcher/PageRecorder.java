package com.oblatia.framework.meetyouwatcher;

import java.util.LinkedList;

/**
 * The screens shown last, newest first.
 */
public class PageRecorder {
    private static final int MAX = 20;
    private final LinkedList<String> pages = new LinkedList<String>();

    synchronized void record(String page) {
        pages.addFirst(page);
        while (pages.size() > MAX) {
            pages.removeLast();
        }
    }

    /**
     * The page shown index steps ago (0 is the current one); null when there is none.
     */
    public synchronized String a(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public String getRecord(int index) {
        return a(index);
    }
}

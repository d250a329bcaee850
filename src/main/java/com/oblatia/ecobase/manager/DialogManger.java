package com.oblatia.ecobase.manager;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the home page's dialogs one at a time: dialogs wait in a queue by priority (higher first,
 * in the order added at equal priority), and showNext shows the first of them when no queued
 * dialog is on screen.
 */
public class DialogManger {

    private static DialogManger instance;

    private final List<Entry> queue = new ArrayList<>();
    private Dialog showing;

    private static class Entry {
        final Dialog dialog;
        final int priority;

        Entry(Dialog dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
        }
    }

    public static synchronized DialogManger getInstance() {
        if (instance == null) {
            instance = new DialogManger();
        }
        return instance;
    }

    public synchronized void addDialog(Dialog dialog, int priority) {
        if (dialog == null) {
            return;
        }
        for (Entry e : queue) {
            if (e.dialog == dialog) {
                return;
            }
        }
        int i = 0;
        while (i < queue.size() && queue.get(i).priority >= priority) {
            i++;
        }
        queue.add(i, new Entry(dialog, priority));
    }

    /**
     * Shows the next queued dialog unless one is still on screen.
     */
    public synchronized void showNext() {
        if (showing != null && showing.isShowing()) {
            return;
        }
        showing = null;
        while (!queue.isEmpty()) {
            Dialog dialog = queue.remove(0).dialog;
            try {
                dialog.show();
                showing = dialog;
                return;
            } catch (Exception e) {
                // the window of the dialog is gone: try the next one
                e.printStackTrace();
            }
        }
    }

    /**
     * The home page's background tasks are done: the waiting dialogs may show.
     */
    public void onAllTasksFinished() {
        showNext();
    }
}

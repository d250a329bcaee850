package com.oblatia.framework.statistics;

/**
 * Kinds of content statistics actions, with the code the server takes.
 */
public enum StatisticsAction {
    ACTION_EXPOSURE(1),
    ACTION_CLICK(2),
    ACTION_FICTITIOUS_EXPOSURE(3),
    ACTION_FICTITIOUS_CLICK(4);

    private final int action;

    StatisticsAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

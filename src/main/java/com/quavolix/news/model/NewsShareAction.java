package com.quavolix.news.model;

import android.view.View;

/**
 * 分享面板中附带的一个操作：文字、图标和点击后执行的动作
 */
public abstract class NewsShareAction {
    private final int titleId;
    private final int iconId;
    /** 面板中这个操作的视图 */
    private View actionView;

    public NewsShareAction(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public View getActionView() {
        return actionView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public abstract void execute(View view);
}

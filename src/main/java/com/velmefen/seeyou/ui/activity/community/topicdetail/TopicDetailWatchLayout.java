/*
 * Tracks which bottom part of a topic page shows, the bottom bar, the edit bar, the emoji panel or
 * the photo grid, by watching its own measured height. Each onMeasure passes the height to a
 * shared handler; a positive change is taken as the keyboard opening and a negative one as it
 * closing, and the flags are switched to match. After a change it forces every descendant to
 * measure again, so the edit bar, emoji panel and reply grid, which read these flags in their own
 * onMeasure, resize in the same pass. Callers can also set the flags directly and be told of
 * keyboard changes through a listener.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.community.common.LayoutHeightChangedHandler;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class TopicDetailWatchLayout extends RelativeLayout {

    private boolean showBottomBar = true;// 是否显示底部工具条或者编辑框
    private boolean keyboardShown = false;// 软键盘是否显示
    private boolean showEmojiPanel = false;// 是否显示表情面板
    private boolean showEditBar = false;// 是否显示编辑框
    private boolean showPhotoView = false;// 是否显示照片面板
    private SwipeBackLayout swipeBackLayout;
    // 软键盘状态变化监听
    private OnKeyboardStatusChangeListener keyboardListener;
    // 监听布局高度改变的辅助类
    private LayoutHeightChangedHandler heightHandler;


    public TopicDetailWatchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public TopicDetailWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public TopicDetailWatchLayout(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        // The cast requires the view to be inflated with an Activity context; any other context
        // throws ClassCastException.
        heightHandler = new LayoutHeightChangedHandler((Activity) getContext());
    }


    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name, this holds the height from the height spec, which is what shrinks when
        // the keyboard opens.
        int widSize = MeasureSpec.getSize(heightMeasureSpec);
        onLayoutHeightChanged(widSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 布局高度改变的回调
     */
    public void onLayoutHeightChanged(int newSize) {
        // Zero means no keyboard change; only the sign of a non-zero result is used here.
        int result = heightHandler.getKeyboardHeightChange(newSize);
        if (result != 0) {
            if (result > 0) {
                keyboardShown = true;
                showEmojiPanel = false;
                showEditBar = true;
                showBottomBar = false;
                showPhotoView = false;
            } else {
                keyboardShown = false;
                // If the emoji panel or photo view is open when the keyboard closes, the edit bar
                // stays up and the bottom bar stays hidden.
                if (!showEmojiPanel&& !showPhotoView) {
                    showEditBar = false;
                    showBottomBar = true;
                }
            }
            // The bars, panel and grid read these flags only in their own onMeasure, which the measure cache skips for
            // a spec they were measured with before: all under this layout measures anew in this pass.
            forceLayoutAll(this);
            if (keyboardListener != null) {
                // Called after the flags change, so the listener sees the new state.
                keyboardListener.onKeyboardStatusChanged(result > 0);
            }
        }
    }

    /**
     * Recurses depth-first through every descendant, not just direct children.
     */
    private static void forceLayoutAll(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.forceLayout();
            if (child instanceof ViewGroup) {
                forceLayoutAll((ViewGroup) child);
            }
        }
    }

    public boolean isShowEmojiPanel() {
        return showEmojiPanel;
    }

    /**
     * The swipe-back gesture is turned off while the emoji panel shows and on again when it hides.
     */
    public void setShowEmojiPanel(boolean showEmojiPanel) {
        this.showEmojiPanel = showEmojiPanel;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(!showEmojiPanel);
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener keyboardLisener) {
        this.keyboardListener = keyboardLisener;
    }

    public boolean isShowEditBar() {
        return showEditBar;
    }

    /**
     * These setters only change flags; views pick them up at their next measure.
     */
    public void setShowEditBar(boolean showEditBar) {
        this.showEditBar = showEditBar;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public boolean isShowPhotoView() {
        return showPhotoView;
    }

    public void setShowPhotoView(boolean showPhotoView) {
        this.showPhotoView = showPhotoView;
    }

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardStatusChanged(boolean isShow);
    }
}

package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * The "back to top" button laid over a screen: it shows while the list is scrolled up (towards its
 * top) and hides while it is scrolled down or at rest when told so; a click tells the listener.
 * A user view (the message box) can be shown or hidden beside it.
 */
public class AKeyTopView {

    /** Hears the click on the button. */
    public interface OnAKeyTopClickListener {
        default void onAKeyTopClick() {
            onClick();
        }

        default void onClick() {
        }
    }

    private final Context context;
    private final RelativeLayout parentLayout;
    private final View userView;
    private View view;
    private View topButton;
    /** The button (its layout params place it). */
    public View contentView;
    private View unreadDot;
    private OnAKeyTopClickListener listener;
    private boolean topButtonEnabled = true;
    private boolean idle = true;

    public AKeyTopView(Context context, RelativeLayout parentLayout, View userView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.userView = userView;
    }

    /** Takes the layout that holds the button (iv_a_key_top). */
    public void bindView(View view) {
        this.view = view;
        this.topButton = view.findViewById(R.id.iv_a_key_top);
        if (topButton == null) {
            topButton = view;
        }
        contentView = topButton;
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAKeyTopClick();
                }
                hide();
            }
        });
    }

    public View getView() {
        return view;
    }

    public View getTopView() {
        return topButton;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public void setOnAKeyTopClickListener(OnAKeyTopClickListener listener) {
        this.listener = listener;
    }

    // --- the button

    public void show() {
        if (topButton != null && topButtonEnabled) {
            topButton.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (topButton != null) {
            topButton.setVisibility(View.GONE);
        }
    }

    public void showBackTop() {
        show();
    }

    public void hideBackTop() {
        hide();
    }

    public void showButton() {
        show();
    }

    public void hideButton() {
        hide();
    }

    /** Lets the button show (true) or keeps it hidden (false). */
    public void setTopButtonVisible(boolean visible) {
        topButtonEnabled = visible;
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /** Hides the button and lets it show again. */
    public void reset() {
        topButtonEnabled = true;
        idle = true;
        hide();
    }

    // --- the scrolling of the list

    /**
     * The finger moved up (true: the list goes on away from its top, the button shows) or down
     * (false: back towards the top, the button hides).
     */
    public void onScrollDirection(boolean awayFromTop) {
        idle = false;
        if (awayFromTop) {
            show();
        } else {
            hide();
        }
    }

    public void onScrollDirectionChanged(boolean awayFromTop) {
        onScrollDirection(awayFromTop);
    }

    public void setScrollUp(boolean awayFromTop) {
        onScrollDirection(awayFromTop);
    }

    public void setScrollingUp(boolean awayFromTop) {
        onScrollDirection(awayFromTop);
    }

    public void setScrollDown(boolean awayFromTop) {
        onScrollDirection(awayFromTop);
    }

    public void setScrollingDown(boolean awayFromTop) {
        onScrollDirection(awayFromTop);
    }

    /** Whether the list is at rest: the button keeps its state. */
    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public void setScrollIdle(boolean idle) {
        setIdle(idle);
    }

    public void onScrollIdle(boolean idle) {
        setIdle(idle);
    }

    public void setScrollStopped(boolean idle) {
        setIdle(idle);
    }

    public boolean isIdle() {
        return idle;
    }

    // --- the user view (message box)

    public void showUserView() {
        if (userView != null) {
            userView.setVisibility(View.VISIBLE);
        }
    }

    public void hideUserView() {
        if (userView != null) {
            userView.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the mark of unread messages on the user view. */
    public void showUnreadDot(boolean show) {
        if (userView != null) {
            userView.setActivated(show);
            if (show) {
                userView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showMessageTip(boolean show) {
        showUnreadDot(show);
    }
}

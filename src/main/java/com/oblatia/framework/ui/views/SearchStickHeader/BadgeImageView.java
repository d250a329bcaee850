package com.oblatia.framework.ui.views.SearchStickHeader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A small picture (a "V" mark) over a corner of another view (an avatar): the target is wrapped
 * in a frame that also holds the badge. Positions: 1 top left, 2 top right, 3 bottom left, 4
 * bottom right, 5 centre.
 */
public class BadgeImageView extends ImageView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeImageView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(GONE);
        if (target != null) {
            wrap(target);
        }
    }

    private void wrap(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout && parent.getTag(getIdTag()) != null) {
            parent.addView(this, badgeParams());
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(getIdTag(), Boolean.TRUE);
        frame.setId(target.getId() == NO_ID ? NO_ID : View.generateViewId());
        parent.addView(frame, index, lp);
        frame.addView(target, new FrameLayout.LayoutParams(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, badgeParams());
    }

    private static int getIdTag() {
        return com.oblatia.framework.ui.R.id.badge_wrapper;
    }

    private FrameLayout.LayoutParams badgeParams() {
        int gravity;
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        return params;
    }

    /** The badge's distance (px) from the target's side edge and from its top or bottom edge. */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        if (getParent() != null) {
            setLayoutParams(badgeParams());
        }
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        if (getParent() != null) {
            setLayoutParams(badgeParams());
        }
    }

    private boolean enabled = true;

    public void show() {
        if (enabled) {
            setVisibility(VISIBLE);
        }
    }

    /** Lets the badge show again. */
    public void enable() {
        enabled = true;
    }

    /** Hides the badge and keeps it hidden until enable. */
    public void disable() {
        enabled = false;
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showBadge() {
        show();
    }

    public void hideBadge() {
        hide();
    }

}

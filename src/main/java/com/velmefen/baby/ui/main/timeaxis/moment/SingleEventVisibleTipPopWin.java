/*
 * Full-screen dimmed popup that points a guide image at an anchor view to show who can see a
 * single event. The constructor picks one of four images from alignRight and oneself and measures
 * it; showNearView then shows the popup and moves the image beside the anchor by changing its
 * margins. A tap on the root layout closes it.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velmefen.baby.ui.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 单个事件可见范围提示弹出
 */
public class SingleEventVisibleTipPopWin extends PopupWindow {
    Context context;
    int tagHeight;
    int tagWidth;
    LinearLayout rootLayout;
    ImageView tagImage;
    boolean alignRight; // 是否靠右
    boolean oneself; // 是否针对个人

    public SingleEventVisibleTipPopWin(Context context, boolean alignRight, boolean oneself) {
        super(context);
        this.context = context;
        this.alignRight = alignRight;
        this.oneself = oneself;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.popwin_event_visible_tip, null);
        setContentView(rootView);
        tagImage = (ImageView) rootView.findViewById(R.id.img_tag);
        if (alignRight) {
            tagImage.setImageResource(oneself ? R.drawable.photo_img_guide_oneself2
                    : R.drawable.photo_img_guide_friend2);
        } else {
            tagImage.setImageResource(oneself ? R.drawable.photo_img_guide_oneself1
                    : R.drawable.photo_img_guide_friend1);
        }
        // Measured before showing so that showNearView can centre the image on the anchor using
        // tagHeight.
        tagImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tagHeight = tagImage.getMeasuredHeight();
        tagWidth = tagImage.getMeasuredWidth();

        setFocusable(true);
        // Semi-transparent black that covers the whole screen, because the popup's width and
        // height are MATCH_PARENT.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.dialog_fade_anim);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(true);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.llRoot);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Needs the measurement done in the constructor. textTop is subtracted to turn the anchor's
     * screen y into a top margin, e.g. anchor y 600, anchor height 40, image height 80 and textTop
     * 75 give 600 - (80 - 40) / 2 - 75 = 505.
     */
    public void showNearView(View rootParent, View anchor, int textTop) {
        showAtLocation(rootParent, Gravity.TOP | Gravity.LEFT, 0, 0);
        rootLayout.setGravity(alignRight ? Gravity.RIGHT : Gravity.LEFT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagImage.getLayoutParams();
        int y = location[1] - (tagHeight - anchor.getHeight()) / 2;

        params.topMargin = y - textTop;
        if (alignRight) {
            params.rightMargin = DeviceUtils.dipToPx(context, 15F);
        } else {
            // Left alignment uses the anchor's screen x as the margin, while right alignment uses
            // a fixed 15 dp right margin whatever the anchor's position.
            params.leftMargin = location[0];
        }
        tagImage.requestLayout();
        tagImage.setVisibility(View.VISIBLE);
    }

}

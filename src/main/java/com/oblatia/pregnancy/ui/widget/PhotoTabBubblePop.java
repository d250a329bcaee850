/*
 * Tooltip bubble shown above an anchor view, with an arrow image pointing at the anchor's center.
 * The constructor inflates the content, forwards taps on the bubble to an optional
 * BubbleClickListener, and measures the text and arrow once to get the bubble size. showAsDropDown
 * is overridden to act as a toggle: when hidden it places the bubble above the anchor within the
 * screen, and when showing it dismisses it.
 */
package com.oblatia.pregnancy.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.core.DeviceUtils;

public class PhotoTabBubblePop extends PopupWindow {
    /**
     * Sum of the measured text and arrow heights, used to lift the bubble above the anchor.
     */
    private int height;
    private Activity activity;
    /**
     * Measured width of the text only, used to center and clamp the bubble horizontally.
     */
    private final int width;
    private BubbleClickListener clickListener;

    public PhotoTabBubblePop(Activity activity, View anchor, String text) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_event_photo_tab_bubble, null);
        setContentView(view);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_tab_tip);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onBubbleClick();
                }
            }
        });
        int[] parentLocation = new int[2];
        anchor.getLocationOnScreen(parentLocation);
        TextView tabText = (TextView) layout.findViewById(R.id.txt_tab_tip);
        tabText.setText(text);
        // A zero spec means UNSPECIFIED, so the text is measured at its natural size.
        tabText.measure(0, 0);
        width = tabText.getMeasuredWidth();
        height += tabText.getMeasuredHeight();
        ImageView imgView = (ImageView) layout.findViewById(R.id.img_tag);
        imgView.measure(0, 0);
        height += imgView.getMeasuredHeight();
        setTouchable(true);
        // Because the bubble is neither focusable nor outside-touchable, touches outside go to the
        // views below and do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.photo_tab_bubble_anim);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            int[] parentLocation = new int[2];
            int offsetX;
            int offsetY;
            anchor.getLocationOnScreen(parentLocation);
            // Centers the bubble on the anchor: an anchor at x 100 with width 80 and a 200-wide
            // bubble gives 40. A bubble that would start off the left edge is clamped to 0. One
            // that would pass the right edge is pinned to it: on a 1080 screen, an anchor at x
            // 1000 with width 80 gives 880.
            offsetX = parentLocation[0] + anchor.getWidth() / 2 - width / 2;
            int xResidualWidth = parentLocation[0] + anchor.getWidth() / 2 + width / 2;
            if (offsetX < 0) {
                offsetX = 0;
            } else if (xResidualWidth > DeviceUtils.getScreenWidth(PregnancyApp.getContext())) {
                offsetX = DeviceUtils.getScreenWidth(PregnancyApp.getContext()) - width;
            }
            // Lines up the bubble's bottom with the anchor's top.
            offsetY = parentLocation[1] - height;
            ImageView img = (ImageView) getContentView().findViewById(R.id.img_tag);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
            // Moves the arrow back under the anchor's center after clamping. In the right-edge
            // example with a 20-pixel arrow, the margin is 1000 - 880 + 40 - 10 = 150.
            params.leftMargin = parentLocation[0] - offsetX + anchor.getWidth() / 2 - img.getMeasuredWidth() / 2;
            img.requestLayout();
            showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
        } else {
            // Skips the dismiss while the activity is finishing.
            if(activity!=null&&!activity.isFinishing()){
                if(isShowing()){
                    dismiss();
                }
            }
        }
    }

    public void  setBubbleClickListener(BubbleClickListener listener){
        clickListener =  listener;
    }
    public interface BubbleClickListener{
        void onBubbleClick();
    }
}

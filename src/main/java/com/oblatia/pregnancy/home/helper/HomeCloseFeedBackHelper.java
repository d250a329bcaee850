/*
 * Shows a full-screen popup over an anchor view where the user picks reasons for not wanting an
 * item, then hands the picked reasons to a callback. show copies the reason models and clears
 * their selection. It then shows either one compact button (empty list) or a grid of reasons below
 * or above the anchor, with side and margins chosen in a one-shot pre-draw listener once sizes are
 * measured. Grid taps toggle a model's isSelect and refresh the header and confirm labels.
 * Confirm, the single button or a backdrop tap run a closing animation that dismisses the popup,
 * which is built once and reused across show calls.
 */
package com.oblatia.pregnancy.home.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.widget.close.CloseFeedBackAdapter;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCloseFeedBackHelper implements View.OnClickListener {

    private Context context;

    private View rootView;

    private RelativeLayout baseLayout;
    private RelativeLayout contentLayout;

    private ImageView topArrow;
    private ImageView bottomArrow;
    private LinearLayout contentContainer;

    private TextView noLookText;
    private TextView noLikeText;
    private TextView oneNoLikeText;

    private GridView closeGrid;
    private int smallMargin;

    private int tinyMargin;

    private int screenWidth;

    private int screenHeight;
    /**
     * Extra room, 48dp in pixels, that the below-anchor placement needs beyond the content and
     * anchor heights.
     */
    private int minContentHeight;
    private CloseFeedBackAdapter adapter;

    private PopupWindow popupWindow;

    /**
     * Full width, 110dp in pixels, that the single button grows to and shrinks from; also the
     * divisor for its alpha.
     */
    private int oneNoLikeWidth;

    /**
     * Working copy of the models passed to show; the adapter wraps this same list, so grid
     * positions index straight into it.
     */
    private List<CloseFeedBackModel> closeFeedBackModels = new ArrayList<>();
    private OnHomeCloseFeedBackClickListener clickListener;

    public HomeCloseFeedBackHelper(Context context) {
        this.context = context;
        // Inflated once here; every show reuses this tree, so the views found in bindViews stay
        // valid for the helper's life.
        rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_seeyou_home_close_feedback, null, false);
        initDimens();
        bindViews(rootView);
        bindListeners();
    }

    /**
     * Pixel values depend on density; at 3x, smallMargin is 30, tinyMargin 12, minContentHeight
     * 144 and oneNoLikeWidth 330, the numbers used in the examples below.
     */
    private void initDimens() {
        smallMargin = DeviceUtils.dip2px(context, 10f);
        tinyMargin = DeviceUtils.dip2px(context, 4f);
        oneNoLikeWidth = DeviceUtils.dip2px(context.getApplicationContext(), 110.0f);
        screenWidth = DeviceUtils.getScreenWidth(context);
        screenHeight = DeviceUtils.getScreenHeight(context);
        minContentHeight = DeviceUtils.dip2px(context, 48f);
    }

    private void bindViews(View rootView) {
        baseLayout = (RelativeLayout) rootView.findViewById(R.id.rlBaseLayout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rlContentLayout);

        topArrow = (ImageView) rootView.findViewById(R.id.ivSanjiaoTop);
        bottomArrow = (ImageView) rootView.findViewById(R.id.ivSanjiaoBottom);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.llContent);

        noLookText = (TextView) rootView.findViewById(R.id.tvNoLook);
        noLikeText = (TextView) rootView.findViewById(R.id.tvNoLike);

        closeGrid = (GridView) rootView.findViewById(R.id.gvCloseList);

        oneNoLikeText = (TextView) rootView.findViewById(R.id.tvOneNoLike);

        onViewsBound();
    }

    private void onViewsBound() {
    }

    private void bindListeners() {
        baseLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        closeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CloseFeedBackModel model = closeFeedBackModels.get(position);
                // The flipped flag on the shared model is what the adapter redraws and what
                // updateSelectionText and the confirm handler count.
                model.isSelect = !model.isSelect;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                updateSelectionText();
            }
        });

        noLikeText.setOnClickListener(this);
        oneNoLikeText.setOnClickListener(this);
    }

    /**
     * Counts selected models and sets both labels: with any selection the header shows the count
     * in the skin highlight color and the button turns into a confirmation; with none, both go
     * back to their default labels.
     */
    private void updateSelectionText() {
        List<CloseFeedBackModel> selectModels = new ArrayList<>();
        for (CloseFeedBackModel closeFeedBackModel : closeFeedBackModels) {
            if (closeFeedBackModel.isSelect) {
                selectModels.add(closeFeedBackModel);
            }
        }

        if (selectModels.size() > 0) {
            // Html.fromHtml renders the font tag, so only the number takes the color; three picks
            // give a colored 3.
            String selectedText = "已选<font color='" + getSelectedColorHex(context) + "'>" + selectModels.size() + "</font>原因";
            noLookText.setText(Html.fromHtml(selectedText));
            noLikeText.setText("确定");
        } else {
            noLookText.setText("不想看的原因");
            noLikeText.setText("不喜欢");
        }
    }

    /**
     * Turns the skin color into a hex string for the font tag: toHexString of 0xFFFF4F4F gives
     * ffff4f4f, and dropping two digits removes alpha, leaving #ff4f4f. The cut assumes eight
     * digits, which holds when alpha is at least 0x10.
     */
    public static String getSelectedColorHex(Context context) {
        String hex = Integer.toHexString(com.oblatia.framework.skin.SkinManager.getInstance().getColor(R.color.red_b));

        return "#" + hex.substring(2);
    }

    public void show(View anchor, List<CloseFeedBackModel> closeFeedBackModels, OnHomeCloseFeedBackClickListener clickListener) {

        // Selection is cleared on the caller's own model objects, so a reused list opens with
        // nothing picked.
        for (CloseFeedBackModel closeFeedBackModel : closeFeedBackModels) {
            closeFeedBackModel.isSelect = false;
        }

        this.clickListener = clickListener;

        // Copied into the field list that the adapter and click handlers read, so adding to or
        // removing from the caller's list later doesn't shift grid positions.
        this.closeFeedBackModels.clear();
        this.closeFeedBackModels.addAll(closeFeedBackModels);

        refreshCloseList();
        updateSelectionText();
        // Cleared before the pre-draw listener below is added, so that listener positions this
        // show.
        hasPositioned = false;

        // The popup is built only on the first call. Later calls reuse it, refresh its content
        // and position, and show it again if it was dismissed.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setContentView(rootView);
            // A background drawable is what lets outside touches and back dismiss a PopupWindow on
            // older platform versions.
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // The dismiss listener resets isDismissing, so a popup closed by back or an outside
            // touch opens its single button growing next time.
            popupWindow.setOnDismissListener(onDismissListener);
        }

        if (!popupWindow.isShowing()) {
            // Shown at 0,0 over the whole window; content and button are then placed with margins
            // in screen coordinates taken from the anchor.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }

        // An empty list selects the single-button mode; refreshCloseList has already hidden the
        // grid content for it.
        if (this.closeFeedBackModels.size() == 0) {

            positionOneNoLikeButton(anchor);
        } else {
            showContentBesideAnchor(anchor);
        }
    }

    /**
     * Switches visibility between the two modes and makes a new adapter for each non-empty show so
     * the grid reflects the fresh list.
     */
    private void refreshCloseList() {
        if (closeFeedBackModels.size() == 0) {
            oneNoLikeText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            oneNoLikeText.setVisibility(View.GONE);
            adapter = new CloseFeedBackAdapter(context, closeFeedBackModels);
            closeGrid.setAdapter(adapter);
        }

    }

    /**
     * This flag is shared by both positioning modes. Once set, neither pre-draw listener
     * repositions again until the next show clears it.
     */
    private boolean hasPositioned = false;

    /**
     * Places the single button at first pre-draw, when the anchor's screen position can be read,
     * then starts its grow animation. With screen width 1080, anchor x 1000 and smallMargin 30,
     * rightMargin is 95, so the button's right edge sits at 985, 15 px left of the anchor, and its
     * top 15 px above the anchor's top.
     */
    private void positionOneNoLikeButton(final View anchor) {

        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!hasPositioned) {

                    hasPositioned = true;

                    int anchorLocation[] = new int[2];
                    anchor.getLocationOnScreen(anchorLocation);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneNoLikeText.getLayoutParams();

                    layoutParams.topMargin = anchorLocation[1] - smallMargin / 2;
                    layoutParams.rightMargin = screenWidth - anchorLocation[0] + smallMargin / 2;

                    oneNoLikeText.requestLayout();

                    animateOneNoLikeButton(false);
                }

                // Returning true lets the frame draw. The listener removes itself after one pass.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Direction of the next single-button animation: false grows and true shrinks. A finished grow
     * sets it to true, a finished shrink sets it back, and dismissal also resets it.
     */
    private boolean isDismissing = false;

    /**
     * Animates the button width between 0 and oneNoLikeWidth over 300 ms in the direction
     * isDismissing gives. shouldNotify matters only when shrinking: reaching 0 dismisses the popup
     * and, if true, reports an empty selection.
     */
    private void animateOneNoLikeButton(final boolean shouldNotify) {

        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) oneNoLikeText.getLayoutParams();

        final ValueAnimator valueAnimator;
        if (isDismissing) {
            // The text is cleared before the width shrinks; the grow path sets it only once full
            // width is reached.
            oneNoLikeText.setText("");
            valueAnimator = ValueAnimator.ofInt(oneNoLikeWidth, 0);

        } else {
            valueAnimator = ValueAnimator.ofInt(0, oneNoLikeWidth);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                layoutParams.width = currentValue;

                // Alpha follows width: 165 of 330 px gives 0.5.
                float alpha = (float)currentValue / (float)oneNoLikeWidth;
                oneNoLikeText.setAlpha(alpha);
                oneNoLikeText.requestLayout();

                if (isDismissing) {
                    if (currentValue == 0) {
                        // The listener removes itself at the end value so the end-of-animation
                        // steps run once.
                        valueAnimator.removeUpdateListener(this);

                        isDismissing = !isDismissing;

                        popupWindow.dismiss();

                        if (shouldNotify) {
                            clickListener.onFeedBackSelected(new ArrayList<CloseFeedBackModel>());
                        }
                    }
                } else {
                    if (currentValue == oneNoLikeWidth) {
                        oneNoLikeText.setText("不喜欢");

                        valueAnimator.removeUpdateListener(this);

                        isDismissing = !isDismissing;
                    }
                }

            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Shows the reason content below the anchor when enough space lies below it, otherwise above.
     * The choice is made at first pre-draw, when contentLayout and the arrow have measured sizes.
     */
    private void showContentBesideAnchor(final View anchor) {

        topArrow.setVisibility(View.VISIBLE);
        bottomArrow.setVisibility(View.GONE);

        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!hasPositioned) {

                    hasPositioned = true;

                    int contentHeight = contentLayout.getMeasuredHeight();
                    int topArrowWidth = topArrow.getMeasuredWidth();

                    int anchorLocation[] = new int[2];
                    anchor.getLocationOnScreen(anchorLocation);

                    int anchorHeight = anchor.getMeasuredHeight();
                    int anchorWidth = anchor.getMeasuredWidth();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

                    int bottomSpace = screenHeight - anchorLocation[1] ;
                    // At 3x, content 600 and anchor 60 px give showHeight 30*2 + 600 + 60 + 144 =
                    // 864; an anchor at y 1000 on a 1920 px screen leaves 920, so the content goes
                    // below with topMargin 1000 + 12 + 60 - 15 = 1057.
                    int showHeight = smallMargin * 2 + contentHeight + anchorHeight + minContentHeight;

                    if (bottomSpace >= showHeight) { // 1- 不需要向上显示
                        layoutParams.topMargin = anchorLocation[1] + tinyMargin + anchorHeight - smallMargin / 2;

                        contentLayout.requestLayout();

                        topArrow.setVisibility(View.VISIBLE);
                        bottomArrow.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) topArrow.getLayoutParams();
                        // The arrow's left margin is the anchor's x minus the arrow width, so the
                        // arrow's right edge lines up with the anchor's left edge.
                        arrowLayoutParams.leftMargin = anchorLocation[0] - (topArrowWidth);
                        topArrow.requestLayout();
                    } else { //向上显示
                        // Above the anchor, with y 1000 and content height 600, topMargin is 1000
                        // - 600 - 12 + 15 = 403, so the content's bottom lands at 1003, by the
                        // anchor's top.
                        layoutParams.topMargin = anchorLocation[1] - contentHeight - tinyMargin + smallMargin / 2;

                        contentLayout.requestLayout();

                        topArrow.setVisibility(View.GONE);
                        bottomArrow.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) bottomArrow.getLayoutParams();
                        // The bottom arrow is placed with the top arrow's measured width.
                        arrowLayoutParams.leftMargin = anchorLocation[0] - (topArrowWidth);
                        bottomArrow.requestLayout();
                    }

                    animateContentIn();
                }

                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    /**
     * Plays two scale animations back to back, the second started from the first one's end
     * callback; the content is left visible at the end.
     */
    private void animateContentIn() {

        Animation scaleAnim1 = AnimationUtils.loadAnimation(
                context, R.anim.anim_scale_small_big);

        contentLayout.startAnimation(scaleAnim1);

        scaleAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Animation scaleAnim2 = AnimationUtils.loadAnimation(
                        context, R.anim.anim_scale_small_big_small);

                contentLayout.startAnimation(scaleAnim2);
                scaleAnim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The popup is dismissed only after the shrink animation ends, so the close is seen before the
     * window goes.
     */
    private void animateContentOut() {

        Animation scaleAnim = AnimationUtils.loadAnimation(
                context, R.anim.anim_scale_big_small);
        contentLayout.startAnimation(scaleAnim);

        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A backdrop tap closes with the animation that matches the current mode.
        if (id == R.id.rlBaseLayout) {
            if (closeFeedBackModels.size() == 0) {
                animateOneNoLikeButton(false);
            } else {
                animateContentOut();
            }
        } else if (id == R.id.rlContentLayout) {
            // 点击内容区域时不做处理
        } else if (id == R.id.tvNoLike) {
            // With no callback set, a confirm tap does nothing and the popup stays open.
            if (clickListener != null) {

                List<CloseFeedBackModel> selectModels = new ArrayList<>();
                for (CloseFeedBackModel closeFeedBackModel : closeFeedBackModels) {
                    if (closeFeedBackModel.isSelect) {
                        selectModels.add(closeFeedBackModel);
                    }
                }

                // Reported before the close animation starts; with nothing picked the list is
                // empty.
                clickListener.onFeedBackSelected(selectModels);

                animateContentOut();
            }

        } else if (id == R.id.tvOneNoLike) {
            // Shrinks the button and reports an empty list on dismissal; this shrinks only after a
            // finished grow has set isDismissing to true.
            animateOneNoLikeButton(true);
        }

    }

    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            isDismissing = false;
        }
    };

    /**
     * Receives either the models selected in the grid or an empty list.
     */
    public interface OnHomeCloseFeedBackClickListener {
        void onFeedBackSelected(List<CloseFeedBackModel> models);
    }
}

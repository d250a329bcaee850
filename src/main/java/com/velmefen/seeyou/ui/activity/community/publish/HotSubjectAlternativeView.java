/*
 * A rounded, tinted chip that shows one hot-topic name wrapped in '#' marks and tracks whether it
 * is chosen, along with the topic's id. Tapping the chip opens ChooseHotSubjectActivity when no
 * name is held, or else flips the chosen flag. The chosen flag also drives visibility: chosen
 * shows the whole view and not chosen hides it, so both setSubject and taps can make it disappear.
 * The displayed text is the only store of the name; getChosenName recovers it by stripping the
 * first and last characters.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.ui.ChooseHotSubjectActivity;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 「备选」热议话题组件
 */

public class HotSubjectAlternativeView extends LinearLayout {
    // 名称
    private TextView nameView;
    // 未选中图标
    private ImageView notSelectedIcon;

    private ViewGroup rootLayout;

    private boolean chosen;

    /**
     * Stays -1 while no subject is set; setSubject puts it back to -1 whenever it receives an
     * empty name.
     */
    private int chosenId = -1;

    public HotSubjectAlternativeView(Context context) {
        super(context);
        initView();
    }

    public HotSubjectAlternativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotSubjectAlternativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        int hPadding = DeviceUtils.dip2px(getContext(), 10);
        int vPadding = DeviceUtils.dip2px(getContext(), 4);
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.view_hot_subject_selectable, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        notSelectedIcon = (ImageView) findViewById(R.id.iv_not_selected);
        // Background, padding and click handling go on the inflated inner root, not on this view,
        // so setClickable below must also switch that root.
        rootLayout = (LinearLayout) findViewById(R.id.root);
        GradientDrawable paint = createBackground(R.color.red_b);
        rootLayout.setBackgroundDrawable(paint);
        rootLayout.setPadding(hPadding, vPadding, hPadding, vPadding);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getContext().getApplicationContext(), "fby-mrbq");
                // A name counts as held only if stripping the outer characters leaves some text; a
                // label of just '##' counts as empty and opens the chooser.
                if (!hasChosenName()) {
                    // 未选择话题名称，跳转到选择页
                    ChooseHotSubjectActivity.enterActivity();
                } else {
                    setChosen(!chosen);
                }
            }
        });
        // Starts unchosen, and therefore hidden, until a caller sets the flag.
        setChosen(false);
    }

    private boolean hasChosenName() {
        return !TextUtils.isEmpty(unwrapName(nameView.getText().toString()));
    }

    private GradientDrawable createBackground(@ColorRes int bgColor) {
        GradientDrawable paint = new GradientDrawable();
        // The fill is the skin color passed through withAlpha with factor 0.1f, and the corners
        // are rounded by the dip2px result for 15.
        paint.setColor(ColorUtils.withAlpha(SkinManager.getInstance().getColor(bgColor), 0.1f));
        paint.setCornerRadius(DeviceUtils.dip2px(getContext(), 15));
        return paint;
    }

    /**
     * An empty name clears the id to -1, the name text and the chosen flag, and hides the view;
     * a non-empty name does not make the view visible by itself.
     */
    public void setSubject(String name, int id) {
        if (TextUtils.isEmpty(name)) {
            this.chosenId = -1;
            nameView.setText("");
            setChosen(false);
        } else {
            this.chosenId = id;
            nameView.setText(wrapName(name));
        }
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        if (chosen) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private String wrapName(String name) {
        return "#" + name + "#";
    }

    private String unwrapName(String wrappedName) {
        // For '#abc#' the result is 'abc'; for text shorter than two characters substring throws,
        // and the catch turns that into an empty string.
        try {
            return wrappedName.substring(1, wrappedName.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isChosen() {
        return chosen;
    }

    public int getChosenId() {
        return chosenId;
    }

    public String getChosenName() {
        return hasChosenName() ? unwrapName(nameView.getText().toString()) : "";
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Disabling also hides the unselected icon, so a chip that cannot be tapped shows no icon
        // for it; enabling restores both.
        if (!clickable) {
            rootLayout.setClickable(false);
            notSelectedIcon.setVisibility(GONE);
        } else {
            rootLayout.setClickable(true);
            notSelectedIcon.setVisibility(VISIBLE);
        }
    }
}

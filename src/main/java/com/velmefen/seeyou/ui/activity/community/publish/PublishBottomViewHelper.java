/*
 * Builds the row of function buttons under the post editor from a list of integer ids. populate
 * maps each id through a fixed table to a Function, drops ids that map to nothing or that
 * CommunityModuleDoorController settings turn off, and inflates one item per remaining Function.
 * Each item carries its Function as its tag, which findFunctionView uses to find it later, while
 * getTextView and getIconView reach the children of one item.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页面底部功能按钮辅助工具类
 */

class PublishBottomViewHelper {

    /**
     * Each constant pairs the label shown under its button with the selector drawable used as its
     * icon.
     */
    public enum Function {
        IMAGE("图片", R.drawable.selector_btn_photo),
        EMOTICON("表情", R.drawable.selector_btn_emoji),
        HOT_SUBJECT("热议话题", R.drawable.selector_btn_hot_subject),
        VOTE("投票", R.drawable.selector_btn_vote),
        ANONYMOUS("匿名发帖", R.drawable.selector_btn_anonymous);

        private final String text;
        @DrawableRes
        private final int imageResId;

        Function(String text, int imageResId) {
            this.text = text;
            this.imageResId = imageResId;
        }

        public String getText() {
            return text;
        }

        public int getImageResId() {
            return imageResId;
        }
    }

    /**
     * Maps the integer ids that callers pass to populate onto Functions; only ids 1 to 5 are
     * known, and any other id yields null and is skipped.
     */
    private static final SparseArray<Function> functions = new SparseArray<>();

    static {
        functions.put(1, Function.IMAGE);
        functions.put(2, Function.EMOTICON);
        functions.put(3, Function.HOT_SUBJECT);
        functions.put(4, Function.VOTE);
        functions.put(5, Function.ANONYMOUS);
    }

    static void populate(@NonNull LinearLayout bottomGroup,
                         boolean showText,
                         @NonNull List<Integer> functionList) {
        // Existing buttons are removed first, so calling populate again replaces the row instead
        // of adding to it.
        bottomGroup.removeAllViews();
        List<Integer> copy = new ArrayList<>();
        copy.addAll(functionList);
        // Only an empty input list hides the group; a list whose ids are all unknown or hidden
        // leaves it visible with no buttons.
        if (copy.size() == 0) {
            bottomGroup.setVisibility(View.GONE);
        } else {
            bottomGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < copy.size(); i++) {
                Integer integer = copy.get(i);
                final Function function = getFunction(integer);
                // Duplicate ids produce duplicate buttons with the same tag, and findFunctionView
                // then returns just one of them.
                if (function != null && !shouldHide(function)) {
                    Context context = QuavolixFramework.getContext();
                    ViewFactory factory = ViewFactory.from(context);
                    ViewGroup itemLayout = (ViewGroup) factory.getLayoutInflater().inflate(
                            R.layout.item_publish_topic_bottom,
                            bottomGroup,
                            false);
                    itemLayout.setTag(function);
                    // Labelled buttons get the dip2px result for 6 above and below; icon-only
                    // buttons get the result for 9.
                    int vPadding = DeviceUtils.dip2px(context, showText ? 6 : 9);
                    itemLayout.setPadding(0, vPadding, 0, vPadding);
                    // 文本
                    TextView tv = getTextView(itemLayout);
                    // 图标
                    ImageView iv = getIconView(itemLayout);
                    if (showText) {
                        tv.setText(function.getText());
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                    SkinManager.getInstance().setImageDrawable(iv, function.getImageResId());
                    bottomGroup.addView(itemLayout);
                }
            }
        }
    }

    /**
     * VOTE is hidden when the vote item limit is zero or less, ANONYMOUS when anonymous posting is
     * off, and IMAGE when the image limit is zero or less; EMOTICON and HOT_SUBJECT are never
     * hidden here.
     */
    private static boolean shouldHide(@NonNull Function function) {
        boolean shouldHide = false;
        switch (function) {
            case VOTE:
                if (CommunityModuleDoorController.getInstance().getVoteMaxItems() <= 0) {
                    shouldHide = true;
                }
                break;
            case ANONYMOUS:
                shouldHide = CommunityModuleDoorController.getInstance().isAnonymousPublish() == false;
                break;
            case IMAGE:
                shouldHide = CommunityModuleDoorController.getInstance().getPublishImageLimit() <= 0;
                break;
        }
        return shouldHide;
    }

    @Nullable
    private static Function getFunction(int id) {
        return functions.get(id);
    }

    @Nullable
    static View findFunctionView(@NonNull LinearLayout bottomGroup, @NonNull Function function) {
        return bottomGroup.findViewWithTag(function);
    }

    @NonNull
    static TextView getTextView(@NonNull ViewGroup bottomFunctionView) {
        return (TextView) bottomFunctionView.findViewById(R.id.tv);
    }

    @NonNull
    static ImageView getIconView(@NonNull ViewGroup bottomFunctionView) {
        return (ImageView) bottomFunctionView.findViewById(R.id.iv);
    }
}

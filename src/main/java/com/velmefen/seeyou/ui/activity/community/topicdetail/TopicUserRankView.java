/*
 * Renders a user's roles and medals as a row of badge spans inside one text view, limited both by
 * count and by a pixel width. setRankContent walks a fixed priority order: block manager,
 * learn-master icon, admin, floor host, then medals, then expert name. For each candidate it calls
 * appendSpan, which accepts the span only if it fits in the remaining width and then appends one
 * placeholder space for it. The accepted spans are attached one per placeholder character, so the
 * span list and the builder must always grow together.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicRankContent;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 以标签形式显示用户的身份和勋章，最多显示 maxSpans 个
 */
public class TopicUserRankView extends AppCompatTextView {
    /**
     * Upper bound on badges shown. Every candidate checks the list size against it before being
     * added, so lower priorities are dropped once three are placed.
     */
    private int maxSpans = 3;

    public TopicUserRankView(Context context) {
        super(context);
        initView();
    }

    public TopicUserRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicUserRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    /**
     * maxWidth is in the same units as the span widths, and usedWidth grows by the width plus
     * margin of each accepted span. A null content, or no span that fits, clears the text.
     */
    public void setRankContent(TopicRankContent content, float maxWidth) {
        if (content == null) {
            setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            List<ReplacementSpan> list = new ArrayList<ReplacementSpan>();
            float usedWidth = 0;
            // Each one-pass loop works as a guarded block that a failed check can break out of.
            // The order of these blocks sets the display priority.
            for (int i = 0; i < 1; i++) {
                if (list.size() >= maxSpans || !content.isBlockManager()) break;
                usedWidth += appendSpan(list, sb, R.color.tag_quan, "圈", usedWidth, maxWidth);
            }
            for (int i = 0; i < 1; i++) {
                if (list.size() >= maxSpans || StringUtils.isEmpty(content.getLearnMasterIcon())) break;
                usedWidth += appendSpan(list, sb, R.color.tag_learn_quan, content.getLearnMasterIcon(), usedWidth, maxWidth);
            }

            for (int i = 0; i < 1; i++) {
                if (list.size() >= maxSpans || !content.isAdmin()) break;
                usedWidth += appendSpan(list, sb, R.color.tag_manager, "圈", usedWidth, maxWidth);
            }
            for (int i = 0; i < 1; i++) {
                if (list.size() >= maxSpans || !content.isFloorHost()) break;
                usedWidth += appendSpan(list, sb, R.color.tag_floor_host, "楼", usedWidth, maxWidth);
            }

            // 勋章列表
            List<TopicUserModel.MedalModel> medalModels = content.getMedalModels();
            if (medalModels != null && medalModels.size() > 0) {
                for (int i = 0; i < medalModels.size(); i++) {
                    if (list.size() >= maxSpans) break;
                    TopicUserModel.MedalModel model = medalModels.get(i);
                    // Medals with an empty name are skipped. A style outside 1 to 4 leaves color
                    // at -1, and Android resource ids are positive, so the color > 0 check below
                    // drops those medals.
                    if (StringUtils.isEmpty(model.name)) continue;
                    int color = -1;
                    switch (model.style) {
                        case 1:
                            color = R.color.tag_style_1;
                            break;
                        case 2:
                            color = R.color.tag_style_2;
                            break;
                        case 3:
                            color = R.color.tag_style_3;
                            break;
                        case 4:
                            color = R.color.tag_style_4;
                            break;
                    }
                    if (color > 0) {
                        usedWidth += appendSpan(list, sb, color, model.name, usedWidth, maxWidth);
                    }
                }
            }

            for (int i = 0; i < 1; i++) {
                // With a single pass, continue here has the same effect as break in the blocks
                // above.
                if (list.size() >= maxSpans || StringUtils.isEmpty(content.getExpertName())) continue;
                usedWidth += appendSpan(list, sb, R.color.tag_expert, content.getExpertName(), usedWidth, maxWidth);
            }

            if (list.size() == 0) {
                setText("");
            } else {
                // The trailing space follows the placeholders and carries no span.
                sb.append(" ");
                SpannableString spanString = new SpannableString(sb.toString());
                for (int i = 0; i < list.size(); i++) {
                    // Span i covers placeholder character i. This relies on appendSpan adding
                    // exactly one space for each span it accepts.
                    spanString.setSpan(list.get(i), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spanString);
            }
        }
    }

    /**
     * @param spanList  已添加的标签列表
     * @param sb        标签占位文本
     * @param bgColor   背景色
     * @param text      标签文字
     * @param usedWidth 已占用的宽度
     * @param maxWidth  最大的可以使用的宽度
     * @return 本次占用的宽度，放不下时为 0
     */
    private int appendSpan(List<ReplacementSpan> spanList, StringBuilder sb, int bgColor, String text, float usedWidth, float maxWidth) {
        IconTextSpan span = new IconTextSpan(getContext(), bgColor, text);
        // The fit check uses only the span width, not its margin, so a badge can end flush with
        // maxWidth. Example: with maxWidth 100, an accepted badge of width 40 and margin 5 leaves
        // usedWidth at 45. A later badge of width 60 fails (105 > 100) and is skipped, but a badge
        // of width 50 after it still fits (95).
        if (span.getSpanWidth() + usedWidth <= maxWidth) {
            spanList.add(span);
            sb.append(" ");
            // The cast drops the fractional part of width plus margin, so small fractions are not
            // added to usedWidth.
            return (int) (span.getSpanWidth() + span.getSpanMargin());
        } else {
            return 0;
        }
    }
}

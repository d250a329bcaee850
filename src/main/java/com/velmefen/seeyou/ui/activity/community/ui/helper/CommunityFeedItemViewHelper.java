package com.velmefen.seeyou.ui.activity.community.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.RemoveNoLikeFeedEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.views.CenterImageSpan;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：社区Feed元素View样式工具类
 */
public class CommunityFeedItemViewHelper {

    private CommunityFeedItemViewHelper() {

    }

    /**
     * 设置话题标题样式
     */
    public static void setFeedTitle(TextView tvTitle, CommunityFeedModel model, boolean fromAd) {
        if (model != null) {
            setTitleWithTags(tvTitle, model, fromAd);
        }
    }

    /**
     * 设置已经排版好的文本样式
     */
    public static void setStyledText(TextView textView, String content, boolean isHasRead) {
        if (!StringUtils.isEmpty(content)) {
            textView.setText(content);
            setTitleColorByRead(textView, isHasRead);
        }
    }

    /**
     * 设置专题标题样式
     */
    public static void setSpecialTopicTitle(TextView tvTitle, String content, boolean isHasRead) {
        IconTextSpan iconTextSpan = new IconTextSpan(QuavolixFramework.getContext(), R.color.tag_special_topic, "专题");
        iconTextSpan.setRadius(5);
        iconTextSpan.setTextSize(11f, false);
        iconTextSpan.setTextColor(R.color.white_a);
        iconTextSpan.setHeight(17);
        iconTextSpan.setWidth(28);

        // The leading space is a placeholder character at index 0 that the icon span replaces.
        // Content goes after it.
        String title = " " + content;
        SpannableString sb = new SpannableString(title);
        sb.setSpan(iconTextSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(sb);
        setTitleColorByRead(tvTitle, isHasRead);
    }

    /**
     * 设置用户名样式
     */
    public static void setUserName(@NonNull TextView tvUserName, @NonNull CommunityFeedModel model) {

        if (model.type == 2) {
            SkinManager.getInstance().setTextColor(tvUserName, R.color.red_b);
            tvUserName.setText(QuavolixFramework.getContext().getString(R.string.community_feed_special_topic_list_name));
        } else {
            if (model.isCustomCard()) {
                SkinManager.getInstance().setTextColor(tvUserName, R.color.red_b);
            } else {
                SkinManager.getInstance().setTextColor(tvUserName, R.color.black_c);
            }

            // Name fallback order: user_screen_name, then publisher.screen_name, then circle_name,
            // then empty text. The empty text clears any name left over from a recycled view.
            if (!StringUtils.isEmpty(model.user_screen_name)) {
                tvUserName.setText(model.user_screen_name);
            } else {
                if (model.publisher != null && !StringUtils.isEmpty(model.publisher.screen_name)) {
                    tvUserName.setText(model.publisher.screen_name);
                } else {
                    if (!StringUtils.isEmpty(model.circle_name)) {
                        tvUserName.setText(model.circle_name);
                    }else{
                        tvUserName.setText("");
                    }
                }
            }
        }
    }

    /**
     * 【不喜欢】弹窗
     */
    public static void bindNoLikeDialog(final Activity activity, final View anchor, final CommunityFeedModel model) {
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NewsHomeCloseFeedBackDialog dialog = new NewsHomeCloseFeedBackDialog(activity, anchor, model.label);
                dialog.setOnHomeCloseFeedBackClickListener(new NewsHomeCloseFeedBackDialog.OnHomeCloseFeedBackClickListener() {
                    @Override
                    public void onCloseFeedBackClick(List<NewsCloseFeedBackModel> selectedItems) {
                        CommunityController.getInstance().postFeedBackData(model.id, model.recomm_type, selectedItems);
                        // The event carries both id and type, unlike the one sent from
                        // bindCloseFeedDialog.
                        EventBus.getDefault().post(new RemoveNoLikeFeedEvent(model.id, model.type));
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 【不喜欢】弹窗
     */
    public static void bindCloseFeedDialog(final Activity activity, final View anchor, final int feedId, final List<NewsCloseFeedBackModel> feedBackList, final int recommId, final int recommType) {
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NewsHomeCloseFeedBackDialog dialog = new NewsHomeCloseFeedBackDialog(activity, anchor, feedBackList);
                AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "ryhtffk");
                dialog.setOnHomeCloseFeedBackClickListener(new NewsHomeCloseFeedBackDialog.OnHomeCloseFeedBackClickListener() {
                    @Override
                    public void onCloseFeedBackClick(List<NewsCloseFeedBackModel> selectedItems) {
                        //上传不感兴趣数据
                        CommunityController.getInstance().postFeedBackData(recommId, recommType, selectedItems);
                        EventBus.getDefault().post(new RemoveNoLikeFeedEvent(feedId));
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 设置浏览数显示
     */
    @SuppressLint("SetTextI18n")
    public static void setViewCount(@NonNull TextView tvCollectionCount, @NonNull CommunityFeedModel model) {
        // By default this shows the reply count. The branches are checked in order, so a type-2
        // item that is also a live item still shows heat, taken from view_times.
        int count = model.total_review;
        String suffix = "回复";
        if (model.type == 2) { // 专题
            count = model.view_times;
            suffix = "热度";
        } else if (model.is_activity) { // 活动
            count = model.view_times;
            suffix = "浏览";
        } else if (model.isCustomCard()) { // 自定义卡片
            count = model.view_times;
            suffix = "阅读";
        } else if (model.is_live) { // 直播
            count = model.total_view;
            suffix = "观看";
        }

        if (count > 0) {
            tvCollectionCount.setVisibility(View.VISIBLE);
            // Integer division truncates, so 15999 shows as 1万.
            if (count >= 10000) {
                tvCollectionCount.setText(count / 10000 + "万" + suffix);
            } else {
                tvCollectionCount.setText(count + suffix);
            }
        } else {
            tvCollectionCount.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setCountText(@NonNull TextView textView, int count, String suffix) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            if (count >= 10000) {
                textView.setText(count / 10000 + "万" + suffix);
            } else {
                textView.setText(count + suffix);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private static void setTitleColorByRead(TextView tvTitle, boolean isHasRead) {
        if (isHasRead) {
            SkinManager.getInstance().setTextColor(tvTitle, R.color.black_b);
        } else {
            SkinManager.getInstance().setTextColor(tvTitle, R.color.black_at);
        }
    }

    /**
     * 设置可见文本
     */
    public static void setVisibleText(TextView textView, String content) {
        if (!StringUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setTitleWithTags(TextView tvContent, CommunityFeedModel model, boolean fromAd) {
        // A null model or empty title clears the text so a recycled view shows no stale title.
        if (model == null || StringUtils.isEmpty(model.title)) {
            tvContent.setText("");
            return;
        }
        Context context = QuavolixFramework.getContext();
        int iconCount = 0;
        if (model.images == null) {
            iconCount = 0;
        } else {
            iconCount = model.images.size();
        }
        boolean isHasImage = iconCount > 0;

        List<Object> spans = new ArrayList<>();
        StringBuilder sbTitle = new StringBuilder();

        // 直播样式
        if (model.is_live) {
            // Each tag appends one placeholder space and adds exactly one span, in the same order.
            // Span i is later set on character i, so the two must stay in step.
            sbTitle.append(" ");
            IconTextSpan liveSpan = new IconTextSpan(context, R.color.tag_zhiding, context.getString(R.string.living_text_icon));
            spans.add(liveSpan);
        } else {
            // Ad-sourced items skip the image icon. They get the ad tag only when is_ad is set.
            if (!fromAd) {
                // 图片样式
                if (isHasImage) {
                    sbTitle.append(" ");
                    CenterImageSpan centerImageSpan = new CenterImageSpan(context, R.drawable.apk_tata_picture);
                    spans.add(centerImageSpan);

                    // 间距
                    sbTitle.append(" ");
                    EmptySpaceSpan tagSpaceSpan = new EmptySpaceSpan(context, 2);
                    spans.add(tagSpaceSpan);
                }
            } else if (model.is_ad) {
                // 广告
                sbTitle.append(" ");
                IconTextSpan adSpan = new IconTextSpan(context, R.color.tag_ad, "广告");
                spans.add(adSpan);
            }
        }

        //活动
        if (model.is_activity) {
            sbTitle.append(" ");
            IconTextSpan acSpan = new IconTextSpan(context, R.color.tag_zhiding, "活动");
            spans.add(acSpan);
        }

        // 投票
        if (model.is_vote) {
            sbTitle.append(" ");
            IconTextSpan tagSpan = new IconTextSpan(context, R.color.tag_vote, "投");
            spans.add(tagSpan);
        }
        // 精华
        if (model.is_elite) {
            sbTitle.append(" ");
            IconTextSpan tagSpan = new IconTextSpan(context, R.color.tag_elite, "精");
            spans.add(tagSpan);
        }
        // 热门
        if (model.is_hot) {
            sbTitle.append(" ");
            IconTextSpan tagSpan = new IconTextSpan(context, R.color.tag_hot, "热");
            spans.add(tagSpan);
        }
        // 最新
        if (model.is_new) {
            sbTitle.append(" ");
            IconTextSpan tagSpan = new IconTextSpan(context, R.color.tag_new, "新");
            spans.add(tagSpan);
        }

        // One trailing gap span separates the tags from the title. It is added only when at least
        // one tag exists.
        if (spans.size() > 0) {
            // 间距
            sbTitle.append(" ");
            EmptySpaceSpan tagSpaceSpan = new EmptySpaceSpan(context, 3);
            spans.add(tagSpaceSpan);
        }

        sbTitle.append(model.title);

        SpannableString sb = new SpannableString(sbTitle);
        // For example, live plus hot gives " " + " " + " " + title, with spans at indices 0, 1 and
        // 2, the last one being the gap.
        for (int i = 0; i <= spans.size() - 1; i++) {
            sb.setSpan(spans.get(i), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(sb);
        setTitleColorByRead(tvContent, model.isHasRead());
    }

}

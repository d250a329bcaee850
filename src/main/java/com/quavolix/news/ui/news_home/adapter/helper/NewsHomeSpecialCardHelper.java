/*
 * Binds a topic card that holds up to two topic entries, each with a title, publisher name, reply
 * count and optional image. bindCard shows or hides the two entry slots according to the list size
 * and calls bindSpecialItem for each shown slot. bindSpecialItem fills the texts and then
 * rearranges the title and bottom bar layout params around the image. That arrangement depends on
 * whether an image exists, and for position 2 on how many lines the title takes. getInstance
 * creates one instance lazily under a class lock.
 */
package com.quavolix.news.ui.news_home.adapter.helper;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsClassifyAdapterHelper;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 专题的帮助类
 */
public class NewsHomeSpecialCardHelper {
    private NewsHomeSpecialCardHelper() {
    }

    private static NewsHomeSpecialCardHelper instance;

    public static NewsHomeSpecialCardHelper getInstance() {
        if (instance == null) {
            synchronized (NewsHomeSpecialCardHelper.class) {
                if (instance == null) {
                    instance = new NewsHomeSpecialCardHelper();
                }
            }
        }
        return instance;
    }



    public void bindCard(Activity activity, NewsHomeClassifyBaseAdapter.ViewHolder holder, TalkModel model, int position, int width, int height, int bottomHeight, int lines, int deltaViewHeight) {
        holder.specialTitle.setText(NewsClassifyAdapterHelper.buildTitle(FrameworkApplication.getContext(),model));
        // specialHomeModels must not be null. With 0 entries both slots are hidden, with 1 only
        // the first is shown, and any entries after the second are ignored.
        int size = model.specialHomeModels.size();
        if (size > 0) {
            holder.specialItemOne.setVisibility(View.VISIBLE);

            bindSpecialItem(activity, model.specialHomeModels.get(0), holder.specialBottomOne, holder.specialTitleOne, holder.specialNameOne, holder.specialCommentCountOne,holder.specialImageOne, position, width, height, bottomHeight, lines, deltaViewHeight);

            if (size > 1) {
                holder.specialItemTwo.setVisibility(View.VISIBLE);
                bindSpecialItem(activity, model.specialHomeModels.get(1), holder.specialBottomTwo,holder.specialTitleTwo, holder.specialNameTwo, holder.specialCommentCountTwo, holder.specialImageTwo, position, width, height, bottomHeight, lines, deltaViewHeight);
            } else {
                holder.specialItemTwo.setVisibility(View.GONE);
            }

        } else {
            holder.specialItemOne.setVisibility(View.GONE);
            holder.specialItemTwo.setVisibility(View.GONE);
        }
    }


    /**
     * 设置专题
     */
    public void bindSpecialItem(Activity activity, SpecialHomeModel specialModel, RelativeLayout bottomLayout, TextView title, TextView name, TextView commentCountView,LoaderImageView imageView, int position, int width, int height, int bottomHeight, int lines, int deltaViewHeight) {
        title.setText(specialModel.title);

        // The name is shown only when a publisher with a non-empty screen name exists.
        if (specialModel.publisher != null && !StringUtils.isEmpty(specialModel.publisher.screen_name)) {
            name.setVisibility(View.VISIBLE);
            name.setText(specialModel.publisher == null ? "" : specialModel.publisher.screen_name);
        } else {
            name.setVisibility(View.GONE);
        }

        // A count of 0 hides the view; otherwise the formatted count is followed by the reply
        // label.
        if (specialModel.total_review == 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setText(StringUtils.getCountString(specialModel.total_review) + "回复");
            commentCountView.setVisibility(View.VISIBLE);
        }

        // 设置信息的布局
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) title.getLayoutParams();
        layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // By default the bottom bar sits below the title, left of the image and against the
        // parent's left edge, with a height of bottomHeight.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bottomHeight);
        bottomParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        bottomParams.addRule(RelativeLayout.BELOW, title.getId());
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // imageList must not be null; an empty list takes the no-image branch below.
        if (specialModel.imageList.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            String imgUrl = specialModel.imageList.get(0);
            //设置宽高

            RelativeLayout.LayoutParams params = NewsClassifyAdapterHelper.resizeView(imageView, position, width, height);


            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.animate = false;
            loadParams.defaultResId = R.color.black_f;
            // The tag is derived from the activity's hash, or from the application context's hash
            // when no activity is given.
            loadParams.tag = activity != null ? activity.hashCode() : FrameworkApplication.getContext().hashCode();
            loadParams.width = params.width;
            loadParams.height = params.height;

            // Falls back to the application context when no Activity is given, like the tag line above.
            ImageLoader.getInstance().displayImage(activity != null ? activity.getApplicationContext() : FrameworkApplication.getContext(), imageView, imgUrl, loadParams, null);

            // Only position 2 checks the title's line count; every other position takes the fixed
            // layout in the else branch.
            if (position == 2) {
                //计算标题高度是否够3行
                int titleLines = NewsClassifyAdapterHelper.countLines(title, specialModel.title, lines);
                // With three or more lines, the bottom bar is positioned only below the title, and
                // the title's height becomes the image height plus deltaViewHeight.
                if (titleLines >= 3) {
                    RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bottomHeight);
                    upParams.addRule(RelativeLayout.BELOW, title.getId());
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    bottomLayout.setLayoutParams(upParams);

                    layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layout.height = params.height + deltaViewHeight;
                    title.requestLayout();
                } else {
                    bottomParams.topMargin = DeviceUtils.dp2px(FrameworkApplication.getContext(), 6);
                    bottomLayout.setLayoutParams(bottomParams);

                    layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // Example: image height 200 px, bottomHeight 60 px and 6 dp = 18 px give a
                    // title height of 200 - 60 + 18 = 158 px.
                    layout.height = params.height - bottomHeight + DeviceUtils.dp2px(FrameworkApplication.getContext(), 6);
                    title.requestLayout();
                }
            } else {
                bottomParams.topMargin = DeviceUtils.dp2px(FrameworkApplication.getContext(), 6);
                bottomLayout.setLayoutParams(bottomParams);

                layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layout.height = params.height - bottomHeight + DeviceUtils.dp2px(FrameworkApplication.getContext(), 6);
                title.requestLayout();
            }
        } else {
            // Without an image the bar keeps its default rules with no top margin, and the title
            // stays at the wrap-content size set above.
            imageView.setVisibility(View.GONE);
            bottomParams.topMargin = 0;
            bottomLayout.setLayoutParams(bottomParams);
        }

    }
}

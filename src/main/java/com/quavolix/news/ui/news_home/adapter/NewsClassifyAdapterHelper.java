/*
 * Static helpers for the news list's rows: image load settings, a text-style check, line counting,
 * image display models, an icon-prefixed title and view sizing. They keep no state of their own,
 * but createDisplayImageModels rewrites the passed TalkModel's news_type before building models
 * from it.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpanBuilder;
import com.quavolix.news.view.news_home.TextSpanUtil;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.common.image.ImageLoadParams;

import java.util.ArrayList;
import java.util.List;

public class NewsClassifyAdapterHelper {


    /**
     * Animation is off and a placeholder colour is set; the tag is the activity's hash code, or
     * the application's when activity is null.
     */
    public static ImageLoadParams createImageLoadParams(Activity activity, int width, int height) {
        ImageLoadParams commonImageLoadParams = new ImageLoadParams();
        commonImageLoadParams.anim = false;
        commonImageLoadParams.placeholder = R.color.black_f;
        commonImageLoadParams.tag = activity != null ? activity.hashCode() : FrameworkApplication.getApplication().hashCode();
        commonImageLoadParams.width = width;
        commonImageLoadParams.height = height;
        return commonImageLoadParams;
    }


    /**
     * 是否文章类型
     */
    public static boolean isTextStyle(TalkModel item) {
        // show_style 1 is never text style; otherwise image and video news types and attr_type 3
        // or 4 are excluded, and every other item counts as text.
        if (item.show_style == 1) {
            return false;
        }
        if (item.news_type == NewsType.NEWS_IMAGE.getNewsType() || item.news_type == NewsType.NEWS_VIDEO.getNewsType() || item.attr_type == 4 || item.attr_type == 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lays the text out with the TextView's paint, using the parameter named textSize as the
     * StaticLayout width and no extra line spacing; returns 0 if building the layout throws.
     */
    public static int countLines(TextView tv, CharSequence text, int textSize) {
        int count = 0;
        StaticLayout layout = null;
        try {
            layout = new StaticLayout(text, tv.getPaint(), textSize, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            count = layout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Changes the model in place: H5 activity items, and recomm_type 19 with show_style 1, become
     * the image news type before news_type is copied into each model; only recomm_type 6 is
     * flagged as an ad.
     */
    public static List<MultiImageView.DisplayImageModel> createDisplayImageModels(List<String> imgs, TalkModel model) {
        boolean isAd = false;
        if(model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()){
            model.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }
        if (model.recomm_type == 19 && model.show_style == 1) {
            model.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }
        if (model.recomm_type == 6) {
            isAd = true;
        } else {
            isAd = false;
        }
        return createDisplayImageModelsForTalk(imgs, model, isAd);
    }

    public static List<MultiImageView.DisplayImageModel> createDisplayImageModelsForTalk(List<String> imgs, TalkModel model, boolean isAd) {
        List<MultiImageView.DisplayImageModel> list = new ArrayList<>();
        // One model per URL, each carrying the same item-level image count, video time, type, view
        // count and ad flag; an empty URL list gives an empty result.
        for (String img : imgs) {
            MultiImageView.DisplayImageModel imgModel = new MultiImageView.DisplayImageModel();
            imgModel.url = img;
            imgModel.imageCount = model.imgs_count;
            imgModel.videoTime = model.video_time;
            imgModel.isAd = isAd;
            imgModel.newsType = model.news_type;
            imgModel.viewTimes = model.view_times;
            list.add(imgModel);
        }
        return list;
    }


    public static CharSequence buildTitle(Context context, TalkModel model) {
        CharSequence title;
        // recomm_type 18 gets a red 活动 badge, while 7, and 12 with attr_type 4, get 专题; the badge
        // is prepended to the title, and all other items use the plain title.
        if (model.recomm_type == 18 || model.recomm_type == 7 || (model.recomm_type == 12 && model.attr_type == 4)) {
            String titleText = "专题";
            if (model.recomm_type == 18) {
                titleText = "活动";
            }
            title = TextSpanUtil.prependIcon(new IconTextSpanBuilder(context, R.color.red_bt, titleText).setRadius(5).setTextSize(11.0f, false).setTextColor(R.color.white_a).setHeight(17).setWidth(28), model.title);
        } else {
            title = model.title;
        }
        return title;
    }


    /**
     * Type 1 makes the view a square of largeWidth on both sides; any other type uses largeWidth
     * by largeHeight. The view must carry RelativeLayout.LayoutParams, which are changed in place
     * before a new layout is requested.
     */
    public static RelativeLayout.LayoutParams resizeView(View view, int type, int largeWidth, int largeHeight) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (type == 1) {
            p.height = largeWidth;
            p.width = largeWidth;
        } else {
            p.height = largeHeight;
            p.width = largeWidth;
        }
        view.requestLayout();
        return p;
    }

}

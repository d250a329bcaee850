/*
 * Builds a feed topic card from an inflated layout holding a title, a single image and a bottom
 * NameAndCountView row. initView inflates that layout into this view and takes the name, count,
 * close and time views out of the row, with close shown by default. bindTopic sizes and loads the
 * image, or collapses it. setName shows or hides the author name. The getters hand the inner views
 * to callers, who fill in the remaining content.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 功能：横图话题
 */
public class CommunityFeedHorizontalTopicView extends LinearLayout {

    /**
     * bindTopic always gives this view the requested size, even when it then hides it.
     */
    private LoaderImageView ivImage;
    private NameAndCountView nameAndCountView;

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvCount;
    private ImageView ivClose;
    private View divider;
    private TextView tvTime;

    public CommunityFeedHorizontalTopicView(Context context) {
        super(context);
        initView();
    }

    public CommunityFeedHorizontalTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityFeedHorizontalTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this as the parent, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.view_community_feed_horizontal_style, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivImage = (LoaderImageView) findViewById(R.id.iv_image);
        nameAndCountView = (NameAndCountView) findViewById(R.id.rl_bottom);
        // Close is visible by default; setShowClose can change it later.
        nameAndCountView.setShowClose(true);
        tvName = nameAndCountView.getTvName();
        tvCount = nameAndCountView.getTvCount();
        ivClose = nameAndCountView.getIvClose();
        tvTime = nameAndCountView.getTvTime();
        divider = findViewById(R.id.v_bottom_divider);
    }

    public void bindTopic(Activity activity, List<String> images, int imageWidth, int imageHeight){
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.width = imageWidth;
        imageLoadParams.height = imageHeight;
        imageLoadParams.placeholder = R.color.black_f;
        imageLoadParams.tag = activity.hashCode();

        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();

        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        ivImage.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams tvLayoutParams = tvTitle.getLayoutParams();
        ViewGroup.MarginLayoutParams nameAndCountLayoutParams = (ViewGroup.MarginLayoutParams) nameAndCountView.getLayoutParams();
        // With at least one image, the title is fixed to imageHeight minus 22dp and the row gets a
        // 6dp top margin. For example, imageHeight 300px at density 2 gives a 256px title.
        if(images != null && images.size() > 0){
            nameAndCountLayoutParams.topMargin = DeviceUtils.dip2px(activity, 6.0F);
            tvLayoutParams.height = imageHeight - DeviceUtils.dip2px(activity, 22.0F);
            ivImage.setVisibility(VISIBLE);
            // Only the first URL is loaded; any further entries in the list are ignored.
            ImageLoader.getInstance().displayImage(activity, ivImage, images.get(0), imageLoadParams, null);
        }else{
            nameAndCountLayoutParams.topMargin = 0;
            // Without images the title wraps its content and the row gets no top margin.
            tvLayoutParams.height = LayoutParams.WRAP_CONTENT;
            ivImage.setVisibility(GONE);
        }

        // The title and row params were changed in place without setLayoutParams, so these calls
        // are what make the new height and margin take effect.
        tvTitle.requestLayout();
        nameAndCountView.requestLayout();
    }

    public void setName(TopicUserModel user){
        // The name is hidden for a null user or an empty screen_name, so no blank label is left.
        if(user != null && !StringUtils.isEmpty(user.screen_name)){
            tvName.setVisibility(VISIBLE);
            tvName.setText(user.screen_name);
        }else{
            tvName.setVisibility(GONE);
        }
    }

    public void setShowClose(boolean showClose){
        nameAndCountView.setShowClose(showClose);
    }

    /**
     * Each getter returns a view captured once in initView; callers set its content directly.
     */
    public LoaderImageView getIvImage() {
        return ivImage;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public View getDivider() {
        return divider;
    }

    public NameAndCountView getNameAndCountView() {
        return nameAndCountView;
    }

    public TextView getTvTime() {
        return tvTime;
    }
}

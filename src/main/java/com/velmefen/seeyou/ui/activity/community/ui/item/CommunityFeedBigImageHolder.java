/*
 * Binds one community feed entry into a layout with a title, a single wide picture and a bottom
 * bar holding name, view count, time and a close button. The constructor fixes the picture width
 * from the screen width minus both side margins and prepares one ImageLoadParams that every bind
 * reuses, changing only its height. initView must run before bindData, because bindData writes
 * into the views that initView looks up through the bottom NameAndCountView. The Params object is
 * kept by reference, so showImage is read on every bind while showClose is copied once at
 * construction.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.velmefen.seeyou.ui.activity.community.views.NameAndCountView;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CommunityFeedBigImageHolder implements IListItemViewHolder<CommunityFeedModel> {
    private Activity activity;
    private ICommunityFeedAdapter adapter;
    private Params params;
    private int imageWidth;
    private boolean showClose;

    private TextView titleView, countView, nameView, timeView;
    private ImageView closeView;
    private LoaderImageView imageView;
    private NameAndCountView bottomView;
    private View dividerView;

    private ImageLoadParams loadParams;

    public CommunityFeedBigImageHolder(Activity activity, ICommunityFeedAdapter adapter, Params params) {
        this.activity = activity;
        this.adapter = adapter;
        // Picture width is the screen width less the side spacing taken twice; e.g. a 1080px
        // screen with 30px spacing gives 1020px. The same width is used for every bind.
        this.imageWidth = DeviceUtils.getScreenWidth(this.activity) - this.activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2;
        this.params = params;
        // Copied once here, so the close-button default for non-activity items is fixed for the
        // life of this holder.
        this.showClose = params.showClose;
        initLoadParams();
    }

    private void initLoadParams() {
        loadParams = new ImageLoadParams();
        loadParams.width = imageWidth;
        ImageLoaderUtils.applyActivityParams(loadParams, activity);
    }

    @Override
    public void initView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        bottomView = (NameAndCountView) rootView.findViewById(R.id.rl_bottom);
        // Initial state only; bindData sets the close button again for every item.
        bottomView.setShowClose(showClose);
        nameView = bottomView.getTvName();
        countView = bottomView.getTvCount();
        timeView = bottomView.getTvTime();
        closeView = bottomView.getIvClose();
        imageView = (LoaderImageView) rootView.findViewById(R.id.iv_image);
        dividerView = rootView.findViewById(R.id.v_bottom_divider);
    }

    @Override
    public void bindData(List<CommunityFeedModel> dataList, int position) {
        CommunityFeedModel model = dataList.get(position);
        // 活动不显示关闭按钮
        if (model.is_activity) {
            bottomView.setShowClose(false);
        } else {
            bottomView.setShowClose(showClose);
        }
        updateDivider(position);
        bindTitle(model);
        CommunityFeedItemViewHelper.setUserName(nameView, model);
        CommunityFeedItemViewHelper.setViewCount(countView, model);
        bindImage(model);
        CommunityFeedItemViewHelper.bindNoLikeDialog(activity, closeView, model);
        CommunityFeedItemViewHelper.setVisibleText(timeView, model.getTimeString());
    }

    private void bindImage(CommunityFeedModel model) {
        // Pictures are dropped only when showImage is off and the item is a non-activity of type
        // 1; activities and all other types keep their images even when showImage is false.
        List<String> images = params.showImage || model.is_activity || model.type != 1 ? model.images : null;
        // A null or empty list hides the picture and starts no load.
        if (images == null || images.size() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            String url = images.get(0);
            // 活动图片的宽高都是800和330
            float ratio = model.is_activity ? 330f / 800 : model.type == 2 ? 0.515625F : 450f / 800;
            int height = (int) (ratio * imageWidth);
            imageView.setVisibility(View.VISIBLE);
            ViewUtils.setHeight(imageView, height);
            // loadParams is shared by every bind of this holder, so its height must be reset here
            // to match the view height set just above.
            loadParams.height = height;
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), imageView, url, loadParams, null);
        }
    }

    private void bindTitle(CommunityFeedModel model) {
        CommunityFeedItemViewHelper.setFeedTitle(titleView, model, true);
    }

    private void updateDivider(int position) {
        // INVISIBLE rather than GONE keeps the divider's space, so joined items keep the same row
        // height.
        if (adapter.isJoinedItem(position)) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_big_image;
    }

    /**
     * Built through Builder because the constructor is private; showImage can still be changed
     * after build with setShowImage, and the holder sees the new value on its next bind.
     */
    public static class Params {
        private boolean showImage;

        public void setShowImage(boolean showImage) {
            this.showImage = showImage;
        }

        private boolean showClose;

        private Params(Builder builder) {
            showImage = builder.showImage;
            showClose = builder.showClose;
        }

        public static final class Builder {
            /**
             * Defaults show the picture and hide the close button.
             */
            private boolean showImage = true;
            private boolean showClose = false;

            public Builder setShowImage(boolean showImage) {
                this.showImage = showImage;
                return this;
            }

            public Builder setShowClose(boolean showClose) {
                this.showClose = showClose;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}

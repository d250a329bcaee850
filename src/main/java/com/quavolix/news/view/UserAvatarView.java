/*
 * Composite avatar view that inflates an avatar image and a badge icon; bind applies a Params
 * object built with Params.Builder. bind sets the badge's visibility and image, sizes the avatar
 * as a square and the badge relative to it, then loads the URL as a circular image at that size. A
 * negative margin pulls the badge half its width past the avatar's right edge. onMeasure widens
 * this view by that same half width, so the overhang stays inside the view's bounds.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class UserAvatarView extends RelativeLayout {

    private static final int DEFAULT_SIZE_DP = 32;
    private LoaderImageView avatarView;
    private ImageView vipView;
    /**
     * The badge image from the layout, kept so bind can restore it after the verified icon has
     * been shown.
     */
    private Drawable defaultVipDrawable;
    /**
     * Reused across bind calls: placeholder and circle cropping are fixed here, and only width and
     * height change per call.
     */
    private ImageLoadParams loadParams;

    public UserAvatarView(Context context) {
        super(context);
        initViews();
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_user_avatar_view, this);
        avatarView = (LoaderImageView) findViewById(R.id.iv_avatar);
        vipView = (ImageView) findViewById(R.id.iv_vip);
        defaultVipDrawable = vipView.getDrawable();

        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.drawable.apk_mine_photo;
        loadParams.isCircle = true;
    }

    public void bind(Params params) {
        if (null == params) {
            return;
        }

        if (params.showVip) {
            vipView.setVisibility(VISIBLE);
        } else {
            vipView.setVisibility(GONE);
        }

        // Sets the verified icon when verified; otherwise the badge goes back to the layout's image.
        if (params.verified) {
            vipView.setImageResource(R.drawable.all_icon_verity_blue_12);
        } else {
            vipView.setImageDrawable(defaultVipDrawable);
        }

        // A size of 0 or below, including an unset Builder size, is replaced by 32dp in pixels and
        // written back into the Params object.
        if (params.size <= 0) {
            params.size = DeviceUtils.dip2px(getContext(), DEFAULT_SIZE_DP);
        }
        ViewGroup.LayoutParams avatarLayoutParams = avatarView.getLayoutParams();
        // Skipped when the avatar already has this size, so repeated binds with the same size
        // leave the badge layout as it is.
        if (avatarLayoutParams.height != params.size || avatarLayoutParams.width != params.size) {
            avatarLayoutParams.height = params.size;
            avatarLayoutParams.width = params.size;

            int vipSize;
            int normal = DeviceUtils.dip2px(getContext(), DEFAULT_SIZE_DP);
            // The badge is half the avatar side, capped at half of 32dp. Where 32dp is 64px, a
            // 96px avatar gets a 32px badge, and a 40px avatar gets a 20px badge with a -10px
            // right margin.
            if (avatarLayoutParams.height > normal) {
                vipSize = normal / 2;
            } else {
                vipSize = avatarLayoutParams.height / 2;
            }

            MarginLayoutParams vipLayoutParams = (MarginLayoutParams) vipView.getLayoutParams();
            if (vipSize != vipLayoutParams.height || vipSize != vipLayoutParams.width) {
                vipLayoutParams.height = vipSize;
                vipLayoutParams.width = vipSize;
                vipLayoutParams.rightMargin = -vipLayoutParams.width / 2;
            }
        }
        requestLayout();

        // The requested image size follows the avatar's layout size, which by this point is the
        // default or the requested size.
        loadParams.height = avatarLayoutParams.height;
        loadParams.width = avatarLayoutParams.width;
        
        ImageLoader.getInstance().displayImage(getContext(), avatarView, params.imageUrl, loadParams, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that the avatar and badge widths read below are
        // available.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = avatarView.getMeasuredWidth();
        int addWidth = 0;
        if (vipView.getVisibility() == VISIBLE) {
            addWidth = vipView.getMeasuredWidth() / 2;
        }
        widthSize = widthSize + addWidth;
        // Height is taken from the avatar's measured width; bind always gives the avatar equal
        // width and height.
        int heightSize = avatarView.getMeasuredWidth();
        // Passing exact specs to RelativeLayout's onMeasure lays the children out inside this
        // computed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * Fields are private and set only through Builder, except that bind rewrites size when it is
     * not positive, which the outer class is able to do.
     */
    public static class Params {

        private String imageUrl;
        private int size;
        private boolean showVip;
        private boolean verified;

        private Params(Builder builder) {
            imageUrl = builder.imageUrl;
            size = builder.size;
            showVip = builder.showVip;
            verified = builder.verified;
        }

        public static final class Builder {
            private String imageUrl;
            private int size;
            private boolean showVip;
            private boolean verified;

            public Builder setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public Builder setSize(int size) {
                this.size = size;
                return this;
            }

            public Builder setShowVip(boolean showVip) {
                this.showVip = showVip;
                return this;
            }

            public Builder setVerified(boolean verified) {
                this.verified = verified;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}

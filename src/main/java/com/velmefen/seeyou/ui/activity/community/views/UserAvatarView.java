/*
 * Avatar widget: a circular image loaded through ImageLoader, with a small VIP badge overlapping
 * its right edge. bind takes Params built by its Builder, shows or hides the badge, resizes the
 * avatar and badge to the requested pixel size, then starts the image load at that size. onMeasure
 * sizes the widget to the avatar plus half the badge when the badge is visible, so the overhang
 * fits.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 用户头像控件
 */
public class UserAvatarView extends RelativeLayout {

    /**
     * Fallback avatar size, and also the cap used for badge scaling.
     */
    private static final int DEFAULT_SIZE_DP = 32;
    private LoaderImageView avatarView;
    private ImageView vipIcon;
    /**
     * Shared across binds: placeholder and circle crop are set once, while width and height are
     * overwritten by each bind.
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


    private void initViews(){
        // Inflates straight into this view, so iv_avatar and iv_vip become children that can be
        // found by id right after.
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_user_avatar_view, this);
        avatarView = (LoaderImageView) findViewById(R.id.iv_avatar);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);

        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.drawable.apk_mine_photo;
        loadParams.circle = true;
    }

    public void bind(com.velmefen.seeyou.ui.activity.community.views.UserAvatarView.Params params){
        // Null Params leave the view unchanged.
        if(params != null){
            if(params.vip){
                vipIcon.setVisibility(VISIBLE);
            }else{
                vipIcon.setVisibility(GONE);
            }
            // Size is in pixels; zero or negative falls back to 32dp, e.g. 96px at density 3, and
            // this is written back into the caller's Params.
            if(params.size <= 0){
                params.size = DeviceUtils.dp2px(getContext() , DEFAULT_SIZE_DP);
            }
            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            // Resizing happens only when the size differs, so rebinding at the same size skips the
            // badge computation.
            if(layoutParams.height != params.size || layoutParams.width != params.size){
                layoutParams.height = params.size;
                layoutParams.width = params.size;
                int iconSize;
                // The badge is half the avatar, capped at half of 32dp: at density 3, a 60px
                // avatar gets a 30px badge and a 200px avatar gets 48px.
                int max = DeviceUtils.dp2px(getContext() , DEFAULT_SIZE_DP);
                if(layoutParams.height > max){
                    iconSize = max/2;
                }else{
                    iconSize = layoutParams.height/2;
                }
                ViewGroup.MarginLayoutParams params1 = (MarginLayoutParams) vipIcon.getLayoutParams();
                if(iconSize != params1.height || iconSize != params1.width){
                    params1.height = iconSize;
                    params1.width = iconSize;
                    // Negative right margin of half the badge width, the same half that onMeasure
                    // adds to the width.
                    params1.rightMargin = -params1.width/2;
                }
            }
            // Layout params were changed in place, so a new layout pass is requested.
            requestLayout();
            // The load size follows the avatar's layout params, even when they already had the
            // requested size.
            loadParams.height = layoutParams.height;
            loadParams.width = layoutParams.width;

            ImageLoader.getInstance().displayImage(getContext() , avatarView , params.url , loadParams , null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their sizes can set this view's size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = avatarView.getMeasuredWidth();
        int vipIconWidth = vipIcon.getVisibility() == VISIBLE ? vipIcon.getMeasuredWidth()/2 : 0;
        // Both dimensions are forced exactly: width is the avatar width plus half the visible
        // badge, and height reuses the avatar's measured width. A 96px avatar with a 48px badge
        // gives 120 by 96.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + vipIconWidth, MeasureSpec.EXACTLY) , MeasureSpec.makeMeasureSpec(avatarView.getMeasuredWidth(), MeasureSpec.EXACTLY));
    }

    /**
     * Created only through Builder; bind may overwrite size.
     */
    public static class Params{
        private String url;
        private int size;
        private boolean vip;

        private Params(Builder builder) {
            url = builder.url;
            size = builder.size;
            vip = builder.vip;
        }

        public static final class Builder {
            private String url;
            private int size;
            private boolean vip;

            public Builder() {
            }

            public Builder setUrl( String url) {
                this.url = url;
                return this;
            }

            public Builder setSize( int size) {
                this.size = size;
                return this;
            }

            public Builder setVip( boolean vip) {
                this.vip = vip;
                return this;
            }

            /**
             * Copies the builder's current values; an unset size stays 0, which bind replaces with
             * the default.
             */
            public Params build() {
                return new Params(this);
            }
        }
    }
}

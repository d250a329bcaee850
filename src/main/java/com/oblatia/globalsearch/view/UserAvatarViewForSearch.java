package com.oblatia.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.globalsearch.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 搜索结果中的头像或图片：圆形的用户头像，或圆角的食物、事项图片
 */
public class UserAvatarViewForSearch extends RelativeLayout {
    private LoaderImageView imageView;
    private ImageLoadParams loadParams;

    public UserAvatarViewForSearch(Context context) {
        super(context);
        init();
    }

    public UserAvatarViewForSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserAvatarViewForSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        imageView = new LoaderImageView(getContext());
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadParams = new ImageLoadParams();
        loadParams.placeholder = R.drawable.apk_mine_photo;
    }

    public void setParams(Params params) {
        if (params == null) {
            return;
        }
        String url = params.avatarUrl != null ? params.avatarUrl : params.url;
        loadParams.isCircle = params.avatarUrl != null;
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, loadParams, null);
    }

    /**
     * 显示的内容：用户头像（圆形）或图片
     */
    public static class Params {
        private String avatarUrl;
        private String url;

        private Params(Builder builder) {
            avatarUrl = builder.avatarUrl;
            url = builder.url;
        }

        public static class Builder {
            private String avatarUrl;
            private String url;

            public Builder setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}

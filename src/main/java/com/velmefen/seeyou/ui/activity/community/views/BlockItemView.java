/*
 * Renders one block row: an icon with an optional top-right label, a name, a description, today's
 * update count, a join/quit button or an arrow, and a bottom divider. initView inflates the layout
 * and binds the views once. setData then applies an immutable Data built through its Builder.
 * Button taps are forwarded to an OnAddButtonClickListener set separately. Data's fields are
 * private but readable here because Data is nested in this class.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 *
 * Description: 个人需要修改的是iv_arrow的图标，加入或退出block的按钮
 */

public class BlockItemView extends LinearLayout {

    private LoaderImageView iconView;
    private TextView topRightText;
    private Button addButton;

    private TextView nameText;
    private TextView descText;
    private TextView todayUpdateText;

    /**
     * Icon size in pixels (50dp), used as both the requested load width and height.
     */
    private int iconSize;

    private ImageView arrowView;

    private ImageView bottomLine;

    private OnAddButtonClickListener addButtonListener;

    public BlockItemView(Context context) {
        super(context);
        initView();
    }

    public BlockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BlockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflates with this view as root, so the layout's children become this vertical
        // LinearLayout's children.
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_block_item_view, this);
        bindViews();
        iconSize = DeviceUtils.dip2px(getContext(), 50);
    }

    private void bindViews() {
        iconView = (LoaderImageView) findViewById(R.id.iv_block_icon);
        topRightText = (TextView) findViewById(R.id.tv_icon_top_right);

        addButton = (Button) findViewById(R.id.btn_add_block);
        // The listener is read at click time, so it can be set or replaced after construction.
        // With none set, a click does nothing.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addButtonListener != null) {
                    addButtonListener.onAddButtonClick();
                }
            }
        });
        arrowView = (ImageView) findViewById(R.id.iv_arrow);

        nameText = (TextView) findViewById(R.id.tv_block_name);
        descText = (TextView) findViewById(R.id.tv_block_desc);
        todayUpdateText = (TextView) findViewById(R.id.tv_today_update);

        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
    }

    public void setData(Data data) {
        // Null data leaves the row showing whatever it showed before.
        if (data == null) {
            return;
        }
        //icon
        ImageLoadParams iconParams = new ImageLoadParams();
        iconParams.imageHeight = iconSize;
        iconParams.imageWidth = iconSize;
        iconParams.placeholderDrawable = R.drawable.apk_quavolix_three;
        iconParams.fadeInAnimation = true;
        // The request is tied to the owning context's hash code, while the load itself uses the
        // application context.
        iconParams.ownerHashCode = getContext().hashCode();
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), iconView, data.iconUrl, iconParams, null);
        if (!StringUtils.isNull(data.topRightLabel)) {
            topRightText.setVisibility(VISIBLE);
            topRightText.setText(data.topRightLabel);
            // A non-positive topRightBgRes falls back to the default label background, the same
            // drawable the Builder starts with.
            if (data.topRightBgRes > 0) {
                SkinManager.getInstance().setDrawableBackground((View) topRightText, data.topRightBgRes);
            } else {
                SkinManager.getInstance().setDrawableBackground((View) topRightText, R.drawable.shape_recommend_block_icon_bg);
            }
        } else {
            topRightText.setVisibility(GONE);
        }

        //button
        if (data.joined) {
            if (data.joinedStyle == Data.JoinedStyle.ARROW) {
                addButton.setVisibility(GONE);
                arrowView.setVisibility(VISIBLE);
            } else if (data.joinedStyle == Data.JoinedStyle.QUIT_BUTTON) {
                arrowView.setVisibility(GONE);
                addButton.setVisibility(VISIBLE);
                SkinManager.getInstance().setDrawableBackground((View) addButton, R.drawable.btn_detail_out_selector);
            } else if (data.joinedStyle == Data.JoinedStyle.NONE) {
                arrowView.setVisibility(GONE);
                addButton.setVisibility(GONE);
            }
        } else {
            // A row that is not joined always shows the add button with the add background,
            // whatever joinedStyle says.
            arrowView.setVisibility(GONE);
            addButton.setVisibility(VISIBLE);
            SkinManager.getInstance().setDrawableBackground((View) addButton, R.drawable.btn_detail_add_selector);
        }
        //name
        if (!StringUtils.isNull(data.name)) {
            // Name and description are parsed as HTML, so markup in them is rendered. Otherwise
            // the view is cleared to an empty string.
            nameText.setText(Html.fromHtml(data.name));
        } else {
            nameText.setText("");
        }
        //desc
        if (!StringUtils.isNull(data.desc)) {
            descText.setText(Html.fromHtml(data.desc));
        } else {
            descText.setText("");
        }
        //todayCount
        if (data.todayCount > 10000) {
            todayUpdateText.setVisibility(VISIBLE);
            todayUpdateText.setText("今日:" + data.todayCount / 10000 + "w");
        } else if (data.todayCount > 0) {
            todayUpdateText.setVisibility(VISIBLE);
            todayUpdateText.setText("今日:" + data.todayCount);
        } else {
            todayUpdateText.setVisibility(GONE);
        }
        //bottomLine
        if (data.hideBottomLine) {
            // Lets the caller hide the divider, for example on the last row of a group.
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }
    }



    public void setOnAddButtonClickListener(OnAddButtonClickListener listener) {
        this.addButtonListener = listener;
    }

    public interface OnAddButtonClickListener {
        void onAddButtonClick();
    }

    /**
     * Immutable view model. Only the Builder can create it, through the private constructor.
     */
    public static class Data {
        private String iconUrl;
        private String name;
        private String desc;
        private int todayCount;
        private boolean joined;
        private String topRightLabel;
        private boolean hideBottomLine;
        private int topRightBgRes;
        private JoinedStyle joinedStyle;

        /**
         * NONE hides both controls, ARROW shows the arrow, and QUIT_BUTTON shows the button with
         * the quit background.
         */
        public enum JoinedStyle {
            NONE, ARROW, QUIT_BUTTON
        }

        private Data(Builder builder) {
            iconUrl = builder.iconUrl;
            name = builder.name;
            desc = builder.desc;
            todayCount = builder.todayCount;
            joined = builder.joined;
            joinedStyle = builder.joinedStyle;
            topRightLabel = builder.topRightLabel;
            topRightBgRes = builder.topRightBgRes;
            hideBottomLine = builder.hideBottomLine;
        }

        public static final class Builder {
            private String iconUrl;
            private String name;
            private String desc;
            private int todayCount;
            private boolean joined;
            private String topRightLabel;
            /**
             * Defaults are the standard label background and, below, the quit button for joined
             * rows. The other fields start at Java defaults: null, 0 and false.
             */
            private int topRightBgRes = R.drawable.shape_recommend_block_icon_bg;
            private boolean hideBottomLine;
            private JoinedStyle joinedStyle = JoinedStyle.QUIT_BUTTON;

            public Builder() {
            }

            public Builder iconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
                return this;
            }

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder desc(String desc) {
                this.desc = desc;
                return this;
            }

            public Builder todayCount(int todayCount) {
                this.todayCount = todayCount;
                return this;
            }

            public Builder joined(boolean joined) {
                this.joined = joined;
                return this;
            }

            public Builder joinedStyle(JoinedStyle joinedStyle) {
                this.joinedStyle = joinedStyle;
                return this;
            }

            public Builder topRightLabel(String topRightLabel) {
                this.topRightLabel = topRightLabel;
                return this;
            }

            public Builder topRightBgRes(int topRightBgRes) {
                this.topRightBgRes = topRightBgRes;
                return this;
            }

            public Builder hideBottomLine(boolean hideBottomLine) {
                this.hideBottomLine = hideBottomLine;
                return this;
            }

            /**
             * Copies the builder's current values, so the builder can be changed and reused
             * without affecting Data already built.
             */
            public Data build() {
                return new Data(this);
            }
        }
    }
}

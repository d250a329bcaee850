/*
 * Binds TopicModel items to cards in a waterfall list, each card about half the screen wide.
 * getView reuses a tagged ViewHolder that is skinned once at inflation, then sets the card's top
 * margin. loadCoverImage then sizes the cover from dimensions in its URL and requests a thumbnail.
 * The tag text and counts are filled, bindTagIcons rebuilds the row of small icons and pads the
 * title to match, and loadStyleIcon shows or hides the style mark. The caller's topSpacingEnabled
 * flag is read by both the margin step and the icon step.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 专题帖子适配器
 */
public class TopicWaterListAdapter extends ArrayAdapter<TopicModel> {

    private final LayoutInflater inflater;
    private static final String TAG = "TopicWaterListAdapter";

    /**
     * Holds the application context taken in the constructor, so cards never keep the activity.
     */
    private Context context;
    //屏幕宽度
    private int screenWidth = 200;
    /**
     * 首当中的第一行 小图标距离上方加大
     */
    private boolean topSpacingEnabled = false;

    /**
     * Inner class, so applySkin reads the adapter's context.
     */
    private class ViewHolder {

        public RelativeLayout container;
        public TextView markContent;
        private LoaderImageView image;
        public TextView titleView;
        public TextView zanView;
        public TextView commentView;
        public LoaderImageView iTaoMark;
        private LinearLayout userIconSet;

        private void bindViews(View convertView) {
            container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            markContent = (TextView) convertView.findViewById(R.id.tvMarkContent);
            titleView = (TextView) convertView.findViewById(R.id.tvTopicTitle);
            zanView = (TextView) convertView.findViewById(R.id.tvZan);
            commentView = (TextView) convertView.findViewById(R.id.tvComment);
            iTaoMark = (LoaderImageView) convertView.findViewById(R.id.ivITaoMark);
            userIconSet = (LinearLayout) convertView.findViewById(R.id.llUserIconSet);
            image = (LoaderImageView) convertView.findViewById(R.id.ivImage);
        }

        /**
         * Runs only when a view is inflated, because the skin depends on the view and not on the
         * item it shows.
         */
        @SuppressLint("ResourceAsColor")
        public void applySkin(View convertView) {

            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), container,R.drawable.apk_all_kuang_rightangle_selector);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), titleView, R.color.black_a);
        }
    }

    /**
     * The inflater is built from the activity itself, while context and the screen width come from
     * the application context and are read once here.
     */
    public TopicWaterListAdapter(Activity activity, int resourceId) {
        super(activity, resourceId);

        context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);

        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
    }

    /**
     * 首当中的第一行或者第二行 小图标距离上方加大
     */
    public void setTopSpacingEnabled(boolean topSpacingEnabled) {
        // Read on every bind, so it affects only rows drawn after the call.
        this.topSpacingEnabled = topSpacingEnabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_waterfall_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bindViews(convertView);
            viewHolder.applySkin(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch writes the margin because a recycled container keeps the margin of its last
        // row. With the flag on, positions 0 and 1 get 20dp and the rest get 6dp; with it off, all
        // rows get 6dp.
        if (topSpacingEnabled) {
            if (position == 0 || position == 1) {
                ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams()).topMargin = DeviceUtils.dip2px(context, 20);
                viewHolder.container.requestLayout();
            } else {
                ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams()).topMargin = DeviceUtils.dip2px(context, 6);
                viewHolder.container.requestLayout();
            }
        } else {
            ((RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams()).topMargin = DeviceUtils.dip2px(context, 6);
            viewHolder.container.requestLayout();
        }

        // loadCoverImage runs before the tag block, so the tag block's visibility for markContent
        // replaces the one loadCoverImage set. The title set next is then replaced by the padded
        // title from addTagIcons.
        TopicModel model = getItem(position);
        // 处理图片 加载
        loadCoverImage(model, viewHolder, position);
        // 设置mark标签文本内容
        if (StringUtils.isNull(model.tag_name)) {
            viewHolder.markContent.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.markContent.setText(model.tag_name);
            viewHolder.markContent.setVisibility(View.VISIBLE);
        }
        // 设置标题
        viewHolder.titleView.setText(model.title);
        // 赞
        viewHolder.zanView.setText(StringUtils.intToString(model.praise));
        // 回复
        viewHolder.commentView.setText(StringUtils.intToString(StringUtils.toInt(model.total_review)));
        // 标题前面小图标,排列顺序
        bindTagIcons(viewHolder, model);
        // 绘制iTao标志
        loadStyleIcon(viewHolder.iTaoMark, model.style_icon);

        return convertView;
    }

    /**
     * 小图标区域添加ImageView
     */
    private void addIconView(Context mContext, LinearLayout linearLayout, int drawableId) {
        try {
            // Failures are caught so one bad drawable does not stop the rest of the icon row.
            ImageView iconView = new ImageView(mContext);
            iconView.setBackgroundResource(drawableId);
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first icon sits flush and each later one gets a left margin of space_xxs.
            if (linearLayout.getChildCount() == 0) {
                flp.setMargins(0, 0, 0, 0);
            } else {
                flp.setMargins((int) mContext.getResources().getDimension(R.dimen.space_xxs), 0, 0, 0);
            }
            iconView.setLayoutParams(flp);
            linearLayout.addView(iconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标签小图标显示
     */
    private void addTagIcons(ViewHolder viewHolder, TopicModel model, boolean hasImage) {
        // Cleared first because a recycled row still holds the icons of its last item. Each true
        // flag adds its icon in a fixed order (pinned, help, elite, recommended, new, hot,
        // original) and adds spaces to the title prefix: nine for pinned and seven for each other
        // icon. Pinned plus hot, for example, gives 16 spaces before the title.
        viewHolder.userIconSet.removeAllViews();
        StringBuilder sb = new StringBuilder();
        if (model.is_ontop) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_ding);
            sb.append("         ");
        }
        if (model.for_help) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_help);
            sb.append("       ");
        }
        if (model.is_elite) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_jing);
            sb.append("       ");
        }
        if (model.is_recommended) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_recomment);
            sb.append("       ");
        }

        //如果是首屏。就不显示new
        if (!topSpacingEnabled && model.is_new) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_new);
            sb.append("       ");
        }
        if (model.is_hot) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_tata_hot);
            sb.append("       ");
        }
        if (model.is_original) {
            addIconView(context, viewHolder.userIconSet, R.drawable.apk_rank_self);
            sb.append("       ");
        }


        // A row with no icons is removed from layout instead of leaving an empty strip.
        if (viewHolder.userIconSet.getChildCount() == 0) {
            viewHolder.userIconSet.setVisibility(View.GONE);
        } else {
            viewHolder.userIconSet.setVisibility(View.VISIBLE);
        }

        // The title is always set from here, so the plain title from getView never stays.
        viewHolder.titleView.setText(sb.append(model.title));
    }

    /**
     * 图片 加载
     */
    private void loadCoverImage(final TopicModel model, ViewHolder viewHolder, final int position) {
        try {
            // With no images, both the cover and the mark label are removed from layout.
            if (null == model.images || model.images.size() == 0) {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.markContent.setVisibility(View.GONE);
            } else {
                viewHolder.markContent.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(context, (View) viewHolder.image, R.color.black_f);
                String imgUrl = model.images.get(0);
                if (imgUrl != null && !imgUrl.equals("")) {
                    LogUtils.i(TAG, "position:"+position+"图片地址为：" + imgUrl);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    int width = 0;
                    int height = 0;
                    // defaultImageWidht 就是图片的宽度；
                    int defaultImageWidht = 0;
                    // 标准化过的url中获取宽高
                    int[] imageWH = UrlUtil.getImageSize(imgUrl);
                    // The cell is resized only if the URL yields exactly two dimensions and a
                    // non-zero width. Otherwise the previous layout params stay and the decode width is 0.
                    if (null != imageWH && imageWH.length == 2 && imageWH[0] != 0) {
                        width = imageWH[0];
                        height = imageWH[1];
                        LogUtils.i("获取图片宽高为：" + width + "<-->" + height);
                        //单列的图片宽度就是屏幕宽度减去边距和间距的一半
                        defaultImageWidht = (screenWidth
                                - DeviceUtils.dip2px(context, 18)) / 2;

                        // Half of the screen less 18dp. On a 1080-pixel screen at density 3, 18dp
                        // is 54 pixels, so (1080 - 54) / 2 = 513.
                        rl.width = defaultImageWidht;
                        // Integer math truncates before the float. The width is never 0 here.
                        float rate = height * defaultImageWidht / width;
                        // The height is capped at half the screen width. With a 513 width,
                        // 800x1200 gives 1200*513/800 = 769, which is over 540, so it becomes 540;
                        // 1200x800 gives 342 and is kept.
                        if (rate > DeviceUtils.getScreenWidth(context) / 2) {
                            rl.height = DeviceUtils.getScreenWidth(context) / 2;
                        } else {
                            rl.height = (int) rate;
                        }
                        LogUtils.i("转换后图片宽高为：" + rl.width + "<-->" + rl.height);
                        // Sizes beyond 2000 are clamped: the width to WRAP_CONTENT and the height
                        // to a third of the screen width.
                        if(rl.width>2000){
                            rl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }
                        if(rl.height>2000){
                            rl.height = DeviceUtils.getScreenWidth(context) / 3;
                        }
                        viewHolder.image.requestLayout();
                        // The thumbnail request uses the final cell size and passes the parsed
                        // original width as the last argument.
                        imgUrl = UrlUtil.getThumbUrl(context.getApplicationContext(), imgUrl,
                                rl.width, rl.height, width);
                    }
                    {
                        // Runs for every non-empty URL, whether or not the resize above happened,
                        // with the loading and failure drawables as placeholders.
                        ImageLoader.getInstance().displayImage(context.getApplicationContext(),
                                viewHolder.image, imgUrl, R.drawable.apk_quavolix_two,
                                R.drawable.apk_remind_noimage, 0, 0, false,
                                defaultImageWidht, rl.height, null);
                    }
                } else {
                    // A null or empty first URL hides the cover but leaves markContent visible.
                    SkinEngine.getInstance().setViewBackground(context, (View) viewHolder.image, R.color.black_f);
                    viewHolder.image.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure leaves the cover as far as it got, and getView still goes on to fill the
            // text.
            e.printStackTrace();
        }
    }

    /**
     * 绑定小标签(置顶、求助、精华、推荐、新、热、原创)
     */
    private void bindTagIcons(ViewHolder viewHolder, TopicModel model) {
        boolean hasVideoOrPic = false;
        if (model.images != null && model.images.size() > 0) {
            hasVideoOrPic = true;
        } else {
            hasVideoOrPic = false;
        }
        if (model.is_ontop || (model.is_ontop && model.is_elite)) {
            addTagIcons(viewHolder, model, hasVideoOrPic);
        } else {
            addTagIcons(viewHolder, model, hasVideoOrPic);
        }
    }

    /**
     * 加载特定类型icon
     */
    private void loadStyleIcon(LoaderImageView iTaoMark, String icon) {
        // Hidden explicitly so a recycled card never shows the icon of its previous item.
        if (StringUtils.isNull(icon)) {
            iTaoMark.setVisibility(View.GONE);
        } else {
            iTaoMark.setVisibility(View.VISIBLE);
            // Loaded with no placeholders and zero decode sizes.
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), iTaoMark, icon, 0,
                    0, 0, 0, false, 0, 0, null);
        }
    }
}

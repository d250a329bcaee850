/*
 * Binds one card of a two-column product grid: a header image, titles, up to three promotion tags,
 * prices and a shop-type label. bind(index) first recomputes the column sizes, then ensures a
 * model exists. If the item has an ad picture, only that enlarged picture is shown and the text
 * block is hidden; otherwise every text part is bound. The click listener set in initView reads
 * the shared data field when it fires, so it acts on whatever model setModel stored last. On a
 * click it records a statistics event with position and then opens the item's redirect URL.
 */
package com.oblatia.ecomain.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.IFrescoImageView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelRecommendDoubleHolder extends NewRecommendDetailHolder {

    /**
     * Starts as an empty model so bind never sees null on first use. setModel replaces it only
     * with a RecommendDoubleHolderModel; any other model type leaves the previous one in place.
     */
    public RecommendDoubleHolderModel data = new RecommendDoubleHolderModel();

    /**
     * Background for text tags whose type is 1. PROMO (next line) is used for that case, and this
     * stroke background for every other type.
     */
    private static final int TAG_BACKGROUND_STROKE_RES = R.drawable.corner_rec_redb_stroke;
    private static final int TAG_BACKGROUND_PROMO_RES = R.drawable.corner_rec_bg_baokuan;

    /**
     * Tag type that takes the image branch in bindPromotionTags, but only when the tag also has a
     * non-empty picture URL; otherwise the tag falls through to the text branch.
     */
    private static final int TAG_TYPE_IMAGE = 1;

    /**
     * 使用{@link #contentWidth} 的１/3 来作为最大的宽度
     */
    private int maxTagWidth;
    /**
     * Fixed pixel height for image tags; their width is derived from the picture's aspect ratio
     * and capped at maxTagWidth.
     */
    private int tagHeight;

    /**
     * Width of one column: screen width minus one horizontalSpace, halved. It is both the width
     * budget for the tag row and the base size of the header image.
     */
    private int contentWidth;
    private int horizontalSpace;
    private int smallSpace;
    private View topHeader;

    private LoaderImageView headerImage;
    private TextView subTitle;
    private TextView mainTitle;
    private LinearLayout tagsContainer;

    private TextView leftPrice;
    private TextView vipPrice;
    private TextView originalPrice;
    private TextView categoryText;

    /**
     * Shown only when shop_type is neither 1 nor 2.
     */
    private ImageView enterSwitch;
    private View contentsLayout;
    //商品卡片位置
    public int position;
    private LayoutInflater inflater;

    /**
     * Number of columns the screen width is divided into.
     */
    private static final int SPAN_COUNT = 2;

    public ChannelRecommendDoubleHolder(View itemView) {
        super(itemView);
    }

    /**
     * Runs at the start of every bind, so sizes follow the current screen width each time a card
     * is bound.
     */
    @Override
    protected void initDimens() {
        super.initDimens();
        int screenWidth = DeviceUtils.getScreenWidth(getContext().getApplicationContext());
        horizontalSpace = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s);
        smallSpace = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s_a);
        // Example: a 1080 px screen with a 24 px space gives (1080 - 24) / 2 = 528 px per column,
        // and maxTagWidth becomes 528 / 3 = 176 px.
        contentWidth = (screenWidth - horizontalSpace) / SPAN_COUNT;
        maxTagWidth = contentWidth / 3;
        tagHeight = getContext().getResources().getDimensionPixelOffset(R.dimen
        .dp_value_12);
        inflater = ViewUtil.createLayoutInflater(getContext());

    }

    /**
     * A null model or a model of another type is ignored, so the holder keeps its previous data.
     */
    @Override
    public void setModel(HolderModel model) {
        if (model != null && model instanceof RecommendDoubleHolderModel) {
            data = (RecommendDoubleHolderModel) model;
        }
    }

    /**
     * data is a public field and can be set to null from outside; recreating an empty model lets
     * bind read data.item without a null check on data.
     */
    @Override
    public void ensureModel() {
        if (data == null) {
            data = new RecommendDoubleHolderModel();
        }

    }

    /**
     * Looks up every view by id, then wires the click listener. A subclass that overrides
     * setClickListener therefore changes the click behaviour without touching the binding code.
     */
    @Override
    protected void initView(View parentView) {
        contentsLayout = parentView.findViewById(R.id.layout_contents);
        topHeader = parentView.findViewById(R.id.layout_top_header);
        tagsContainer = (LinearLayout) parentView.findViewById(R.id.layout_tags_container);
        headerImage = (LoaderImageView) parentView.findViewById(R.id.iv_item_header_pic);
        subTitle = (TextView) parentView.findViewById(R.id.tv_sub_title);
        mainTitle = (TextView) parentView.findViewById(R.id.tv_main_title);

        leftPrice = (TextView) parentView.findViewById(R.id.tv_left_price);
        vipPrice = (TextView) parentView.findViewById(R.id.tv_vip_price);
        originalPrice = (TextView) parentView.findViewById(R.id.tv_original_price);
        categoryText = (TextView) parentView.findViewById(R.id.tv_item_good_category);

        enterSwitch = (ImageView) parentView.findViewById(R.id.iv_enter_switch);

        setClickListener();

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Public so subclasses can replace the click behaviour. A click with no model or no item is
     * ignored. Otherwise item_id and a fixed view_type go into the extras, the statistics model
     * "007" is prepared, and the "003000" page event is sent with the card position. The redirect
     * URL is opened only after that.
     */
    public void setClickListener() {
        itemView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.item == null) {
                    return;
                }
                ChannelBrandItemDo item = data.item;

                Map<String, Object> extra = new HashMap<>();
                extra.put("item_id",item.item_id);
                extra.put("view_type","recommend_detail");
                EcoStatisticsManager.getInstance().prepareModel("007");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", position, extra);

                EcoUriHelper.openUri(getContext(), item.redirect_url);
            }
        });
    }

    /**
     * 显示vip的信息
     *
     * @param vipPrice 显示价格的控件
     */
    private void bindVipPrice(final TextView vipPrice, final ChannelBrandItemDo item) {

        // An empty vip_price clears the field instead of hiding it, so the view keeps its place in
        // the layout.
        if (!TextUtils.isEmpty(item.vip_price)) {
            String vipPriceStr = "";
            // Prefixes the yen sign to the formatted price after it passes through
            // EcoUtil.subZeroAndDot.
            vipPriceStr = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(item.vip_price + ""));
            List<PriceItemDo> ds = new ArrayList<>();
            ds.add(new PriceItemDo(13, 1));
            // The second entry uses the full string length, so it follows the number of characters
            // in the price; for "¥99" the length is 3.
            ds.add(new PriceItemDo(16, vipPriceStr.length()));
            vipPrice.setText(EcoHtmlUtils.buildPriceSpannable(vipPriceStr, ds));
        } else {
            vipPrice.setText("");
        }
    }

    /**
     * Promotion type 4 makes the original price INVISIBLE rather than GONE, so its space is kept
     * and the row does not shift.
     */
    private void bindOriginalPrice(TextView originalPrice, ChannelBrandItemDo itemDo) {
        if (itemDo.promotion_type == 4) {
            originalPrice.setVisibility(View.INVISIBLE);

        } else {
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice
                    .setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(itemDo.original_price + "")));
            // Paint.setFlags replaces every paint flag, which is why anti-aliasing is switched
            // back on right after adding the strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            originalPrice.getPaint().setAntiAlias(true); // 设置抗失真
        }

    }

    /**
     * 显示商品促销信息
     *
     * @param itemDo 卡片商品
     */
    private void bindPromotionTags(ChannelBrandItemDo itemDo) {
        List<ChannelBrandItemDo.ItemTagsDo> tags = itemDo.promotion_voarr;
        // With no tags at all, the container is simply hidden (else branch).
        if (tags != null && tags.size() > 0) {
            // 先隐藏所有的tag
            int totalCount = tagsContainer.getChildCount();
            for (int i = 0; i < totalCount; i++) {
                ViewGroup child = (ViewGroup) tagsContainer.getChildAt(i);
                if (child != null) {
                    child.setVisibility(View.GONE);
                    for (int j = 0; j < child.getChildCount(); j++) {
                        child.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }

            // tagIndex is the slot the next tag goes into. availableWidth starts at the content
            // layout's left padding and grows with each placed tag; a tag is shown only while the
            // running total stays within contentWidth.
            int tagIndex = 0;
            int availableWidth = contentsLayout.getPaddingLeft();
            for (ChannelBrandItemDo.ItemTagsDo tag : tags) {
                // A null tag still uses up a slot, so the tags after it shift one slot to the
                // right.
                if (tag == null) {
                    tagIndex ++;
                    continue;
                }
                int type = tag.type;
                String text = nonNullText(tag.text);
                // Stops once there are more tags than slots in the container.
                if (tagIndex >= totalCount) {
                    break;
                }
                final ViewGroup childGroup = (ViewGroup) tagsContainer.getChildAt(tagIndex);
                // A usable slot needs a text view at child 0 and an image view at child 1.
                if (childGroup == null|| childGroup.getChildCount() < 2) {
                    continue;
                }
                final TextView tagText = (TextView) childGroup.getChildAt(0);
                final LoaderImageView tagImage = (LoaderImageView) childGroup.getChildAt(1);
                // At most three slots (0 to 2) are filled, and none are filled once the running
                // width exceeds contentWidth. tagIndex does not advance here, so every later tag
                // meets the same check.
                if (tagText == null || tagImage == null || tagIndex >= 3 || availableWidth >
                        contentWidth) {
                    continue;
                }
                // The slot group becomes visible before it is known whether its tag fits. The
                // final loop decides the container's visibility from these groups.
                childGroup.setVisibility(View.VISIBLE);
                if (type == TAG_TYPE_IMAGE && !TextUtils.isEmpty(tag.picture)) {
                    // The picture size is parsed from the URL. Without a parsed size the image
                    // uses maxTagWidth by tagHeight.
                    int[] wh = UrlUtil.parseImageSize(tag.picture);
                    int width = maxTagWidth;
                    int height = tagHeight;
                    if (wh != null && wh.length == 2) {
                        // Example: tagHeight 36 and a 120x40 picture give 36 * 120 / 40 = 108 px.
                        // A 300x40 picture gives 270 px, which is capped to 176 when maxTagWidth
                        // is 176.
                        width = tagHeight * wh[0] / wh[1];
                        width = width > maxTagWidth ? maxTagWidth : width;
                    }
                    // A smallSpace gap is added before every tag except the one in slot 0.
                    availableWidth += width + (tagIndex == 0 ? 0 : smallSpace);
                    if (availableWidth <= contentWidth) {
                        tagImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = tagImage.getLayoutParams();
                        // Layout params are reassigned only when the width changes, which avoids a
                        // new layout pass when a recycled slot already has the right size.
                        if (lp.width != width) {
                            lp.width = width;
                            lp.height = height;
                            tagImage.setLayoutParams(lp);
                        }
                        loadTagImage(tag.picture,tagImage,width,height);
                    }
                } else if (tag.is_text) {
                    if (text.length() > 0) {

                        tagText.setText(text);
                        // Type 1 reaches this branch only when its picture is empty. Both cases
                        // use the same text colour; only the background differs.
                        if (type == 1) {
                            tagText.setBackgroundResource(TAG_BACKGROUND_PROMO_RES);
                            tagText.setTextColor(getContext().getResources().getColor(R.color.white_a));
                        } else {
                            tagText.setBackgroundResource(TAG_BACKGROUND_STROKE_RES);
                            tagText.setTextColor(getContext().getResources().getColor(R.color.white_a));
                        }

                        // The tag's width is estimated as the measured text width plus
                        // horizontalSpace on both sides. Example: 60 px of text with a 24 px space
                        // adds 60 + 48 = 108 px, plus smallSpace after the first slot.
                        availableWidth += (tagIndex == 0 ? 0 :
                                smallSpace) + horizontalSpace * 2 + tagText.getPaint().measureText(text);
                        if (availableWidth <= contentWidth) {
                            tagText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                childGroup.setTag(text);
                tagIndex += 1;
            }

            // 有可见的tag时才显示容器
            for (int i = 0; i < totalCount; i++) {
                View v = tagsContainer.getChildAt(i);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    tagsContainer.setVisibility(View.VISIBLE);
                    break;
                } else if (i == totalCount -1 ){
                    tagsContainer.setVisibility(View.GONE);
                    LogUtils.debug(TAG, " hide tag container");
                }
            }
        } else {
            // 隐藏容器
            tagsContainer.setVisibility(View.GONE);
            LogUtils.debug(TAG, " hide tag container");
        }
    }

    /**
     * Requests the tag picture at exactly the computed size with FIT_XY, so it stretches to the
     * slot. A black_f placeholder shows while loading, and a transparent one on failure or retry.
     */
    private void loadTagImage(final String url, final IFrescoImageView imageView,int width,int height) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.placeholder = R.color.black_f;
            imageLoadParams.failureHolder = R.color.bg_transparent;
            imageLoadParams.retryHolder = R.color.bg_transparent;
            imageLoadParams.anim = false;
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
            imageLoadParams.width = width;
            imageLoadParams.height = height;
            ImageLoader.getInstance().displayImage(getContext(), imageView, url,
                            imageLoadParams, null);
        }
    }

    /**
     * Shop type 2 and 1 get fixed labels and hide enterSwitch; every other value gets the third
     * label and shows enterSwitch.
     */
    private void bindShopType(TextView categoryText, ChannelBrandItemDo itemDo) {
        if (itemDo.shop_type == 2) {
            categoryText.setText("天猫");
        } else if (itemDo.shop_type == 1) {
            categoryText.setText("淘宝");
        } else {
            categoryText.setText("专场");
        }
        int switcher = itemDo.shop_type == 2 || itemDo.shop_type == 1 ? View.GONE : View
                .VISIBLE;
        enterSwitch.setVisibility(switcher);

    }

    /**
     * The subtitle and content block are first made visible again, since a recycled card may have
     * hidden them. If both pictures are empty the method returns and the previous image stays.
     */
    private void bindHeaderImage(ChannelBrandItemDo item, int index) {
        subTitle.setVisibility(View.VISIBLE);
        contentsLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(item.picture) && TextUtils.isEmpty(item.adv_picture)) {
            return;
        }
        // 优先使用广告图
        boolean isAdv = !TextUtils.isEmpty(item.adv_picture);
        if (isAdv) {
            subTitle.setVisibility(View.GONE);
            contentsLayout.setVisibility(View.GONE);
        }
        String picture = isAdv ? item.adv_picture :
                item.picture;
        if (TextUtils.isEmpty(picture)) {
            return;
        }
        ViewGroup.LayoutParams contentLp = headerImage.getLayoutParams();
        // An ad picture is taller by the content block's dimension, so it covers the whole card; a
        // product picture is square at contentWidth.
        int pictureHeight = isAdv ? (int) (contentWidth + getContext().getResources().getDimension(R.dimen.layout_height_channel_double_item_contents)) : contentWidth;
        int pictureWidth = 0;
        // Even list indexes get 1.5 horizontalSpace extra width and odd ones 0.5. Example: with
        // contentWidth 528 and a 24 px space, even gives 564 px and odd gives 540 px.
        if(index % 2 == 0){
            pictureWidth = contentWidth + horizontalSpace * 3 /2;
        }else{
            pictureWidth = contentWidth + horizontalSpace / 2;
        }
        if (contentLp != null) {
            contentLp.height = pictureHeight;
            contentLp.width = pictureWidth;
        }
        // 商品整体
        ViewGroup.LayoutParams topLp = topHeader.getLayoutParams();
        if (topLp != null) {
            topLp.width = pictureWidth;
            topLp.height = pictureHeight;
        }

        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        params.failureHolder = R.color.bg_transparent;
        params.retryHolder = R.color.bg_transparent;
        params.anim = false;
        params.width = pictureWidth;
        params.height = pictureHeight;
        params.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), headerImage,
                picture, params, null);
    }

    /**
     * Each title is hidden when its text is empty, which can undo the subtitle visibility set
     * earlier in bindHeaderImage.
     */
    private void bindTitles(ChannelBrandItemDo item) {
        if (item != null) {
            String title = nonNullText(item.name);

            if (title.length() > 0) {
                mainTitle.setVisibility(View.VISIBLE);
                mainTitle.setText(title);
            } else {
                mainTitle.setVisibility(View.GONE);
            }

            String subTitle = nonNullText(item.sub_name);
            if (subTitle.length() > 0) {
                this.subTitle.setVisibility(View.VISIBLE);
                this.subTitle.setText(subTitle);
            } else {
                this.subTitle.setVisibility(View.GONE);
            }
        }
    }

    private int listIndex;

    /**
     * Sizes come first, because header and tag layout read contentWidth. The header image goes
     * before the branch, which then overrides its content visibility. If there is no item, no view
     * is touched.
     */
    @Override
    public void bind(int index) {
        listIndex = index;
        initDimens();
        ensureModel();
        ChannelBrandItemDo item = data.item;
        if (item != null) {
            bindHeaderImage(item, index);
            if (TextUtils.isEmpty(item.adv_picture)) {
                contentsLayout.setVisibility(View.VISIBLE);
                bindTitles(item);
                bindPromotionTags(item);
                // price_text is shown unchanged, and the view is hidden when the text is empty.
                if (nonNullText(item.price_text).length() > 0) {
                    leftPrice.setVisibility(View.VISIBLE);
                    leftPrice.setText(nonNullText(item.price_text));
                } else {
                    leftPrice.setVisibility(View.GONE);
                }
                //米粉价
                bindVipPrice(vipPrice, item);
                //原价
                bindOriginalPrice(originalPrice, item);

                bindShopType(categoryText, item);
            } else {
                contentsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Carries the single item for one card; a null item means bind changes nothing and clicks are
     * ignored.
     */
    public static class RecommendDoubleHolderModel extends HolderModel {
        public ChannelBrandItemDo item;
    }
}

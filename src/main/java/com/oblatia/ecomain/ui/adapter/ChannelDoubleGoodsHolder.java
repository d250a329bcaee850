/*
 * Renders one cell of a two-column channel goods grid: a cover or ad image, a corner badge,
 * titles, up to three promotion tags, prices and a shop label. prepare derives pixel sizes from
 * the screen width and dimension resources, and every layout helper reads those fields, so prepare
 * has to run before bindItem. initView caches the child views once. bindItem reads the item at the
 * position and loads the badge and cover; an item with an ad picture shows only the enlarged
 * image, while any other item fills titles, tags and prices. Tags reuse the fixed children of the
 * tag container, which are all hidden first and then shown one by one while they fit.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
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
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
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
import java.util.List;

/**
 * 频道双商品
 */
public class ChannelDoubleGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter>{
    private final static String logTag = ChannelDoubleGoodsHolder.class.getSimpleName();
    private final static int holderTypeId = 2;

    private LoaderImageView headerPicView;
    private LoaderImageView todayTagView;
    private ImageView enterSwitchView;
    private TextView subTitleView;
    private TextView mainTitleView;
    private LinearLayout tagsContainer;

    private TextView leftPriceView;
    private TextView vipPriceView;
    private TextView originalPriceView;
    private LayoutInflater layoutInflater;
    private int spaceS;
    private int spaceSmall;
    private int itemWidth;
    public ChannelDoubleGoodsHolder(View itemView) {
        super(itemView);
        setHolderType(3);
    }
    private View contentsLayout;
    private View topHeaderLayout;

    private TextView categoryView;

    /**
     * Looks up each child once and keeps it in a field; every bind helper writes to these fields
     * without checking them for null.
     */
    @Override
    protected void initView(View convertView) {
        contentsLayout = convertView.findViewById(R.id.layout_contents);
        topHeaderLayout = convertView.findViewById(R.id.layout_top_header);
        tagsContainer = (LinearLayout) convertView.findViewById(R.id.layout_tags_container);
        todayTagView = (LoaderImageView) convertView.findViewById(R.id.iv_today_tag);
        headerPicView = (LoaderImageView) convertView.findViewById(R.id.iv_item_header_pic);
        subTitleView= (TextView) convertView.findViewById(R.id.tv_sub_title);
        mainTitleView= (TextView)convertView.findViewById(R.id.tv_main_title);
        leftPriceView = (TextView) convertView.findViewById(R.id.tv_left_price);
        vipPriceView= (TextView) convertView.findViewById(R.id.tv_vip_price);
        originalPriceView= (TextView) convertView.findViewById(R.id.tv_original_price);
        categoryView= (TextView) convertView.findViewById(R.id.tv_item_good_category);
        enterSwitchView = (ImageView) convertView.findViewById(R.id.iv_enter_switch);
    }
    private int tagHeight;
    private int tagMaxWidth;
    /**
     * Recomputes the shared sizes on each call; the widths used by cover layout and tag fitting
     * all come from here.
     */
    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setChecked(true);
        Context context = getContext().getApplicationContext();
        int screenWidth = DeviceUtils.getScreenWidth(context);
        spaceS = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s);
        spaceSmall = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s_a);
        // Half of the screen left after one gap, e.g. screen 1080 and spaceS 20 give itemWidth 530
        // and tagMaxWidth 176.
        itemWidth = (screenWidth -  spaceS) / 2;
        tagMaxWidth = itemWidth / 3;
        tagHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
        layoutInflater = ViewUtil.getLayoutInflater(getContext());
    }
    private static final int tagTypeText = 1;
    private static final int redStrokeBgRes = R.drawable.corner_rec_redb_stroke;
    private static final int promoBgRes = R.drawable.corner_rec_bg_baokuan;

    /**
     * Maps both null and "" to "", so callers can decide visibility with length() alone.
     */
    private String emptyIfNull(String srcText) {
        return TextUtils.isEmpty(srcText) ? "" : srcText;
    }

    /**
     * Shows nothing when vip_price is empty; otherwise it builds a spannable from the formatted
     * price with trailing zeros and dot removed.
     */
    private void setVipPrice(TextView textView, ChannelBrandItemDo data) {
        if (!TextUtils.isEmpty(data.vip_price)) {
            // 会员价：货币符号与数字使用不同字号
            String priceBuy = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(data.vip_price + ""));
            // The two entries pair 13 with index 1, just past the currency sign, and 16 with the
            // full length; for "¥99" that length is 3.
            List<PriceItemDo> priceBuyStart = new ArrayList<>(2);
            priceBuyStart.add(new PriceItemDo(13, 1));
            priceBuyStart.add(new PriceItemDo(16, priceBuy.length()));
            textView.setText(EcoHtmlUtils.buildPriceSpannable(priceBuy, priceBuyStart));
        } else {
            textView.setText("");
        }
    }
    /**
     * promotion_type 4 is treated as presale; INVISIBLE rather than GONE keeps the view's space,
     * so neighbouring prices do not shift.
     */
    private void setOriginalPrice(TextView textView, ChannelBrandItemDo data) {
        boolean isPresale = data.promotion_type == 4;
        if(isPresale) {
            textView.setVisibility(View.INVISIBLE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(data.original_price + "")));
            // setFlags replaces every paint flag with strike-through only, which clears
            // anti-aliasing; the next line turns it back on.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);//去除原价的锯齿效果
        }
    }

    /**
     * Fits tags into the item width by keeping a running total, currPadding, that starts at the
     * content's left padding and grows by each tag's width plus its gap. A tag is drawn only while
     * the total stays within itemWidth.
     */
    private void setPromotionTags(ChannelBrandItemDo data){
        List<ChannelBrandItemDo.ItemTagsDo> tagsArr = data.promotion_voarr;
        if (tagsArr !=null && tagsArr.size() > 0) {
            // Hides every slot and its children first, because holders are reused and a previous
            // item may have left more tags visible.
            int count = tagsContainer.getChildCount();
            ViewGroup query;
            for (int i = 0; i < count; i++) {
                query = (ViewGroup) tagsContainer.getChildAt(i);
                if (query != null) {
                    query.setVisibility(View.GONE);
                    for (int j = 0; j < query.getChildCount(); j++)
                        query.getChildAt(j).setVisibility(View.GONE);
                }
            }
            TextView textTagView;
            LoaderImageView tagImageView;
            ViewGroup viewItem;
            String realTagText;
            int currPadding = contentsLayout.getPaddingLeft();//用作标签宽值占位计算
            int realTagHeight = tagHeight;
            int realTagWidth;
            int index = 0;
            for (ChannelBrandItemDo.ItemTagsDo tag : tagsArr) {
                // A null tag still uses up a slot, so the next tag goes into the following child.
                if (tag == null) {
                    index++;
                    continue;
                }
                int tagType = tag.type;
                boolean isTextTag = tagType == tagTypeText;
                realTagText = emptyIfNull(tag.text);

                // There are never more tags shown than the container has children.
                if (index >= count)
                    break;

                viewItem = (ViewGroup) tagsContainer.getChildAt(index);
                if (viewItem == null || viewItem.getChildCount() < 2)
                    continue;
                textTagView = (TextView) viewItem.getChildAt(0);
                tagImageView = (LoaderImageView) viewItem.getChildAt(1);
                if (textTagView == null || tagImageView == null)
                    continue;
                // index only advances at the end of the loop body, so once it reaches 3, or once
                // the width is used up, every later tag is skipped.
                if (index >= 3)
                    continue;//只显示三个标签
                if (currPadding > itemWidth)
                    continue;// 已超出可用宽度

                // The slot becomes visible before the fit check, but its children stay GONE when
                // the tag does not fit.
                viewItem.setVisibility(View.VISIBLE);
                realTagWidth = tagMaxWidth;

                // A tag of the text type that also has a picture is drawn as an image; tags with
                // no picture fall through to the text branch.
                if (isTextTag && !TextUtils.isEmpty(tag.picture)) {

                    int arrowIconWidth = 0;
                    if (index != 0) {
                        arrowIconWidth = spaceSmall;
                    }
                    int[] wh = UrlUtil.getImageSize(tag.picture);
                    if (null != wh && wh.length == 2) {
                        // Scales the image to tagHeight while keeping the aspect ratio from the
                        // URL, e.g. tagHeight 36 and a 120x40 image give 108, which is then capped
                        // at tagMaxWidth.
                        realTagWidth = realTagHeight * wh[0] / wh[1];
                        if (realTagWidth > tagMaxWidth) {
                            realTagWidth = tagMaxWidth;
                        }
                    }
                    // Every tag after the first also reserves spaceSmall as the gap before it.
                    currPadding += realTagWidth + arrowIconWidth;
                    if (currPadding <= itemWidth) {
                        tagImageView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = tagImageView.getLayoutParams();
                        // Layout params are only reassigned when the width changes, so a rebind
                        // with the same size skips the extra layout request.
                        if (layoutParams.width != realTagWidth) {
                            layoutParams.width = realTagWidth;
                            layoutParams.height = realTagHeight;
                            tagImageView.setLayoutParams(layoutParams);
                        }

                        loadImage(tag.picture, tagImageView, realTagWidth, realTagHeight);
                    }

                }else if (tag.is_text &&  realTagText.length() > 0) {
                    textTagView.setText(realTagText);
                    // Both kinds get white text; only the background differs, filled for the text
                    // type and stroked otherwise.
                    if (isTextTag) {
                        textTagView.setBackgroundResource(promoBgRes);
                        textTagView.setTextColor(getContext().getResources().getColor(R.color.white_a));
                    } else {
                        textTagView.setBackgroundResource(redStrokeBgRes);
                        textTagView.setTextColor(getContext().getResources().getColor(R.color.white_a));
                    }
                    int arrowIconWidth = index == 0 ? 0 : spaceSmall;
                    currPadding += arrowIconWidth + spaceS * 2;
                    currPadding += textTagView.getPaint().measureText(realTagText);
                    if (currPadding <= itemWidth) {
                        textTagView.setVisibility(View.VISIBLE);
                    }
                }

                // Each handled slot stores its text, empty for image tags, as the view tag.
                viewItem.setTag(realTagText);
                index++;

            }

            // Shows the container if any slot ended up visible and hides it when the last slot is
            // reached with none visible. With zero children the loop does not run and the
            // container keeps its previous visibility.
            for (int i = 0; i < count; i++) {
                View view = tagsContainer.getChildAt(i);
                if (view != null && view.getVisibility() == View.VISIBLE){
                    tagsContainer.setVisibility(View.VISIBLE);
                    break;
                }
                if (i == count - 1) {
                    tagsContainer.setVisibility(View.GONE);
                    LogUtils.log(logTag," hide tag container");
                }
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
            LogUtils.log(logTag," hide tag container");
        }
    }


    /**
     * Requests the image at the exact tag size with FIT_XY, no fade animation, and colour
     * resources as placeholder and failure images; loadPicture below builds the same request.
     */
    private void loadImage(String url, IFrescoImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url) || imageView == null)
            return;
        ImageLoadParams loadParams = new ImageLoadParams();
        loadParams.placeholderRes = R.color.black_f;
        loadParams.failureRes = R.color.bg_transparent;
        loadParams.retryRes = R.color.bg_transparent;
        loadParams.animate = false;
        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
        loadParams.width = width;
        loadParams.height = height;
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, loadParams, null);
    }


    /**
     * shop_type 2 and 1 get their own platform labels and hide the enter arrow; any other value
     * gets the special-session label with the arrow shown.
     */
    private void setShopType(TextView categoryView, ChannelBrandItemDo data){
        if (data.shop_type == 2){
            categoryView.setText("天猫" );
        }else if(data.shop_type == 1) {
            categoryView.setText("淘宝");
        }else {
            categoryView.setText("专场");
        }

        int visibility = data.shop_type == 2 || data.shop_type == 1 ? View.GONE : View.VISIBLE;
        enterSwitchView.setVisibility(visibility);
    }

    /**
     * Starts by showing the subtitle and content block, then hides both when an ad picture exists;
     * the ad picture wins over the normal picture.
     */
    private void loadCoverImage(ChannelBrandItemDo data, int position){
        subTitleView.setVisibility(View.VISIBLE);
        contentsLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.picture) || !TextUtils.isEmpty(data.adv_picture)){


            boolean hasAdv = !TextUtils.isEmpty(data.adv_picture);

            if (hasAdv) {
                subTitleView.setVisibility(View.GONE);
                contentsLayout.setVisibility(View.GONE);
            }
            String pic = hasAdv ? data.adv_picture : data.picture;
            if (TextUtils.isEmpty(pic))
                return;
            ViewGroup.LayoutParams layoutParams = headerPicView.getLayoutParams();
            // An ad image also covers the area of the hidden content block, so its height is
            // itemWidth plus that block's height; a normal cover is square at itemWidth.
            int realHeight = hasAdv ? (int) (itemWidth + getContext().getResources().getDimension(R.dimen.layout_height_channel_double_item_contents)) : itemWidth;
            // Even positions add one and a half gaps, odd positions half a gap, e.g. itemWidth 530
            // and spaceS 20 give 560 and 540.
            int cWidth = position % 2 ==0 ? itemWidth + spaceS * 3 / 2 : itemWidth + spaceS / 2;
            if (layoutParams != null) {
                layoutParams.height = realHeight;
                layoutParams.width = cWidth;
            }
            // The header container gets the same size as the image, so the badge overlay matches
            // the cover bounds.
            ViewGroup.LayoutParams layoutParams2 = topHeaderLayout.getLayoutParams();
            if (layoutParams2 != null){
                layoutParams2.width = cWidth;
                layoutParams2.height = realHeight;
            }
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.placeholderRes = R.color.black_f;
            loadParams.failureRes = R.color.bg_transparent;
            loadParams.retryRes = R.color.bg_transparent;
            loadParams.animate = false;
            loadParams.width = cWidth;
            loadParams.height = realHeight;
            loadParams.scaleType = ImageView.ScaleType.FIT_XY;

            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), headerPicView, pic, loadParams, null);
        }
    }

    /**
     * Sizes the badge at tagHeight tall with its width taken from the aspect ratio in the URL,
     * e.g. tagHeight 36 and a 90x30 image give 108. Without a size in the URL the width falls back
     * to twice tagHeight. An empty URL hides the badge.
     */
    private void loadTodayTag(String imgUrl) {
        if (todayTagView != null && !TextUtils.isEmpty(imgUrl)) {
            int tmpWidth, tmpHeight;
            tmpWidth = tmpHeight = tagHeight * 2;
            int tmpHeightReal = tagHeight;
            int tmpWidthReal;
            int[] wh = UrlUtil.getImageSize(imgUrl);
            if (wh != null && wh.length > 1) {
                tmpWidthReal = tmpHeightReal * wh[0] / wh[1];
            }else {
                tmpWidthReal = tmpWidth;
            }

            // Only the loader request gets this size; the view's layout params are left unchanged.
            todayTagView.setVisibility(View.VISIBLE);
            loadPicture(imgUrl, todayTagView, tmpWidthReal, tmpHeightReal);
        }
        else if (todayTagView != null){
            todayTagView.setVisibility(View.GONE);
        }
    }



    private void loadPicture(String url, IFrescoImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url) || imageView == null)
            return;

        ImageLoadParams loadParams = new ImageLoadParams();
        loadParams.placeholderRes = R.color.black_f;
        loadParams.failureRes = R.color.bg_transparent;
        loadParams.retryRes = R.color.bg_transparent;
        loadParams.animate = false;
        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
        loadParams.width = width;
        loadParams.height = height;
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, loadParams, null);
    }
    /**
     * Each title is shown only when non-empty and hidden otherwise, so a stale title from a reused
     * holder does not remain.
     */
    private void setTitles(ChannelBrandItemDo data) {
        if (data != null) {
            String mainTitle = emptyIfNull(data.name);// 名称

            if (mainTitle.length() > 0) {
                mainTitleView.setVisibility(View.VISIBLE);
                mainTitleView.setText(mainTitle);
            } else {
                mainTitleView.setVisibility(View.GONE);
            }

            String subTitleText = emptyIfNull(data.sub_name);

            if (subTitleText.length() > 0){
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitleText);
            }else {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        ChannelBrandItemDo data = (ChannelBrandItemDo)adapter.getItem(position);
        if (data != null) {
            String imgUrl = emptyIfNull(data.new_brand_picture);
            loadTodayTag(imgUrl);
            // loadCoverImage sets the subtitle back to VISIBLE before setTitles runs, so setTitles
            // always makes the final visibility decision.
            loadCoverImage(data, position);
            // Ad items skip titles, tags and prices, and their views keep the previous values
            // while the block stays hidden.
            if (!TextUtils.isEmpty(data.adv_picture)) {
                contentsLayout.setVisibility(View.GONE);
            }else {
                contentsLayout.setVisibility(View.VISIBLE);
                setTitles(data);
                setPromotionTags(data);
                String priceText = emptyIfNull(data.price_text);
                if (priceText.length() > 0) {
                    leftPriceView.setVisibility(View.VISIBLE);
                    leftPriceView.setText(emptyIfNull(data.price_text));
                }else {
                    leftPriceView.setVisibility(View.GONE);
                }
                setVipPrice(vipPriceView, data);
                setOriginalPrice(originalPriceView, data);
                setShopType(categoryView ,data);
            }
        }
    }
}

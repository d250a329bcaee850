/*
 * Binds an adapter whose rows mix brand-area cards and sale-item cards, all inflated from one
 * layout and switched by showing or hiding view groups. Data enters through the constructor or
 * setData: brand models are wrapped with index 0 and sale models with index 1, then setupLayout
 * copies them into mDisplayList in an order picked by the mode, computes pixel sizes from the
 * screen width and checks the countdown state. getItemView reads mDisplayList and hands each row
 * to bind helpers that share the size fields and the mActivity context set in setupLayout.
 * mBrandCount is set after the lists are built, and lets getItemView turn a display position into
 * a position among the sale rows and find the last brand row. updateTimers runs after every list
 * rebuild: it either records up to four countdown positions or stops the shared TimerController,
 * and when offline it also zeroes every countdown.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleTempModel;
import com.quavolix.eco.today_sale.ui_activity.TimerController;
import com.quavolix.eco.util.SpannableUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.oblatia.app.common.base.BaseFasterAdapter;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The row kind comes from TodaySaleTempModel.index: 1 means a sale item held in saleItem, and any
 * other value means a brand item held in brandItem. getItemView's main branch and its divider
 * checks both rely on that split.
 */
public class BrandItemListAdapter extends BaseFasterAdapter {

    private final static String TAG = "BrandItemListAdapter";

    /**
     * Display modes read by setupLayout and setDisplayMode: 0 shows brand rows only, 1 shows sale
     * rows only, and 2 shows brand rows followed by sale rows.
     */
    final int MODE_BRAND = 0;
    final int MODE_SALE = 1;
    final int MODE_BOTH = 2;

    // 品牌特卖
    private int mItemHeight;// 品牌特卖中的itemHeight
    /**
     * Screen width in pixels, read once in setupLayout; the width fields below are derived from it
     * together with fixed dp values.
     */
    private int mScreenWidth; // 屏幕宽度
    /**
     * Side margin of 10dp, subtracted twice from the screen width to get the content width.
     */
    private int mHorizontalMargin;
    /**
     * Equals the screen width minus both margins. Style-1 pictures take this width, and sale
     * thumbnail URLs are requested at this size.
     */
    private int mContentWidth;// 品牌特卖专区中的内容展示的宽度
    /**
     * Two thirds of the content width after one item spacing is removed; the style-2 left image is
     * a square of this size.
     */
    private int mLeftItemSize;// 左侧Item的大小
    /**
     * Half the left size, so the two stacked right images of a style-2 row together match the left
     * image's height.
     */
    private int mRightItemSize;// 右侧Item的大小
    /**
     * Gap of 6dp between the left and right images of a style-2 row, used in the size arithmetic
     * of setupLayout.
     */
    private int mItemSpacing;
    /**
     * Side of the square sale-row picture (150dp). bindSaleImage also sizes the shade overlay and
     * the time bar width to it.
     */
    private int mLargeImageSize;
    /**
     * Pixel offset of the text_size_s dimension, read in setupLayout.
     */
    private int mTextSize;

    /**
     * The rows actually shown. getItemCount, getItemAt and getItemView all index into it. It holds
     * the same wrapper objects as mBrandList and mSaleList and is rebuilt from them whenever the
     * mode changes.
     */
    private List<TodaySaleTempModel> mDisplayList = new ArrayList<TodaySaleTempModel>();
    /**
     * Context used for inflation, resources, skinning and the network check. It is set only in
     * setupLayout, so every bind path depends on setupLayout having run.
     */
    Activity mActivity;
    /**
     * Brand models wrapped with index 0, in input order, so setDisplayMode can rebuild the display
     * list without the caller's lists.
     */
    private List<TodaySaleTempModel> mBrandList = new ArrayList<TodaySaleTempModel>();
    /**
     * Sale models wrapped with index 1, in input order; buildSaleList sets each item's isVisible
     * flag while it fills this list.
     */
    private List<TodaySaleTempModel> mSaleList = new ArrayList<TodaySaleTempModel>();

    /**
     * Number of brand wrappers, set at the end of setupLayout. When brand rows come first, it is
     * also the display position of the first sale row, which getItemView uses to offset click
     * indexes and to find the last brand row.
     */
    private int mBrandCount = 0;

    int mOffset;
    /**
     * Count of sale items with sttag_type 5. buildSaleList resets and recounts it only when it
     * receives a non-null list.
     */
    int mTodayCount = 0;
    /**
     * Count of sale items with promotion_type 4, kept the same way as mTodayCount.
     */
    int mPromotionCount = 0;

    /**
     * Builds one row. A new view gets a ViewHolder that looks up both the brand views and the sale
     * views at once, so a recycled view can switch row kinds through the show methods alone. Sale
     * rows are bound inside a try block, so a failing bind is printed and leaves the row partly
     * bound; brand rows have no such block. Divider visibility is set last, after the show
     * methods, so it overrides their defaults.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        LogUtils.debug(TAG, "getView position:" + position);

        ViewHolder holder = null;
        // Only a null convertView is inflated; a reused view carries its holder in the tag set
        // just below.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.today_sale_area_style_1, null);
            holder = new ViewHolder();
            holder.findBrandViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TodaySaleTempModel todaySaleTempModel = mDisplayList.get(position);
        // Index 1 marks a sale row; any other value takes the brand branch.
        if (todaySaleTempModel.index == 1) {
            holder.showSaleMode();
            try {
                TodaySaleItemModel model = todaySaleTempModel.saleItem;
                // Runs before the id check, so the promotion header and divider are updated even
                // for a row whose content ends up hidden.
                updatePromotionLayout(holder, position, model);

                // The picture is loaded for every sale row. A non-positive id only hides
                // baseLayout, and it uses INVISIBLE, so the row keeps its height.
                bindSaleImage(holder, model);
                if (model.id > 0) {
                    holder.baseLayout.setVisibility(View.VISIBLE);
                    bindSaleInfo(holder, model, position);
                    if (position == mBrandCount) {
                        holder.shangxinLineDivider.setVisibility(View.GONE);
                    } else {
                        holder.shangxinLineDivider.setVisibility(View.GONE);
                    }

                    // Turns the display position into a position among the sale rows. The shift
                    // applies only when the display list is longer than the sale list, which means
                    // brand rows come first. Example: 3 brand rows and 5 sale rows in mode 2 give
                    // a list of 8, so position 4 becomes index 1. In mode 1 the list has 5 rows
                    // and is not longer, so position 4 is passed unchanged.
                    if (position >= mBrandCount && mDisplayList.size() > mSaleList.size()) {
                        bindItemClick(holder, model, position - mBrandCount);
                    } else {
                        bindItemClick(holder, model, position);
                    }

                    // bindSaleInfo ends with bindStatusTag and runs before this call. So when the
                    // countdown has run out, the "结束" label set here overwrites the status tag's
                    // text and background.
                    bindTimer(holder, model, position);
                    // Runs after bindTimer, so a non-empty item_count_msg shows the time bar again
                    // with that message and hides the countdown, even when bindTimer had hidden
                    // the bar.
                    bindSaleDetails(holder, model);
                } else {
                    holder.baseLayout.setVisibility(View.INVISIBLE);
                }
                LogUtils.info("lalala", "getCount():" + getCount() + "---mSaleList.size():" + mSaleList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Brand rows are bound by area_style. Only styles 1 and 2 have a branch, so for any
            // other style this block sets no view.
            BrandItemModel model = todaySaleTempModel.brandItem;
            LogUtils.debug(TAG, "area_style:" + model.area_style);
            // Style 1 is a single header with the name, the remaining time and an optional
            // description, above one full-width picture.
            if (model.area_style == 1) {
                holder.showStyleOne();
                // The section header shows only when the flag is set and a name exists; style 2
                // repeats the same check.
                if (model.isShowShangxin && !StringUtil.isNull(model.shangxinName)) {
                    holder.shangxinText.setText(model.shangxinName);
                    holder.shangxinLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shangxinLayout.setVisibility(View.GONE);
                }

                holder.headerDesc.setText(model.remain_time);
                holder.headerTitle.setText(model.name);

                if (!StringUtil.isNull(model.description)) {
                    holder.headerDiscount.setVisibility(View.VISIBLE);
                    holder.headerDiscount.setText(model.description);
                } else {
                    holder.headerDiscount.setVisibility(View.GONE);
                }

                // Image tags take precedence over text tags. When any icon URL is present, both
                // text tags are hidden, and only the first two icons are used.
                if (model.tag_icons.size() > 0) {
                    holder.leftUpTag1.setVisibility(View.GONE);
                    holder.leftUpTag2.setVisibility(View.GONE);
                    // With one icon, an empty URL hides the first image, and the second image is
                    // hidden either way.
                    if (model.tag_icons.size() == 1) {
                        if (StringUtil.isNull(model.tag_icons.get(0))) {
                            holder.leftUpTagImage1.setVisibility(View.GONE);
                        } else {
                            holder.leftUpTagImage1.setVisibility(View.VISIBLE);
                            // getIconSize returns a width and a height for the URL at indexes 0
                            // and 1. They are written into the view's layout params before the
                            // load starts.
                            int[] arr1 = BitmapUtil.getIconSize(model.tag_icons.get(0));
                            holder.leftUpTagImage1.getLayoutParams().width = arr1[0];
                            holder.leftUpTagImage1.getLayoutParams().height = arr1[1];
                            holder.leftUpTagImage1.requestLayout();
                            ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), holder.leftUpTagImage1, model.tag_icons.get(0),
                                    R.color.black_i, R.color.black_i, R.color.black_i, R.color.black_i, false, 0, 0, null);
                        }
                        holder.leftUpTagImage2.setVisibility(View.GONE);
                    } else {
                        // With two or more icons, both image views are shown and sized from the
                        // first two URLs.
                        holder.leftUpTagImage1.setVisibility(View.VISIBLE);
                        holder.leftUpTagImage2.setVisibility(View.VISIBLE);
                        int[] arr1 = BitmapUtil.getIconSize(model.tag_icons.get(0));
                        holder.leftUpTagImage1.getLayoutParams().width = arr1[0];
                        holder.leftUpTagImage1.getLayoutParams().height = arr1[1];
                        holder.leftUpTagImage1.requestLayout();
                        int[] arr2 = BitmapUtil.getIconSize(model.tag_icons.get(1));
                        holder.leftUpTagImage2.getLayoutParams().width = arr2[0];
                        holder.leftUpTagImage2.getLayoutParams().height = arr2[1];
                        holder.leftUpTagImage2.requestLayout();
                        ImageLoader.getInstance().displayImage(
                                mActivity.getApplicationContext(),
                                holder.leftUpTagImage1,
                                model.tag_icons.get(0),
                                R.color.black_i,
                                R.color.black_i,
                                R.color.black_i,
                                R.color.black_i,
                                false, 0, 0, null);
                        ImageLoader.getInstance().displayImage(
                                mActivity.getApplicationContext(),
                                holder.leftUpTagImage2,
                                model.tag_icons.get(1),
                                R.color.black_i,
                                R.color.black_i,
                                R.color.black_i,
                                R.color.black_i,
                                false, 0, 0, null);
                    }
                } else {
                    holder.leftUpTagImage1.setVisibility(View.GONE);
                    holder.leftUpTagImage2.setVisibility(View.GONE);
                    // With no icons, up to two text tags are shown. A single empty tag hides the
                    // first view, and any tags past the second are ignored.
                    if (model.tag.size() == 0) {
                        holder.leftUpTag1.setVisibility(View.GONE);
                        holder.leftUpTag2.setVisibility(View.GONE);
                    } else if (model.tag.size() == 1) {
                        if (StringUtil.isNull(model.tag.get(0))) {
                            holder.leftUpTag1.setVisibility(View.GONE);
                        } else {
                            holder.leftUpTag1.setText(model.tag.get(0));
                            holder.leftUpTag1.setVisibility(View.VISIBLE);
                        }
                        holder.leftUpTag2.setVisibility(View.GONE);
                    } else {
                        holder.leftUpTag1.setText(model.tag.get(0));
                        holder.leftUpTag2.setText(model.tag.get(1));
                        holder.leftUpTag1.setVisibility(View.VISIBLE);
                        holder.leftUpTag2.setVisibility(View.VISIBLE);
                    }
                }

                // The main picture keeps the image's aspect ratio at the full content width.
                // Example: a content width of 1020 and a reported size of 750 by 300 give a height
                // of 1020 * 300 / 750 = 408. The multiplication comes first, so integer division
                // does not drop the ratio.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mainPicture.getLayoutParams();
                int[] size1 = BitmapUtil.getImageSize(model.one_item_pic);
                if (size1 != null && size1.length == 2) {
                    LogUtils.debugMessage("获取图片宽高为：" + size1[0] + "<-->" + size1[1]);
                    params.width = mContentWidth;
                    params.height = mContentWidth * size1[1] / size1[0];
                    LogUtils.debugMessage("转换后图片宽高为：" + params.width + "<-->" + params.height);
                    // These lines write shared fields. mItemHeight then holds the height of the
                    // last style-1 row that was bound, and loadBrandImage below reads both fields.
                    mContentWidth = params.width;
                    mItemHeight = params.height;
                } else {
                    // When the picture size cannot be read, the content width is kept and the
                    // height is a fixed 110dp.
                    mItemHeight = DeviceUtils.dip2px(mActivity.getApplicationContext(), 110f);
                    params.width = mContentWidth;
                    params.height = mItemHeight;
                }

                // A popularity of exactly "0" is treated like an empty one and hides the badge.
                if (StringUtil.isNull(model.popularity) || model.popularity.equals("0")) {
                    holder.popularLayout.setVisibility(View.GONE);
                } else {
                    holder.popularLayout.setVisibility(View.VISIBLE);
                    holder.renQiText.setText(model.popularity);
                }

                if (StringUtil.isNull(model.custom_tag)) {
                    // INVISIBLE rather than GONE keeps the tag's space in the layout.
                    holder.discountText.setVisibility(View.INVISIBLE);
                } else {
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setText(model.custom_tag);
                }

                // The picture is loaded at the computed size. The picture and header one each get
                // a click listener built from the same ids, with left_item_id as the item.
                loadBrandImage(mContentWidth, mItemHeight, holder.mainPicture, model.one_item_pic, model);
                bindTrackClick(model.id, holder.mainPicture, model.brand_area_id, model.activity_id, model.left_item_id, position);
                bindTrackClick(model.id, holder.headerOne, model.brand_area_id, model.activity_id, model.left_item_id, position);
            } else if (model.area_style == 2) {
                // Style 2 has a header with a title and a description, one large left image and
                // two stacked smaller right images, each with its own price.
                holder.showStyleTwo();
                if (model.isShowShangxin && !StringUtil.isNull(model.shangxinName)) {
                    holder.shangxinText.setText(model.shangxinName);
                    holder.shangxinLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shangxinLayout.setVisibility(View.GONE);
                }
                int x = (int) mActivity.getResources().getDimension(R.dimen.list_icon_height_80);
                int spacing = (int) mActivity.getResources().getDimension(R.dimen.space_xxl);
                // Only the header gets the brand click listener. Each picture below gets an image
                // click listener that carries that picture's own item id.
                bindBrandClick(holder.headerTwo, model, position);
                holder.rightDesc.setText(model.remain_time);
                holder.titleTop.setText(model.name);
                if (!StringUtil.isNull(model.description)) {
                    holder.titleBottom.setVisibility(View.VISIBLE);
                    holder.titleBottom.setText(model.description);
                } else {
                    holder.titleBottom.setVisibility(View.GONE);
                }
                // Prices pass through StringUtil.formatNumber and EcoUtil.subZeroAndDot before the
                // yen sign is added. Only the left price gets the left_item_tag prefix.
                holder.leftPrice.setText(model.left_item_tag + "¥" + EcoUtil.subZeroAndDot(StringUtil.formatNumber("" + model.left_item_price)));
                holder.rightTopPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatNumber("" + model.rt_item_price)));
                holder.rightBottomPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatNumber("" + model.rb_item_price)));
                // The left image is a square of mLeftItemSize, and the two right images are
                // squares of half that size, so stacked they match the left image's height.
                loadBrandImage(mLeftItemSize, mLeftItemSize, holder.leftImage, model.left_item_pic, model);
                bindTrackClick(model.id, holder.leftImage, model.brand_area_id, model.activity_id, model.left_item_id, position);
                loadBrandImage(mRightItemSize, mRightItemSize, holder.rightImageOne, model.rt_item_pic, model);
                bindTrackClick(model.id, holder.rightImageOne, model.brand_area_id, model.activity_id, model.rt_item_id, position);
                loadBrandImage(mRightItemSize, mRightItemSize, holder.rightImageTwo, model.rb_item_pic, model);
                bindTrackClick(model.id, holder.rightImageTwo, model.brand_area_id, model.activity_id, model.rb_item_id, position);
            }
        }


        // The last row hides both bottom dividers; INVISIBLE keeps their space.
        if (position + 1 == getCount()) {
            holder.dividerTwo.setVisibility(View.INVISIBLE);
            holder.hideDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerTwo.setVisibility(View.VISIBLE);
            holder.hideDivider.setVisibility(View.VISIBLE);
        }
        // When brand rows exist, the last brand row removes dividerOne and dividerTwo (GONE), so
        // the brand block draws no bottom divider. The index check limits this to brand rows: in
        // mode 1, a sale row that sits at position mBrandCount - 1 is not affected.
        if (mBrandList != null && mBrandList.size() > 0 && todaySaleTempModel.index != 1 && position + 1 == mBrandCount) {
            holder.dividerOne.setVisibility(View.GONE);
            holder.dividerTwo.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Draws the header and the closing divider for runs of consecutive sale rows with
     * promotion_type 4. The header appears only on the first row of a run: at position 0, after a
     * brand row, or after a sale row of another type. Example: rows brand, type 4, type 4, type 1
     * show the header at position 1 only, and specHideDivider at position 2, the last row of the
     * run before a sale row of another type.
     */
    private void updatePromotionLayout(ViewHolder holder, int position, TodaySaleItemModel model) {
        if (model != null && model.promotion_type == 4) {
            if (position == 0
                    || ((position - 1 >= 0) && mDisplayList.get(position - 1).index != 1)
                    || ((position - 1 >= 0) && mDisplayList.get(position - 1).index == 1 && mDisplayList.get(position - 1).saleItem.promotion_type != 4)) {
                holder.specTopTagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.specTopTagLayout.setVisibility(View.GONE);
            }
            // The tag icon shows on every type-4 row, not only on the first row of a run.
            holder.specTagIcon.setVisibility(View.VISIBLE);

            // position + 2 <= size means a next row exists. On the last row, specHideDivider is
            // hidden.
            if (position + 2 <= mDisplayList.size()) {
                // A null saleItem in the next row also hides the divider, so the divider appears
                // only before a sale row of another type.
                TodaySaleItemModel nextModel = mDisplayList.get(position + 1).saleItem;
                if (nextModel != null && nextModel.promotion_type != 4) {
                    holder.specHideDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.specHideDivider.setVisibility(View.GONE);
                }
            } else {
                holder.specHideDivider.setVisibility(View.GONE);
            }
        } else {
            // Rows that are not type 4 reset all three views, because a recycled view may still
            // carry their visibility from a type-4 row.
            holder.specTagIcon.setVisibility(View.GONE);
            holder.specTopTagLayout.setVisibility(View.GONE);
            holder.specHideDivider.setVisibility(View.GONE);
        }
    }

    /**
     * An item count message takes over the time bar: the bar is centered, the countdown is hidden
     * and the message is shown on the dialog background color. The row background then gets the
     * stroked selector instead of the plain one. Without a message, the time bar stays as
     * bindTimer left it.
     */
    private void bindSaleDetails(ViewHolder holder, TodaySaleItemModel model) {
        if (!TextUtils.isEmpty(model.item_count_msg)) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeLayout.setGravity(Gravity.CENTER);
            holder.countDownView.setVisibility(View.GONE);
            holder.timeTagText.setVisibility(View.VISIBLE);
            holder.timeTagText.setText(model.item_count_msg);
            holder.timeLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.new_sepc_dialog_bg));
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.baseLayout, R.drawable.apk_all_white_stroke_selector);
        } else {
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.baseLayout, R.drawable.apk_all_white_selector);
        }
    }

    /**
     * timer_type 0 means no countdown and hides the bar. For any other type, a down_count of zero
     * or less shows "结束" on the left-top tag with a black background and hides the bar. A positive
     * count starts the countdown view, labelled "距开始" for type 1 and "剩余" for every other nonzero
     * type.
     */
    private void bindTimer(ViewHolder holder, TodaySaleItemModel model, int position) {
        if (model.timer_type == 0) {
            holder.timeLayout.setVisibility(View.GONE);
        } else {
            // Right alignment and the timer background are set again here, because a previous bind
            // of this recycled view may have centered the bar and recolored it in bindSaleDetails.
            holder.timeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.countDownView.setVisibility(View.VISIBLE);
            holder.timeLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.count_down_timer_layout_background));
            if (model.down_count <= 0) {
                holder.leftTopTag.setVisibility(View.VISIBLE);
                holder.leftTopTag.setText("结束");
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_blacktab);
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.countDownView.setTime(model.down_count);
                if (model.timer_type == 1) {
                    holder.timeTagText.setText("距开始");
                } else {
                    holder.timeTagText.setText("剩余");
                }
            }
        }
    }

    /**
     * @return 是否有倒计时任务
     */
    private boolean hasActiveTimer() {
        // Returns true at the first sale row whose down_count is nonzero and whose timer_type is 1
        // or 2, skipping brand rows. A negative down_count counts as nonzero here, while bindTimer
        // shows such a row as ended.
        List<TodaySaleTempModel> displayList = getDisplayList();
        for (TodaySaleTempModel model : displayList) {
            if (model.index != 1) {
                continue;
            }
            TodaySaleItemModel saleItem = model.saleItem;
            if (saleItem.down_count != 0 && (saleItem.timer_type == 1 // 未开始
                    || saleItem.timer_type == 2 // 未结束
            )) {
                return true;
            }
        }
        return false;
    }

    // 记录倒计时出现的位置，无网络或无倒计时时停止计时器
    private void updateTimers() {
        // Runs after each list rebuild and mode change. When online with an active timer, it
        // records positions; when online without one, it stops the shared TimerController. When
        // offline, it stops the controller, sets every sale row's down_count to 0 and notifies
        // observers, so bindTimer shows "结束" on each row whose timer_type is nonzero.
        List<TodaySaleTempModel> displayList = getDisplayList();
        Log.e(TAG, "isTimerStart());" + hasActiveTimer());
        if (NetWorkStatusUtil.isConnected(mActivity)) {
            if (hasActiveTimer()) {
                mTimerPositions.clear();
                for (int position = 0; position < displayList.size(); position++) {
                    TodaySaleTempModel model = displayList.get(position);
                    if (model.index != 1) {
                        continue;
                    }
                    TodaySaleItemModel saleItem = model.saleItem;
                    // Positions are recorded for timer types 1 and 2 whatever their down_count,
                    // and at most four are kept. Example: timed sale rows at positions 2, 3, 5, 6
                    // and 9 record 2, 3, 5 and 6.
                    if ((saleItem.timer_type == 1 // 未开始
                            || saleItem.timer_type == 2 // 未结束
                    ) && mTimerPositions.size() < 4) {
                        mTimerPositions.add(position);
                        LogUtils.debugMessage("倒计时出现位置: " + position);
                    }
                }
            } else {
                TimerController.getInstance().stop();
                Log.e(TAG, "TimerController.getInstance().stop();");
            }
        } else {
            TimerController.getInstance().stop();
            for (TodaySaleTempModel model : displayList) {
                if (model.index != 1) {
                    continue;
                }
                TodaySaleItemModel saleItem = model.saleItem;
                // This changes the sale models themselves, so the zero count stays after the mode
                // changes and until new data is set.
                saleItem.down_count = 0;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Display positions of at most four countdown rows, rewritten by updateTimers. They refer to
     * mDisplayList as it was when they were recorded.
     */
    private ArrayList<Integer> mTimerPositions = new ArrayList<Integer>();// 记录显示倒计时的位置

    /**
     * Sizes the sale picture to a square of mLargeImageSize and loads it with FIT_XY. The same
     * LayoutParams object is then passed to shadeLayout, so the overlay and the picture share one
     * params instance and one size. The thumbnail URL is requested at mContentWidth on both sides,
     * while the loader itself is given mLargeImageSize.
     */
    public void bindSaleImage(ViewHolder holder, TodaySaleItemModel model) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
        params.height = mLargeImageSize;
        params.width = mLargeImageSize;
        holder.picImage.requestLayout();
        holder.shadeLayout.setLayoutParams(params);
        holder.timeLayout.getLayoutParams().width = mLargeImageSize;
        String picUrl = BitmapUtil.getThumbUrl(mActivity.getApplicationContext(), model.picture, mContentWidth, mContentWidth);
        ImageLoadParams loadParams = new ImageLoadParams();
        loadParams.defaultHolder = R.color.black_i;
        loadParams.failHolder = R.color.black_i;
        loadParams.retryHolder = R.color.black_i;
        loadParams.loadingHolder = R.color.black_i;
        loadParams.round = false;
        loadParams.width = mLargeImageSize;
        loadParams.height = mLargeImageSize;
        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImageWithParams(mActivity.getApplicationContext(), holder.picImage, picUrl, loadParams, null);
    }

    /**
     * The listener keeps the model and the index that getItemView computed, which is the position
     * among sale rows when brand rows come first.
     */
    private void bindItemClick(ViewHolder holder, TodaySaleItemModel model, int index) {
        holder.containerLayout.setOnClickListener(new BrandItemListAdapterSaleItemClickListener(this, model, index));
    }


    /**
     * Fills the sale row's texts: the update header, the missed-items hint, the area tag, the
     * title with a shop or today mark, the prices, the buy button and up to two promotion tips. It
     * then sets the status tag.
     */
    private void bindSaleInfo(ViewHolder holder, TodaySaleItemModel model, int index) {
        if (!StringUtil.isNull(model.update_msg)) {
            holder.updateLayout.setVisibility(View.VISIBLE);
            holder.brandTitle.setText(model.update_msg);
            SkinEngine.getInstance().setViewBackground(mActivity, holder.updateLayout, R.drawable.title_new_bg);
            SkinEngine.getInstance().setViewTextColor(mActivity, holder.brandTitle, R.color.title_new_text_color);
            SkinEngine.getInstance().setViewImageDrawable(mActivity, holder.shangxinRedIcon, R.drawable.apk_ic_mark);
        } else {
            holder.updateLayout.setVisibility(View.GONE);
        }
        // buildSaleList sets isVisible on each item that is not sttag_type 5 and directly follows
        // an item that is. So the hint from EcoController marks where a run of today items ends.
        if (model.isVisible) {
            holder.missText.setText(EcoController.getInstance(mActivity).getShopFinishHint(mActivity));
            holder.missText.setVisibility(View.VISIBLE);
        } else {
            holder.missText.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(model.brand_area_tag)) {
            holder.brandItemTag.setVisibility(View.INVISIBLE);
        } else {
            holder.brandItemTag.setText(model.brand_area_tag);
            holder.brandItemTag.setVisibility(View.VISIBLE);
        }
        // The shop type comes first: shop_type 2 and 1 prefix image tags from drawables. Only when
        // neither applies does sttag_type 5 add the rounded "今日" tag.
        if (model.shop_type == 2) {
            SpannableUtil.setImageTag(mActivity, holder.titleText, model.name, R.drawable.tmail_icon, SpannableUtil.SIZE_LARGE);
        } else if (model.shop_type == 1) {
            SpannableUtil.setImageTag(mActivity, holder.titleText, model.name, R.drawable.taobao_icon, SpannableUtil.SIZE_SMALL);
        } else if (model.sttag_type == 5) {
            SpannableUtil.setRoundedTag(mActivity, holder.titleText, model.name, "今日", R.color.xiyou_red,
                    R.color.xiyou_tag_today_bg, 8);
        } else {
            holder.titleText.setText(model.name);
        }
        // Type-4 rows hide the original price with INVISIBLE, and all other rows show it struck
        // through. Paint.setFlags replaces every paint flag, so anti-aliasing is turned back on
        // right after.
        if (model.promotion_type == 4) {
            holder.originalPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatNumber("" + model.original_price)));
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.getPaint().setAntiAlias(true);
        }

        holder.priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatNumber("" + model.vip_price)));

        // Types 1 and 2 get a tag drawable and red text. Types 0 and 4 show the button with no
        // background and gray text. The label always comes from purchase_btn.
        if (model.promotion_type != 0 && model.promotion_type != 4) {
            if (model.promotion_type == 1) {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                holder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.xiyou_red));
            } else if (model.promotion_type == 2) {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
                holder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.xiyou_red));
            }
        } else {
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setBackgroundResource(0);
            holder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.xiyou_gray));
        }
        holder.buyButton.setText(model.purchase_btn);

        // Tips use INVISIBLE, so their space stays. A single empty tip hides the first view, and
        // tips past the second are ignored.
        if (model.promotion_text_arr == null || model.promotion_text_arr.size() <= 0) {
            holder.tipText1.setVisibility(View.INVISIBLE);
            holder.tipText2.setVisibility(View.INVISIBLE);
        } else if (model.promotion_text_arr.size() == 1) {
            holder.tipText1.setVisibility(View.VISIBLE);
            holder.tipText2.setVisibility(View.INVISIBLE);
            if (StringUtil.isNull(model.promotion_text_arr.get(0))) {
                holder.tipText1.setVisibility(View.INVISIBLE);
            } else {
                holder.tipText1.setVisibility(View.VISIBLE);
                holder.tipText1.setText(model.promotion_text_arr.get(0));
            }
        } else {
            holder.tipText1.setVisibility(View.VISIBLE);
            holder.tipText2.setVisibility(View.VISIBLE);
            holder.tipText1.setText(model.promotion_text_arr.get(0));
            holder.tipText2.setText(model.promotion_text_arr.get(1));
            LogUtils.infoMessage("model.promotion_text_arr.get(1)" + model.promotion_text_arr.get(1));
        }
        bindStatusTag(holder, model);
    }

    /**
     * Starts from a reset state: shade hidden, tag shown only when it has text, price red. The
     * reset is needed because the view may be recycled and type 6 turns the price black. The
     * switch on sttag_type then sets the tag and the shade: 1 and 2 show the red tag even when its
     * text is empty, 3 and 5 hide both, 4 shows the shade without the tag, and 6 shows the shade
     * and turns the price black. Other types keep the reset state.
     */
    public void bindStatusTag(ViewHolder holder, TodaySaleItemModel model) {
        holder.shadeLayout.setVisibility(View.GONE);
        if (StringUtil.isNull(model.sttag_text)) {
            holder.leftTopTag.setVisibility(View.GONE);
        } else {
            holder.leftTopTag.setVisibility(View.VISIBLE);
            holder.leftTopTag.setText(model.sttag_text);
        }
        // offlineText receives the status text for every type, including empty text.
        holder.offlineText.setText(model.sttag_text);
        holder.priceText.setTextColor(mActivity.getResources().getColor(R.color.xiyou_red));
        switch (model.sttag_type) {
            case 1:
                holder.shadeLayout.setVisibility(View.GONE);
                holder.leftTopTag.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 2:
                holder.leftTopTag.setVisibility(View.VISIBLE);
                holder.shadeLayout.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 3:
                holder.shadeLayout.setVisibility(View.VISIBLE);
                holder.leftTopTag.setVisibility(View.GONE);
                holder.shadeLayout.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 4:
                holder.leftTopTag.setVisibility(View.GONE);
                holder.shadeLayout.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 5:
                holder.leftTopTag.setVisibility(View.GONE);
                holder.shadeLayout.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                break;
            case 6:
                holder.shadeLayout.setVisibility(View.VISIBLE);
                holder.leftTopTag.setVisibility(View.GONE);
                SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.priceText, R.color.xiyou_black);
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the brand click listener, which holds the brand model and its display position;
     * getItemView uses it for the style-2 header.
     */
    private void bindBrandClick(View view, BrandItemModel model, int index) {
        view.setOnClickListener(new BrandItemListAdapterBrandClickListener(this, model, index));
    }

    /**
     * Counts the display list, so the count follows setDisplayMode rather than the total of both
     * lists.
     */
    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }

    @Override
    public Object getItemAt(int position) {
        // Returns the TodaySaleTempModel wrapper, not the brand or sale model inside it.
        return mDisplayList.get(position);
    }

    /**
     * Every row reports the id 0.
     */
    @Override
    public long getRowId(int position) {
        return 0;
    }

    /**
     * Follows the same steps as setData. It wraps the brand models, passes the sale models to
     * buildSaleList, and lets setupLayout order the rows and compute sizes. A null list adds no
     * rows of that kind.
     */
    public BrandItemListAdapter(List<BrandItemModel> brandList, List<TodaySaleItemModel> saleList, Activity context, int type) {
        mBrandList.clear();
        mSaleList.clear();
        mDisplayList.clear();
        if (brandList != null) {
            for (int i = 0; i < brandList.size(); i++) {
                TodaySaleTempModel model = new TodaySaleTempModel();
                // Index 0 marks a brand row in getItemView and in the timer scans.
                model.index = 0;
                model.brandItem = brandList.get(i);
                mBrandList.add(model);
            }
        }
        buildSaleList(saleList);
        setupLayout(context, type);
    }

    // 读取的sale数据
    public void setData(Activity context, List<BrandItemModel> brandList, List<TodaySaleItemModel> saleList, int type) {
        // Replaces all data in the same steps as the constructor. Observers are notified here only
        // through the offline branch of updateTimers.
        mBrandList.clear();
        mSaleList.clear();
        mDisplayList.clear();
        if (brandList != null) {
            for (int i = 0; i < brandList.size(); i++) {
                TodaySaleTempModel model = new TodaySaleTempModel();
                model.index = 0;
                model.brandItem = brandList.get(i);
                mBrandList.add(model);
            }
        }
        buildSaleList(saleList);
        setupLayout(context, type);
    }

    /**
     * Wraps each sale model with index 1 in input order. In the same pass it counts today items
     * and promotion items and sets isVisible. isVisible is true only where an item is not
     * sttag_type 5 but the item before it is; the first item's flag is not touched. Example: sttag
     * types 5, 5, 1, 1 give false, true, false for items 1 to 3. With a null list the counters
     * keep their old values.
     */
    private void buildSaleList(List<TodaySaleItemModel> saleList) {
        if (saleList != null) {
            mTodayCount = 0;
            mPromotionCount = 0;
            Log.e("AAA", "sList size:" + saleList.size());
            for (int i = 0; i < saleList.size(); i++) {
                TodaySaleTempModel model = new TodaySaleTempModel();
                model.index = 1;
                model.saleItem = saleList.get(i);
                if (model.saleItem.sttag_type == 5)
                    mTodayCount++;

                if (model.saleItem.promotion_type == 4)
                    mPromotionCount++;

                if (i - 1 >= 0) {
                    // This extra wrapper only holds the previous item for the comparison and is
                    // never added to any list.
                    TodaySaleTempModel lastModel = new TodaySaleTempModel();
                    lastModel.saleItem = saleList.get(i - 1);
                    if (model.saleItem.sttag_type != 5 && lastModel.saleItem.sttag_type == 5) {
                        model.saleItem.setIsVisible(true);
                    } else {
                        model.saleItem.setIsVisible(false);
                    }
                }
                mSaleList.add(model);
            }
        }
    }


    /**
     * The type picks the order of the display list. MODE_SALE shows only sale rows and MODE_BOTH
     * shows brand rows then sale rows. MODE_BRAND and any unknown type start with brand rows, and
     * unknown types also append sale rows after them.
     */
    private void setupLayout(Activity context, int type) {
        if (type == MODE_BRAND) {
            mDisplayList.addAll(mBrandList);
        } else if (type == MODE_SALE) {
            mDisplayList.addAll(mSaleList);
        } else if (type == MODE_BOTH) {
            mDisplayList.addAll(mBrandList);
            mDisplayList.addAll(mSaleList);
        } else {
            mDisplayList.addAll(mBrandList);
            mDisplayList.addAll(mSaleList);
        }
        // mActivity has to be set before the size math and updateTimers, because both read it.
        mActivity = context;
        mHorizontalMargin = DeviceUtils.dip2px(mActivity.getApplicationContext(), 10f);// 左右边界的间距
        mScreenWidth = DeviceUtils.getScreenWidth(mActivity.getApplicationContext());// 获得屏幕宽度
        // Example: if 10dp is 30px on a 1080px screen, the content width is 1080 - 60 = 1020.
        mContentWidth = mScreenWidth - mHorizontalMargin * 2;// 内容宽度=屏幕宽度-左右间距

        mItemHeight = DeviceUtils.dip2px(mActivity.getApplicationContext(), 110f);// 品牌特卖中的itemHeight=110dp
        mItemSpacing = DeviceUtils.dip2px(mActivity.getApplicationContext(), 6f);// Item之间间距 =6dp

        // Continuing the example, with 6dp at 18px, left = (1080 - 60 - 18) * 2 / 3 = 668 and
        // right = 334, so left, spacing and right add up to the 1020 content width.
        mLeftItemSize = (mScreenWidth - mHorizontalMargin * 2 - mItemSpacing) * 2 / 3;// 左侧Item的大小
        mRightItemSize = mLeftItemSize / 2;// 右侧Item的大小

        mLargeImageSize = DeviceUtils.dip2px(mActivity.getApplicationContext(), 150f);

        mTextSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_s);

        // Timers are checked once the rows and the context are ready. mBrandCount is set
        // afterwards, which is fine because updateTimers does not read it.
        updateTimers();

        // Counts the brand wrappers in every mode, so in mode 1 it is nonzero even though no brand
        // row is shown. getItemView guards its uses of it with the list sizes and the row index.
        mBrandCount = mBrandList.size();
    }


    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes the
     * rows shown.
     */
    public List<TodaySaleTempModel> getDisplayList() {
        return mDisplayList;
    }

    /**
     * 选择显示模式
     *
     * @param type 0 brand ; 1sale ; 2 both ;
     */
    public void setDisplayMode(int type) {
        // Rebuilds the display list from the stored wrappers without changing mBrandCount,
        // notifies observers, and then rescans the timers against the new positions. Any type
        // other than 0 or 1 shows both kinds of row.
        mDisplayList.clear();
        if (type == MODE_BRAND) {
            mDisplayList.addAll(mBrandList);
        } else if (type == MODE_SALE) {
            mDisplayList.addAll(mSaleList);
        } else {
            mDisplayList.addAll(mBrandList);
            mDisplayList.addAll(mSaleList);
        }
        notifyDataSetChanged();

        updateTimers();
    }


    /**
     * Empty by default and replaced by setKeyword.
     */
    String mKeyword = "";

    public void setKeyword(String word) {
        mKeyword = word;
    }

    // 取出字符串中的第一段数字
    public String extractFirstNumber(String str) {
        // 创建一个 Pattern 对象，使用正则表达式 "\\d+" 来匹配一个或多个连续的数字
        Pattern pattern = Pattern.compile("\\d+");

        // 使用 Pattern 和 Matcher 对象来查找数字
        Matcher matcher = pattern.matcher(str);

        // 如果找到匹配的结果
        if (matcher.find()) {
            // 获取匹配到的数字部分
            return matcher.group(0); // group(0) 代表整个匹配的字符串（即整个数字）
        } else {
            // 如果没有找到数字
            return "";
        }
    }

    /**
     * Sizes the image view and its parent to width by height, then loads a thumbnail URL built for
     * that size. The parent is resized too, so the container follows the picture. A view with no
     * parent only gets its own params set. The same width and height are passed to the loader.
     */
    public void loadBrandImage(int width, int height, LoaderImageView imageView, String url, BrandItemModel model) {
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).getLayoutParams().width = width;
            ((ViewGroup) imageView.getParent()).getLayoutParams().height = height;
            ((ViewGroup) imageView.getParent()).requestLayout();
        }
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
        String str = BitmapUtil.getThumbUrl(mActivity.getApplicationContext(), url, width, height);
        ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), imageView, str,
                R.color.black_i,
                R.color.black_i,
                R.color.black_i,
                R.color.black_i,
                false,
                width,
                height,
                null);
    }

    /**
     * Attaches an image click listener that holds the brand id, the display position, the area id,
     * the activity id and the item id. Brand rows pass the item id of the picture that is clicked.
     */
    private void bindTrackClick(int id, View image, int brandId, int activityId, int itemId, int index) {
        image.setOnClickListener(new BrandItemListAdapterBrandImageClickListener(this, id, index, brandId, activityId, itemId));
    }

    /**
     * Reapplies skin backgrounds, text colors and icons to the brand-row views, then calls
     * applyTimerSkin for the sale-row views. Any exception is printed and skips the rest of the
     * calls in the block.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkin(ViewHolder holder) {
        try {
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.itemLayout, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.styleLayout, R.drawable.apk_all_white);
            holder.shangxinIcon.setImageResource(R.drawable.apk_mall_redline);
            // divider_shangxin is looked up under updateLayout and again under shangxinLayout, so
            // each header's own divider gets the line drawable.
            SkinEngine
                    .getInstance()
                    .setViewBackground(mActivity.getApplicationContext(),
                            holder.updateLayout
                                    .findViewById(R.id.divider_shangxin), R.drawable.apk_all_lineone);
            SkinEngine
                    .getInstance()
                    .setViewBackground(mActivity.getApplicationContext(),
                            holder.shangxinLayout
                                    .findViewById(R.id.divider_shangxin), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.shangxinDivider, R.drawable.apk_all_lineone);

            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.headerTitle, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.leftUpTag1, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftUpTag1, R.drawable.apk_bg_b2c_redad);
            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.leftUpTag2, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.leftUpTag2, R.drawable.apk_bg_b2c_orangead);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.dividerOne, R.drawable.apk_all_lineone);

            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.renQiTip, R.drawable.apk_ic_b2c_moods);
            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.discountText, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.discountText, R.drawable.apk_bg_b2c_redflag);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.popularLayout, R.drawable.apk_bg_b2c_moods);
            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.titleTop, R.color.xiyou_black);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.divider3, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.divider4, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), holder.dividerTwo, R.drawable.apk_all_lineone);

            SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), holder.rightDesc, R.color.style_2_top_right_color);
            applyTimerSkin(mActivity.getApplicationContext(), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用倒计时View的皮肤
     */
    @SuppressLint("ResourceAsColor")
    private void applyTimerSkin(Context context, ViewHolder holder) {
        // Skins the sale-row views: the shade, status tag, prices, title, buy button, tips, time
        // bar and dividers. Every call uses the application context of the context passed in, and
        // any exception is printed and skips the remaining calls.
        try {
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.shadeLayout, R.color.count_down_timer_layout_background);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.offlineText, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.leftTopTag, R.color.xiyou_white);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.originalPrice, R.color.xiyou_gray);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.titleText, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.buyButton, R.color.xiyou_gray);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.divider, R.drawable.apk_all_lineone);

            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.tipText1, R.drawable.red_round_stroke);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.tipText2, R.drawable.red_round_stroke);

            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.timeLayout, R.color.count_down_timer_layout_background);
            SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), holder.timeTagText, R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.infoLayout, R.drawable.apk_all_white_selector);

            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.shangxinRedIcon, R.drawable.red_bottom_line);
            SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), holder.hideDivider, R.drawable.apk_all_lineone);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views for both row kinds from the one layout. findBrandViews must run first,
     * because it also calls bindViews and the show methods and bind helpers use fields from both
     * sets.
     */
    private class ViewHolder {

        private LinearLayout specTopTagLayout;
        private View specTagIcon;
        private View specHideDivider;
        private LinearLayout contentLayout;
        private LinearLayout infoLayout;
        private TextView offlineText;
        private LinearLayout containerLayout;
        private RelativeLayout baseLayout;
        private RelativeLayout updateLayout;// 更新部分的layout
        private RelativeLayout shadeLayout;// 阴影
        private LoaderImageView picImage;
        private TextView leftTopTag;// 左上角tag
        private TextView brandItemTag;// 品牌的tag
        private View divider;
        private View shangxinLineDivider;
        private View hideDivider;
        private TextView titleText;
        private TextView priceText;
        private TextView originalPrice;
        private TextView tipText1;
        private TextView tipText2;
        private TextView buyButton;
        private TextView brandTitle;// 更新部分的标题
        private TextView missText;
        private LinearLayout timeLayout;// 倒计时布局
        private CountDownTimerView countDownView;// 倒计时
        private TextView timeTagText;// 倒计时的提示字样
        LinearLayout styleLayout;
        LinearLayout itemLayout;
        RelativeLayout headerOne;
        TextView headerTitle;
        TextView headerDiscount;
        TextView headerDesc;
        TextView renQiText;
        ImageView renQiTip;
        TextView discountText;
        LinearLayout popularLayout;
        RelativeLayout picturesOne;
        LinearLayout leftUpTagLayout;
        TextView leftUpTag1;
        TextView leftUpTag2;
        LoaderImageView leftUpTagImage1;
        LoaderImageView leftUpTagImage2;
        LoaderImageView mainPicture;
        View dividerOne;
        RelativeLayout headerTwo;
        TextView titleTop;
        TextView titleBottom;
        LinearLayout picturesTwo;
        RelativeLayout leftLayout;
        LoaderImageView leftImage;
        TextView leftPrice;
        View divider3;
        LinearLayout rightLayout;
        RelativeLayout rightLayoutOne;
        LoaderImageView rightImageOne;
        TextView rightTopPrice;
        View divider4;
        RelativeLayout rightLayoutTwo;
        LoaderImageView rightImageTwo;
        TextView rightBottomPrice;
        View dividerTwo;

        TextView rightDesc;
        RelativeLayout shangxinLayout;
        ImageView shangxinIcon;
        ImageView shangxinRedIcon;
        TextView shangxinText;
        View shangxinDivider;

        /**
         * Looks up the sale-row views; it is called at the end of findBrandViews.
         */
        public void bindViews(View view) {
            this.specTopTagLayout = (LinearLayout) view.findViewById(R.id.t3_ll_new_spec_top_tag);
            this.specTagIcon = view.findViewById(R.id.t3_new_spec_tag_iv);
            this.specHideDivider = view.findViewById(R.id.t3_new_spec_hide_divider);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.t3_ly);
            this.infoLayout = (LinearLayout) view.findViewById(R.id.t3_infoly);
            this.offlineText = (TextView) view.findViewById(R.id.t3_tv_off_line);
            this.containerLayout = (LinearLayout) view.findViewById(R.id.t3_llContainer);
            this.baseLayout = (RelativeLayout) view.findViewById(R.id.t3_ll_adapter_base_rly);
            this.updateLayout = (RelativeLayout) view.findViewById(R.id.t3_rl_shangxin);
            this.shadeLayout = (RelativeLayout) view.findViewById(R.id.t3_rl_shade);
            this.picImage = (LoaderImageView) view.findViewById(R.id.t3_iv_image_pic);
            this.leftTopTag = (TextView) view.findViewById(R.id.t3_tvTagsLeftTop);
            this.brandItemTag = (TextView) view.findViewById(R.id.t3_brand_item_tag);
            this.divider = view.findViewById(R.id.t3_divider);
            this.shangxinLineDivider = view.findViewById(R.id.t3_shangxin_divider);
            this.hideDivider = view.findViewById(R.id.t3_hide_divider);
            this.titleText = (TextView) view.findViewById(R.id.t3_title);
            this.priceText = (TextView) view.findViewById(R.id.t3_price);
            this.originalPrice = (TextView) view.findViewById(R.id.t3_original_price);
            this.tipText1 = (TextView) view.findViewById(R.id.t3_product_tip_tv1);
            this.tipText2 = (TextView) view.findViewById(R.id.t3_product_tip_tv2);
            this.buyButton = (TextView) view.findViewById(R.id.t3_panic_buying_btv);
            this.brandTitle = (TextView) view.findViewById(R.id.t3_brand_title);
            this.missText = (TextView) view.findViewById(R.id.t3_miss_text);
            this.timeLayout = (LinearLayout) view.findViewById(R.id.rl_time);
            this.containerLayout = (LinearLayout) view.findViewById(R.id.t3_llContainer);
            this.timeTagText = (TextView) view.findViewById(R.id.tvTimeTags);
            this.countDownView = (CountDownTimerView) view.findViewById(R.id.countdown_timer);
        }

        /**
         * Shows the style-1 header and picture inside styleLayout and hides the style-2 groups and
         * the sale content. It shows dividerTwo and hides dividerOne, which getItemView may change
         * after binding.
         */
        public void showStyleOne() {
            styleLayout.setVisibility(View.VISIBLE);
            headerTwo.setVisibility(View.GONE);
            picturesTwo.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.GONE);

            headerOne.setVisibility(View.VISIBLE);
            picturesOne.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            shangxinLineDivider.setVisibility(View.GONE);
        }

        /**
         * Shows the style-2 header and pictures and hides the style-1 groups, the sale content and
         * dividerOne, leaving dividerTwo visible.
         */
        public void showStyleTwo() {
            styleLayout.setVisibility(View.VISIBLE);
            headerTwo.setVisibility(View.VISIBLE);
            picturesTwo.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);

            headerOne.setVisibility(View.GONE);
            picturesOne.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            shangxinLineDivider.setVisibility(View.GONE);
        }

        /**
         * Hides every brand group and shows only the sale content. shangxinLayout and
         * shangxinLineDivider are not touched here.
         */
        public void showSaleMode() {
            styleLayout.setVisibility(View.GONE);
            headerTwo.setVisibility(View.GONE);
            picturesTwo.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);

            headerOne.setVisibility(View.GONE);
            picturesOne.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);

            contentLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Looks up every brand-row view, then the sale views through bindViews, so one call fills
         * the whole holder.
         */
        private void findBrandViews(View view) {
            styleLayout = (LinearLayout) view.findViewById(R.id.brand_item_style1);
            itemLayout = (LinearLayout) view.findViewById(R.id.brand_item_ly);
            headerOne = (RelativeLayout) view.findViewById(R.id.brand_item_header_one);
            headerTitle = (TextView) view.findViewById(R.id.brand_item_header_title);
            headerDiscount = (TextView) view.findViewById(R.id.brand_item_header_discount);
            headerDesc = (TextView) view.findViewById(R.id.brand_item_header_des);
            picturesOne = (RelativeLayout) view.findViewById(R.id.brand_item_pictures_one);
            leftUpTagLayout = (LinearLayout) view.findViewById(R.id.left_up_tag);
            leftUpTag1 = (TextView) view.findViewById(R.id.left_up_tag_1);
            leftUpTag2 = (TextView) view.findViewById(R.id.left_up_tag_2);
            leftUpTagImage1 = (LoaderImageView) view.findViewById(R.id.left_up_tag_img1);
            leftUpTagImage2 = (LoaderImageView) view.findViewById(R.id.left_up_tag_img2);
            mainPicture = (LoaderImageView) view.findViewById(R.id.pic);
            dividerOne = view.findViewById(R.id.divider_item_one);
            renQiText = (TextView) view.findViewById(R.id.ren_qi);
            renQiTip = (ImageView) view.findViewById(R.id.ren_qi_tip);
            discountText = (TextView) view.findViewById(R.id.choazhi);
            popularLayout = (LinearLayout) view.findViewById(R.id.popular_ly);

            headerTwo = (RelativeLayout) view.findViewById(R.id.brand_item_header_two);
            titleTop = (TextView) view.findViewById(R.id.title_top);
            titleBottom = (TextView) view.findViewById(R.id.title_bottom);
            picturesTwo = (LinearLayout) view.findViewById(R.id.brand_item_pictures_two);
            leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
            leftImage = (LoaderImageView) view.findViewById(R.id.rl_left_iv);
            leftPrice = (TextView) view.findViewById(R.id.left_price_tv);
            divider3 = view.findViewById(R.id.line3);
            rightLayout = (LinearLayout) view.findViewById(R.id.right);
            rightLayoutOne = (RelativeLayout) view.findViewById(R.id.right1);
            rightImageOne = (LoaderImageView) view.findViewById(R.id.right_1_iv);
            rightTopPrice = (TextView) view.findViewById(R.id.right_top_price_tv);

            divider4 = view.findViewById(R.id.line4);
            rightLayoutTwo = (RelativeLayout) view.findViewById(R.id.right2);
            rightImageTwo = (LoaderImageView) view.findViewById(R.id.right_2_iv_2);

            rightBottomPrice = (TextView) view.findViewById(R.id.right_bottom_price_tv);
            dividerTwo = view.findViewById(R.id.divider_item_two);
            rightDesc = (TextView) view.findViewById(R.id.title_right_des);
            shangxinLayout = (RelativeLayout) view.findViewById(R.id.rl_shangxin);
            shangxinIcon = (ImageView) view.findViewById(R.id.iv_shangxin_red);
            shangxinRedIcon = (ImageView) view.findViewById(R.id.t3_iv_shangxin_red);
            shangxinText = (TextView) view.findViewById(R.id.tv_shagnxin);
            shangxinDivider = view.findViewById(R.id.divider_shangxin);
            this.bindViews(view);

        }
    }
}

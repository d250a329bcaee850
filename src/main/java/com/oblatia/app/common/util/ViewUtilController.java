/*
 * Gathers Android view helpers for list and feed screens: a load-more footer, a six-line expand
 * and collapse toggle for long text, image containers sized from a width and height that UrlUtil
 * gets from the image URL, numeric red-dot badges, a reusable personal badge over an avatar, and
 * an animated collapse of a view to zero height. The footer methods share state. inflateFooter or
 * inflateFooterLayout store the footer, progress bar and text views in fields, setFooterState
 * overwrites the text and bar fields from the footer it is given, and resetFooter drops all four
 * references. Each image helper first computes a LayoutParams size, then passes that width and
 * height to ImageLoader, so the decode size follows the view size. Many methods catch any
 * Exception and only print it, so a failure can leave views partly updated instead of reaching the
 * caller.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.listener.IOnExcuteListener;
import com.oblatia.framework.ui.model.ListItemLocation;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Silences lint for the whole class: inflating with a null root (the footer methods) and HashMap
 * with Integer keys (collectItemLocations).
 */
@SuppressLint({"InflateParams", "UseSparseArrays"})
public class ViewUtilController {

    // Tag for the per-item log lines written by collectItemLocations.
    private static final String TAG = "ViewUtilController";

    // Shared instance that getInstance creates lazily.
    private static ViewUtilController instance;

    /**
     * ListView底部状态
     */
    public static enum ListViewFooterState {
        /**
         * 就绪状态，显示为空
         */
        NORMAL,
        /**
         * 正在加载，progressbar显示
         */
        LOADING,
        /**
         * 完成或者隐藏
         */
        COMPLETE,
        /**
         * 加载时候出错 暂时与complete同样处理
         */
        ERROR
    }

    // Footer views cached by inflateFooter and inflateFooterLayout. setFooterState overwrites
    // progressBar and loadMoreText with the children of whatever footer it receives, and
    // resetFooter sets all of them back to null.
    private View footerView;
    private ProgressBar progressBar;
    private TextView loadMoreText;

    // Spacer inside the footer. It is looked up only by hideBottomSpace during inflateFooter, so
    // showBottomSpace has an effect only after that lookup. Otherwise the null reference throws
    // inside its catch and nothing changes.
    private View bottomSpace;
    // Text that lays out to more than this many lines gets the toggle. Collapsed text is cut to
    // this many lines and ends with an ellipsis.
    private static final int COLLAPSED_MAX_LINES = 6;
    // The toggle's label is its state. The click handler compares expandTV's text with these two
    // strings to choose a direction, so if other code sets some other text on expandTV, clicks
    // match neither string and do nothing.
    private static final String EXPAND_TEXT = "全文";
    private static final String COLLAPSE_TEXT = "收起";
    private static final int SMALL_DOT_MAX_COUNT = 10;

    // Created on the first call and returned on every later call, so all callers of getInstance
    // share the footer and personal-badge fields.
    public static ViewUtilController getInstance() {
        if (instance == null) {
            instance = new ViewUtilController();
        }
        return instance;
    }

    // Kept between calls so that showPersonalBadge and hidePersonalBadge act on the same badge.
    // personalBadgeTarget is compared by reference to detect a different avatar view.
    private BadgeImageView personalBadgeImage;
    private ImageView personalBadgeTarget;

    public ViewUtilController() {

    }

    /**
     * 显示可以全文显示的TextView
     *
     * @param textView T控件
     * @param expandTV 展开的控件
     * @param title    传入的text内容
     * @param fullText 是否为全文状态
     */
    public void setExpandableText(final TextView textView, final TextView expandTV, String title, boolean fullText,
                                  int maxWidth, final IOnExcuteListener listener) {
        try {

            // Lays out the whole title at maxWidth with the TextView's own paint and no extra line
            // spacing, so the line count matches what the view would draw at that width. A
            // maxWidth wider than the real text area gives fewer lines and can hide the toggle
            // when it is needed.
            StaticLayout hget = new StaticLayout(title, textView.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            int lines = hget.getLineCount();
            LogUtils.log("handleTextView:" + Integer.MAX_VALUE + ";all lines:" + lines);
            // Only text longer than six lines gets a toggle. Six lines are shown in full with the
            // toggle gone. Seven lines start collapsed to six with an ellipsis and the expand
            // label, unless fullText asks for the expanded start.
            if (lines > COLLAPSED_MAX_LINES) {
                // fullText only picks the starting state. A caller that records the state reported
                // through the listener can pass it back here when the same view is bound again.
                if (!fullText) {
                    // 折叠状态
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textView.setMaxLines(COLLAPSED_MAX_LINES);
                    expandTV.setVisibility(View.VISIBLE);
                    expandTV.setText(EXPAND_TEXT);

                } else {
                    expandTV.setVisibility(View.VISIBLE);
                    // 非折叠状态显示全文
                    textView.setMaxLines(Integer.MAX_VALUE);
                    expandTV.setText(COLLAPSE_TEXT);
                    textView.setEllipsize(null);
                }
            } else {
                // 不构成压缩
                expandTV.setVisibility(View.GONE); // 不构成
                // The reset is needed because the same TextView may have been collapsed by an
                // earlier call, for example a reused list row. Without it, short text would stay
                // capped at six lines.
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setEllipsize(null);
            }

            // Set in every branch, including when the toggle is GONE. It replaces any earlier
            // listener on expandTV and captures this call's textView and listener.
            expandTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The direction comes from the label rather than from a field, so every
                        // toggle view keeps its own state independently of this shared instance.
                        if (expandTV.getText().toString().equals(EXPAND_TEXT)) {
                            textView.setMaxLines(Integer.MAX_VALUE);
                            textView.setEllipsize(null);
                            expandTV.setText(COLLAPSE_TEXT);
                            if (listener != null) {
                                // The listener is told after the views change: true means
                                // expanded, false means collapsed.
                                listener.onExcute(true);
                            }
                        } else if (expandTV.getText().toString().equals(COLLAPSE_TEXT)) {
                            // 收缩状态
                            textView.setMaxLines(COLLAPSED_MAX_LINES);
                            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                            expandTV.setText(EXPAND_TEXT);
                            if (listener != null) {
                                listener.onExcute(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得输入内容的行数，出错时返回-1
     */
    public int countLines(String str) {
        BufferedReader bufferedReader = null;
        try {
            // The string is encoded and decoded with the platform default charset, so only its
            // line breaks affect the count.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes());
            bufferedReader = new BufferedReader(new InputStreamReader(in));

            int count = 0;
            // readLine ends a line at \n, \r or \r\n, and a last line without a break still
            // counts. For example, "a\nb" gives 2, "a\n" gives 1 and "" gives 0.
            while (bufferedReader.readLine() != null) {
                count++;
            }
            bufferedReader.close();
            return count;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException. A null str throws NullPointerException out of the
        // method, because only IO exceptions are caught.
        return -1;
    }

    /**
     * 收集view的top和height
     */
    public HashMap<Integer, ListItemLocation> collectItemLocations(int firstVisibleItem, int visibleItemCount,
                                                                   ListView mListView) {
        // Keys are offsets from the first visible item, not adapter positions. With
        // firstVisibleItem 12 and visibleItemCount 3, the keys are 0, 1 and 2, matching ListView
        // children 0 to 2.
        HashMap<Integer, ListItemLocation> mItemLocationMaps = new HashMap<>();
        try {
            mItemLocationMaps.clear();
            for (int index = firstVisibleItem; index < firstVisibleItem + visibleItemCount; index++) {
                View view = mListView.getChildAt(index - firstVisibleItem);
                // A child that is not attached, for instance when visibleItemCount is larger than
                // the child count, is still stored, with top 0 and height 0.
                int top = view != null ? view.getTop() : 0;
                int height = view != null ? view.getHeight() : 0;
                ListItemLocation itemLocation = new ListItemLocation();
                itemLocation.top = top;
                itemLocation.height = height;
                LogUtils.logWithTag(TAG, "HomeActivity计算出索引为：" + (index - firstVisibleItem) + "-->top:" + top + "-->height:" + height);
                mItemLocationMaps.put((index - firstVisibleItem), itemLocation);
            }
        } catch (Exception e) {
            // On an exception, the entries added so far are returned.
            e.printStackTrace();
        }
        return mItemLocationMaps;
    }

    /**
     * 加载默认的底部布局
     */
    @Deprecated
    public View inflateFooter(LayoutInflater aInflater) {

        // Inflated with no parent, so the layout_ attributes on the XML root are not applied until
        // the list adds the view. The fields now point at this footer and replace any earlier one.
        footerView = aInflater.inflate(R.layout.listfooter_more, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

        // Must come after footerView is set, because the spacer is looked up inside it.
        hideBottomSpace();
        return footerView;
    }

    private void hideBottomSpace() {
        try {
            // Also stores the spacer in bottomSpace, which is the only place that field is filled.
            bottomSpace = footerView.findViewById(R.id.viewBottomSpace);
            bottomSpace.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBottomSpace() {
        try {
            // Works only on a spacer found by an earlier inflateFooter. After inflateFooterLayout
            // or resetFooter, it either hits null and is caught, or shows the spacer of an older
            // footer.
            bottomSpace.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加指定的底部
     *
     * @param mInflater 传入inflate
     * @param layoutRID 布局ID
     * @return
     */
    public View inflateFooterLayout(LayoutInflater mInflater, int layoutRID) {
        try {
            // Unlike inflateFooter, this neither looks up nor hides the spacer. If inflation
            // throws, footerView is not reassigned, so the previously cached footer (or null) is
            // returned.
            footerView = mInflater.inflate(layoutRID, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            // If the layout lacks these ids, findViewById leaves the fields null and
            // setFooterState's calls on them are caught there.
            loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return footerView;

    }

    /**
     * 使其真的为不可见
     *
     * @param view
     */
    public void hideView(View view) {
        // GONE, unlike INVISIBLE, also releases the view's space in its parent.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 释放底部视图的引用
     */
    public void resetFooter() {
        // getInstance hands out one shared object, so these fields would otherwise keep the last
        // footer's views, and through them their context, reachable after the screen is gone.
        footerView = null;
        progressBar = null;
        loadMoreText = null;
        bottomSpace = null;
    }

    /**
     * 设置底部的不同风格
     */
    public void setFooterState(View footerView, ListViewFooterState aState, String text) {
        // Acts on the footer passed in, not on the cached one. It does replace the cached
        // loadMoreText and progressBar with that footer's children.
        if (footerView != null) {
            try {
                loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
                progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
                footerView.setVisibility(View.VISIBLE);
                // The text is made visible in every state. NORMAL sets it empty, so the footer
                // keeps its height while showing nothing.
                loadMoreText.setVisibility(View.VISIBLE);
                if (aState == ListViewFooterState.NORMAL) {
                    loadMoreText.setText("");
                    // INVISIBLE rather than GONE keeps the bar's space, so the footer does not
                    // jump in height when it switches to LOADING.
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (aState == ListViewFooterState.LOADING) {
                    // A null or empty text, as judged by StringUtils.isNull, falls back to the
                    // built-in message for LOADING, COMPLETE and ERROR. NORMAL ignores text.
                    if (StringUtils.isNull(text)) {
                        loadMoreText.setText("正在加载更多...");
                    } else {
                        loadMoreText.setText(text);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                } else if (aState == ListViewFooterState.COMPLETE) {
                    if (StringUtils.isNull(text)) {
                        loadMoreText.setText("没有更多数据啦~");
                    } else {
                        loadMoreText.setText(text);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (aState == ListViewFooterState.ERROR) {
                    if (StringUtils.isNull(text)) {
                        loadMoreText.setText("加载失败！");
                    } else {
                        loadMoreText.setText(text);
                    }
                    progressBar.setVisibility(View.INVISIBLE);

                } // end if

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // The type value that makes loadImageWithType use the fixed-ratio branch. Every other value
    // goes to the adaptive branch.
    private static final int TYPE_FIXED_SIZE = 1;// 确定图片长宽比
    private static final int TYPE_AUTO_SIZE = 1;

    /**
     * 按类型加载图片
     *
     * @param mContext
     * @param view
     * @param type             1,确定图片长:宽比为 TYPE_FIXED_SIZE; 5, 长宽均自适应-圆角; 其余长宽均自适应
     * @param url
     * @param defaultWidth
     * @param isForceFill
     * @param onClickListener
     * @param onLongClickListener
     */
    public void loadImageWithType(Context mContext, LoaderImageView view, int type, String url, int defaultWidth,
                                  boolean isForceFill, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        // Type 5 goes to loadImageAdaptive with rounding on. Any other value except 1 goes there
        // with rounding off.
        if (type != TYPE_FIXED_SIZE) {
            loadImageAdaptive(mContext, view, url, defaultWidth, isForceFill, onClickListener, onLongClickListener, type == 5);
        } else {
            // 宽高比例固定为 1.53:1
            try {
                if (StringUtils.isNull(url)) {
                    view.setVisibility(View.GONE);
                } else {
                    // FILL_PARENT is only an initial value here. Both sizes are overwritten on the
                    // next lines.
                    LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    ps.width = defaultWidth;
                    // The height is the width divided by 1.53, truncated. For example,
                    // defaultWidth 612 gives 400 and defaultWidth 100 gives 65.
                    ps.height = (int) (ps.width / 1.53);
                    // These are LinearLayout params, so the view is expected to sit in a
                    // LinearLayout.
                    view.setLayoutParams(ps);
                    view.setVisibility(View.VISIBLE);

                    // The computed width and height are passed on so the loader decodes at the
                    // displayed size.
                    loadImageFixedSize(mContext, view, url, 0, ps.width, ps.height, onClickListener, onLongClickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 加载图片控件定值
     */
    public void loadImageFixedSize(Context mContext, LoaderImageView view, String url, int defaultResid, int width, int height,
                                   View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        // Placeholder and failure use the same color resource, so a failed load looks the same as
        // one still in progress.
        ImageLoadParams build = new ImageLoadParams();
        build.placeholderResId = R.color.black_f;
        build.failureResId = R.color.black_f;
        build.width = width;
        build.height = height;
        ImageLoader.getInstance().displayImage(mContext, view, url, build, null);

        // Listeners are set only when non-null, so passing null keeps whatever listener the view
        // already has.
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        if (onLongClickListener != null) {
            view.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * 加载图片控件自适应
     */
    public void loadImageAdaptive(Context mContext, LoaderImageView view, String url, int defaultWidth, boolean isForceFill,
                                  View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, boolean is5) {
        try {
            if (StringUtils.isNull(url)) {
                view.setVisibility(View.GONE);
            } else {
                // 宽度全屏，高度自适应
                int[] imageSize = UrlUtil.getImageSize(url);
                int defaultHeight = 0;

                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                if (imageSize != null && imageSize.length == 2) {
                    defaultHeight = imageSize[1];
                    // Size rules as in computeImageLayoutParams. With isForceFill the image is
                    // stretched to defaultWidth even when it is smaller.
                    ps = computeImageLayoutParams(mContext, url, defaultWidth, imageSize, isForceFill);
                } else {
                    view.setMinimumHeight(UrlUtil.getDrawableHeight(mContext.getApplicationContext(),
                            R.drawable.apk_quavolix_four));
                }
                // In the fallback case ps still holds FILL_PARENT, so the loader below receives -1
                // for both width and height.
                view.setLayoutParams(ps);
                view.setVisibility(View.VISIBLE);
                // The is5 path loads a rounded image with a 2dp radius converted to pixels. It
                // attaches neither click nor long-click listener, because the listeners are only
                // passed to loadImageFixedSize on the other branch.
                if (is5) {
                    int defaultRounded = DeviceUtils.dip2px(mContext, 2);
                    ImageLoadParams build = new ImageLoadParams();
                    build.width = ps.width;
                    build.height = ps.height;
                    build.round = true; // 圆角
                    build.radius = defaultRounded; // 圆角
                    build.placeholderResId = R.color.black_f;
                    ImageLoader.getInstance().displayRoundImage(mContext, view, url, build, null);
                } else {
                    loadImageFixedSize(mContext, view, url, defaultHeight, ps.width, ps.height, onClickListener,
                            onLongClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LinearLayout.LayoutParams computeImageLayoutParams(Context mContext, String url, int defaultWidth, int[] imageSize,
                                                              boolean isForceFill) {
        // FILL_PARENT is only an initial value. Both sizes are always assigned below.
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        int width = imageSize[0];
        int height = imageSize[1];
        // Without force, an image that fits in a defaultWidth square keeps its own size. Otherwise
        // its longer side is scaled to defaultWidth with integer math. With defaultWidth 600:
        // 300x200 stays as it is, 1200x800 becomes 600x400 and 800x1600 becomes 300x600.
        if (!isForceFill) { // 长宽比海报尺寸会小变大，所以isForceFill
            if (width <= defaultWidth && height <= defaultWidth) {
                ps.width = width;
                ps.height = height;
            } else {
                if (width >= height) {
                    ps.width = defaultWidth;
                    ps.height = defaultWidth * height / width;
                } else {
                    ps.height = defaultWidth;
                    ps.width = width * defaultWidth / height;
                }
            }
        } else {
            // Force mode always uses defaultWidth, enlarging small images too: with defaultWidth
            // 600, 300x200 becomes 600x400. An image width of 0 throws ArithmeticException here,
            // which the callers' catch blocks absorb.
            ps.width = defaultWidth;
            ps.height = defaultWidth * height / width;
        }
        // 对长宽过大的归约化
        // 最大宽为2500*2500 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
        if (ps.width > 2500) {
            if (ps.height < defaultWidth * 3 / 4) {
                ps.height = defaultWidth * 3 / 4;
            }
        }
        // 最小宽为50*50
        if (ps.width < 50) {
            ps.width = 50;
        }
        // 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
        if (height > 2500) {
            if (ps.width < defaultWidth * 3 / 4) {
                ps.width = defaultWidth * 3 / 4;
            }
        }
        // The height floor comes last, so any case ends at least 50x50. For example, a 0-height
        // image without force becomes width x 50.
        if (ps.height < 50) {
            ps.height = 50;
        }
        return ps;
    }


    /**
     * 添加图片
     *
     * @param mContext      context
     * @param imageContainer 图片布局
     * @param url           图片路径
     * @param defaultWidth  默认宽
     * @param isForceFill   是否强制填满
     */
    public void addImageToLayout(Context mContext, LinearLayout imageContainer, String url, int defaultWidth,
                                 boolean isForceFill, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        try {
            if (StringUtils.isNull(url)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                // The container is cleared first, so it only ever holds the one image view created
                // by this call.
                imageContainer.removeAllViews();
                imageContainer.setVisibility(View.VISIBLE);
                LoaderImageView imageView = new LoaderImageView(mContext);
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                int[] imageWidthHeight = UrlUtil.getImageSize(url);
                if (imageWidthHeight != null && imageWidthHeight.length == 2) {
                    LogUtils.log("获取图片宽高为：" + imageWidthHeight[0] + "<-->" + imageWidthHeight[1] + "   defaultImageWidht: " + defaultWidth);
                    int width = imageWidthHeight[0];
                    int height = imageWidthHeight[1];
                    // Same sizing rules as computeImageLayoutParams, written out inline here and
                    // in the two methods below, so a change to the rules has to be made in all
                    // four places to keep images consistent.
                    if (!isForceFill) { // 长宽比海报尺寸会小变大，所以isForceFill
                        if (width <= defaultWidth && height <= defaultWidth) {
                            ps.width = width;
                            ps.height = height;
                        } else {
                            if (width >= height) {
                                ps.width = defaultWidth;
                                ps.height = defaultWidth * height / width;
                            } else {
                                ps.height = defaultWidth;
                                ps.width = width * defaultWidth / height;
                            }
                        }
                    } else {
                        ps.width = defaultWidth;
                        ps.height = defaultWidth * height / width;
                    }
                    // 对长宽过大的归约化
                    // 最大宽为2500*2500 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (ps.width > 2500) {
                        if (ps.height < defaultWidth * 3 / 4) {
                            ps.height = defaultWidth * 3 / 4;
                        }
                    }
                    // 最小宽为50*50
                    if (ps.width < 50) {
                        ps.width = 50;
                    }
                    // 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (height > 2500) {
                        if (ps.width < defaultWidth * 3 / 4) {
                            ps.width = defaultWidth * 3 / 4;
                        }
                    }
                    if (ps.height < 50) {
                        ps.height = 50;
                    }

                } else {

                    imageView.setMinimumHeight(UrlUtil.getDrawableHeight(mContext.getApplicationContext(),
                            R.drawable.apk_quavolix_four));
                }
                // When the size was unknown, ps still holds FILL_PARENT, so the loader below
                // receives -1 for both dimensions.
                imageContainer.addView(imageView, ps);
                if (!StringUtils.isNull(url)) {
                    ImageLoadParams build = new ImageLoadParams();
                    build.width = ps.width;
                    build.height = ps.height;
                    build.placeholderResId = R.color.black_f;
                    ImageLoader.getInstance().displayImage(mContext, imageView, url, build, null);
                }
                // A badge marks images more than three times as tall as wide. It wraps the new
                // image view at position 4 and shows the bundled long-picture drawable.
                if (imageWidthHeight != null && imageWidthHeight.length > 1
                        && isLongPicture(imageWidthHeight)) {
                    BadgeImageView targetView = new BadgeImageView(mContext, imageView);
                    targetView.setBadgePosition(4);
                    targetView.setImageResource(R.drawable.apk_longpic);
                    targetView.show();
                }
                if (onClickListener != null) {
                    imageView.setOnClickListener(onClickListener);
                }
                if (onLongClickListener != null) {
                    imageView.setOnLongClickListener(onLongClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是长图文
     *
     * @param imageWidthHeight
     * @return
     */
    public static boolean isLongPicture(int[] imageWidthHeight) {
        // The ratio is computed in float so that integer division does not truncate it. 100x301
        // gives 3.01 and counts, while 100x300 gives exactly 3 and does not. Requiring both sides
        // to be positive also prevents division by zero.
        return imageWidthHeight != null && imageWidthHeight.length > 1
                && imageWidthHeight[0] > 0
                && imageWidthHeight[1] > 0
                && imageWidthHeight[1] * 1.0f / imageWidthHeight[0] > 3;
    }

    // Same as addImageToLayout without the long-picture badge. An empty url hides the container,
    // and otherwise the image is always loaded.
    public void addImageWithoutBadge(Context mContext, LinearLayout imageContainer, String url, int defaultWidth,
                                     boolean isForce, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        try {
            if (StringUtils.isNull(url)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                imageContainer.removeAllViews();
                imageContainer.setVisibility(View.VISIBLE);
                LoaderImageView imageView = new LoaderImageView(mContext);
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                int[] imageWidthHeight = UrlUtil.getImageSize(url);
                if (imageWidthHeight != null && imageWidthHeight.length == 2) {
                    LogUtils.log("获取图片宽高为：" + imageWidthHeight[0] + "<-->" + imageWidthHeight[1] + "   defaultImageWidht: " + defaultWidth);
                    int width = imageWidthHeight[0];
                    int height = imageWidthHeight[1];
                    if (!isForce) { // 长宽比海报尺寸会小变大，所以只有不是海报时isForceFill
                        if (width <= defaultWidth && height <= defaultWidth) {
                            ps.width = width;
                            ps.height = height;
                        } else {
                            if (width >= height) {
                                ps.width = defaultWidth;
                                ps.height = defaultWidth * height / width;
                            } else {
                                ps.height = defaultWidth;
                                ps.width = width * defaultWidth / height;
                            }
                        }
                    } else {
                        ps.width = defaultWidth;
                        ps.height = defaultWidth * height / width;
                    }
                    // 对长宽过大的归约化
                    // 最大宽为2500*2500 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (ps.width > 2500) {
                        if (ps.height < defaultWidth * 3 / 4) {
                            ps.height = defaultWidth * 3 / 4;
                        }
                    }
                    // 最小宽为50*50
                    if (ps.width < 50) {
                        ps.width = 50;
                    }
                    // 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (height > 2500) {
                        if (ps.width < defaultWidth * 3 / 4) {
                            ps.width = defaultWidth * 3 / 4;
                        }
                    }
                    if (ps.height < 50) {
                        ps.height = 50;
                    }

                } else {

                    imageView.setMinimumHeight(UrlUtil.getDrawableHeight(mContext.getApplicationContext(),
                            R.drawable.apk_quavolix_four));
                }
                imageContainer.addView(imageView, ps);

                ImageLoadParams build = new ImageLoadParams();
                build.width = ps.width;
                build.height = ps.height;
                build.placeholderResId = R.color.black_f;
                ImageLoader.getInstance().displayImage(mContext, imageView, url, build, null);
                if (onClickListener != null) {
                    imageView.setOnClickListener(onClickListener);
                }
                if (onLongClickListener != null) {
                    imageView.setOnLongClickListener(onLongClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unlike the two methods above, an empty url leaves the container untouched instead of hiding
    // it, so whatever it showed before stays visible.
    public void addImageWithCallback(Context mContext, LinearLayout imageContainer, String url, int defaultWidth,
                                     boolean isForce, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener,
                                     AbstractImageLoader.onCallBack callBack) {
        try {
            if (!StringUtils.isNull(url)) {
                imageContainer.removeAllViews();
                imageContainer.setVisibility(View.VISIBLE);
                LoaderImageView imageView = new LoaderImageView(mContext);
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                int[] imageWidthHeight = null;
                // For URLs from two particular hosts the size is parsed from the path with
                // getImageSizeFromPath. If that yields null, the general getImageSize is tried
                // next.
                if (url.contains("dn-chunyu.qbox.me") || url.contains("www.chunyuyisheng.com/")) {
                    imageWidthHeight = UrlUtil.getImageSizeFromPath(url);
                } else {
                    imageWidthHeight = UrlUtil.getImageSize(url);
                }
                if (imageWidthHeight == null) {
                    imageWidthHeight = UrlUtil.getImageSize(url);
                }

                if (imageWidthHeight != null && imageWidthHeight.length == 2) {
                    LogUtils.log("获取图片宽高为：" + imageWidthHeight[0] + "<-->" + imageWidthHeight[1] + "   defaultImageWidht: " + defaultWidth);
                    int width = imageWidthHeight[0];
                    int height = imageWidthHeight[1];
                    if (!isForce) { // 长宽比海报尺寸会小变大，所以只有不是海报时isForceFill
                        if (width <= defaultWidth && height <= defaultWidth) {
                            ps.width = width;
                            ps.height = height;
                        } else {
                            if (width >= height) {
                                ps.width = defaultWidth;
                                ps.height = defaultWidth * height / width;
                            } else {
                                ps.height = defaultWidth;
                                ps.width = width * defaultWidth / height;
                            }
                        }
                    } else {
                        ps.width = defaultWidth;
                        ps.height = defaultWidth * height / width;
                    }
                    // 对长宽过大的归约化
                    // 最大宽为2500*2500 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (ps.width > 2500) {
                        if (ps.height < defaultWidth * 3 / 4) {
                            ps.height = defaultWidth * 3 / 4;
                        }
                    }
                    // 最小宽为50*50
                    if (ps.width < 50) {
                        ps.width = 50;
                    }
                    // 尺寸大于该值，并且按照最好大小 没有达到3:4 的才进行处理
                    if (height > 2500) {
                        if (ps.width < defaultWidth * 3 / 4) {
                            ps.width = defaultWidth * 3 / 4;
                        }
                    }
                    if (ps.height < 50) {
                        ps.height = 50;
                    }

                } else {

                    imageView.setMinimumHeight(UrlUtil.getDrawableHeight(mContext.getApplicationContext(),
                            R.drawable.apk_quavolix_four));
                }
                imageContainer.addView(imageView, ps);

                ImageLoadParams build = new ImageLoadParams();
                build.width = ps.width;
                build.height = ps.height;
                // The radius 8 is passed as it is, without the dip conversion that
                // loadImageAdaptive applies to its 2dp radius, so the on-screen rounding varies
                // with screen density.
                build.round = true; // 圆角
                build.radius = 8; // 圆角
                build.placeholderResId = R.color.black_f;
                // callBack is the only path here through which the caller learns the load result.
                ImageLoader.getInstance().displayRoundImage(mContext, imageView, url, build, callBack);

                if (onClickListener != null) {
                    imageView.setOnClickListener(onClickListener);
                }
                if (onLongClickListener != null) {
                    imageView.setOnLongClickListener(onLongClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置红点为小红点
     *
     * @param tv
     */
    public void setSmallRedDot(Context mContext, TextView tv, int skinRedResId) {
        // The cast requires tv to sit in a RelativeLayout. This method does not catch the
        // ClassCastException; callers such as setBadgeCount do.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // A 14dp square holds one digit.
        rlp.width = DeviceUtils.dip2px(mContext, 14);
        rlp.height = DeviceUtils.dip2px(mContext, 14);
        // A positive skin id replaces the default background. Pass 0 to get the default
        // background.
        if (skinRedResId > 0) {
            SkinManager.getInstance().setDrawableBackground(tv, skinRedResId);
        } else {
            SkinManager.getInstance().setDrawableBackground(tv, R.drawable.apk_all_newsbg);
        }
        tv.setVisibility(View.VISIBLE);
        // Needed because the layout params were changed in place rather than set through
        // setLayoutParams, so the view would not otherwise be laid out again.
        tv.requestLayout();
    }

    /**
     * 设置红点为无数字微红点
     */
    public void setTinyRedDot(Context mContext, TextView tv, int skinRedResId) {
        try {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            // A 9dp square with the text cleared. Unlike setSmallRedDot, this does not change
            // visibility, so the caller must make tv visible.
            rlp.width = DeviceUtils.dip2px(mContext, 9);
            rlp.height = DeviceUtils.dip2px(mContext, 9);
            tv.setText("");
            if (skinRedResId > 0) {
                SkinManager.getInstance().setDrawableBackground(tv, skinRedResId);
            } else {
                SkinManager.getInstance().setDrawableBackground(tv, R.drawable.apk_all_newsbg);
            }
            tv.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playBadgeAnimation(TextView tv) {
        try {
            // 红点显示动画
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);

            ScaleAnimation sa1 = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa1.setDuration(300 / 2);

            ScaleAnimation sa2 = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa2.setStartOffset(300 / 2);

            // The set shares one interpolator among its children. The set's 300 ms duration is
            // applied to every child, including sa1 and sa2.
            AnimationSet as = new AnimationSet(true);
            as.addAnimation(aa);
            as.addAnimation(sa1);
            as.addAnimation(sa2);
            as.setDuration(300);
            tv.startAnimation(as);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置提示数 显示最多三位数 包括+号
     *
     * @param tv      TextView
     */
    public void setBadgeCount(Context mContext, TextView tv, int msgCount, int skinRedResId, int skinBigRedId,
                              boolean needAnimation) {
        try {
            // 计算控件
            if (msgCount <= 0) {
                // A zero or negative count hides the badge and skips the animation.
                tv.setVisibility(View.GONE);
                return;
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            // 1 to 9 use the 14dp round dot. 10 to 99 use the wide background at 17x13dp. 100 and
            // above show "99+" at 19x13dp. For example, 7 shows "7" round, 42 shows "42" wide and
            // 150 shows "99+".
            if (msgCount < 10) {
                // 一位数用小红点 无需skin大红点
                setSmallRedDot(mContext, tv, skinRedResId);
                tv.setText(String.valueOf(msgCount));
                if (needAnimation) {
                    playBadgeAnimation(tv);
                }
            } else {
                // A positive skinBigRedId replaces the default wide background. Pass 0 to get the
                // default.
                if (skinBigRedId > 0) {
                    SkinManager.getInstance().setDrawableBackground(tv, skinBigRedId);
                } else {
                    SkinManager.getInstance().setDrawableBackground(tv, R.drawable.reddot_big_bg);
                }
                // Same RelativeLayout requirement as setSmallRedDot. A failed cast is caught
                // below, after the background has already changed.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                if (msgCount < 100) {
                    // 计算大红点位数2位
                    tv.setText(String.valueOf(msgCount));
                    rlp.width = DeviceUtils.dip2px(mContext, 17);
                } else {
                    tv.setText("99+");
                    rlp.width = DeviceUtils.dip2px(mContext, 19);
                }
                rlp.height = DeviceUtils.dip2px(mContext, 13);
                tv.requestLayout();

                if (needAnimation) {
                    playBadgeAnimation(tv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Three-digit variant with no skin ids and no animation. 1 to 9 use the round dot, 10 to 999
    // are 19dp wide, and 1000 and above show "999+" at 25dp, all 13dp high. For example, 250 shows
    // "250" and 1200 shows "999+".
    public void setBadgeCountLimited(Context mContext, TextView tv, int msgCount) {
        try {
            // 计算控件
            if (msgCount <= 0) {
                tv.setVisibility(View.GONE);
                return;
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            if (msgCount < 10) {
                // 一位数用小红点 无需skin大红点
                setSmallRedDot(mContext, tv, 0);
                tv.setText(String.valueOf(msgCount));
            } else {
                SkinManager.getInstance().setDrawableBackground(tv, R.drawable.reddot_big_bg);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                if (msgCount < 1000) {
                    // 计算大红点位数3位
                    tv.setText(String.valueOf(msgCount));
                    rlp.width = DeviceUtils.dip2px(mContext, 19);
                } else {
                    tv.setText("999+");
                    rlp.width = DeviceUtils.dip2px(mContext, 25);
                }
                rlp.height = DeviceUtils.dip2px(mContext, 13);
                tv.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置提示数
     *
     * @param tv TextView
     */
    public void setBadgeCountDefault(Context mContext, TextView tv, int msgCount, int skinRedResId, int skinBigRedId) {
        // Same badge as setBadgeCount without the appear animation.
        setBadgeCount(mContext, tv, msgCount, skinRedResId, skinBigRedId, false);
    }

    /**
     * The count of the message box: the same badge as setBadgeCountDefault (0 for a skin id takes
     * the default background). The TextView must sit in a RelativeLayout.
     */
    public void showMessageCount(Context mContext, TextView tv, int msgCount, int skinRedResId, int skinBigRedId) {
        setBadgeCountDefault(mContext, tv, msgCount, skinRedResId, skinBigRedId);
    }

    /**
     * 显示用户个人v标
     */
    public void showPersonalBadge(Context mContext, ImageView userAvatar) {
        // The badge is created for the given avatar and reused while the same avatar is passed.
        // A different avatar gets a new badge, and the previous one is no longer referenced here.
        // It is built with the application context.
        if (personalBadgeImage == null || personalBadgeTarget != userAvatar) {
            personalBadgeImage = new BadgeImageView(mContext.getApplicationContext(), userAvatar);
            personalBadgeTarget = userAvatar;
            personalBadgeImage.setBadgePosition(4);
            personalBadgeImage.setImageResource(R.drawable.apk_personal_v);
        }
        // Shown on every call, also when the existing badge is reused.
        personalBadgeImage.show();
    }

    /**
     * 隐藏个人v标
     */
    public void hidePersonalBadge(ImageView userAvatar) {
        // Nothing happens when no badge has been created yet or it is already hidden.
        if (personalBadgeImage != null && personalBadgeImage.isShown()) {
            personalBadgeImage.hide();
        }
    }

    public static void setCompoundDrawablesWithBounds(TextView tv, Drawable drawableLeft, Drawable drawableTop,
                                                      Drawable drawableRight, Drawable drawableBottom) {
        try {
            // Resets the drawable padding to 0 and clears the old drawables before the new ones
            // are set.
            tv.setCompoundDrawablePadding(0);
            tv.setCompoundDrawables(null, null, null, null);
            // setCompoundDrawables draws each drawable only within its own bounds, so each is
            // given its intrinsic size first. A drawable without an intrinsic size reports -1 and
            // ends up with empty bounds.
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            }
            if (drawableTop != null) {
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            }
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            }
            if (drawableBottom != null) {
                drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());
            }
            tv.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据"_"来切割内容，内容为空时返回null
     */
    public String[] splitUnderscore(String keyand) {
        if (!StringUtils.isNull(keyand)) {
            // String.split drops trailing empty parts: "a_b_" gives [a, b], "_a" gives ["", a],
            // and a string without underscores gives a one-element array.
            String[] key = keyand.split("_");
            return key;
        }
        return null;
    }

    /**
     * 动态加载图片
     */
    public void loadImageWithPlaceholder(Context context, ImageView icon, String iconUrl, AbstractImageLoader.onCallBack callback) {
        try {
            if (StringUtils.isNull(iconUrl)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                // Until the callback supplies an image, the icon shows a bundled drawable and
                // keeps at least that drawable's height.
                icon.setMinimumHeight(UrlUtil.getDrawableHeight(context.getApplicationContext(),
                        R.drawable.apk_quavolix_four));
                icon.setImageResource(R.drawable.apk_quavolix_four);
                ImageLoadParams build = new ImageLoadParams();
                build.placeholderResId = 0;
                build.retryResId = 0;
                // icon is not passed to loadImage, so the loaded image reaches the view only
                // through callback.
                ImageLoader.getInstance().loadImage(context, iconUrl, build, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * view是否显示在屏幕上（是全部显示还是部分显示都算）
     */
    public static boolean isViewVisibleOnScreen(View v, Activity ctx) {
        int[] position = new int[2];
        boolean isViewVisibleOnScreen = true;
        try {
            Rect frame = new Rect();
            // The top of the window's visible frame is used as the status bar height.
            ctx.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            v.getLocationOnScreen(position);
            int y = position[1];
            // getMeasuredHeight is 0 before the first measure pass, so an unmeasured view is
            // judged by its top edge alone.
            int viewHeight = v.getMeasuredHeight();
            // The view counts as visible while its bottom edge is below the status bar plus a 50dp
            // band. With a 60px status bar and 50dp = 150px, a 100px view at y=150 gives
            // 150-210+100 = 40 (visible), and at y=100 it gives -10 (not visible). Only the top
            // side is checked.
            if (y - (statusBarHeight + DeviceUtils.dip2px(ctx.getApplicationContext(), 50)) +
                    viewHeight <= 0)
                isViewVisibleOnScreen = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an Activity without a window, reports the view as not
            // visible.
            isViewVisibleOnScreen = false;
        }

        return isViewVisibleOnScreen;
    }

    /**
     * 使当前view折叠
     */
    public void collapseView(final View expandLayout) {
        try {
            ValueAnimator valueAnimator;
            // The parent type picks the params cast. A RelativeLayout parent gets RelativeLayout
            // params, any other parent is cast to LinearLayout params, and a failed cast is caught
            // below with no animation started.
            if (expandLayout.getParent() instanceof RelativeLayout) {// 是否为相对布局
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
                // Starts from the current laid-out height. A view not yet laid out has height 0,
                // so its first update already reaches 0 and hides it.
                valueAnimator = ValueAnimator.ofInt(expandLayout.getHeight(), 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            int value = (Integer) valueAnimator.getAnimatedValue();
                            params.height = value;
                            expandLayout.setLayoutParams(params);
                            expandLayout.requestLayout();
                            // At 0 the view is hidden and the listener removes itself. The height
                            // stays 0 in the view's params, so showing the view again needs a new
                            // height.
                            if (value == 0) {
                                expandLayout.setVisibility(View.GONE);
                                valueAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandLayout.getLayoutParams();
                // Same animation as the RelativeLayout branch, writing to the LinearLayout params.
                valueAnimator = ValueAnimator.ofInt(expandLayout.getHeight(), 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            int value = (Integer) valueAnimator.getAnimatedValue();
                            params.height = value;
                            expandLayout.setLayoutParams(params);
                            expandLayout.requestLayout();
                            if (value == 0) {
                                expandLayout.setVisibility(View.GONE);
                                valueAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Runs for 300 ms and starts immediately. This is the nineoldandroids ValueAnimator,
            // so the update listeners are that library's type.
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

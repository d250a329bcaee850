/*
 * Builds the sale pages' title bars, header icons, tag rows, search entry and channel-list overlay
 * from server data, and loads their images. bindTitleBar and bindHomeTopTitle share one pattern:
 * pick a text or image title, then walk the button list and bind each usable entry to a fixed left
 * or right icon view. Both go through loadImage, which calls loadImageScaled, and through
 * bindIconClick, which sends a statistics event before opening the redirect URI through
 * EcoUriHelper with the stored context. The channel overlay is one ChannelListFragment per mode,
 * found by tag, so repeated calls reuse it instead of stacking copies.
 */
package com.oblatia.ecomain.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.sale.ChannelListFragment;
import com.oblatia.ecomain.ui.sale.SaleChannelActivity;
import com.oblatia.ecomain.ui.sale.SaleHomeActivity;
import com.oblatia.ecomain.ui.sale.SaleSignActivity;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;
import java.util.Map;

public class SaleHomeBstyleHelper {

    /**
     * Used for resources, image loading and URI navigation by every binding method, so it must
     * outlive the views this helper binds.
     */
    private Context context;
    /**
     * Set only by setSearchKeyword, to the keyword or stored default it last showed.
     */
    private String searchKeyword;

    public Context getContext() {
        return context;
    }

    public SaleHomeBstyleHelper(Context context) {
        this.context = context;
    }

    /**
     * 绑定标题栏
     *
     * @param common       标题栏
     * @param title        文字标题
     * @param image_title  图片标题
     * @param buttons      顶部按钮设置
     * @param useServerPic 是否使用服务器设置的图片（而不是使用客户端的图片）
     */
    public void bindTitleBar(final FragmentActivity activity, TitleBarCommon common, String title, String image_title, List<TopTitleButtonDo> buttons, final boolean useServerPic) {
        if (common == null) {
            return;
        }
        // The sign-in page always gets the client's own icons, even when the caller asks for
        // server pictures.
        boolean useServerPic2 = (useServerPic && !(activity instanceof SaleSignActivity));
        TextView mTvTitle = (TextView) common.findViewById(R.id.titlebar_bstyle_title);
        final LoaderImageView mIvTitle = (LoaderImageView) common.findViewById(R.id.titlebar_bstyle_image_title);
        // Because isBStyle returns true, this and the later back-icon and picture choices resolve
        // to their first branch: black text, black back arrow, fix_top_picture_url.
        ViewUtil.setTextColorRes(activity, mTvTitle, isBStyle() ? R.color.black_at : useServerPic2 ? R.color.white_an : R.color.black_at);
        // An empty title falls back to the brand string; it is shown only when there is no image
        // title.
        if (TextUtils.isEmpty(title)) {
            title = activity.getResources().getString(R.string.eco_brand);
        }
        if (TextUtils.isEmpty(image_title)) {
            ViewUtil.setVisible(mTvTitle, true);
            ViewUtil.setVisible(mIvTitle, false);
            mTvTitle.setText(title);
        } else {
            ViewUtil.setVisible(mIvTitle, true);
            ViewUtil.setVisible(mTvTitle, false);
            loadImageScaled(mIvTitle, image_title, ImageView.ScaleType.CENTER, false);
        }
        // On the three sale pages the back arrow takes the left slot, so type 2 (left) buttons are
        // skipped there further down.
        boolean isSaleHomePage = ((activity instanceof SaleChannelActivity) || (activity instanceof SaleHomeActivity) || (activity instanceof SaleSignActivity));
        if (isSaleHomePage) {
            ImageView mBackView = (ImageView) common.findViewById(R.id.titlebar_bstyle_iv_back);
            ViewUtil.setImageRes(mBackView, isBStyle() ? R.drawable.nav_btn_back_black : useServerPic2 ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
            ViewUtil.setVisible(mBackView, true);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
        // A null list leaves the button containers untouched; they are only ever made visible
        // here, never hidden.
        if (buttons == null) {
            return;
        }
        LinearLayout left = (LinearLayout) common.findViewById(R.id.titlebar_bstyle_left);
        LinearLayout right = (LinearLayout) common.findViewById(R.id.titlebar_bstyle_right);
        // A later button of the same type reloads and rebinds the same icon view, so the last
        // qualifying entry wins.
        for (int i = 0; i < buttons.size(); i++) {
            try {
                TopTitleButtonDo ttbd = buttons.get(i);
                // Entries without a redirect or a picture are skipped, so a container is shown
                // only when it gets an icon.
                if (ttbd == null || TextUtils.isEmpty(ttbd.redirect_url)) {
                    continue;
                }
                String fix_top_picture_url = isBStyle() ? ttbd.fix_top_picture_url : useServerPic2 ? ttbd.picture_url : ttbd.fix_top_picture_url;
                if (TextUtils.isEmpty(fix_top_picture_url)) {
                    continue;
                }
                LoaderImageView mIvTarget = null;
                // Types other than 1 and 2 leave mIvTarget null and are ignored.
                if (ttbd.type == 2 && !isSaleHomePage) {
                    ViewUtil.setVisible(left, true);
                    mIvTarget = (LoaderImageView) common.findViewById(R.id.titlebar_bstyle_left_icon);
                } else if (ttbd.type == 1) {
                    ViewUtil.setVisible(right, true);
                    mIvTarget = (LoaderImageView) common.findViewById(R.id.titlebar_bstyle_right_icon);
                }
                if (mIvTarget != null) {
                    loadImage(mIvTarget, fix_top_picture_url);
                    bindIconClick(mIvTarget, ttbd.redirect_url, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the view, link and image are all present; the click opens the link with
     * the helper's context.
     */
    public void bindImageLink(LoaderImageView targetView, final String url, String image) {
        if (targetView == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(image)) {
            return;
        }
        loadImage(targetView, image);
        targetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EcoUriHelper.openUri(context, url);
            }
        });
    }

    /**
     * When animFlg is true the image is requested at a fixed 22dp square with the given scale
     * type; otherwise the view's width is adapted to the image's aspect ratio and scaleType is not
     * applied.
     */
    public void loadImageScaled(LoaderImageView targetView, String imageUrl, ImageView.ScaleType scaleType, boolean animFlg) {
        if (targetView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoadParams options = new ImageLoadParams();
        options.defaultHolder = R.color.bg_transparent;
        options.failHolder = R.drawable.bg_transparent;
        options.retryHolder = R.drawable.bg_transparent;
        if (animFlg) {
            options.width = context.getResources().getDimensionPixelSize(R.dimen.dp_value_22);
            options.height = context.getResources().getDimensionPixelSize(R.dimen.dp_value_22);
            options.scaleType = scaleType;
        } else {
            // 按图片地址中的宽高比例调整控件宽度
            int[] size = UrlUtil.getImageSize(imageUrl);
            if (size != null && size.length == 2) {
                // The cast requires the view to sit inside a RelativeLayout, and params.height
                // must already be a pixel height.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                // Width = w / h × height, rounded. Example: size [300, 100] with height 66 gives 3
                // × 66 + 0.5 = 198.5, cast to 198.
                params.width = (int) ((float) size[0]
                        / (float) size[1] * params.height + 0.5);
                targetView.setLayoutParams(params);
                targetView.requestLayout();
            }
            // getWidth and getHeight report the last layout pass, before the relayout just
            // requested has run.
            options.width = targetView.getWidth();
            options.height = targetView.getHeight();
        }
        // GIF URLs are flagged so the loader treats them as animated.
        if (GifUtil.isGif(imageUrl)) {
            options.isGif = true;
        }
        ImageLoader.getInstance().displayImage(context, targetView, imageUrl, options, null);
    }

    /**
     * 为图标绑定点击统计与跳转
     *
     * @param targetView
     * @param url
     * @param fromSearch
     */
    public void bindIconClick(LoaderImageView targetView, final String url, final boolean fromSearch) {
        if (targetView == null || TextUtils.isEmpty(url)) {
            return;
        }
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.titlebar_bstyle_left_icon) {
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("025000", 0, EcoStatisticsManager.getInstance().getPageParams());
                } else if (i == R.id.titlebar_bstyle_right_icon) {
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("024000", 0, EcoStatisticsManager.getInstance().getPageParams());
                } else if (i == R.id.home_top_title_left_icon) {
                    if (fromSearch) {
                        EcoStatisticsManager.getInstance().prepareModel("002");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("025000", 0, EcoStatisticsManager.getInstance().getPageParams());
                    } else {
                        EcoStatisticsManager.getInstance().prepareModel("022");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("025000", 0, EcoStatisticsManager.getInstance().getPageParams());
                    }
                } else if (i == R.id.home_top_title_right_icon) {
                    if (fromSearch) {
                        EcoStatisticsManager.getInstance().prepareModel("002");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("024000", 0, EcoStatisticsManager.getInstance().getPageParams());
                    } else {
                        EcoStatisticsManager.getInstance().prepareModel("022");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("024000", 0, EcoStatisticsManager.getInstance().getPageParams());
                    }
                }
                EcoUriHelper.openUri(context, url);
            }
        });
    }

    /**
     * Same button rules as bindTitleBar, with two differences: the title is not defaulted when
     * empty, and hideLeft both hides the left container and stops type 2 entries from filling it.
     */
    public void bindHomeTopTitle(ViewGroup targetView, String title, String title_img, List<TopTitleButtonDo> buttons, boolean fromSearch, final boolean useServerPic, final boolean hideLeft) {
        if (targetView == null) {
            return;
        }
        TextView mTvTitle = (TextView) targetView.findViewById(R.id.home_top_title);
        LoaderImageView mIvTitle = (LoaderImageView) targetView.findViewById(R.id.home_top_image_title);
        if (App.isTabTitleApp() || AppUtils.isTabTitleVersion()) {
            RelativeLayout tabTitleLayoutNew = (RelativeLayout) targetView.findViewById(R.id.home_tab_title);
        }
        if (TextUtils.isEmpty(title_img)) {
            ViewUtil.setVisible(mTvTitle, true);
            ViewUtil.setVisible(mIvTitle, false);
            mTvTitle.setText(title);
        } else {
            ViewUtil.setVisible(mIvTitle, true);
            ViewUtil.setVisible(mTvTitle, false);
            loadImageScaled(mIvTitle, title_img, ImageView.ScaleType.CENTER, false);
        }
        LinearLayout left = (LinearLayout) targetView.findViewById(R.id.home_top_title_left);
        // The left container's visibility is set from hideLeft before the buttons are read, so it
        // holds even when buttons is null.
        ViewUtil.setVisible(left, !hideLeft);
        LinearLayout right = (LinearLayout) targetView.findViewById(R.id.home_top_title_right);
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            try {
                TopTitleButtonDo ttbd = buttons.get(i);
                if (ttbd == null || TextUtils.isEmpty(ttbd.redirect_url)) {
                    continue;
                }
                // useServerPic is used as given here, with no activity check.
                String fix_top_picture_url = isBStyle() ? ttbd.fix_top_picture_url : useServerPic ? ttbd.picture_url : ttbd.fix_top_picture_url;
                if (TextUtils.isEmpty(fix_top_picture_url)) {
                    continue;
                }
                LoaderImageView mIvTarget = null;
                if (ttbd.type == 2 && !hideLeft) {
                    ViewUtil.setVisible(left, true);
                    mIvTarget = (LoaderImageView) targetView.findViewById(R.id.home_top_title_left_icon);
                } else if (ttbd.type == 1) {
                    ViewUtil.setVisible(right, true);
                    mIvTarget = (LoaderImageView) targetView.findViewById(R.id.home_top_title_right_icon);
                }
                if (mIvTarget != null) {
                    loadImage(mIvTarget, fix_top_picture_url);
                    bindIconClick(mIvTarget, ttbd.redirect_url, fromSearch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成标签
     *
     * @param layout
     * @param title
     */
    public void fillTagLayout(LinearLayout layout, String title) {
        if (StringUtil.isEmpty(title)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            // Old labels are cleared so that rebinding the same layout does not append duplicates.
            layout.removeAllViews();
            String str[] = EcoStringUtils.splitKeepDelimiter(title, "<爱心>");
            for (int i = 0, l = str.length; i < l; i++) {
                if (!StringUtil.isEmpty(str[i])) {
                    TextView tv = new TextView(getContext());
                    // The size is in sp and the 10 right padding is in raw pixels.
                    tv.setTextSize(16);
                    tv.setTextColor(getContext().getResources().getColor(R.color.red_b));
                    tv.setSingleLine();
                    if (i != 0) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.apk_ic_mark), null, null, null);
                    }
                    tv.setPadding(0, 0, 10, 0);
                    tv.setGravity(Gravity.CENTER);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setText(str[i]);
                    layout.addView(tv);
                }
            }
        }
    }

    /**
     * Turns the title text into a search entry. common must be non-null and hold the back and
     * title views, because neither lookup is null-checked.
     */
    public void bindSearchBar(TitleBarCommon common, final FragmentActivity activity) {
        ImageView mBackView = (ImageView) common.findViewById(R.id.titlebar_bstyle_iv_back);
        TextView mTvTitle = (TextView) common.findViewById(R.id.titlebar_bstyle_title);
        boolean isHomePage = (activity instanceof SaleHomeActivity);
        if (isBStyle()) {
            ViewUtil.setImageRes(mBackView, R.drawable.nav_btn_back_black);
        }
        // The back arrow shows only on the sale home page, though its click listener is set on
        // every page.
        ViewUtil.setVisible(mBackView, isHomePage);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statistics call is wrapped so that a failure there still lets the search
                // page open.
                try {
                    Map<String, Object> map=EcoStatisticsManager.getInstance().getPageParams();
                    EcoStatisticsManager.getInstance().prepareModel("002");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("028000", 0, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The application context is used, so the search page opens without depending on
                // the activity.
                EcoUriHelper.openUri(getContext().getApplicationContext(), "oblatia:///sale/search?params=");
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Shows the given keyword, or else the stored default. If both are empty, the title text and
     * searchKeyword keep their previous values.
     */
    public void setSearchKeyword(TitleBarCommon common, String keyword) {
        if (common != null) {
            TextView mTvTitle = (TextView) common.findViewById(R.id.titlebar_bstyle_title);
            if (mTvTitle != null) {
                if (!TextUtils.isEmpty(keyword)) {
                    mTvTitle.setText(keyword);
                    searchKeyword = keyword;
                } else {
                    String storeKey = SharedPreferencesUtil.getString("search_default_keyword", context);
                    if (!TextUtils.isEmpty(storeKey)) {
                        mTvTitle.setText(storeKey);
                        searchKeyword = storeKey;
                    }
                }
            }
        }
    }

    /**
     * Icons go through the animFlg path: fixed 22dp box, FIT_CENTER, no layout change.
     */
    public void loadImage(LoaderImageView targetView, String imageUrl) {
        if (targetView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        loadImageScaled(targetView, imageUrl, ImageView.ScaleType.FIT_CENTER, true);
    }

    /**
     * Banners keep their layout size and are stretched with FIT_XY; the banner cover image stands
     * in while loading and on failure.
     */
    public void loadBannerImage(LoaderImageView targetView, String imageUrl) {
        if (targetView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoadParams options = new ImageLoadParams();
        options.defaultHolder = R.drawable.banner_cover_icon;
        options.failHolder = R.drawable.banner_cover_icon;
        options.retryHolder = R.drawable.bg_transparent;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        if (GifUtil.isGif(imageUrl)) {
            options.isGif = true;
        }
        ImageLoader.getInstance().displayImage(context, targetView, imageUrl, options, null);
    }

    /**
     * Every style ternary in this helper keys on this value.
     */
    public boolean isBStyle() {
        return true;
    }

    /**
     * 展示专题频道选择
     *
     * @param manager
     * @param arguments
     * @param isIndexTag  首页（true）   专题（false）
     * @param container
     */
    public void showChannelListDialog(FragmentManager manager, Bundle arguments, boolean isIndexTag, int container, List<SaleChannelTypeDo> channels, ChannelListFragment.OnSelectChannelListener listener) {
        LogUtils.log(getClass().getSimpleName(), "showChannelListDialog: manager = " + manager);
        if (manager != null) {
            String tag = isIndexTag ? "fragment_channel_list_index_tag" : "fragment_channel_list_special_tag";
            Fragment fragment = manager.findFragmentByTag(tag);
            // A null Bundle becomes an empty one, so the fragment always receives arguments.
            Bundle arg = arguments == null ? new Bundle() : arguments;
            if (fragment == null || !(fragment instanceof ChannelListFragment)) {

                LogUtils.log(getClass().getSimpleName(), "showChannelListDialog: onClick null");
                ChannelListFragment channelListFragment = new ChannelListFragment();
                channelListFragment.setChannels(channels);
                channelListFragment.setArguments(arg);
                channelListFragment.setListener(listener);
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.channel_list_in, R.anim.channel_list_out);
                fragmentTransaction.add(container, channelListFragment, tag);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state; the transaction may then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();

            } else {

                LogUtils.log(getClass().getSimpleName(), "showChannelListDialog: onClick fragment = " + fragment);
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.channel_list_in, R.anim.channel_list_out);
                ft.show(fragment).commitAllowingStateLoss();
                ((ChannelListFragment) fragment).setPendingArguments(arg);
                ((ChannelListFragment) fragment).showChannels(channels);

            }
        }
    }

    /**
     * Hiding is left to the fragment's own hideChannelList; no transaction is made here, and
     * nothing happens when no ChannelListFragment has the tag.
     */
    public void hideChannelListDialog(FragmentManager manager, boolean isIndexTag) {
        LogUtils.log(getClass().getSimpleName(), "hideChannelListDialog: manager = " + manager);
        if (manager != null) {
            String tag = isIndexTag ? "fragment_channel_list_index_tag" : "fragment_channel_list_special_tag";
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && (fragment instanceof ChannelListFragment)) {
                LogUtils.log(getClass().getSimpleName(), "hideChannelListDialog: onClick fragment = " + fragment);
                ((ChannelListFragment) fragment).hideChannelList();
            }
        }
    }
}

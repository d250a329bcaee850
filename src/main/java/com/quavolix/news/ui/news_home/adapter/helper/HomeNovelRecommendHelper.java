/*
 * Binds a novel recommendation card in the home list: a title, a "more" link and a table of novel
 * items laid out in three columns. getInstance returns one shared instance, so each bind
 * overwrites the activity, root view, model and position, and then refresh looks up the views and
 * fills them. bind must come before refresh, because findViews reads the stored root view. The
 * click listeners capture the model and position at bind time. Clicks hand the target URL to the
 * router and post a home statistic, with a one-off virtual click for the card itself.
 */
package com.quavolix.news.ui.news_home.adapter.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class HomeNovelRecommendHelper {

    private View rootView;
    private Activity activity;
    private TalkModel model;

    TextView titleView;
    TextView moreView;
    TableLayout tableLayout;

    /**
     * Rebuilt on every findViews call, so it always wraps the table of the most recently bound
     * root view.
     */
    HomeNovelRecommendTableHelper tableHelper;
    View spaceTop, spaceBottom;

    int screenWidth;
    int horizontalPadding;
    /**
     * Width of one table cell in pixels, derived in bind from the screen width minus the
     * horizontal padding on both sides.
     */
    int itemWidth;

    /**
     * 单例模式
     */
    private HomeNovelRecommendHelper() {
    }

    public static HomeNovelRecommendHelper getInstance() {
        return HomeTodayRecommendHelperHolder.instance;
    }

    public TalkModel getModel() {
        return model;
    }

    // 虚拟点击统计只上报一次
    boolean canFireClick = true;
    /**
     * The table uses this count, while itemWidth in bind divides by a literal 3, so the two must
     * change together or the cells no longer fill the width.
     */
    final int columnCount = 3;
    int position = 0;

    /**
     * 初始化
     */
    public void bind(Activity activity, NewsHomeClassifyBaseAdapter adapter, View rootView, TalkModel model, int viewType, int position) {
        this.activity = activity;
        this.rootView = rootView;
        this.model = model;
        horizontalPadding = DeviceUtils.dp2px(activity, 15);
        screenWidth = DeviceUtils.getScreenWidth(activity);
        // Example: a 1080 px screen at density 3 gives padding 45 px, so (1080 - 90) / 3 = 330 px
        // per cell.
        itemWidth = (screenWidth - horizontalPadding * 2) / 3;

        this.position = position;
        // Must run before the divider logic below, because findViews is what assigns spaceBottom.
        refresh();

        try {
            int nextPostion = position + 1;
            // On the last row there is no next item, so the bottom space is always shown.
            if (nextPostion < adapter.getCount()) {
                //根据下个item的类型去显示分割线
                TalkModel nextTalkModel = (TalkModel) adapter.dataList.get(position + 1);

                // The space is hidden when the next item has recomm_type 12 with attr_type 4, or
                // recomm_type 100. Example: next item 12/4 hides it, 12/3 shows it.
                if (!((nextTalkModel.recomm_type == 12 && nextTalkModel.attr_type == 4) || nextTalkModel.recomm_type == 100)) {
                    spaceBottom.setVisibility(View.VISIBLE);
                } else {
                    spaceBottom.setVisibility(View.GONE);
                }
            } else {
                spaceBottom.setVisibility(View.VISIBLE);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Runs after refresh so that moreView already points at this root view.
        bindMoreClick();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        setupViews();
    }

    private void setupViews() {
        findViews();
        bindData();
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moreView = (TextView) rootView.findViewById(R.id.tv_more);
        tableLayout = (TableLayout) rootView.findViewById(R.id.table_layout);
        this.tableHelper = new HomeNovelRecommendTableHelper(activity, this.tableLayout, columnCount);
        spaceTop = rootView.findViewById(R.id.view_space_top);
        spaceBottom = rootView.findViewById(R.id.view_space_bottom);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (model != null) {
            if (StringUtils.isEmpty(model.title)) {
                // The default is written back into the model, so later binds of the same model see
                // it as already set.
                model.title = "小说";
            }
            titleView.setText(model.title);
            moreView.setText(model.r_text);
            SkinManager.getInstance().setTextColor(titleView, R.color.black_at);
            SkinManager.getInstance().setTextColor(moreView, R.color.black_c);

            // When items is null the previous table is not cleared, because fillTable is what
            // removes the old rows.
            if (this.model.items != null && tableHelper != null) {
                this.tableHelper.fillTable(this.model.items, this.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void bindMoreClick() {
        // Copied into finals because the shared instance's fields are overwritten by the next
        // bind; without the copies, a click would report another card's URL and position.
        final TalkModel model = this.model;
        final int position = this.position;
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is posted with the position this row was bound at.
                if (model != null && !StringUtils.isEmpty(model.redirect_url)) {
                    QuavolixDilutions.getInstance().handleUrl(model.redirect_url);
                    // Only this row's own redirect URL is reported, as a normal click.
                    openRedirect(activity, model.redirect_url, position, StatisticsAction.ACTION_CLICK.getAction(), 1);
                }
            }
        });
    }

    public void openRedirect(Context context, String redirect_url, int position, int action_type, int source) {
        if (!StringUtils.isEmpty(redirect_url)) {
            // Reported position is one-based: a card bound at position 0 is sent as 1. Empty URLs
            // post nothing.
            NewsHomeCommendController.getHttpHelper2().reportHomeStatistics(context, redirect_url, position + 1, action_type, source);
        }
    }

    public static class HomeTodayRecommendHelperHolder {
        /**
         * Created when the holder class is first loaded, which getInstance triggers; the JVM's
         * class initialisation guarantees a single instance.
         */
        private static final HomeNovelRecommendHelper instance = new HomeNovelRecommendHelper();
    }

    /**
     * Non-static so each item can read the outer activity, current model, position and
     * canFireClick.
     */
    class HomeNovelRecommendTableHelper extends NewsBaseTableLayoutHelper<HomeNovelModel> {

        private int itemWidth;
        private int itemHeight;
        protected Context context3;


        public HomeNovelRecommendTableHelper(Context context, TableLayout tableLayout, int columnCount) {
            super(context, tableLayout, columnCount);
            context3 = context;
            // Images load at a fixed 80 x 112 dp whatever the cell width, which fillTable applies
            // to the cell itself.
            this.itemWidth = DeviceUtils.dp2px(context, 80);
            this.itemHeight = DeviceUtils.dp2px(context, 112);
        }

        @Override
        public View createPlaceholderView(int itemWidth, int itemHeight) {
            // Returning null makes fillTable fall back to a blank view for empty cells.
            return null;
        }

        @Override
        public View createItemView(final HomeNovelModel model, final int index, int itemWidth, int itemHeight) {
            // Inflated without a parent; the cell's layout params come from fillTable when it adds
            // the view to the row.
            View view = LayoutInflater.from(context3).inflate(R.layout.home_novel_recommend_item, null);
            LoaderImageView ivHeadPic = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(model.getTitle());
            TextView novelTagView = (TextView) view.findViewById(R.id.tv_novel_tag);
            if (StringUtils.isEmpty(model.getTag_name())) {
                // INVISIBLE rather than GONE keeps the tag's space reserved, so the item keeps its
                // layout when there is no tag.
                novelTagView.setVisibility(View.INVISIBLE);
            } else {
                novelTagView.setVisibility(View.VISIBLE);
                novelTagView.setText(model.getTag_name());
            }
            SkinManager.getInstance().setTextColor(tvName, R.color.black_at);

            ImageLoadParams params = new ImageLoadParams();
            params.animate = false;
            params.placeholderResId = R.color.black_f;
            params.tag = context3 !=null?context3.hashCode():context3.hashCode();
            params.height = this.itemHeight;
            params.width = this.itemWidth;

            // Without images the loader receives an empty URL and only the placeholder colour
            // shows.
            String imgUrl = "";
            if (model.getImages() != null && model.getImages().size() > 0) {
                imgUrl = model.getImages().get(0);
            }
            ImageLoader.getInstance().displayImage(context3, ivHeadPic, imgUrl, params, null);

            // Captured when the item is created, so a later bind of another card does not change
            // which card this click reports.
            final TalkModel cardModel = HomeNovelRecommendHelper.this.model;
            final int cardPosition = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = model.getRedirect_url();
                    QuavolixDilutions.getInstance().handleUrl(url);
                    // canFireClick is never reset in this class and is shared through the single
                    // instance, so the virtual click for the card is posted at most once, on the
                    // first item click whose card has a redirect URL.
                    if (canFireClick) {
                        if (!StringUtils.isEmpty(cardModel.redirect_url)) {
                            canFireClick = false;
                            openRedirect(activity, cardModel.redirect_url, cardPosition, StatisticsAction.ACTION_FICTITIOUS_CLICK.getAction(), 1);
                        }
                    }
                    // Posted on every click with the item's index in the list, which openRedirect
                    // turns into a one-based position.
                    openRedirect(activity, url, index, StatisticsAction.ACTION_CLICK.getAction(), 1);
                }
            });
            return view;
        }

    }
}

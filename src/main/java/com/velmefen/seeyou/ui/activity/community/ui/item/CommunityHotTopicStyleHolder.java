/*
 * Binds a feed entry that carries a trending subject into one list row. The row has an image
 * "first view" in one of two layouts, and below it a two-column grid of text topics. initView
 * caches the root, both first-view layouts and the grid setup once. Each bindData then picks a
 * layout, works out the image size, looks up the child views inside that layout again with
 * findSubViews, and fills them through bindSubject. trendingSubject, currentFirstView, imageWidth
 * and imageHeight are fields written in bindData and read later, so the style choice must run
 * before findSubViews and bindSubject.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TrendingSubject;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.HotTopicRecycleViewAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.data.HotTopicItemEntity;
import com.velmefen.seeyou.ui.activity.community.ui.decoration.HotTopicItemDecoration;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.velmefen.seeyou.ui.activity.community.views.NameAndCountView;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityHotTopicStyleHolder implements IListItemViewHolder<CommunityFeedModel> {

    protected RecyclerView topicsList;
    protected LoaderImageView imageView;
    protected TextView nameView;
    protected TextView titleView;
    protected NameAndCountView bottomView;
    protected TextView countView;
    protected TextView summaryView;
    protected View rootView;
    protected TextView timeView;
    protected ImageView closeView;
    protected Activity activity;
    protected ImageLoadParams loadParams;
    protected boolean shouldHideFirstView;
    protected TrendingSubject trendingSubject;
    protected ICommunityFeedAdapter adapter;
    protected int imageWidth;
    protected int imageHeight;

    protected View firstViewStyle1, firstViewStyle2, currentFirstView;

    public CommunityHotTopicStyleHolder(Activity activity, ICommunityFeedAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void initView(View itemView) {
        bindViews(itemView);
    }

    @Override
    public void bindData(List<CommunityFeedModel> list, int position) {
        CommunityFeedModel model = list.get(position);
        // On a null model or subject the method returns before touching any view, so the row keeps
        // whatever the previous bind left in it.
        if(model == null || model.mTrendingSubject == null) {
            LogUtils.error("下发数据有问题");
            return;
        }

        LogUtils.debug("mode2=" + model.mTrendingSubject);

        trendingSubject = model.mTrendingSubject;
        shouldHideFirstView = model.shouldHideFirstView;

        if (trendingSubject.image_subject != null) {
            if (trendingSubject.image_subject.style == 1) {
                firstViewStyle1.setVisibility(View.VISIBLE);
                firstViewStyle2.setVisibility(View.GONE);
                currentFirstView = firstViewStyle1;
                // Style 1 is inset by the side spacing on both sides; for example, a 1080px screen
                // with 30px spacing gives 1020 wide, and 1020 * 264 / 640 = 420 high after integer
                // division.
                imageWidth = DeviceUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2;
                imageHeight = imageWidth * 264 / 640;
            } else {
                firstViewStyle1.setVisibility(View.GONE);
                firstViewStyle2.setVisibility(View.VISIBLE);
                currentFirstView = firstViewStyle2;
                // Style 2 spans the full screen; for example, 1080 wide gives 1080 * 264 / 640 =
                // 445 high.
                imageWidth = DeviceUtils.getScreenWidth(activity);
                imageHeight = imageWidth * 264 / 640;
            }
        } else {
            // Style 1 is still chosen even though both layouts are hidden, so findSubViews has a
            // non-null parent to search.
            currentFirstView = firstViewStyle1;
            firstViewStyle1.setVisibility(View.GONE);
            firstViewStyle2.setVisibility(View.GONE);
        }

        // findSubViews searches inside currentFirstView, so it has to come after the style choice
        // above, or it would find the other layout's children.
        findSubViews();
        bindSubject(position);
    }

    private void loadImage(String image) {
        // A null or empty URL hides the image. Otherwise imageHeight, from the current style, is
        // applied to both the view and the load request.
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.GONE);
        } else {
            int height = imageHeight;
            // 显示图片
            imageView.setVisibility(View.VISIBLE);
            // 设置 imageView 的尺寸
            ViewUtils.setViewHeight(imageView, height);
            // 设置高度
            loadParams.height = height;
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), imageView, image, loadParams, null);
        }
    }

    protected void initLoadParams() {
        // A new params object is built on every bind so its width follows the imageWidth just
        // computed for the current style.
        loadParams = new ImageLoadParams();
        loadParams.width = imageWidth;
        ImageLoaderUtils.applyActivityParams(loadParams, activity);
    }

    private void bindSubject(int pos) {
        // 设置新的宽
        initLoadParams();
        if (trendingSubject.image_subject != null) {
            // 加载图片
            loadImage(trendingSubject.image_subject.image);
            // 设置批注的频道名称
            nameView.setText(R.string.hot_topic_tip);
            // 标题
            titleView.setText("#" + trendingSubject.image_subject.name + "#");
            // 摘要
            summaryView.setText(trendingSubject.image_subject.introduction);
            if (currentFirstView != null) {
                // The listener is set again on every bind. It reads the trendingSubject field when
                // clicked, so it acts on the subject bound most recently.
                currentFirstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 统计
                        HashMap<String, String> map = new HashMap<>();
                        map.put("来源", String.valueOf(0));
                        // Both statistics events are sent on every click, even when there is no
                        // redirect to open.
                        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "kp-ryht", map);


                        HashMap<String, Object> gaParams = new HashMap<>();
                        gaParams.put("action", 2);
                        gaParams.put("floor", trendingSubject.position);
                        gaParams.put("redirect_url", trendingSubject.image_subject.redirect_uri);
                        gaParams.put("entrance", 2);
                        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", gaParams);

                        String appUrl = trendingSubject.image_subject.redirect_uri;
                        // Navigation happens only for a non-empty redirect URI, passed with
                        // enterFromFirstPage = 2.
                        if (!TextUtils.isEmpty(appUrl)) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("enterFromFirstPage", 2);
                            QuavolixDilutions.getInstance().open(appUrl, params, (DilutionsConfig) null);
                        }
                    }
                });
            }

            bindSubjectLabel();
        } else {
            // 整个 FirstView 隐藏
            if (currentFirstView != null) {
                currentFirstView.setVisibility(View.GONE);
            }
        }

        // shouldHideFirstView overrides everything above. The first view ends up visible only when
        // it is not hidden and an image subject exists.
        if (shouldHideFirstView) {
            if (currentFirstView != null) {
                currentFirstView.setVisibility(View.GONE);
            }
        } else {
            if (currentFirstView != null && trendingSubject.image_subject != null) {
                currentFirstView.setVisibility(View.VISIBLE);
            }
        }

        // Without text subjects the grid is not rebuilt, so it keeps the adapter from an earlier
        // bind.
        if (trendingSubject.text_subject != null) {
            bindTopicList();
        }

        updatePadding(pos);
    }

    private void bindTopicList() {

        ArrayList<HotTopicItemEntity.Item> itemList = new ArrayList<>();
        // Each text subject becomes one grid item. The card id and position come from the parent
        // subject, and the keyword, icon, link and topic id come from the entry itself.
        for (int i = 0; i < trendingSubject.text_subject.size(); i++) {
            HotTopicItemEntity.Item item = new HotTopicItemEntity.Item();
            item.setKeyword(trendingSubject.text_subject.get(i).name);
            item.setIcon(trendingSubject.text_subject.get(i).icon);
            item.setRedirectUri(trendingSubject.text_subject.get(i).redirect_uri);
            item.cardId = trendingSubject.id;
            item.topicId = trendingSubject.text_subject.get(i).subject_id;
            item.position = trendingSubject.position;
            itemList.add(item);
        }
        // A new adapter replaces the old one on every bind instead of updating it.
        HotTopicRecycleViewAdapter adapter = new HotTopicRecycleViewAdapter(itemList);
        topicsList.setAdapter(adapter);
    }

    // 根据位置设置 rootView 的 padding
    private void updatePadding(int pos) {
        // Padding is 10dp on top for a recommend item and 10dp at the bottom for a more item,
        // otherwise 0. Setting all sides each time clears padding left over from a recycled row.
        int offset = DeviceUtils.dip2px(activity, 10.0F);
        int top = (adapter.isRecommendItem(pos)) ? offset : 0;
        int bottom = (adapter.isMoreItem(pos)) ? offset : 0;
        rootView.setPadding(0, top, 0, bottom);
    }

    protected void bindSubjectLabel() {
        // This is called only from the branch where image_subject is non-null, which it needs for
        // subject_id.
        CommunityFeedItemViewHelper.bindCloseFeedDialog(activity,closeView, 5, trendingSubject.label, trendingSubject.image_subject.subject_id, trendingSubject.type);
    }

    /**
     * 初始化视图
     *
     * @param convertView
     */
    private void bindViews(View convertView) {
        rootView = convertView;
        firstViewStyle1 = convertView.findViewById(R.id.firstViewStyle1);
        firstViewStyle2 = convertView.findViewById(R.id.firstViewStyle2);
        // 底部文字列表
        topicsList = (RecyclerView) convertView.findViewById(R.id.topics_list);
        // The grid layout and its item decoration are set once here rather than in bindData, so
        // repeated binds do not stack decorations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(QuavolixFramework.getContext(), 2);
        topicsList.setLayoutManager(gridLayoutManager);
        topicsList.addItemDecoration(new HotTopicItemDecoration(QuavolixFramework.getContext()));
    }

    private void findSubViews() {
        // 标题
        titleView = (TextView) currentFirstView.findViewById(R.id.tv_title);
        // 摘要
        summaryView = (TextView) currentFirstView.findViewById(R.id.tv_summary);
        // 底部栏
        bottomView = (NameAndCountView) currentFirstView.findViewById(R.id.rl_bottom);
        // The close icon is always shown in this row, whatever the model says.
        bottomView.setShowClose(true); // 显示 close
        nameView = bottomView.getTvName();
        countView = bottomView.getTvCount();
        timeView = bottomView.getTvTime();
        closeView = bottomView.getIvClose();
        // 图片
        imageView = (LoaderImageView) currentFirstView.findViewById(R.id.iv_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_hot_topic_layout;
    }
}

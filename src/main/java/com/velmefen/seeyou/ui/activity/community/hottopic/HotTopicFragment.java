/*
 * Shows one hot topic: a header with icon, title, description and ranking card, a tab pager of
 * content fragments, and a publish entry. After initViews shows the loading view, requestTopicData
 * asks CommunityController for the topic, tagged with requestId. The answer arrives as a
 * HotTopicEvent in onEventMainThread, which keeps only events for this instance, stores topicModel
 * and, on the handler, binds the pager (bindTopicEvent) and the header (bindTopicData).
 * bindTopicData sets hasDescription and hasRanking, and 500 ms later updateHeaderHeight reads them
 * to size the header, set headerHeight and choose the publish entry. The scroll listener uses
 * headerHeight to fade the header and title bar.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.hottopic.adapter.HotTopicAdapter;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.HotTopicEvent;
import com.velmefen.seeyou.ui.activity.community.hottopic.fragment.HotTopicContentFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;
import com.velmefen.seeyou.ui.activity.community.hottopic.utils.FastBlurUtil;
import com.velmefen.seeyou.ui.activity.community.hottopic.view.ExpandableTextView;
import com.velmefen.seeyou.ui.activity.community.hottopic.view.HomeSlidingTabLayout;
import com.velmefen.seeyou.ui.activity.community.hottopic.view.HomeSlidingTabStrip;
import com.velmefen.seeyou.ui.activity.community.hottopic.view.HottopicScrollableLayout;
import com.velmefen.seeyou.ui.activity.community.hottopic.view.HottopicViewPager;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivityParams;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

public class HotTopicFragment extends PeriodBaseFragment {

    private int topicId;
    /**
     * 数据通过requestId去过滤,以保证请求到的数据不是前一个此页面的。
     * requestId的值为此页面的hashCode值。
     */
    protected int requestId;
    protected int entrance;
    private HotTopicModel topicModel;

    private View rootView;
    private LoadingView loadingView;
    private RelativeLayout headerLayout;
    private TextView bottomTitleText;
    private TextView titleText;
    private ImageView backgroundImage;
    private TextView topicNameText;
    private TextView attendedPersonText;
    private LoaderImageView headImage;
    private ImageView maskImage;
    private RelativeLayout titleBarLayout;
    private RelativeLayout rankingLayout;
    private TextView cardLeftText;
    private TextView cardRightText;
    private ImageView backButton;
    HotTopicAdapter adapter;
    private RelativeLayout bottomLayout;
    private HomeSlidingTabLayout slidingTabLayout;
    private HottopicViewPager viewPager;
    /**
     * 背景部分的header
     */
    private RelativeLayout personalHeaderLayout, personalHeaderWithoutInfoLayout;
    /**
     * 描述栏
     */
    private ExpandableTextView descriptionText;
    /**
     * 包含描述栏和个人信息的大headerLayout
     */
    private LinearLayout headerContainer;

    private View itemDivider;

    private HottopicScrollableLayout scrollableLayout;
    /**
     * Set only by updateHeaderHeight, so it stays 0 until the first successful load has been laid
     * out. The expand listener changes the header height but not this field.
     */
    private int headerHeight;
    /**
     * Height of the description recorded when it last expanded. The collapse branch adds it back
     * onto the base header height; before any expand it is 0.
     */
    private int descriptionHeight = 0;
    /**
     * Both flags start true and are overwritten by bindTopicData before the delayed
     * updateHeaderHeight reads them.
     */
    private boolean hasDescription = true;
    private boolean hasRanking = true;

    /**
     * Page restored by bindTopicEvent after rebinding and coloured by highlightSelectedTab. No
     * shown code assigns it, so it keeps its default of 0.
     */
    private int currentTabIndex;
    /**
     * Created with the fragment and used for every posted UI update, including the 500 ms header
     * sizing.
     */
    private Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        // Ties load results to this instance: onEventMainThread drops any HotTopicEvent whose
        // requestType differs.
        requestId = hashCode();
        // Views must exist before the request, because the result handler writes into them.
        initViews();
        requestTopicData();
    }


    /**
     * The adapter is built once from the first event's model and entrance. Later events only call
     * notifyDataSetChanged, so a new model in a later event does not reach an existing adapter.
     * The pager is then linked to the tab layout and swiping is turned off, so pages change only
     * through tab taps. Any exception is printed and the page is left as far as it got.
     */
    private void bindTopicEvent(HotTopicEvent event) {
        try {
            if (adapter == null) {
                adapter = new HotTopicAdapter(getChildFragmentManager(), event.model, entrance);
                viewPager.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }

            slidingTabLayout.setViewPager(viewPager);
            viewPager.setScrollble(false);
            //ViewPager设置不预加载下一个界面;
            viewPager.setOffscreenPageLimit(0);
            // Moves to page 0 and then to currentTabIndex, so the selected page is set again after
            // rebinding.
            viewPager.setCurrentItem(0);
            //注意：此时需要再切换回去
            String[] titles = new String[viewPager.getAdapter().getCount()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = (String) viewPager.getAdapter().getPageTitle(i);
            }
            viewPager.setCurrentItem(currentTabIndex);
            // Delayed so the adapter's current fragment exists before it becomes the scroll
            // target. If the fragment is not ready after 500 ms, the scroll helper gets whatever
            // getFragment returns for the current page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.getHelper().setScrollableContainer((HotTopicContentFragment) adapter.getFragment(viewPager.getCurrentItem()));
                }
            }, 500);
            highlightSelectedTab();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assumes the tab layout's first child is the strip and that the strip's children are the tab
     * TextViews in page order. The tab at currentTabIndex gets the red_b skin colour, and a null
     * strip or tab skips the colouring.
     */
    private void highlightSelectedTab() {
        try {
            HomeSlidingTabStrip tabStript = (HomeSlidingTabStrip) slidingTabLayout.getChildAt(0);
            if (tabStript != null) {
                TextView textView = (TextView) tabStript.getChildAt(currentTabIndex);
                if (textView != null) {
                    SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    /**
     * Looks up every view from the root view and then attaches listeners. The loading view starts
     * visible in loading state, and the bottom bar starts hidden until updateHeaderHeight decides
     * whether post style 2 shows it.
     */
    private void initViews() {
        rootView = getRootView();
        loadingView = (LoadingView) rootView.findViewById(R.id.globalloadingView);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.llBottom);
        bottomLayout.setVisibility(View.GONE);
        itemDivider = rootView.findViewById(R.id.activityItemDivider);
        backButton = (ImageView) rootView.findViewById(R.id.custom_iv_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        bottomTitleText = (TextView) rootView.findViewById(R.id.bottom_text_1);
        titleText = (TextView) rootView.findViewById(R.id.custom_tv_title);
        backgroundImage = (ImageView) rootView.findViewById(R.id.ivPersonalBg);
        topicNameText = (TextView) rootView.findViewById(R.id.tvTopicName);
        headImage = (LoaderImageView) rootView.findViewById(R.id.ivPersonalHead);
        maskImage = (ImageView) rootView.findViewById(R.id.mask);
        rankingLayout = (RelativeLayout) rootView.findViewById(R.id.hot_topic_ranking);
        cardLeftText = (TextView) rootView.findViewById(R.id.card_left_text);
        cardRightText = (TextView) rootView.findViewById(R.id.card_right_text);
        attendedPersonText = (TextView) rootView.findViewById(R.id.tvAttenedPerson);


        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_custom_title_bar);
        // The title bar starts fully transparent; the scroll listener fades it in.
        titleBarLayout.setAlpha(0.0f);

        //tab相关的View
        RelativeLayout homeSlidingRoot = (RelativeLayout) rootView.findViewById(R.id.rl_news_home_sliding_tab);
        slidingTabLayout = (HomeSlidingTabLayout) rootView.findViewById(R.id.news_home_sliding_tab);
        slidingTabLayout.setCustomTabView(R.layout.layout_hot_topic_classify_tab_item, R.id.homeTab);
        slidingTabLayout.setIsDrawDiver(true);
        viewPager = (HottopicViewPager) rootView.findViewById(R.id.news_home_viewpager);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rlHeader);
        personalHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.personal_header_layout);
        personalHeaderWithoutInfoLayout = (RelativeLayout) rootView.findViewById(R.id.personal_header_without_info_layout);
        descriptionText = (ExpandableTextView) rootView.findViewById(R.id.hot_topic_description);
        headerContainer = (LinearLayout) rootView.findViewById(R.id.ll_header_layout);
        scrollableLayout = (HottopicScrollableLayout) rootView.findViewById(R.id.news_home_scroll_layout);
        bindListeners();
    }

    /**
     * Entrance 1 or 2 reports /bi_information with action 1 and the card's redirect URL. Any other
     * value reports /bi_topical with source 5 and this topicId, leaving card_id and topic_id null.
     */
    private void trackEntrance(String redirectUrl) {
        if (entrance == 1 || entrance == 2) {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("entrance", entrance);
            maps.put("action", 1);
            maps.put("redirect_url", redirectUrl);
            GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", maps);
        } else {
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("source", 5);
            maps.put("card_id", null);
            maps.put("topical_id", topicId);
            maps.put("topic_id", null);
            GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_topical", maps);
        }
    }

    private void bindListeners() {
        rankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ranking card does nothing until the model has a subject and a card.
                // The event is reported even when the redirect URL is empty; only navigation is
                // skipped in that case.
                if (topicModel != null && topicModel.subject != null && topicModel.subject.card != null) {
                    String uri = topicModel.subject.card.redirect_url;
                    LogUtils.d("uri=" + uri);
                    trackEntrance(uri);
                    if (!TextUtils.isEmpty(uri)) {
                        QuavolixDilutions.getInstance().handleUrl(uri);
                    }
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failed load the loading view shows the no-network state, and tapping it
                // sends the request again with the same requestId.
                requestTopicData();
            }
        });

        scrollableLayout.setOnScrollListener(new HottopicScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // halfHeight is half of the header height left below the title bar. Example:
                // headerHeight 600 px and title bar 100 px give halfHeight 250. At currentY 125
                // the header alpha is 1 - 125*0.7/250 = 0.65 and the title bar stays hidden. At
                // 375 the title bar alpha is (375-250)/250 = 0.5, and it reaches 1 at 500.
                int halfHeight = (headerHeight - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_titlebar_height)) / 2;
                if (currentY < halfHeight) {
                    personalHeaderLayout.setAlpha(1.0f - currentY * 0.7f / halfHeight);
                    titleBarLayout.setAlpha(0.0f);
                    backButton.setImageResource(R.drawable.nav_btn_back_video);
                } else {
                    backButton.setImageResource(R.drawable.nav_btn_back_black);
                    titleBarLayout.setAlpha(1.0f * (currentY - halfHeight) / halfHeight);
                }
            }
        });

        descriptionText.setOnExpandableViewListener(new ExpandableTextView.OnExpandableViewListener() {
            @Override
            public boolean onExpandStateChanged(final boolean isExpanded) {
                // Posted, so the layout change runs after the expandable view's callback has
                // returned. The callback itself always returns false.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isExpanded) {
                            // Example: a measured height of 140 with dp_value_10 at 20 gives
                            // desHeight 100; with 4 lines, total is 100/2*4 + 40 = 240 (integer
                            // division). The header then becomes total plus the base header
                            // dimension for the ranking case, minus hot_topic_5_dp.
                            int height = descriptionText.getMeasuredHeight();
                            descriptionHeight = height;
                            int desHeight = height - (getResources().getDimensionPixelSize(R.dimen.dp_value_10) * 2);
                            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                            int total = desHeight / 2 * descriptionText.getLinesCount() + getResources().getDimensionPixelSize(R.dimen.dp_value_10) * 2;
                            if (hasRanking) {
                                params.height = total + getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_with_ranking_without_description) - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_5_dp);
                            } else {
                                params.height = total + getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_without_ranking_without_description) - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_5_dp);
                            }
                            headerLayout.requestLayout();
                            descriptionText.expand();
                        } else {
                            // Collapsing restores the base header height plus descriptionHeight,
                            // the height saved at the last expand.
                            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
                            if (hasRanking) {
                                params.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_with_ranking_without_description) + descriptionHeight;
                            } else {
                                params.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_without_ranking_without_description) + descriptionHeight;
                            }
                            headerLayout.requestLayout();
                            descriptionText.collapse();
                        }
                    }
                });

                return false;
            }
        });

        slidingTabLayout.setTabOnClickListener(new HomeSlidingTabLayout.onItemClick() {
            @Override
            public void onTabChanged(int i) {

            }

            @Override
            public void onTabClick(int i) {
                // The tapped page's fragment becomes the scroll target even when getFragment
                // returns null. Only a non-null fragment is told it was selected.
                if (adapter != null) {
                    HotTopicContentFragment fragment = (HotTopicContentFragment) adapter.getFragment(i);
                    scrollableLayout.getHelper().setScrollableContainer(fragment);
                    if (fragment != null) {
                        fragment.onSelected();
                    }
                }
            }
        });
    }


    /**
     * Runs 500 ms after bindTopicData, so it first returns if the description view is gone or the
     * fragment has lost its activity. Without ranking, the inner header layouts shrink to their
     * no-ranking dimensions and the header container is pinned to the bottom.
     */
    private void updateHeaderHeight() {
        if (descriptionText == null || getActivity() == null) {
            return;
        }
        if (!hasRanking) {
            ViewGroup.LayoutParams layoutParams1 = personalHeaderWithoutInfoLayout.getLayoutParams();
            layoutParams1.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_inside_header_without_rankding);
            personalHeaderWithoutInfoLayout.requestLayout();

            ViewGroup.LayoutParams layoutParams2 = personalHeaderLayout.getLayoutParams();
            layoutParams2.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_inside_content_without_rankding);
            personalHeaderLayout.requestLayout();

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            headerContainer.requestLayout();
        }
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        if (layoutParams == null || getActivity() == null) {
            return;
        }
        // Without a description, the header is the base dimension minus one divider height. With a
        // description, it is the base dimension plus the description's measured height, which has
        // had 500 ms to be laid out.
        if (!hasDescription) {
            if (hasRanking) {
                layoutParams.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_with_ranking_without_description) - QuavolixFramework.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
            } else {
                layoutParams.height = getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_without_ranking_without_description) - QuavolixFramework.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
            }
        } else {
            if (hasRanking) {
                layoutParams.height = QuavolixFramework.getContext().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_with_ranking_without_description) + descriptionText.getMeasuredHeight();
            } else {
                layoutParams.height = QuavolixFramework.getContext().getResources().getDimensionPixelSize(R.dimen.hot_topic_outside_header_without_ranking_without_description) + descriptionText.getMeasuredHeight();
            }
        }
        // Saved for the scroll listener's fade arithmetic.
        headerHeight = layoutParams.height;
        headerLayout.requestLayout();
        // Without a post object no publish entry is shown. Style 1 adds a
        // floating publish button, style 2 shows the bottom bar, and any other style shows
        // neither.
        if (topicModel.subject.post == null) {
            return;
        }
        if (topicModel.subject.post.style == 1) {
            showPublishEntry();
            bottomLayout.setVisibility(View.GONE);
        } else if (topicModel.subject.post.style == 2) {
            bottomLayout.setVisibility(View.VISIBLE);
            // Clicks are logged as ryht-fb with the bottom bar as source, then the publish page
            // opens.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("来源", "底部加入讨论");
                    AnalysisClickAgent.onEvent(getActivity(), "ryht-fb", eventParams);
                    openPublishPage();
                }
            });
        }
    }

    /**
     * Adds an empty full-size RelativeLayout and then the inflated publish layout on top of the
     * root view. Every call adds a fresh pair, and nothing shown here removes them. The layout is
     * inflated with no parent, so its size comes from lp2. Its button logs ryht-fb with the
     * publish button as source and opens the publish page.
     */
    private void showPublishEntry() {
        try {
            Context context = getActivity().getApplicationContext();
            RelativeLayout layout = new RelativeLayout(context);
            LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
            View root = inflater.inflate(R.layout.layout_hot_topic_publish, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            getRootView().addView(layout, lp);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            getRootView().addView(root, lp2);
            LinearLayout nextBtn = (LinearLayout) root.findViewById(R.id.llCircularAKeyTop);

            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("来源", "发布按钮");
                    AnalysisClickAgent.onEvent(getActivity(), "ryht-fb", eventParams);
                    openPublishPage();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a subject, the publish page gets the subject's title and id, has drafts disabled and
     * keeps the subject fixed. Without one, it opens with default parameters.
     */
    private void openPublishPage() {
        PublishTopicActivityParams.Builder builder = new PublishTopicActivityParams.Builder();
        if (topicModel.subject != null) {
            builder.setHotSubjectName(topicModel.subject.title);
            builder.setHotSubjectId(topicModel.subject.id);
            builder.setDisableDraftFeature(true);
            builder.setSubjectCanNotChanged(true);
        }
        PublishTopicActivity.enterActivity(getActivity(), builder.build());
    }

    private void requestTopicData() {
        // The result comes back asynchronously as a HotTopicEvent carrying requestId as its
        // requestType.
        CommunityController.getInstance().loadHotTopicDetail(topicId, requestId);
    }

    public void onEventMainThread(final HotTopicEvent event) {
        if (event.requestType == requestId) {
            if (event.isDeleted) {
                // A deleted topic closes the whole activity instead of showing an error.
                getActivity().finish();
            } else {
                // Stored before the post, so the posted runnable and later clicks all read the
                // latest model.
                topicModel = event.model;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null model or subject shows the no-network state, which can be tapped
                        // to retry, and hides the header and bottom bar.
                        if (topicModel == null || topicModel.subject == null) {
                            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            headerLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.VISIBLE);

                            bindTopicEvent(event);
                            bindTopicData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the header from the subject and records hasDescription and hasRanking for the delayed
     * updateHeaderHeight. An empty or null introduction hides the description and its divider. A
     * missing card hides the ranking row; otherwise the card's left text is limited to the screen
     * width minus hot_topic_bang_dan_max_width.
     */
    private void bindTopicData() {
        int windowWidth = DeviceUtils.getScreenWidth(getActivity());
        if (!TextUtils.isEmpty(topicModel.subject.introduction)) {
            descriptionText.setText(topicModel.subject.introduction);
            hasDescription = true;
        } else {
            descriptionText.setVisibility(View.GONE);
            itemDivider.setVisibility(View.GONE);
            hasDescription = false;
        }

        if (topicModel.subject.card != null) {
            cardLeftText.setText(topicModel.subject.card.left_text);
            int maxWidth = windowWidth - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_bang_dan_max_width);
            cardLeftText.setMaxWidth(maxWidth);
            cardRightText.setText(topicModel.subject.card.right_text);
            hasRanking = true;
        } else {
            rankingLayout.setVisibility(View.GONE);
            hasRanking = false;
        }
        // The title is wrapped in hash marks ("abc" becomes "#abc#") and shown in the title bar,
        // the bottom bar and the header.
        String title = "#" + topicModel.subject.title + "#";
        titleText.setText(title);
        bottomTitleText.setText(title);
        topicNameText.setText(title);
        int bottomMaxWidth = windowWidth - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_topic_bottom_max_width);
        bottomTitleText.setMaxWidth(bottomMaxWidth);
        attendedPersonText.setText(topicModel.subject.description);
        loadTopicIcon();
        // Delayed so the texts set above have been measured before the header height is computed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHeaderHeight();
            }
        }, 500);

    }


    /**
     * The icon URL is used twice with the same 80 dp square, 5 dp radius parameters: once as a
     * bitmap that becomes the blurred background, and once displayed directly in the head image.
     * If the bitmap load fails, the background becomes the red_bt colour and the mask is hidden.
     * Without an icon, the default avatar, a red background and no mask are used.
     */
    private void loadTopicIcon() {
        if (topicModel.subject.icon != null) {
            ImageLoadParams params = new ImageLoadParams();
            params.width = DeviceUtils.dip2px(getActivity(), 80);
            params.height = DeviceUtils.dip2px(getActivity(), 80);
            params.radius = DeviceUtils.dip2px(getActivity(), 5);
            ImageLoader.getInstance().loadImage(QuavolixFramework.getContext(), topicModel.subject.icon, params, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView callBackImg, Bitmap bitmap, String url, Object... obj) {
                    applyBlurBackground(bitmap);
                    // The mask is shown only over a blurred icon, never over the plain colour
                    // fallback.
                    maskImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(String url, Object... obj) {
                    backgroundImage.setImageResource(R.color.red_bt);
                    maskImage.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(int progress, int index) {

                }

                @Override
                public void onExtend(Object... obj) {

                }
            });

            ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), headImage, topicModel.subject.icon, params, null);
        } else {
            headImage.setImageResource(R.drawable.apk_mine_photo);
            maskImage.setVisibility(View.GONE);
            backgroundImage.setImageResource(R.color.red_bt);
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_hot_topic_layout;
    }

    /**
     * The loaded icon bitmap is passed through FastBlurUtil.doBlur and shown centre-cropped as the
     * header background.
     */
    private void applyBlurBackground(Bitmap bkg) {
        bkg = FastBlurUtil.doBlur(bkg, 2);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setImageBitmap(bkg);
    }
}

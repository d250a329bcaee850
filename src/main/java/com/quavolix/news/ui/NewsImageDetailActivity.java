/*
 * Shows one news item's photo gallery in a swipeable pager, with a caption area, an author strip,
 * a title bar and a comment/collect/share input bar. Startup reads the news id, builds the pager
 * adapter and asks a fresh presenter for the detail. The presenter answers through
 * onLoadDetailSuccess or onLoadDetailFailure, and success fills the adapter, requests ads, draws
 * the first caption and binds the publisher. Page changes redraw the indicator and caption, and
 * tapping the loading view repeats the request. Bus handlers named onEventMainThread keep the
 * collect state, review count and follow state in step with actions taken elsewhere, and a long
 * press on a photo offers to save it through the Fresco pipeline.
 */
package com.quavolix.news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.model.NewsDetailContentModel;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.presenter.NewsDetailPresenter;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.adapter.NewsImageDetailAdapter;
import com.quavolix.news.ui.helper.NewsImageDragHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.newshomeparallaxlistview.NewsHomeController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.period.base.presenter.BaseMVPActivity;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view interface, so the presenter created in loadDetail reports back
 * through onLoadDetailSuccess and onLoadDetailFailure.
 */
public class NewsImageDetailActivity extends BaseMVPActivity<NewsDetailPresenter> implements NewsDetailPresenter.IView {

	private CustomViewPager viewPager;
	private NewsImageDetailAdapter imageAdapter;

	private ImageView backButton;
	private TextView titleView;
	private ImageView shareButton;
	private LoadingView loadingView;

	private View titleLayout;
	private LinearLayout topicContentLayout;
	private TextView contentView;
	private LoaderImageView avatarView;
	private LoaderImageView badgeView;
	private CommonInputBar inputBar;

	private View authorInfoLayout;
	private LoaderImageView followAvatarView;
	private LoaderImageView followBadgeView;
	private TextView authorNameView;
	private MyhFollowButton followButton;

	/**
	 * Null until the first successful load. updateCaption reads it without a null check, which
	 * works only because captions are drawn after onLoadDetailSuccess has filled the adapter.
	 */
	private NewsDetailContentModel detailContent;

	private NewsDetailController detailController;
	private NewsShareHelper shareHelper;
	/**
	 * Taken from the "news_id" extra, and replaced by a protocol "newsId" parameter when one is
	 * present. It stays 0 when neither is given.
	 */
	private int newsId;
	/**
	 * Captured when the activity object is built, then passed to the share helper and to each
	 * collect call.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Set only by bindPublisher, and only for the two account types it accepts. While it is null,
	 * avatar taps do nothing and follow events are ignored.
	 */
	private NewsReviewPublisherModel publisher;// 作者信息

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
	 */
	public static void enterActivity(Context context, int newsId) {
		Intent intent = new Intent();
		intent.setClass(context, NewsImageDetailActivity.class);
		intent.putExtra("news_id", newsId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_news_photo_preview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		bUseCustomAnimation = true;
		overridePendingTransition(R.anim.activity_preview_image_in, R.anim.activity_preview_image_out);

        // Android accepts requestWindowFeature only before the window content is set, so this call
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The order matters: initData needs the pager found by initViews and creates the adapter
		// that bindListeners and initDragLayout use. The share helper is built last, once the
		// input bar exists, and its listeners fire only after onCreate returns.
		initViews();
		initInputBar();
		initData();
		bindListeners();
		initDragLayout();
		shareHelper = new NewsShareHelper(this, inputBar, newsId, startTime);

		setSwipeBackEnable(true);
	}

	/**
	 * Set false in onResume and true in onStop. The follow-event handler reads it to pick which
	 * author views to show.
	 */
	private boolean isStopped = false;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes the intent to the social SDK so its share callbacks can finish.
		SocialService.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

    private void initViews() {
		titleBarCommon.setCustomTitleBar(-1);

		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        topicContentLayout = (LinearLayout) findViewById(R.id.ll_news_topic_content);
        contentView = (TextView) findViewById(R.id.tvContent);
		SkinManager.getInstance().setTextColor(contentView, R.color.black_et);

        inputBar = (CommonInputBar) findViewById(R.id.layout_news_photo_preview_input_bar);

		titleLayout = findViewById(R.id.rlTitle);
		backButton = (ImageView) findViewById(R.id.ivLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		shareButton = (ImageView) findViewById(R.id.ivRight);
		titleView.setVisibility(View.GONE);

		avatarView = (LoaderImageView) findViewById(R.id.loaderImageView);
		badgeView = (LoaderImageView) findViewById(R.id.ivSmallView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		authorInfoLayout = findViewById(R.id.author_info_ll);
		authorNameView = (TextView) findViewById(R.id.author_name_tv);
		followButton = (MyhFollowButton) findViewById(R.id.author_follow_btn);
		followAvatarView = (LoaderImageView) findViewById(R.id.loaderImageView_2);
		followBadgeView = (LoaderImageView) findViewById(R.id.ivSmallView_2);

		// The follow button starts hidden when following is disabled. The listener below checks
		// this again on each change.
		if (!NewsHomeController.getInstance().isFollowEnabled()) {
			followButton.setVisibility(View.GONE);
		}

		followButton.setOnFollowListener(new OnFollowListener() {

			@Override
			public void onFollowChanged(int is_follow) {
                if (!NewsHomeController.getInstance().isFollowEnabled()) {
                    followButton.setVisibility(View.GONE);
                    return;
                }

				// Writes the new status back to the publisher so that updatePageIndicator and the
				// follow-event handler see it. A followed state shows the "followed" text with no
				// background.
				publisher.is_followed = is_follow;
				if (NewsFollowStatus.isFollowed(is_follow)) {
                    followButton.setText(R.string.has_followed);
					followButton.setBackgroundResource(0);

				} else {
                    followButton.setText(R.string.follow);
					followButton.setBackgroundResource(R.drawable.sel_image_follow_btn);

				}

			}
		});

	}

	private void initInputBar() {
        inputBar.setBackgroundResource(R.color.xiyou_translucent);
        inputBar.showCollectButton();
        inputBar.setCollectIcons(R.drawable.news_gallery_comment_btn_favorited, R.drawable.all_comment_btn_favorited_hover);
        inputBar.setCommentIcon(R.drawable.selector_gallery_reply);
        inputBar.setShareIcon(R.drawable.selector_gallery_share);

        inputBar.setWriteCommentTextViewBackground(R.drawable.shape_image_news_write_review_bg);
        inputBar.setWriteCommentTextColor(getResources().getColor(R.color.black_c));
        inputBar.setWriteHint(getString(R.string.write_news_review));
        // The write-comment box opens the review editor with focus true, and the comment icon
        // opens it with focus false.
        inputBar.setOnWriteCommentTextViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openReviewEditor(newsId, true);
			}
		});
        inputBar.setOnCommentClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openReviewEditor(newsId, false);
			}
		});

        inputBar.setOnCollectButtonClickListener(new CollectButton.OnCollectButtonClickListener() {
			@Override
			public boolean onCollectClick(boolean isCollected) {
				boolean result = false;
				if (NetWorkStatusUtils.isConnected(NewsImageDetailActivity.this)) {
					result = detailController.collectNews(NewsImageDetailActivity.this, newsId, isCollected, startTime, "右下角收藏");
				} else {
					if (isCollected) {
						ToastUtils.showToastSafely(NewsImageDetailActivity.this, R.string.collect_news_failed);
					} else {
						ToastUtils.showToastSafely(NewsImageDetailActivity.this, R.string.not_collect_news_failed);
					}
				}
				return result;
			}
		});

        inputBar.setOnShareClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The false flag and the label mark this as the bottom-bar share. The title-bar
				// button passes true with its own label.
				shareHelper.show(false, "右下角分享");
			}
		});
	}

    private void initDragLayout() {
        // Paints the parent view with the skin's black and hands the adapter and the views to the
        // drag helper, which handles drag gestures on the container.
        View viewContentLayout = findViewById(R.id.news_images_content_ll);
		DragRelativeLayout viewContainerLayout = (DragRelativeLayout) findViewById(R.id.news_images_container_rl);
		int color = SkinManager.getInstance().getColor(R.color.black);
        ColorDrawable backgroundDrawable = new ColorDrawable(color);

        getParentView().setBackgroundDrawable(backgroundDrawable);
        viewContainerLayout.setOnMDragListener(new NewsImageDragHelper(this, imageAdapter, getParentView(), viewContentLayout));
    }

    /**
     * The intent extra is read first. A protocol "newsId" overrides it only when it is non-empty
     * and all digits: "123" gives 123, while "12a" leaves the extra's value in place.
     */
    protected void initData() {
		Intent intent = getIntent();
		newsId = intent.getIntExtra("news_id", 0);
		if (ProtocolUtil.hasCallParams(intent)) {
			Bundle bundle = intent.getExtras();
			String newsIdStr = ProtocolUtil.getParamValue("newsId", bundle);
			if (!StringUtils.isEmpty(newsIdStr) && StringUtil.isDigitsOnly(newsIdStr)) {
				newsId = StringUtils.toInt(newsIdStr);
			}
		}
		detailController = NewsDetailController.getInstance();
		// The adapter must exist before loadDetail, because that method reads its count.
		imageAdapter = new NewsImageDetailAdapter(this, viewPager);
		viewPager.setAdapter(imageAdapter);

		loadDetail();

	}

	/**
	 * Hides the caption and shows the spinner. If the adapter already has pages, it shows the
	 * content again instead.
	 */
	private void loadDetail() {
		// 获取详情
        topicContentLayout.setVisibility(View.GONE);
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		if (imageAdapter.getCount() == 0) {
            topicContentLayout.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_LOADING);
		} else {
            topicContentLayout.setVisibility(View.VISIBLE);
			loadingView.hide();
		}

		// Builds a new presenter on every call, including each retry tap on the loading view, and
		// replaces the previous one.
		presenter = new NewsDetailPresenter(newsId, this);
		presenter.requestDetail();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHelper.show(true, "右上角分享");
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The try/catch means any failure while updating a page is printed and does not
				// crash the pager.
				try {
					updatePageIndicator(position);

					if (imageAdapter.isRecommendPage(position)) {
					    imageAdapter.reportRecommendExposure();
					}

                    // Swipe-back is on only for the first photo, so on later pages a horizontal
                    // swipe turns the page instead of closing the screen.
                    if (position == 0) {
                        // 设置滑动关闭有效
                        NewsImageDetailActivity.this.setSwipeBackEnable(true);
                    } else {
                        // 设置滑动关闭无效
                        NewsImageDetailActivity.this.setSwipeBackEnable(false);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		imageAdapter.setPreviewActionListener(new PreviewImageActivity.PreviewImageAdapter.OnPreviewActionListener() {

			@Override
			public void onImageClick(int position, final String imgUrl) {
                // A single tap toggles the caption and title bar together. A long press opens the
                // save menu for that image URL.
                if (topicContentLayout.getVisibility() == View.VISIBLE) {
                    topicContentLayout.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
				} else {
                    topicContentLayout.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onImageLongClick(int position, final String imgUrl, Bitmap bitmap) {
				showSaveDialog(imgUrl);

			}
		});
		// Tapping the loading view, for example after a failure, runs the whole detail request
		// again.
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});

        // One listener is shared by both avatars and the author name. It opens the publisher's
        // page, and does nothing while publisher is null.
        View.OnClickListener jumpClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publisher != null) {
                    ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jumpMyFollowActivity(context, publisher.id, null);
                }
            }
        };
        avatarView.setOnClickListener(jumpClickListener);
        followAvatarView.setOnClickListener(jumpClickListener);
        authorNameView.setOnClickListener(jumpClickListener);

	}

    /**
     * Filled from the protocol extra "entrance" by the annotation, and stays -1 when the extra is
     * absent.
     */
    @ActivityProtocolExtra("entrance")
    int entrance = -1;

    public int getEntrance() {
        return entrance;
    }

    private void openReviewEditor(int newsId, boolean focus) {
        NewsDetailImageReviewActivity.enterActivity(this, newsId, focus);
    }


    // 广告
	private void requestAd() {
		// Returns at once when ads are disabled, so the adapter then never receives an ad config
		// or ad models.
		if (CRController.getInstance().isDisableAD()) {
			return;
		}

		//新的缓存取值时，提供一个当前页面的唯一标识
		int code = hashCode();
		CRController.getInstance().addPageRefresh(CR_ID.NEWS_IMAGE_DETAIL.value(), code);
		CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
				.withCr_id(CR_ID.NEWS_IMAGE_DETAIL)
				.withAd_pos(CR_ID.NEWS_IMAGE_DETAIL_RECOMMEND)
				.withMode(BeanManager.getInstance().getUserIdentify(getApplicationContext()))
				.withLocalKucunKey(code)
				.withOnCRClickListener(new OnCRClickListener() {
					@Override
					public void onClick(CRModel crModel) {
			            // Each click is first reported as a CLICK statistic. The module stub
			            // handles the jump only when interceptJump returns false.
			            NewsImageDetailActivity context = NewsImageDetailActivity.this;
						CRController.getInstance().postStatics(crModel, ACTION.CLICK);
						if (!ViewUtil.interceptJump(context, crModel)) {
							ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).handleClickAD(context, crModel);
						}
					}
				})
				.build());
		// The config is given to the adapter before the request, so ad views it builds can use the
		// click listener.
		imageAdapter.setAdConfig(config);

		CRController.getInstance().requestQuavolixAD(config, new OnCrListener(){

			@Override
			public void onComplete(HashMap<Integer, List<CRModel>> data) {
				// Only the list for the recommend position is used. A null or empty list leaves
				// the adapter as it was, and failures are ignored.
				List<CRModel> models = data.get(CR_ID.NEWS_IMAGE_DETAIL_RECOMMEND.value());
				if (models == null || models.isEmpty()) {
					return;
				}
				imageAdapter.setAdModels(models);
			}

			@Override
			public void onFail(String errorMsg) {
			}
		});
	}

	/**
	 * Pushes the loaded favorite flag and review count into the input bar.
	 */
	private void updateCollectAndReview(boolean isCollect, int reviewCount) {
		inputBar.setCollectState(isCollect);
		inputBar.setReviewCount(reviewCount);
	}

	/**
	 * Shows avatars only for the two accepted account types and stores the publisher only for
	 * them. A null or other publisher hides all four avatar and badge views and leaves
	 * this.publisher unchanged.
	 */
	private void bindPublisher(NewsReviewPublisherModel publisher) {
		if (publisher == null) {
			avatarView.setVisibility(View.GONE);
			badgeView.setVisibility(View.GONE);
			followAvatarView.setVisibility(View.GONE);
			followBadgeView.setVisibility(View.GONE);
		} else {
			NewsUserType userType = NewsUserType.parse(publisher.user_type);
			if (userType == NewsUserType.OBLATIA_ACCOUNT || userType == NewsUserType.BRAND_ACCOUNT) {
				this.publisher = publisher;

				followButton.setUserId(publisher.id);
				followButton.setUserType(publisher.user_type);
				followButton.setFollowStatus(publisher.is_followed);

				avatarView.setVisibility(View.VISIBLE);
				followAvatarView.setVisibility(View.VISIBLE);

				// Converts 30dp to pixels and uses that value for both width and height, so the
				// avatar is loaded square and cropped to a circle.
				int avatarWidth = DeviceUtils.dp2px(getApplicationContext(), 30.0F);

				ImageLoadParams options = new ImageLoadParams();
				options.placeholderRes = R.drawable.apk_mine_photo;
				options.failureRes = R.drawable.apk_mine_photo;
				options.circle = true;
				options.width = avatarWidth;
				options.height = avatarWidth;

				ImageLoader.getInstance().displayImage(context, avatarView, publisher.avatar, options, null);
				ImageLoader.getInstance().displayImage(context, followAvatarView, publisher.avatar, options, null);
				// Brand accounts get the blue badge. Own-platform accounts with is_mp_vip, or any
				// publisher with isvip == 1, get the personal V badge. Everyone else gets no
				// badge.
				if (publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()) {
					// 官方认证
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setImageResource(R.drawable.apk_icon_blue);

					followBadgeView.setVisibility(View.VISIBLE);
					followBadgeView.setImageResource(R.drawable.apk_icon_blue);
				} else if ((publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType() && publisher.is_mp_vip)
						|| publisher.isvip == 1) {
					// V-个人认证
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setImageResource(R.drawable.apk_personal_v);

					followBadgeView.setVisibility(View.VISIBLE);
					followBadgeView.setImageResource(R.drawable.apk_personal_v);
				} else {
					badgeView.setVisibility(View.GONE);
					followBadgeView.setVisibility(View.GONE);
				}
				authorNameView.setText(publisher.screen_name);

			} else {
				avatarView.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
				followAvatarView.setVisibility(View.GONE);
				followBadgeView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Redraws the indicator and caption for the given pager position. When the adapter holds one
	 * page or none, nothing changes.
	 */
	private void updatePageIndicator(int currentIndex) {
		int count = imageAdapter.getCount();
		if (count <= 1) {

		} else {
			// 处理显示最后一张图集后，下拉时的显示逻辑
			if (currentIndex == count - 1) {
				titleLayout.setVisibility(View.VISIBLE);
			}

            // The recommend page is not counted as a photo. With 5 photos plus recommends,
            // getCount() is 6 and count becomes 5: positions 0 to 4 show "1/5" to "5/5", and
            // position 5 shows the recommend title.
            if (imageAdapter.hasRecommends()) {
                count -= 1;
            }

			String indicator = (currentIndex + 1) + "/" + count;
			if (currentIndex >= count) {
				titleView.setText("图集推荐");
				titleView.setVisibility(View.VISIBLE);
				authorInfoLayout.setVisibility(View.GONE);
				avatarView.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
			} else if (currentIndex == count - 1) {
				// On the last photo, an author who is not yet followed gets the follow strip,
				// unless the current user wrote the news, in which case only the avatar shows. The
				// badge is hidden in both cases.
				if (publisher != null && !NewsFollowStatus.isFollowed(publisher.is_followed)) {

					titleView.setVisibility(View.GONE);
					// Uses 0 when no detail is loaded. The comparison then holds only if the
					// current user id is also 0.
					int userId = detailContent == null ? 0 : detailContent.user_id;
					if (userId == BeanManager.getInstance().getUserId(this)) {
						authorInfoLayout.setVisibility(View.GONE);
						avatarView.setVisibility(View.VISIBLE);
					} else {
						authorInfoLayout.setVisibility(View.VISIBLE);
						avatarView.setVisibility(View.GONE);
					}
					badgeView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);

					updateCaption(indicator, currentIndex + 1, count, currentIndex);

				} else {
					titleView.setVisibility(View.GONE);
					authorInfoLayout.setVisibility(View.GONE);
					avatarView.setVisibility(View.VISIBLE);
					badgeView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);

					updateCaption(indicator, currentIndex + 1, count, currentIndex);
				}

			} else {
				titleView.setVisibility(View.GONE);
				authorInfoLayout.setVisibility(View.GONE);
				avatarView.setVisibility(View.VISIBLE);
				badgeView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);

				updateCaption(indicator, currentIndex + 1, count, currentIndex);
			}
		}

	}

	/**
	 * On the last photo, where index equals indicatorCount, appends the author name and the
	 * copywriter text on a new line. For example "5/5  " + remark + author + "\n" + copy. Other
	 * pages show only "2/5  " + remark, and the remark and author name are joined with no
	 * separator.
	 */
	private void updateCaption(final String indicator, final int index, final int indicatorCount, final int currentIndex) {
		String contentStr = "";
		String authorName = "";
		if (index == indicatorCount) {
			contentStr = StringUtils.isEmpty(detailContent.copywriter) ? "" : detailContent.copywriter;
			authorName = detailContent.author;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(indicator).append("  ").append(imageAdapter.getImage(currentIndex).remark).append(authorName).append(
				StringUtils.isEmpty(contentStr) ? "" : "\n" + contentStr);
		SDKUtils.setStyledText(getApplicationContext(), sb.toString(), contentView, R.style.txt_size);

	}

	/**
	 * Builds a one-entry bottom menu, so position 0 is the only choice that triggers a save.
	 */
	private void showSaveDialog(final String imageUrl) {

		List<BottomMenuModel> menulist = new ArrayList<BottomMenuModel>();
		BottomMenuModel menu = new BottomMenuModel();
		menu.text = "保存图片";
		menulist.add(menu);
		BottomMenuDialog dialog = new BottomMenuDialog(this, menulist);
		dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
			@Override
			public void onMenuSelect(int position, final String menuName) {
				if (position == 0) {
					// 保存图片
					saveImage(imageUrl);
				}
			}
		});
		dialog.show();
	}

	private void saveImage(String imgUrl) {

		// Requests the decoded image through Fresco's pipeline. Using CallerThreadExecutor means
		// the callbacks run on whichever thread delivers the result, and postToast is used for
		// messages from there.
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).setProgressiveRenderingEnabled(true).build();
		DataSource<CloseableReference<CloseableImage>> dataSource =
				Fresco.getImagePipeline().fetchDecodedImage(imageRequest, NewsImageDetailActivity.this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				ToastUtils.postToast(getApplicationContext(), "保存图片失败");
			}

			@Override
			public void onNewResultImpl(@Nullable Bitmap bitmap) {
				// A null bitmap counts as a failure. With a bitmap but no SD card, the user is
				// asked to insert one. Otherwise the success toast is posted and the bitmap goes
				// to the album.
				if (bitmap == null) {
					ToastUtils.postToast(getApplicationContext(), "保存图片失败");
				} else if (!FileUtils.isSdCardAvailable()) {
					ToastUtils.postToast(getApplicationContext(), "请插入SD卡后再进行操作");
				} else {
					ToastUtils.postToast(getApplicationContext(), "已保存到手机相册");
					PhotoController.getInstance(getApplicationContext()).saveToAlbum(NewsImageDetailActivity.this, bitmap);
				}
			}
		}, CallerThreadExecutor.getInstance());
	}

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	private void finishWithAnimation() {
		// overridePendingTransition is called right after finish so that this exit uses the
		// preview-out animation.
		finish();
		overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
	}

	// 收藏result
	public void onEventMainThread(CollectNewsEvent event) {
		if (event.getNewsId() == newsId) {
			if (event.success == false) {
				// 无网请求失败
				inputBar.setCollectState(!event.isCollect());
			} else {
				inputBar.setCollectState(event.isCollect());
			}

		}
	}

	/**
	 * Only successful top-level reviews on this news count, meaning parentId is 0 or below. Each
	 * one adds 1 to the local review count instead of reloading the detail.
	 */
	public void onEventMainThread(PostNewsReviewEvent event) {
		if (event.getNewsId() != newsId
				|| event.getParentId() > 0
				|| event.success == false) {
			return;
		}
		if (detailContent != null) {
			detailContent.review_count = detailContent.review_count+1;
			inputBar.setReviewCount(detailContent.review_count);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
    }

    @Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	// 关注 success
	public void onEventMainThread(MyhFollowEvent event) {
		NewsFollowStatus status = MyhFollowButton.statusFromEvent(event);
		if (event.success && publisher != null && publisher.id == event.uid) {
			publisher.is_followed = status.getValue();
			int currentItem = viewPager.getCurrentItem();
			int count = imageAdapter.getCount();
			if (imageAdapter.hasRecommends()) {
			    count -= 1;
			}
			if (count <= 0 || currentItem < count - 1) return;

			int userId = detailContent == null ? 0 : detailContent.user_id;
			// Skipped when the current user wrote the news. Otherwise, unfollowed shows the author
			// strip, and followed shows the strip while running and avatar plus badge once
			// stopped.
			if (userId != BeanManager.getInstance().getUserId(getBaseContext())) {
				if (NewsFollowStatus.isFollowed(status.getValue())) {
					if (!isStopped) {
						authorInfoLayout.setVisibility(View.VISIBLE);
						avatarView.setVisibility(View.GONE);
						badgeView.setVisibility(View.GONE);
					} else {
						authorInfoLayout.setVisibility(View.GONE);
						avatarView.setVisibility(View.VISIBLE);
						badgeView.setVisibility(View.VISIBLE);
					}
				} else {
					authorInfoLayout.setVisibility(View.VISIBLE);
					avatarView.setVisibility(View.GONE);
					badgeView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onLoadDetailSuccess(NewsDetailModel model) {

		try {
			// Detail content is stored before bindData and updatePageIndicator(0), because drawing
			// a caption reads it. Any exception in this sequence leaves the no-data status on
			// screen.
			loadingView.setStatus(0);
			detailContent = model.news_detail;
			shareHelper.bindDetailModel(model);
			imageAdapter.bindData(detailContent.images, model.news_recommend, detailContent.id, model.cust);
			// 广告
			requestAd();
			updatePageIndicator(0);
			updateCollectAndReview(model.is_favorite, detailContent.review_count);
			bindPublisher(model.publisher);

			// The share controls appear only when a share body exists and the adapter has at least
			// one page. INVISIBLE keeps the title-bar button's space in the layout.
			if (model.share_body != null && imageAdapter.getCount() > 0) {
				inputBar.setShowShareIcon(model.share_body.is_share);
				// 右上角分享按钮
				if (model.share_body.is_share) {
					shareButton.setVisibility(View.VISIBLE);
				} else {
					shareButton.setVisibility(View.INVISIBLE);
				}
			} else {
				shareButton.setVisibility(View.INVISIBLE);
				inputBar.setShowShareIcon(false);
			}

			loadingView.hide();
            topicContentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.setStatus(LoadingView.STATUS_NODATA);
		}
	}

	@Override
	public void onLoadDetailFailure(Throwable e) {
		// Chooses the no-network or no-data status from the current connection, hides the caption,
		// and passes the error to NewsUtils.handleLoadError with the news id.
		if (!NetWorkStatusUtils.isConnected(getApplicationContext())) {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		} else {
			loadingView.setStatus(LoadingView.STATUS_NODATA);
		}
        topicContentLayout.setVisibility(View.GONE);
		NewsUtils.handleLoadError(this, newsId, e);
	}


}

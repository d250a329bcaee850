/*
 * Runs a review screen that shows one topic at a time. It fetches a page of topics for the block
 * id taken from the launching intent and shows the current topic as a ListView: a header holds its
 * title, forum, text and images, and its comments form the rows. Tapping one of three buttons
 * sends a score of 3, 2 or 1. Requests go through CommunityController, and results come back as
 * EliteReviewTopicsEvent and EliteReviewTopicsReplyEvent on the main thread; the reply event
 * carries the listener given with each comments request. The topics list and currentIndex form the
 * queue, and displayedTopics holds what is on screen, which showEmptyState reads to choose between
 * content and a loading or empty page. Comments of the next topic are requested ahead so they can
 * be stored on its model before createListView reads them, and a further page is requested when
 * review reaches the middle of the queue.
 */
package com.velmefen.seeyou.ui.activity.community.elitereview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.EliteReviewTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.EliteReviewTopicsReplyEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewTopicModel;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the three score buttons and the return button, and as an
 * ExtendOperationListener, registered in onCreate and unregistered in onDestroy.
 */
@SuppressLint("ResourceAsColor")
public class EliteReviewActivity extends PeriodBaseActivity implements View.OnClickListener, ExtendOperationController.ExtendOperationListener {

	private TextView tvOridnary;
	private TextView tvGood;
	private TextView tvBad;
	private LoadingView loadingView;
	private Button btnReturn;// 返回按钮
	private LinearLayout linearBottom;
	private FrameLayout flContent;

	private ObjectAnimator slideOldAnimator;
	private ObjectAnimator slideNewAnimator;
	private AnimatorSet slideAnimatorSet;
	private final int scoreGood = 3;
	private final int scoreOrdinary = 2;
	private final int scoreBad = 1;
	private final String logTag = "EliteReviewActivity";
	/**
	 * Replaced by the "BlockId" intent extra in initMessageBox, and passed through
	 * StringUtils.toInt for each comments request.
	 */
	String blockId = "0";// 版块id
	/**
	 * Index in topics of the topic on screen; reset to 0 when a fresh page replaces the queue, and
	 * advanced by one per review.
	 */
	private int currentIndex = 0;
	/**
	 * Despite its name, true means ready to take a new review: reviewTopic clears it and the end
	 * of the slide animation sets it again, so taps during a slide are ignored.
	 */
	private boolean isAnimating = true;
	/**
	 * Holds at most one topic: showNoticeDialog clears it and adds one, reviewTopic adds the next
	 * and removes the first, and the last-topic branch empties it.
	 */
	private List<EliteReviewTopicModel> displayedTopics = new ArrayList<EliteReviewTopicModel>();// 当前列表中显示的帖子
	/**
	 * Queue of topics fetched for review; replaced on a fresh load and extended on a next-page
	 * load.
	 */
	List<EliteReviewTopicModel> topics = new ArrayList<EliteReviewTopicModel>();


	@Override
	public int getLayoutId() {
		return R.layout.layout_elitereview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTitleBar().setTitle("审核新精华");
		ExtendOperationController.getInstance().register(this);
		initAKeyTop();
		// Views must already be bound, because loadTopics immediately changes the loading view and
		// the bottom bar.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExtendOperationController.getInstance().unregister(this);
	}

	@Override
	public void onExtendOperation(int operationType, Object model) {

		// Only operation type -701 is handled; runOnUiThread makes the dispatch run on the main
		// thread whichever thread delivered the call.
		if (operationType == -701) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UtilEventDispatcher.getInstance().dispatch(EliteReviewActivity.this, true);
				}
			});
		}
	}

	/**
	 * 读取版块id
	 */
	private void initMessageBox() {
		// getStringExtra gives null when the extra is absent, and that null then reaches
		// loadEliteReviewTopics and StringUtils.toInt.
		blockId = this.getIntent().getStringExtra("BlockId");
	}

	/**
	 * 初始化控件
	 */
	private void initAKeyTop() {
		tvOridnary = (TextView) findViewById(R.id.tvOrdinary);
		tvGood = (TextView) findViewById(R.id.tvGreat);
		tvBad = (TextView) findViewById(R.id.tvBad);
		btnReturn = (Button) findViewById(R.id.btn_return);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		linearBottom = (LinearLayout) findViewById(R.id.linearBottom);
		flContent = (FrameLayout) findViewById(R.id.flContent);
		tvGood.setOnClickListener(this);
		tvOridnary.setOnClickListener(this);
		tvBad.setOnClickListener(this);

		btnReturn.setOnClickListener(this);
		slideAnimatorSet = new AnimatorSet();
		// A new AnimatorSet is made for every slide, copying this 350 ms duration.
		slideAnimatorSet.setDuration(350);
		// Hidden at first; loadTopics shows it again before the first request.
		loadingView.hide();

		// 设置皮肤
		applySkin();
	}

	private void applySkin() {
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), flContent, R.drawable.bottom_bg);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvGood, R.drawable.apk_jinhua_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvOridnary, R.drawable.apk_jinhua_selector);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvBad, R.drawable.apk_jinhua_selector);

		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvGood, R.color.black_b);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvOridnary, R.color.black_b);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvBad, R.color.black_b);
	}

	/**
	 * 数据加载:初始化后调用
	 * 
	 */
	private void loadData() {
		initMessageBox();
		loadTopics(true, false);
	}

	private void loadTopics(boolean isLoadLoading, boolean isLoadNextPage) {
		// Background next-page loads pass false, so the current topic stays on screen while they
		// run.
		if (isLoadLoading) {
			loadingView.setStatus(this, LoadingView.STATUS_LOADING);
			linearBottom.setVisibility(View.GONE);
		}
		// Asynchronous; the result arrives in onEventMainThread(EliteReviewTopicsEvent).
		CommunityController.getInstance().loadEliteReviewTopics(blockId, isLoadNextPage);
	}

	/**
	 * A fresh page replaces the queue and is shown only after the first topic's comments return; a
	 * further page is appended without changing the screen. On failure the JSON error body is
	 * read: code 16 shows the muted message and any other code shows the empty state. An error
	 * body that is not JSON throws, and the catch shows the empty state.
	 */
	public void onEventMainThread(EliteReviewTopicsEvent event) {
		try {
			HttpResult rs = event.result;
			if (rs.isSuccess()) {
				if (event.topics != null && event.topics.size() != 0) {
					if (!event.isLoadMore) {
						currentIndex = 0;
						topics.clear();
						topics.addAll(event.topics);
						if (topics.size() > 0) {
							// The first topic is shown only from this callback, so its replies are
							// already on its model when showNoticeDialog builds its list.
							loadComments(topics.get(currentIndex).id, StringUtils.toInt(blockId), new OnLoadCommentListener() {
								@Override
								public void onCommentsLoaded(boolean isLoaded) {
									// On failure showNoticeDialog is skipped, so nothing is added
									// to displayedTopics before the showEmptyState call below.
									if (isLoaded) {
										/**
										 * 请求新帖回来之后，提示用户审核时的注意事项
										 */
										showNoticeDialog();
										/**
										 * 加载下一条的评论信息
										 */
										if (topics.size() > 1) {
											// Preloads the second topic's comments; this listener
											// ignores the outcome.
											int topicId = topics.get(1).id;
											int blockIdInt = StringUtils.toInt(blockId);
											loadComments(topicId, blockIdInt, new OnLoadCommentListener() {
												@Override
												public void onCommentsLoaded(boolean isLoaded) {

												}
											});
										}
									}
									// Runs after success and failure alike: with a topic displayed
									// it reveals the content and buttons, otherwise it shows the
									// empty page.
									showEmptyState();
								}
							});

						} else {
							showEmptyState();
						}
					} else {
						/**
						 * 追加新帖子中不重复的部分，不用显示
						 */
						int tl = topics.size();
						int ll = event.topics.size();
						boolean isSame = false;
						for (int i = 0; i < ll; i++) {
							isSame = false;
							EliteReviewTopicModel newTopic = event.topics.get(i);
							for (int j = 0; j < tl; j++) {
								EliteReviewTopicModel oldTopic = topics.get(j);
								if (oldTopic.id == newTopic.id) {
									isSame = true;
									break;
								}
							}
							if (!isSame) {
								topics.add(newTopic);
							}
						}
					}
				} else {
					showEmptyState();
				}
			} else {
				JSONObject jsonObject = new JSONObject(rs.getErrorBody());
				if (jsonObject.has("code")) {
					int errorCode = jsonObject.optInt("code");
					// 禁言
					if (errorCode == 16) {
						btnReturn.setVisibility(View.VISIBLE);
						loadingView.setStatusWithText(this, LoadingView.STATUS_NODATA, "您目前处于禁言状态，不能参与审核哦~");
						flContent.setVisibility(View.GONE);
						linearBottom.setVisibility(View.GONE);
					} else {
						showEmptyState();
					}
				} else {
					showEmptyState();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showEmptyState();
		}
	}

	/**
	 * 显示第一条帖子，并按需显示公告对话框
	 */
	final void showNoticeDialog() {
		try {
			// Resets the display to the first topic of the new queue, matching currentIndex 0.
			displayedTopics.clear();
			if (topics.size() > 0) {
				displayedTopics.add(topics.get(0));
				flContent.addView(createListView(displayedTopics, 0));
			}
			// The stored flag is written before the dialog is built, so later calls skip the
			// notice even if showing it fails.
			if (CommunityCacheManager.getInstance().isShowEliteReviewNotice(EliteReviewActivity.this)) {
				CommunityCacheManager.getInstance().setShowEliteReviewNotice(EliteReviewActivity.this, false);
				XiuAlertDialog dialog = new XiuAlertDialog(EliteReviewActivity.this, "公告", "       请禾友们警惕违规内容的出现，主要包括：色情、广告、辱骂等。针对违规内容采取零容忍的态度，"
						+ "坚定投出违规的一票，青禾将会对发布违规帖子的用户直接做封号处理，并取消其审核精华帖的权利。");
				dialog.setButtonOkText("知道了");
				dialog.showOneButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests comments for one topic and passes the listener along; the reply event calls it back
	 * once the replies are stored or the request has failed.
	 */
	final void loadComments(int topic_id, int block_id, OnLoadCommentListener listener) {
		CommunityController.getInstance().loadEliteReviewComments(topic_id, block_id, 10, 0, listener);
	}

	/**
	 * Stores the fetched replies on the queued topic with the same id, replacing earlier ones,
	 * then reports to the listener. It reports true on success even with no replies, and false on
	 * a failed result or an exception. A topic id that is not in the queue leaves the models
	 * untouched but still reports true.
	 */
	public void onEventMainThread(EliteReviewTopicsReplyEvent event) {
		try {
			if (event.result.isSuccess()) {
				if (event.replies != null && event.replies.size() != 0) {
					List listComments = new ArrayList();
					listComments.addAll(event.replies);
					int tl = topics.size();
					for (int i = 0; i < tl; i++) {
						EliteReviewTopicModel model = topics.get(i);
						if (model.id == event.topicId) {
							// Clearing before adding means a repeated request for the same topic
							// does not double its replies.
							model.listReply.clear();
							model.listReply.addAll(listComments);
							break;
						}
					}
					if (event.listener != null) {
						event.listener.onCommentsLoaded(true);
					}
					return;
				}
				if (event.listener != null) {
					event.listener.onCommentsLoaded(true);
				}
			} else {
				if (event.listener != null) {
					event.listener.onCommentsLoaded(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (event.listener != null) {
				event.listener.onCommentsLoaded(false);
			}
		}
	}

	/**
	 * Decides from displayedTopics alone. When it is empty, the page shows no-network or the
	 * no-data message and hides the content and buttons; otherwise the content and buttons appear
	 * and the loading view hides.
	 */
	final void showEmptyState() {
		if (displayedTopics.size() == 0) {
			if (!NetWorkStatusUtil.isConnected(getApplicationContext())) {
				loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
			} else {
				loadingView.setStatusWithText(this, LoadingView.STATUS_NODATA, "没有需要审核的帖子了");
			}
			flContent.setVisibility(View.GONE);
			linearBottom.setVisibility(View.GONE);
		} else {
			flContent.setVisibility(View.VISIBLE);
			linearBottom.setVisibility(View.VISIBLE);
			loadingView.hide();
		}
	}

	/**
	 * 审核帖子:当精华帖审核完,预加载下一条数据的评论信息
	 * 
	 * @param scoreType
	 *            分数:优(3)、一般(2)、差(1)
	 */
	private void reviewTopic(int scoreType) {
		try {
			// 上一次切换动画未结束时不响应
			if (isAnimating) {
				// Closes the gate at once; it reopens at the end of the slide, or at the end of
				// the branches that run no slide.
				isAnimating = false;
				if ((currentIndex + 1) < topics.size()) {
					/* 帖子审核到一半时，加载下一页精华帖 */
					if (currentIndex == topics.size() / 2) {
						// Midpoint trigger for the next page: with 10 topics it fires as the
						// review at index 5 begins (10 / 2). After an append the size grows, so
						// the trigger point moves with it.
						loadTopics(false, true);
					}
					// The current topic is scored before the index moves on.
					submitReview(scoreType, topics.get(currentIndex));
					displayedTopics.add(topics.get(currentIndex + 1));
					currentIndex++;
					// Adding the next topic and dropping the first leaves displayedTopics holding
					// only the new topic on screen, which createListView reads at index 0.
					displayedTopics.remove(0);
					// The new list uses whatever replies the earlier preload has stored by now.
					slideInView(createListView(displayedTopics, 0));
					if ((currentIndex + 1) < topics.size()) {
						// Preloads comments for the topic after the new current one.
						loadComments(topics.get(currentIndex + 1).id, StringUtils.toInt(blockId), new OnLoadCommentListener() {
							@Override
							public void onCommentsLoaded(boolean isLoaded) {

							}
						});

					}
				} else if ((currentIndex + 1) == topics.size()) {
					// *** 审核最后一条数据，但是新增数据尚未加载完 *** //
					submitReview(scoreType, topics.get(currentIndex));
					// Removing the single displayed topic empties the list, so createListView
					// shows the empty page and returns null, and the null branch clears flContent.
					// A fresh page is then requested with the loading page shown.
					if (displayedTopics.size() > 0) {
						displayedTopics.remove(0);
						View nextView = createListView(displayedTopics, 0);
						if (nextView != null) {
							slideInView(nextView);
						} else {
							flContent.removeAllViews();
						}
						displayedTopics.clear();
						loadTopics(true, false);
					}
					// No slide runs in this branch, so the gate is reopened here.
					isAnimating = true;
				} else {
					// Reached when currentIndex is not inside the queue, as before any topic has
					// loaded; reopening the gate keeps later taps working.
					isAnimating = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the view for list.get(currentIndex): a header with the topic body and an
	 * EliteReviewAdapter over its replies. The parameter shadows the field, and every caller
	 * passes 0. A null or empty list shows the empty state and returns null.
	 */
	private View createListView(List<EliteReviewTopicModel> list, int currentIndex) {
		ListView listView = null;
		if (list != null && list.size() > 0) {
			listView = new ListView(getApplicationContext());
			EliteReviewTopicModel topicModel = list.get(currentIndex);
			EliteReviewAdapter adapter = new EliteReviewAdapter(this, topicModel.listReply);
			View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cp_elitereview_header, null);
			bindHeader(headerView, topicModel);
			listView.addHeaderView(headerView);

			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(0);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setAdapter(adapter);
		} else {
			showEmptyState();
		}
		return listView;
	}

	/**
	 * Skins the header parts and adds the image views, then sets the title, forum and text;
	 * missing values become empty text, and the forum name gets a fixed prefix.
	 */
	private void bindHeader(View headerView, EliteReviewTopicModel model) {
		TextView tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
		TextView tvCategory = (TextView) headerView.findViewById(R.id.tvCategory);
		CustomUrlTextView tvContent = (CustomUrlTextView) headerView.findViewById(R.id.tvContent_header);
		LinearLayout llImages = (LinearLayout) headerView.findViewById(R.id.linearTopicImage);

		SkinEngine.getInstance().setViewBackground(getApplicationContext(), headerView.findViewById(R.id.ll_header), R.drawable.apk_all_white);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), headerView.findViewById(R.id.ll_divider), R.drawable.ptn_wavy_line);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), headerView.findViewById(R.id.llTopicContent), R.drawable.apk_all_spread_kuang_selector);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvTitle, R.color.colour_e);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvCategory, R.color.red_a);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvContent, R.color.black_a);
		// 绑定图片
		bindImages(llImages, model);

		if (!StringUtils.isEmpty(model.title)) {
			tvTitle.setText(model.title);
		} else {
			tvTitle.setText("");
		}
		if (!StringUtils.isEmpty(model.forum_name)) {
			tvCategory.setText("来自" + model.forum_name);
		} else {
			tvCategory.setText("");
		}
		if (!StringUtils.isEmpty(model.content)) {
			tvContent.setText(model.content + "");
		} else {
			tvContent.setText("");
		}
	}

	/**
	 * Rebuilds the image column with one LoaderImageView per non-empty URL. Each is sized from the
	 * pair UrlUtil.getImageSize returns for its URL, or gets a fixed 320 px height when no pair
	 * comes back.
	 */
	private void bindImages(LinearLayout linearLayout, EliteReviewTopicModel model) {
		linearLayout.setVisibility(View.VISIBLE);
		int size = model.images.size();
		linearLayout.removeAllViews();
		if (size == 0) {
			linearLayout.setVisibility(View.GONE);
		} else {

			LogUtils.debug(logTag, "图片张数为：" + size);
			linearLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < size; i++) {
				LoaderImageView imgView = new LoaderImageView(getApplicationContext());
				imgView.setMaxHeight(1000);
				imgView.setMaxWidth(1000);
				SkinEngine.getInstance().setViewBackground(getApplicationContext(), imgView, R.color.black_f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				String strUrl = model.images.get(i);
				// Empty entries are skipped, but i still counts them, so loadImage and
				// listLoadSuccess work with positions in model.images.
				if (strUrl == null || strUrl.equals("")) {
					continue;
				}
				LogUtils.debug(logTag, "图片地址为：" + model.images.get(i));
				int[] scale = UrlUtil.getImageSize(model.images.get(i));
				if (scale != null && scale.length == 2) {
					LogUtils.log("获取图片宽高为：" + scale[0] + "<-->" + scale[1]);
					// Fits the image to the screen width minus 16 dp and keeps its aspect ratio.
					// Example: a 1080 px screen at density 3 gives 1080 - 48 = 1032 px, so an
					// 800x600 image becomes 1032 x 774.
					float displayWidth = DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dip2px(getApplicationContext(), 16.0F);
					params.width = (int) displayWidth;
					params.height = (int) (displayWidth * scale[1] / scale[0]);
					LogUtils.log("转换后图片宽高为：" + params.width + "<-->" + params.height);
					/** if存在超出比例的情况,则按照最大显示比例显示 */
					if (params.width > 2000) {
						params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
					}
					if (params.height > 2000) {
						params.height = DeviceUtils.getScreenHeight(this) / 3;
					}
					LogUtils.log("转换后图片宽高2为：" + params.width + "<-->" + params.height);
					params.gravity = Gravity.CENTER;
				} else {// 如果返回来的数据没有宽高的属性信息，则默认高度为320
					params.height = 320;
				}

				params.topMargin = 5;
				params.bottomMargin = 5;
				linearLayout.addView(imgView, params);
				loadImage(imgView, model, i, false);
			}
		}
	}

	/**
	 * Starts the asynchronous load with a placeholder and an error drawable, marks listLoadSuccess
	 * at index on success, and attaches the click handler. topic.listLoadSuccess must already have
	 * an entry at index, because set and get are called without a bounds check.
	 */
	final void loadImage(final LoaderImageView imgView, final EliteReviewTopicModel topic, final int index, boolean isForceLoad) {
		String imgurl = topic.images.get(index);
		if (!StringUtils.isEmpty(imgurl)) {

			// 异步加载图片
			ImageLoader.getInstance().displayImage(getApplicationContext(), imgView, imgurl, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, 0, false, 0, 0, new ImageLoader.onCallBack() {
				@Override
				public void onSuccess(ImageView view, Bitmap bmp, String url, Object... obj) {
					topic.listLoadSuccess.set(index, true);
				}

				@Override
				public void onExtend(Object... message) {
				}

				@Override
				public void onFail(String url, Object... message) {
				}

				@Override
				public void onProgress(int progress, int total) {
				}
			});

			// 点击图片链接事件
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/** 图片已加载成功则进入预览，否则重新加载 */
					if (topic.listLoadSuccess.get(index)) {
						// Opens the preview over every image URL of the topic, starting at the
						// tapped index.
						int imgSize = topic.images.size();
						List<PreviewImageModel> listPreviewImgs = new ArrayList<PreviewImageModel>();
						PreviewImageModel previewImg = null;
						for (int i = 0; i < imgSize; i++) {
							previewImg = new PreviewImageModel();
							previewImg.isLocal = false;
							previewImg.url = topic.images.get(i);
							LogUtils.log("BitmapUtil:大图" + previewImg.url);
							listPreviewImgs.add(previewImg);
						}
						LogUtils.debug(logTag, "进入预览页面：" + listPreviewImgs.size());
						PreviewImageActivity.enterActivity(EliteReviewActivity.this, true, true, 1, listPreviewImgs, index, null);
					} else {
						// Not loaded yet: calling loadImage again restarts the load and puts a new
						// click handler on this view.
						loadImage(imgView, topic, index, true);
					}
				}
			});
		}
	}

	/**
	 * 提交审核结果
	 */
	private void submitReview(int score, EliteReviewTopicModel topicModel) {
		try {
			// Sends the score with the topic's forum id, id and tag id; exceptions are only
			// printed, so reviewTopic carries on to the next topic.
			CommunityController.getInstance().submitEliteReview(score, topicModel.forum_id, topicModel.id, topicModel.tag_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slides the current first child of flContent out to the left by one screen width while the
	 * new view comes in from the right, both together on a decelerating curve. It runs only while
	 * the gate is closed, which reviewTopic ensures, and the listener removes the old view when
	 * the slide ends.
	 */
	@SuppressLint("NewApi")
	private void slideInView(View currentView) {
		try {
			if (!isAnimating) {
				View oldView = flContent.getChildAt(0);
				flContent.addView(currentView);
				slideOldAnimator = ObjectAnimator.ofFloat(oldView, "translationX", 0.0f, -DeviceUtils.getScreenWidth(getApplicationContext()));
				slideNewAnimator = ObjectAnimator.ofFloat(currentView, "translationX", DeviceUtils.getScreenWidth(getApplicationContext()), 0.0f);
				AnimatorSet nextSet = new AnimatorSet();
				nextSet.setDuration(slideAnimatorSet.getDuration());
				slideAnimatorSet = nextSet;
				slideAnimatorSet.playTogether(slideOldAnimator, slideNewAnimator);
				slideAnimatorSet.setInterpolator(new DecelerateInterpolator());
				slideAnimatorSet.addListener(new TranslateAnimationListener(flContent, oldView, currentView));
				slideAnimatorSet.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the gate closed during the slide, then reopens it and removes the outgoing view at the
	 * end. Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled slide
	 * still cleans up.
	 */
	@SuppressLint("NewApi")
	private class TranslateAnimationListener implements Animator.AnimatorListener {

		private ViewGroup container;
		private View oldView;

		public TranslateAnimationListener(final ViewGroup container, View oldView, final View newView) {
			this.container = container;
			this.oldView = oldView;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			isAnimating = true;
			container.removeView(oldView);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
			isAnimating = false;
		}
	}

	/**
	 * Records an analytics event for the tapped button, then scores the current topic with the
	 * matching constant; the return button goes back instead.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvGreat) {
            MobclickAgent.onEvent(this, "sh-hao");
			reviewTopic(scoreGood);

		} else if (id == R.id.tvOrdinary) {
            MobclickAgent.onEvent(this, "sh-yb");
			reviewTopic(scoreOrdinary);

		} else if (id == R.id.tvBad) {
            MobclickAgent.onEvent(this, "sh-wg");
			reviewTopic(scoreBad);

		} else if (id == R.id.btn_return) {
			onBackPressed();

		}
	}

	/**
	 * Tells whether a comments request succeeded; true also covers a success that returned no
	 * replies.
	 */
	public interface OnLoadCommentListener {
		public void onCommentsLoaded(boolean isLoaded);
	}
}

/*
 * Shows one timeline event in detail: its photos or video, a title line with an optional tag, the
 * uploader, a relative time, a private-visibility icon and a comment thread with an input row.
 * onCreate reads the intent, builds the views and asks the controller for data. Results come back
 * as EventBus events handled by the onEventMainThread methods, and most of them act only when the
 * event's tag string equals ACTION. The timelines list is shared by the grid adapter, the
 * small-count image table, the video cover and the photo-flow launches. The comment input keeps a
 * pending reply target in replyModel and an unsent draft in commentParams across keyboard hides.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.data.VideoLastPosDo;
import com.velmefen.baby.event.CommentDelEvent;
import com.velmefen.baby.event.CommentDelResultEvent;
import com.velmefen.baby.event.CommentSubmitEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.event.GetCommentEvent;
import com.velmefen.baby.event.GetShareIdEvent;
import com.velmefen.baby.event.GetTimeAxisEvent;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.event.SendShareEvent;
import com.velmefen.baby.event.SetRuleEvent;
import com.velmefen.baby.event.SyncTimeAxisEvent;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoEditActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisDlgModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.EventCommentPopWin;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;
import com.velmefen.baby.ui.utils.BabyShareUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.CommentUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.VideoImageShareMergeUtil;
import com.velmefen.baby.ui.views.CommentLayout;
import com.velmefen.baby.ui.views.EventTagView;
import com.velmefen.baby.ui.views.TimeAxisTableView;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EventDetailActivity extends BabyActivity {
	/**
	 * Tag passed into every controller request and compared against the returned event's action,
	 * platform, content, timelineId, commentId or message field, so this screen reacts only to
	 * results it asked for.
	 */
	public static String ACTION = "EventDetailActivity";
	/** 加载状态 */
	private LoadingView loadingView;
	private EditText commentInput;
	private TextView sendButton;
	/** 请求参数 */
	private long event_id;
	private int babyId;
	private String httpUrl;
	private boolean shareEditable;
	private boolean isBigEvent;

	/**
	 * Screen y position handed over by a comment click; scrollHandler scrolls only when it is
	 * non-zero, and a keyboard hide resets it to zero.
	 */
	private int offset;
	/** 事件可见性 */
	private int rule = 0;
	/**
	 * Both flags gate requestMoreTimelines: isLoadingMore blocks overlapping page requests until a
	 * MomentLoadListEvent arrives, and hasMore is cleared when a synced load reports no more data.
	 */
	private boolean isLoadingMore = false;
	private boolean hasMore = true;
	/**
	 * sPageSize is the page length for server requests. preSize is the prefetch margin: once the
	 * list holds at least 60 items, binding a cell fewer than 30 from the end asks for the next
	 * page. For example, 60 items with position 31 gives 29, which triggers a request.
	 */
	public static int sPageSize = 60;
	public static int preSize = 30;
	TimeAxisModel mModel;
	/**
	 * When the intent carries a model, this field is rebound to the model's own list, so adding or
	 * removing here also changes mModel's timelines.
	 */
	private List<TimeLineModel> timelines = new ArrayList<TimeLineModel>();
	GridViewEx gridView;
	MGridViewAdapter gridAdapter;
	BottomMenuDialog menuDialog;
	View placeHolderView;
	TextView describeText;//标题文字显示
	@Inject
	TimeAxisDetailController controller;
	CommentModel replyModel;
	TextView contentPlusText;//超出标题显示不下显示框
	TextView uploaderText;
	TextView takeAtText;
	EventTagView tagView;
	TextView commentCountText;
	ImageView privateIcon;
	ImageView triangleIcon;
	private PullToRefreshScrollView refreshScrollView;
	private ScrollView scrollView;
	CommentLayout commentPanel;
	List<CommentModel> comments;
	LinearLayout inputLayout;
	RelativeLayout inputRowLayout;
	SimpleVideoView videoView;
	/**
	 * Draft slots for a comment closed without sending: [0] the reply target comment id, [1] the
	 * text, [2] the event id. Only these three are read back, and all five are blanked after a
	 * send.
	 */
	private String[] commentParams = new String[5];
	/** 软键盘是否弹出 */
	private boolean isKeyboardShown = false;
	/** 监听布局变化，判断软键盘状态 */
	ViewTreeObserver.OnGlobalLayoutListener gListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		// Compares the current keyboard state with isKeyboardShown, so each branch runs once per
		// show or hide transition rather than on every layout pass.
		@Override
		public void onGlobalLayout() {
			boolean keyboardManager = BabyUIUtil
					.isKeyboardShowing(getWindow().getDecorView());
			if (keyboardManager && !isKeyboardShown) {
				isKeyboardShown = true;
				placeHolderView.setVisibility(View.VISIBLE);
				// The 500 ms delay lets the placeholder and keyboard finish laying out before
				// scrollHandler reads the input row's screen position.
				scrollHandler.sendEmptyMessageDelayed(1, 500);
			} else if (!keyboardManager && isKeyboardShown) {
				isKeyboardShown = false;
				placeHolderView.setVisibility(View.GONE);
				offset = 0;
				// Keeps an unsent reply draft so that reopening the same reply target in
				// SendCommentEvent can restore it. The input and reply target are then cleared, so
				// the next send starts as a plain comment.
				if (replyModel != null
						&& !StringUtil.isEmptyOrNull(commentInput.getText().toString())) {
					commentParams[0] = String.valueOf(replyModel
							.getReply_to_comment_id());
					commentParams[1] = commentInput.getText().toString();
					commentParams[2] = String.valueOf(replyModel
							.getEvent_id());
				}
				commentInput.setText("");
				replyModel = null;
			}
		}
	};

	/** 处理点击评论条目时，绘制评论框后跳到评论框上方 */
	Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scrolls so that the clicked comment ends up just above the input row. For example,
			// with the input row top at screen y 1200 and offset 800, y is 400 and the view
			// scrolls up by 400 px, moving that content down to y 1200.
			if (offset != 0) {
				int[] location = new int[2];
				inputRowLayout.getLocationOnScreen(location);
				int y = location[1] - offset;
				scrollView.smoothScrollBy(0, -y);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("xchy"));
		// Loads three resource arrays into int arrays that showTitle indexes by mark id: one image
		// per mark, and one background and one text color per group of eight marks.
		TypedArray images = getResources().obtainTypedArray(
				R.array.bit_event_tag_images);
		int len = images.length();
		tagImageResIds = new int[len];
		for (int i = 0; i < len; i++) {
			tagImageResIds[i] = images.getResourceId(i, 0);
		}
		images.recycle();
		TypedArray colors = context.getResources().obtainTypedArray(
				R.array.bit_event_tag_color);
		int lens = colors.length();
		tagColors = new int[lens];
		for (int i = 0; i < lens; i++) {
			tagColors[i] = colors.getColor(i, 0);
		}
		colors.recycle();
		TypedArray txtColors = context.getResources().obtainTypedArray(
				R.array.bit_event_txt_color);
		int txtlens = txtColors.length();
		tagTextColors = new int[txtlens];
		for (int i = 0; i < txtlens; i++) {
			tagTextColors[i] = txtColors.getColor(i, 0);
		}
		txtColors.recycle();

		// Layout sizes for the image table, in pixels. For a 1080 px screen at density 3,
		// contentWidth is 990, mDividerWidth 3, single-image height bounds 742 and 1320, a
		// two-column cell (990-3)/2=493 and a three-column cell (990-6)/3=328.
		contentWidth = DeviceUtils.getScreenWidth(this)
				- DeviceUtils.dip2px(this, 30);
		mDividerWidth = DeviceUtils.dip2px(this, 1);
		singleMinHeight = contentWidth * 3 / 4;
		singleMaxHeight = contentWidth * 4 / 3;
		double_cut_success_w = (contentWidth - mDividerWidth) / 2;
		three_cut_per_w = (contentWidth - mDividerWidth * 2) / 3;

		// Order matters here. setupTitleBar fills mModel, event_id, babyId and timelines before
		// initViews and resumeVideo read them, and resumeVideo creates loadingView before it is
		// set to loading. loadMore comes last because its results are drawn into those views.
		setContentView(R.layout.activity_events_detail);
		setupTitleBar();
		SocialService.getInstance().prepare(this);
		initViews();
		resumeVideo();
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		loadMore();
	}

	/**
	 * 读取传入参数：从主页传入model，从消息进入只带id，需从网络获取
	 */
	private void setupTitleBar() {
		// A model extra wins over the separate event_id and baby_id extras. Without a model,
		// babyId falls back to the controller's active baby, and event_id to 0, which counts as
		// unsaved.
		mModel = (TimeAxisModel) getIntent().getSerializableExtra("model");
		event_id = getIntent().getLongExtra("event_id", 0);
		babyId = getIntent().getIntExtra("baby_id", controller.getActiveBabyId2());

		event_id = mModel != null ? mModel.getEvent_id() : event_id;
		babyId = mModel == null ? babyId : Integer.valueOf(mModel.getBaby_id());

		if (mModel != null && mModel.getTimelines() != null
				&& mModel.getTimelines().size() > 0) {
			httpUrl = mModel.getTimelines().get(0).getHttpUrl();
		}
		// An empty list is put on the model so that timelines can alias it and later additions
		// land in the model too.
		if (mModel != null && mModel.getTimelines() == null) {
			mModel.setTimelines(new ArrayList<TimeLineModel>());
		}
		if (mModel != null) {
			timelines = mModel.getTimelines();
		}
		boolean fromMsg = getIntent().getBooleanExtra("isFromMsg", false);
		// Set by the message entry path; the posted PushBabyAlbumMsgEvent(2) goes to other
		// subscribers of the event bus.
		if (fromMsg) {
			EventBus.getDefault()
					.post(new PushBabyAlbumMsgEvent(2));
		}

		// Decides whether photo clicks open the flow with the whole list and a position, or with
		// just the one clicked timeline.
		isBigEvent = getIntent().getBooleanExtra("isBigEvent", false);
	}

	private void initViews() {
		titleBarCommon.setTitle("");
		titleBarCommon.setRightButtonRes(R.drawable.nav_btn_more_black);
		titleBarCommon.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkStatusUtils.isNetworkAvailable(EventDetailActivity.this)) {
					ToastUtils.showToastRes(EventDetailActivity.this,
							R.string.time_axis_load_net_error);
				} else {
					if (mModel == null || event_id < 1) {// 未保存
						ToastUtils.showToastRes(EventDetailActivity.this,
								R.string.publishing_can_not_edit);
						return;
					} else {
						// true marks the share request as editable, which lets buildEditShareItems
						// add the edit entry when the share id comes back.
						requestShare(true);
					}
				}
			}
		});
	}

	private void resumeVideo() {
		// Besides the loading view, this method wires the comment input, the send button, the
		// scroll view and content, the grid, the header texts, the comment panel and the video
		// view.
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry re-reads only the local store, passing -2 as the result code, and acts
				// only from the no-network or no-data states.
				if (loadingView.getStatus() == LoadingView.STATUS_NONETWORK
						|| loadingView.getStatus() == LoadingView.STATUS_NODATA) {
					loadingView.setStatus(LoadingView.STATUS_LOADING);
					loadPage(-1, -2);
				}
			}
		});

		commentInput = (EditText) findViewById(R.id.edi_comment);
		commentInput.addTextChangedListener(commentWatcher);
		sendButton = (TextView) findViewById(R.id.txt_send);
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user whose identity for this baby is IDENTITY_ID_NONE is sent to the invite
				// screen instead of commenting.
				BabyInfoDO modifyInfo = controller.getBabyInfo2(babyId);
				if (modifyInfo != null) {
					if (modifyInfo.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
						InviteRelativeActivity
								.start(EventDetailActivity.this);
						return;
					} else {
						if (mModel == null || event_id < 1) {// 未保存
							ToastUtils.showToastRes(EventDetailActivity.this,
									R.string.publishing_can_not_edit);
							return;
						}
						if (StringUtil.isEmptyOrNull(commentInput.getText()
								.toString())) {
							ToastUtils.showToast(EventDetailActivity.this,
									getString(R.string.baby_comment_empty));
						} else {
							// A pending reply target from SendCommentEvent is sent as the reply;
							// otherwise a new top-level text comment is built for mModel. Both are
							// flagged setNeedSync(1) before precessComment stores them.
							if (replyModel != null) {
								replyModel.setContent(commentInput
										.getText().toString());
								replyModel
										.setNeedSync(1);
								precessComment(replyModel);
							} else {
								CommentModel commentModel = CommentUtil
										.createComment(mModel,
												CommentModel.TYPE_COMMENT_TEXT,
												controller
														.getBabyInfo2(Integer.valueOf(mModel
																.getBaby_id())),
												controller.getUserId2());
								if (commentModel != null) {
									commentModel.setContent(commentInput
											.getText().toString());
									commentModel
											.setNeedSync(1);
									precessComment(commentModel);
								}
							}

							// Blanks the saved draft so the keyboard-hide listener does not
							// restore text that has already been sent.
							for (int i = 0; i < commentParams.length; i++) {
								commentParams[i] = "";
							}
							commentInput.setText("");
							commentInput.setHint(getString(R.string.baby_time_comment));
							BabyUIUtil.hideKeyboard(
									getApplicationContext(), commentInput);
							// The 300 ms delay lets the keyboard hide and the reloaded comments
							// lay out before scrolling to the bottom, where the new comment
							// appears.
							commentInput.postDelayed(new Runnable(){
								@Override
								public void run() {
									scrollView
									.fullScroll(ScrollView.FOCUS_DOWN);
								}
							}, 300);
						}
					}
				}
			}
		});
		commentInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input as a user without an identity opens the invite screen and
				// closes the soft keyboard, so no text can be typed.
				BabyInfoDO modifyInfo = controller.getBabyInfo2(babyId);
				if (modifyInfo != null) {
					if (modifyInfo.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
						InviteRelativeActivity
								.start(EventDetailActivity.this);
						DeviceUtils.hideSoftInput(EventDetailActivity.this,
								commentInput);
					}
				}
			}
		});
		inputLayout = (LinearLayout) findViewById(R.id.ll_input);
		inputLayout.setVisibility(View.VISIBLE);
		inputRowLayout = (RelativeLayout) findViewById(R.id.rl_input);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		refreshScrollView.setMode(1);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// 刷新数据
						TongJi.onEvent(controller.getAnalysisParam(
								"sjxqy-xlsx", true));
						loadMore();
					}
				});

		// The inner ScrollView holds the inflated event layout; gListener, scrollHandler and the
		// send path all scroll this view, not the pull-to-refresh wrapper.
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		View contentView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_event_detail_item, null);
		contentView.setId((int) System.currentTimeMillis());
		scrollView.addView(contentView);
		placeHolderView = contentView.findViewById(R.id.v_place_holder);
		
		// Cell size for the large-count grid, with 2 dp padding on each side of the row. For a
		// 1080 px screen at density 3: (1080 - 90 - 12) / 3 = 326 px square.
		int mPadding = DeviceUtils.dip2px(getApplicationContext(),2);
		int gwidth = (DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils
				.dip2px(getApplicationContext(), 30) - mPadding * 2) / 3;
		gridView = (GridViewEx) contentView.findViewById(R.id.grid_line);
		gridAdapter = new MGridViewAdapter(gwidth, gwidth);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				TongJi.onEvent(controller.getAnalysisParam(
						"sjxqy-ckdt", true));
				if (isBigEvent) {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, false, position,
							timelines);
				} else {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, timelines.get(position));
				}

			}
		});
		describeText = (TextView) contentView.findViewById(R.id.describe_tv);
		describeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		contentPlusText = (TextView) contentView
				.findViewById(R.id.txt_content_plu);
		tagView = (EventTagView) contentView.findViewById(R.id.tag_v);
		uploaderText = (TextView) contentView.findViewById(R.id.txt_uploader);
		takeAtText = (TextView) contentView.findViewById(R.id.txt_take_at);
		privateIcon = (ImageView) contentView.findViewById(R.id.img_is_private);
		commentCountText = (TextView) contentView
				.findViewById(R.id.txt_comment);
		triangleIcon = (ImageView) contentView.findViewById(R.id.img_triangle);
		commentPanel = (CommentLayout) contentView
				.findViewById(R.id.comment_panel);
		commentPanel.setCommentClickListener(new CommentLayout.CommentClickListener() {

			@Override
			public void onCommentClick(int inputOffset,
					CommentModel replyModel, String action) {
				// The offset is stored before the action is handled so that scrollHandler can use
				// it once the keyboard opens and gListener fires.
				offset = inputOffset;
				handleCommentAction(replyModel, action);
			}

			@Override
			public void onCommentLongClick(CommentModel model, String action) {
				handleCommentDelete(model, action);
			}
		});
		commentCountText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mModel == null || event_id < 1) {// 未保存
					ToastUtils.showToastRes(EventDetailActivity.this,
							R.string.publishing_can_not_edit);
					return;
				} else {
					EventCommentPopWin popWin = new EventCommentPopWin(
							EventDetailActivity.this, controller,
							mModel, ACTION, babyId);
					popWin.showAsDropDown(v);
				}
			}
		});
		// gListener is attached to the input layout's tree observer and removed again in
		// onDestroy.
		inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(gListener);

		videoView = (SimpleVideoView) findViewById(R.id.view_video);
		videoView.setPlayIconSize(DeviceUtils.dip2px(this, 60),
				DeviceUtils.dip2px(this, 60));
		// Makes the video view a square as wide as the screen.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView
				.getLayoutParams();
		lp.width = DeviceUtils.getScreenWidth(this);
		lp.height = DeviceUtils.getScreenWidth(this);
		videoView.requestLayout();

		videoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalysisClickAgent.Param param = new AnalysisClickAgent.Param("xc-bfsp");
				param.put("from", "detail");
				AnalysisClickAgent.onEvent(EventDetailActivity.this, param);
				// Both the view click and the play-icon click open the photo flow at the first
				// timeline and do nothing while the list is empty.
				if (timelines == null || timelines.size() <= 0)
					return;
				if (isBigEvent) {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, false, 0, timelines);
				} else {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, timelines.get(0));
				}
			}
		});
		videoView.setPlayIconClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalysisClickAgent.Param param = new AnalysisClickAgent.Param("xc-bfsp");
				param.put("from", "detail");
				AnalysisClickAgent.onEvent(EventDetailActivity.this, param);
				if (timelines == null || timelines.size() <= 0)
					return;
				if (isBigEvent) {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, false, 0, timelines);
				} else {
					EventPhotoFlowActivity.enterActivity(
							EventDetailActivity.this, timelines.get(0));
				}
			}
		});
		// Type 0 shows the image area and any other type shows the video view; showEvent repeats
		// this when a model arrives later.
		if (mModel != null) {
			if (mModel.getType() == 0) {
				findViewById(R.id.brand_item_ly).setVisibility(View.VISIBLE);
			} else {
				videoView.setVisibility(View.VISIBLE);
			}
		}
		
		imageTable = (TableLayout) findViewById(R.id.table_img);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BabyUIUtil.hideKeyboard(this, commentInput);
		pauseVideo();
	}

	private void pauseVideo() {
		// Acts only when the first timeline is a video (type 1). Playback resumes from the
		// position saved for that video URL, or from the start if none was saved.
		if (timelines != null && timelines.size() > 0
				&& timelines.get(0).getType() == 1
				&& videoView != null) {
			VideoLastPosDo vdo = controller.getVideoLastPos(videoView
					.getVideo_url());
			if (vdo != null) {
				videoView.resumeFrom(vdo.getLastPosition());
			} else {
				videoView.resume();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopVideoRepeat();
	}

	private void stopVideoRepeat() {
		// Pairs with pauseVideo: it pauses and stores the current position under the video URL, so
		// the next resume continues from there.
		if (timelines != null && timelines.size() > 0
				&& timelines.get(0).getType() == 1
				&& videoView != null) {
			videoView.pause();
			controller.saveVideoLastPos(videoView.getVideo_url(),
					videoView.getCurrentPosition());
		}
	}

	/**
	 * 关闭视频循环播放
	 */
	private void loadEvent() {
		// Only turns repeat off; it is called from the network-change handler.
		if (videoView != null)
			videoView.setRepeat(false);
	}

	@Override
	protected void onDestroy() {
		// The layout listener is removed before the view is torn down, and the video player is
		// released.
		inputLayout.getViewTreeObserver().removeGlobalOnLayoutListener(gListener);
		if (videoView != null)
			videoView.release();
		super.onDestroy();
	}

	/**
	 * 加载第一页数据
	 */
	private void loadMore() {
		// Events with a line still to sync, or with no lines here, are requested from the server
		// as a first page. Other events load only from the local store.
		if (event_id > 0 && controller.isUnsynced(event_id)) {
			// The final flag is true here and false in requestMoreTimelines; the result handler
			// branches on isRequestPrevent to tell a first page from a later one. The local path
			// starts at -1 with result code -1.
			controller.requestTimeMomentData(ACTION,
					event_id, String.valueOf(babyId), 0, 0, sPageSize, true);
		} else {
			loadPage(-1, -1);
		}
	}

	/**
	 * 从msg & moment传递过来的model展示
	 * 
	 * @param model
	 */
	private void showEvent(TimeAxisModel model) {
		// Redraws the header from a model delivered by another screen or by the network. It resets
		// the input hint and focus, and takes the rule from the model.
		if (model == null)
			return;
		commentInput.setHint(getString(R.string.baby_time_comment));
		commentInput.clearFocus();
		rule = model.getRule();
		privateIcon
				.setVisibility(model.getRule() == 1 ? View.VISIBLE
						: View.GONE);
		titleBarCommon.setTitle(controller.formatDate(model.getDay()));
		uploaderText.setText(getString(R.string.event_uploader,
				model.getIdentity_name()));
		// An empty created_at is shown as time 0; a non-empty value must parse as a long, or
		// Long.valueOf throws.
		String takeAt = BabyTimeUtil.formatRelativeTime(StringUtils.isEmpty(model.getCreated_at()) ? 0L : Long.valueOf(model.getCreated_at()));
		takeAtText.setText(takeAt);
		showTitle(model.getTitle());
		if (model.getType() == 0) {
			findViewById(R.id.brand_item_ly).setVisibility(View.VISIBLE);
		} else {
			videoView.setVisibility(View.VISIBLE);
		}
	}

	// tag资源图片
	int[] tagImageResIds;
	int[] tagColors;
	int[] tagTextColors;
	// 显示宽度
	int contentWidth, singleMaxHeight, mDividerWidth;
	int singleMinHeight;
	int double_cut_success_w, three_cut_per_w;
	TableLayout imageTable;

	/** 显示title和tag标记 */
	private void showTitle(String title) {
		int tagWidth = 0;
		// The tag comes from mModel, not from the title argument, so mModel must be set before
		// this runs.
		String mark_name = mModel.getMark_name();
		if (StringUtils.isNotNull(mark_name)) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setTextContent(getResources().getString(
					R.string.big_event_first)
					+ mark_name);
			int mark_id = mModel.getMark_id();
			// mark_id runs from 1 to the image array length. For example, mark_id 10 uses image
			// index 9 and color index (10-1)/8=1; 0 or out-of-range ids get the default drawable
			// and colors.
			if (mark_id > 0 && mark_id <= tagImageResIds.length) {
				tagView.setImgDrawRes(tagImageResIds[mark_id - 1]);
				tagView.setBgColor(tagColors[(mark_id - 1) / 8]);
				tagView.setTextColor(tagTextColors[(mark_id - 1) / 8]);
			} else {
				tagView.setImgDrawRes(R.drawable.photo_icon_record_things_default);
				tagView.setBgColor(getResources().getColor(
						R.color.red_ff74b9_p10));
				tagView.setTextColor(SkinManager.getInstance().getColor(
						R.color.red_b));
			}
			tagView.setImageSize(DeviceUtils.dip2px(EventDetailActivity.this, 24),
					DeviceUtils.dip2px(EventDetailActivity.this, 24));
			tagWidth = DeviceUtils.dip2px(EventDetailActivity.this, 10);
		} else {
			tagView.setVisibility(View.GONE);
		}

		if (StringUtils.isNotNull(title)) {
			describeText.setVisibility(View.VISIBLE);
			// Finds how much of the title fits on the first line beside the tag. The scan stops
			// before the first character that would exceed maxWidth, or just after the first
			// newline. With maxWidth 300 and 40 px characters, the first seven fit (280 px), so
			// end is 7 and the rest goes to contentPlusText.
			int maxWidth = contentWidth - tagView.getMeasuredWidth() - tagWidth;
			int end = 0;
			for (int i = 0; i < title.length(); i++) {
				end = i + 1;
				if (describeText.getPaint().measureText(
						title.substring(0, i + 1)) > maxWidth) {
					end = i + 1 - 1;
					break;
				}
				if (title.substring(i, i + 1).equals("\n")) {
					break;
				}
			}
			end = end > title.length() ? title.length() : end;
			describeText.setText(title.substring(0, end));
			if (title.length() > end) {
				contentPlusText.setVisibility(View.VISIBLE);
				contentPlusText.setText(title.substring(end));
			} else {
				contentPlusText.setVisibility(View.GONE);
			}
		} else {
			describeText.setVisibility(View.GONE);
			contentPlusText.setVisibility(View.GONE);
		}
	}

	/** 对评论进行处理 */
	private void handleCommentAction(CommentModel comment, String replyTo) {
		// Uses the active baby's identity, while the send button checks babyId. A click on another
		// user's comment starts a reply; a click on one's own comment asks to delete it.
		if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
			InviteRelativeActivity.start(EventDetailActivity.this);
			return;
		} else { // 有权限操作
			if (comment.getEvent_id() < 1) {// 未保存
				ToastUtils.showToast(EventDetailActivity.this, getResources()
						.getString(R.string.publishing_can_not_edit));
				return;
			} else {
				if (comment.getUser_id() != controller.getUserId2()) {
					CommentModel commentModel = CommentUtil
							.createReplyComment(CommentModel.TYPE_COMMENT_TEXT, comment,
									controller.getBabyInfo2(Integer.valueOf(comment
											.getBaby_id())), controller.getUserId2());
					if (commentModel != null) {
						// replyTo is the string the panel was given in setComments, here ACTION,
						// so this activity's SendCommentEvent handler picks the reply up and opens
						// the input.
						EventBus.getDefault().post(
								new SendCommentEvent(replyTo, commentModel));
					}
				} else {
					if (comment.getUser_id() == controller.getUserId2())
						EventBus.getDefault().post(
								new CommentDelEvent(replyTo, comment));
				}
			}
		}
	}

	/** 处理删除评论 */
	private void handleCommentDelete(CommentModel comment, String replyTo) {
		// A long click only offers deletion, and only for the current user's own comments; long
		// clicks on others' comments do nothing.
		if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
			InviteRelativeActivity.start(EventDetailActivity.this);
			return;
		} else { // 有权限操作
			if (comment.getEvent_id() < 1) {// 未保存
				ToastUtils.showToast(EventDetailActivity.this, getResources()
						.getString(R.string.publishing_can_not_edit));
				return;
			} else if (comment.getUser_id() == controller.getUserId2()) {
				EventBus.getDefault().post(
						new CommentDelEvent(replyTo, comment));
			}
		}
	}

	/** 点击键盘外隐藏键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any press that starts outside the input row hides the keyboard and restores the default
		// hint. super is always called, so the touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!calcViewScreenLocation(inputRowLayout).contains(ev.getX(),
					ev.getY())) {
				if (mModel != null) {
					commentInput.setHint(getString(R.string.baby_time_comment));
				}
				BabyUIUtil.hideKeyboard(getApplicationContext(), commentInput);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Builds the view's bounds in screen coordinates from its on-screen top-left corner plus its
	 * current width and height.
	 */
	public static RectF calcViewScreenLocation(View view) {
		int[] location = new int[2];
		// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
		view.getLocationOnScreen(location);
		return new RectF(location[0], location[1], location[0]
				+ view.getWidth(), location[1] + view.getHeight());
	}

	/**
	 * 监听网络变化
	 * 
	 * @param action
	 */
	public void onEventMainThread(
			TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType action) {
		// The receiver's type codes are handled as stated: -1 only turns repeat off, 0 re-arms
		// paging and turns repeat off, and 1 re-arms paging and resumes the video.
		switch (action.type) {
		case -1:
			loadEvent();
			break;
		case 0:
			hasMore = true;
			requestMoreTimelines();
			loadEvent();
			break;
		case 1:
			hasMore = true;
			requestMoreTimelines();
			pauseVideo();
			break;
		default:
			break;
		}
	}

	private void requestMoreTimelines() {
		// Asks for the next server page only when none is in flight, more are expected, the event
		// is saved and the controller still reports it unsynced. The cursor is the controller's
		// last taken-at time and id.
		if (!isLoadingMore && hasMore && event_id > 0
				&& controller.isUnsynced(event_id)) {
			isLoadingMore = true;
			controller.requestTimeMomentData(ACTION,
					event_id, String.valueOf(babyId), controller.getLastTakenAt(0),
					controller.getLastId(0), sPageSize, false);
		}
	}

	// 详情页发送数据回来，并且重新拉取最新时刻数据
	public void onEventMainThread(
			TimeMomentController.RequstTimeAxisDetailResult event) {
		if (event.action.equals(ACTION)) {
			// For a first page, status 2 only updates the loading view. Any other status re-reads
			// the page and comments from the local store and refreshes the event.
			if (event.isRequestPrevent) {// 加载第一页
				if (event.status == 2) {
					updateLoadingStatus(event.status);
				} else {
					loadPage(-1, event.status);
					reloadComments();
					controller.refreshEvent(event_id);
				}
			} else {// 加载更多
				// For a later page, the current list size is passed as the start offset, so the
				// local read continues after the items already shown.
				loadPage(timelines.size(), event.status);
			}
		}
	}

	/** 通用事件刷新时刻 */
	public void onEventMainThread(DetailChangedDataEvent event) {
		List<TimeLineModel> forwardTimelines = event.timelines;
		if (event.changed) {
			if (forwardTimelines != null && forwardTimelines.size() > 0) {
				// Each forwarded timeline removes the first local item with the same vid. The
				// labeled continue leaves the inner loop right after remove, so that loop's
				// iterator is never advanced over the changed list.
				label: for (TimeLineModel timeline : forwardTimelines) {
					for (TimeLineModel itemTimeline : timelines) {
						if (timeline.getVid() == itemTimeline.getVid()) {
							timelines.remove(itemTimeline);
							continue label;
						}
					}
				}
			}
			if (event.otherTimelines != null && event.otherTimelines.size() > 0)
				timelines.addAll(event.otherTimelines);
			// Fewer than five items are drawn in the sized image table; five or more use the
			// paging grid. The same threshold is used in the MomentLoadListEvent handler.
			if (timelines.size() < 5) {
				gridView.setVisibility(View.GONE);
				imageTable.setVisibility(View.VISIBLE);
				showImageTable(imageTable, timelines);
			} else {
				imageTable.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
			// 照片已全部删除时关闭页面
			if (gridAdapter.getCount() == 0) {
				finish();
			}
		}
	}

	/** 更新title和tag标记 */
	public void onEventMainThread(TimeMomentController.GetTitleEvent event) {
		showTitle(event.title);
		titleBarCommon.setTitle(controller.formatDate(event.day));
	}

	/** 设置事件可见性 */
	public void onEventMainThread(SetRuleEvent event) {
		if (event.enabled) {
			if (mModel != null) {
				// The new rule is stored on the model and handed to controller.updatePrivacy, and
				// then the icon is redrawn.
				mModel.setRule(event.ruleType);
				controller.updatePrivacy(event_id,
						mModel);
				rule = mModel.getRule();
				privateIcon
						.setVisibility(mModel.getRule() == 1 ? View.VISIBLE
								: View.GONE);
			}
		}
	}

	/** 事件分享 */
	public void onEventMainThread(SendShareEvent event) {
		if (event.platform.equals(ACTION)) {
			TongJi.onEvent(controller.getAnalysisParam(
					"xcfx", false));
			if (mModel == null || event_id < 1) {// 未保存
				ToastUtils.showToastRes(EventDetailActivity.this,
						R.string.publishing_can_not_edit);
				return;
			} else {
				// false means the share dialog for this request gets no edit entry for photo
				// events.
				requestShare(false);
			}
		}
	}

	/** 发评论 */
	public void onEventMainThread(SendCommentEvent event) {
		if (event.timelineId.equals(ACTION)) {
			AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("xchy"));
			// Emoji comments, types above text, are stored at once. A text reply only opens the
			// input with the reply target set; the send button completes it.
			if (event.comment.getType() > CommentModel.TYPE_COMMENT_TEXT) {
				precessComment(event.comment);
			} else {
				replyModel = event.comment;
				// A draft is restored only for the same target. A top-level comment (reply id 0)
				// needs a saved top-level draft of the same event; a reply needs a matching reply
				// id. Before any draft the slots are null, String.valueOf gives "null", and
				// nothing is restored.
				if (String.valueOf(replyModel.getReply_to_comment_id()).equals("0")) {
					if (String.valueOf(commentParams[0]).equals("0") && String.valueOf(replyModel.getEvent_id()).equals(String.valueOf(commentParams[2])))
						commentInput.setText(commentParams[1]);
				}else if (String.valueOf(replyModel.getReply_to_comment_id()).equals(String.valueOf(commentParams[0]))) {
					commentInput.setText(commentParams[1]);
				}
				commentInput.setFocusable(true);
				commentInput.setFocusableInTouchMode(true);
				commentInput.requestFocus();
				BabyUIUtil.toggleSoftInput2(getApplicationContext());
				if (StringUtil.isEmptyOrNull(event.comment
						.getReply_to_identity_name())) {
					commentInput.setHint(getString(R.string.baby_time_comment));
				} else {
					commentInput.setHint(getString(R.string.baby_time_reply)
							+ " "
							+ event.comment.getReply_to_identity_name()
							+ "：");
				}
			}
		}
	}

	/** 添加评论或表情 */
	public void precessComment(CommentModel comment) {
		// The analytics tag depends on the type: one per emoji kind, a reply tag when a reply name
		// is set, and a plain text-comment tag otherwise.
		if (comment.getType() > CommentModel.TYPE_COMMENT_TEXT) {
			String action = "";
			if (comment.getType() == CommentModel.TYPE_COMMENT_EMOJI1) {
				action = getResources()
						.getString(R.string.event_comment_praise);
			} else if (comment.getType() == CommentModel.TYPE_COMMENT_EMOJI2) {
				action = getResources().getString(
						R.string.event_comment_hug);
			} else if (comment.getType() == CommentModel.TYPE_COMMENT_EMOJI3) {
				action = getResources().getString(
						R.string.event_comment_kiss);
			} else if (comment.getType() == CommentModel.TYPE_COMMENT_EMOJI4) {
				action = getResources().getString(
						R.string.event_comment_laugh);
			}
			TongJi.onEvent(controller.getAnalysisParam(
					"sjxqy-bqpl", true).put("emoji_type",
					action).put("identity", controller.getIdentityName()));
		} else {
			if (!StringUtil.isEmptyOrNull(comment
					.getReply_to_identity_name())) {
				TongJi.onEvent(controller.getAnalysisParam(
						"sjxqy-plhf", true));
			} else {
				TongJi.onEvent(controller.getAnalysisParam(
						"sjxqy-wzpl", true).put("identity", controller.getIdentityName()));
			}
		}

		// Text comments are always uploaded; for emoji, addEmojiComment's result decides. The
		// comment is stored and the list reloaded before any upload, so it shows even when
		// offline. The upload is made only with a network, and OpServiceEvent is posted either
		// way.
		boolean isMustUpload = true;
		if (comment.getType() == CommentModel.TYPE_COMMENT_TEXT) {
			controller.addTextComment(comment);
			isMustUpload = true;
		} else {
			isMustUpload = controller.addEmojiComment(comment);
		}
		reloadComments();
		if (NetWorkStatusUtils.isNetworkAvailable(EventDetailActivity.this)) {
			if (isMustUpload)
				controller.submitComment(comment, ACTION);
		}
		EventBus.getDefault().post(new TimeSyncService.OpServiceEvent(true));
	}

	/** 评论提交 */
	public void onEventMainThread(CommentSubmitEvent event) {
		if (event.content.equals(ACTION)) {
			if (event.success) {
				reloadComments();
			} else {
				ToastUtils.showToast(EventDetailActivity.this,
						getString(R.string.event_comment_fail));
			}
		}
	}

	/** 删除评论 */
	public void onEventMainThread(CommentDelEvent event) {
		if (event.commentId.equals(ACTION)) {
			// Nothing happens while a delete menu is already showing. Removing the pending message
			// first means a burst of delete events within 200 ms opens a single menu for the last
			// comment.
			if (menuDialog == null || !menuDialog.isShowing()) {
				deleteHandler.removeMessages(1);
				Message message = deleteHandler.obtainMessage(1);
				message.getData().putSerializable("model", event.comment);
				deleteHandler.sendMessageDelayed(message, 200);
			}
		}
	}

	/**
	 * 处理删除
	 */
	Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final CommentModel model = (CommentModel) msg.getData()
					.getSerializable("model");
			// The menu has one entry, so position 0 is the only choice that deletes.
			final BottomMenuDialog popupMenuDialog = createCommentMenu();
			popupMenuDialog
					.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
						@Override
						public void onMenuSelect(int position, String text) {
							if (position == 0)
								deleteComment(model);
						}
					});
			popupMenuDialog.show();
		}
	};

	private BottomMenuDialog createCommentMenu() {
		// Dismisses any earlier menu and keeps the new one in menuDialog, which the
		// CommentDelEvent handler checks.
		if (menuDialog != null)
			menuDialog.dismiss();
		List<BottomMenuModel> menuItems = new ArrayList<BottomMenuModel>();
		BottomMenuModel model = new BottomMenuModel();
		model.text = getString(R.string.delete);
		menuItems.add(model);
		menuDialog = new BottomMenuDialog(this, menuItems);
		menuDialog.setTitle(getString(R.string.event_comment_del_tip));
		return menuDialog;
	}

	private void deleteComment(CommentModel model) {
		TongJi.onEvent(controller.getAnalysisParam(
				"sjxqy-plsc", true));
		// The current network state is passed along; the outcome returns as a
		// CommentDelResultEvent tagged with ACTION.
		controller
				.deleteComment(model,
						NetWorkStatusUtils.isNetworkAvailable(this), ACTION);
	}

	/** 评论删除处理结果 */
	public void onEventMainThread(CommentDelResultEvent event) {
		if (event.message.equals(ACTION)) {
			if (event.success) {
				reloadComments();
			} else {
				ToastUtils.showToast(EventDetailActivity.this,
						getString(R.string.delete_fail));
			}
		}
	}

	/** 权限变更后关闭页面 */
	public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
		finish();
	}

	/** 获取评论列表 */
	public void onEventMainThread(GetCommentEvent event) {
		// There is no ACTION check here. A timelineId of 0 leaves the comment section's visibility
		// as it is; otherwise an empty list makes it INVISIBLE, which keeps its space.
		if (event.timelineId != 0) {
			findViewById(R.id.ll_comment).setVisibility(
					event.comments == null || event.comments.size() <= 0 ? View.INVISIBLE
							: View.VISIBLE);
		}
		commentPanel.clearComments();
		comments = event.comments;
		commentPanel.setComments(event.comments, ACTION);
	}
	
	public void onEventMainThread(GetShareIdEvent event) {
		if (event.action.equals(ACTION)) {
			PhoneProgressDialog.dismissDialog(this);
			if(event.success){
				if (mModel != null) {
					final BabyInfoDO modifyInfo = controller.getBabyInfo2(babyId);
					if (modifyInfo == null)
						return;
					String videoUrl = "";
					// The share media URL is the first timeline's http URL, or an empty string
					// when there are no timelines.
					if (timelines != null && timelines.size() > 0){
						videoUrl = timelines.get(0).getHttpUrl();
						timelines.get(0).getVideo_url();
					}
					// Video events (type 1) get a video share dialog with the edit entries from
					// buildEditShareItems. Photo events get a dialog whose edit option depends on
					// shareEditable.
					if(mModel.getType() == 1){
						VideoImageShareMergeUtil mergeUtil = new VideoImageShareMergeUtil(this, videoUrl);
						String picToVideoPath = mergeUtil.getLocalPath();
						shareDialog = BabyShareUtil.buildEventVideoShareDialog(this, event.shareId,
								event.shareTitle, event.shareContent,
								mModel.getTitle(),
								modifyInfo.getNickname(), modifyInfo.getBirthday(),
								mModel.getDay(), videoUrl,
								picToVideoPath, buildEditShareItems(), controller);
					}else
						shareDialog = BabyShareUtil.buildPhotoEventDialogWithEdit(false, shareEditable,
								mModel.getEvent_user(), this, event.shareId,
								String.valueOf(modifyInfo.getId()),
								mModel.getDay(), modifyInfo.getNickname(),
								modifyInfo.getBirthday(), event.shareTitle,
								event.shareContent, mModel.getTitle(), videoUrl,
								controller,true);
					shareDialog.setOnItemClickListener(new TimeAxisDetailDialog.OnItemClickListener() {
						@Override
						public void onItemClick(int id, TimeAxisDlgModel model) {
							shareDialog.dismiss();
							if (model.getType() == TimeAxisDlgModel.Type.EDIT) {
								TongJi.onEvent(controller.getAnalysisParam(
										"xcxq-bj", false)
										.put("media-type",
												mModel.getType() == 1 ? "video"
														: "photo"));

								// Editing is refused while uploads for this event are still
								// running, while offline, or for a user with no identity;
								// otherwise the video or photo editor opens according to the model
								// type.
								if (controller.getUploadingCount(mModel
										.getEvent_id()) > 0) {
									ToastUtils.showToast(EventDetailActivity.this,
											getString(R.string.publishing_can_not_edit));
									return;
								}
								if (!NetWorkStatusUtils.isNetworkAvailable(EventDetailActivity.this)) {
									ToastUtils.showToastRes(
											EventDetailActivity.this,
											R.string.time_axis_load_net_error);
									return;
								}
								if (modifyInfo.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
									InviteRelativeActivity
											.start(EventDetailActivity.this);
								} else {
									if (mModel.getType() == 1)
										VideoEditActivity
												.enterActivity(
														EventDetailActivity.this,
														mModel);
									else {
										EventEditActivity
												.enterActivity(
														EventDetailActivity.this,
														mModel);
									}
								}
							}
						}
					});
					shareDialog.show();
				}else {
					ToastUtils.showToast(EventDetailActivity.this,
							getString(R.string.event_share_fail_tip));
				}
			}else {
				ToastUtils.showToast(EventDetailActivity.this, StringUtil.isEmptyOrNull(event.message)?
						getString(R.string.event_share_fail_tip):event.message);
			}
		}
	}
	
	private TimeAxisDetailDialog shareDialog = null;

	private List<TimeAxisDlgModel> buildEditShareItems() {
		List<TimeAxisDlgModel> threeInfLists = new ArrayList<TimeAxisDlgModel>();
		BabyInfoDO modifyInfo = controller
				.getBabyInfo2(babyId);
		// The edit entry is offered to the baby's owner, or to the event's author when upload
		// privilege is 1, and only when shareEditable is set; in every other case the list comes
		// back empty.
		if (modifyInfo != null
				&& (modifyInfo.getIs_own() == 1 || (mModel.getEvent_user() == controller.getUserId2()
				&& modifyInfo.getUpload_privilege() == 1))) {
			if (!shareEditable)
				return threeInfLists;
			TimeAxisDlgModel shareDlgModel = new TimeAxisDlgModel();
			shareDlgModel.setType(TimeAxisDlgModel.Type.EDIT);
			shareDlgModel.setIconId(R.drawable.baby_more_edit);
			shareDlgModel.setTitle("编辑");
			threeInfLists.add(shareDlgModel);
		}
		return threeInfLists;
	}

	/** 获取事件，从别的页面进来请求网络数据时回调 */
	public void onEventMainThread(GetTimeAxisEvent event) {
		if (event.timeAxis != null) {
			// Replaces mModel and redraws the header; the timelines field stays bound to the list
			// it already held.
			mModel = event.timeAxis;
			showEvent(mModel);
		}
	}

	/** 事件修改 */
	public void onEventMainThread(TimeMomentController.updateDatTitleEvent event) {
		// Applies only when title_type is positive and a model is loaded. Day and rule change only
		// when the birthday field is positive, and then the header is redrawn.
		if (event.title_type > 0) {
			if (mModel != null) {
				TongJi.onEvent(controller.getAnalysisParam(
						"sjxqy-gsbj", true));
				mModel.setTitle(event.baby_id);
				mModel.setMark_id(event.flag);
				mModel.setMark_name(event.content);
				if (event.birthday > 0) {
					mModel.setDay(event.birthday);
					mModel.setRule(event.birthday_type);
				}
				showEvent(mModel);
			}
		}
	}

	/** 已保存进行了云同步，event_id变化 */
	public void onEventMainThread(SyncTimeAxisEvent event) {
		// When event.babyId matches the current event_id, event_id takes event.updateTime, so
		// later requests, comments and shares use the new value.
		if (event_id == event.babyId) {
			event_id = event.updateTime;
			if (event.timeAxis != null) {
				mModel = event.timeAxis;
				showEvent(mModel);
			}
		}
	}

	/** 时刻列表加载完毕，展示到界面 */
	public void onEventMainThread(TimeMomentController.MomentLoadListEvent event) {

		if (!event.action.equals(ACTION)) {
			return;
		}
		int syncStatus = event.type;
		int loadType = event.timelineReturnType;
		// Cleared first, whatever the result, so that the grid can request another page
		// afterwards.
		isLoadingMore = false;
		// Type -1 replaces the whole list and chooses table or grid by size. For type 1, loadType
		// 0 ends paging and loadType 1 appends; any other type appends.
		if (syncStatus == -1) {
			timelines.clear();
			timelines.addAll(event.list);
			if (event.list.size() < 5) {
				gridView.setVisibility(View.GONE);
				imageTable.setVisibility(View.VISIBLE);
				showImageTable(imageTable, timelines);
			} else {
				imageTable.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
			loadVideoCover();
			updateLoadingStatus(loadType);
		} else {
			if (syncStatus == 1) {
				switch (loadType) {
				case 0:
					hasMore = false;
					break;
				case 1:
					timelines.addAll(event.list);
					gridAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} else {
				timelines.addAll(event.list);
				gridAdapter.notifyDataSetChanged();
			}
		}
		// The pull-to-refresh spinner is stopped for every result, and an offline state is
		// reported with a toast.
		refreshScrollView.onRefreshComplete();
		if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
			ToastUtils.showToastRes(BabyApplication.getContext(),
					R.string.network_broken);
		}
	}

	private void showImageTable(TableLayout table, List<TimeLineModel> dataList) {
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		// Wraps the list in a temporary model, with the day truncated from the first item's
		// taken-at time, because TimeAxisTableView takes a whole model.
		TimeAxisModel time = new TimeAxisModel();
		time.setTimeline_count(dataList.size());
		time.setTimelines(dataList);
		time.setDay(BabyTimeUtil.truncateToDay(dataList.get(0).getTaken_at()));
		TimeAxisTableView axisTableView = new TimeAxisTableView(context, table,
				ACTION);
		int size = time.getTimelines() == null ? 0 : time.getTimelines().size();
		if (size == 1) {
			axisTableView.setColumnCount(1);

			int viewHeight = singleMinHeight;

			String url = time.getTimelines().get(0).getPicture_url();
			int[] wh = UrlUtil.getImageWH(url);
			// A single image's height follows the width and height read from its URL, clamped to
			// the bounds set in onCreate. With contentWidth 990, a 1000x2000 image gives 1980,
			// clamped to 1320; a 2000x1000 image gives 495, raised to 742.
			if (wh != null && wh.length >= 2 && wh[0] > 0 && wh[1] > 0) {
				viewHeight = contentWidth * wh[1] / wh[0];
				if (viewHeight < singleMinHeight) {
					viewHeight = singleMinHeight;
				}
				if (viewHeight > singleMaxHeight) {
					viewHeight = singleMaxHeight;
				}
			}

			axisTableView.setData(0, time, contentWidth, viewHeight);
		} else if (size == 2 || size == 4) {
			axisTableView.setColumnCount(2);
			axisTableView.setData(0, time, double_cut_success_w, double_cut_success_w);
		} else {
			axisTableView.setColumnCount(3);
			axisTableView.setData(0, time, three_cut_per_w, three_cut_per_w);
		}

		axisTableView.setMaxCount(9);
		axisTableView
				.setTableViewClickListener(new TimeAxisTableView.TableViewClickListener() {
					// Only photo clicks are handled; the add, more and remove callbacks do nothing
					// here.
					@Override
					public void onPhotoClick(String flag, TimeLineModel model,
							int position) {
						TongJi.onEvent(controller.getAnalysisParam(
								"sjxqy-ckdt", true));
						if (isBigEvent) {
							EventPhotoFlowActivity.enterActivity(
									EventDetailActivity.this, false, position,
									timelines);
						} else {
							EventPhotoFlowActivity.enterActivity(
									EventDetailActivity.this,
									timelines.get(position));
						}
					}

					@Override
					public void onAddClick(String flag, int position,
							long autoIncreaseId) {

					}

					@Override
					public void onMoreClick(String flag,
							int position, TimeLineModel model) {

					}

					@Override
					public void onRemoveClick(String flag, int position,
							long autoIncreaseId) {

					}
				});
	}

	private void updateLoadingStatus(int resultState) {
		// Result code -1 shows the no-network state, 0 or 2 the empty state, and any other code
		// hides the loading view.
		if (resultState == -1) {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			loadingView.setVisibility(View.VISIBLE);
		} else if (resultState == 0
				|| resultState == 2) {
			loadingView.setContent(LoadingView.STATUS_NODATA, "");
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	/** 封面视频播放 */
	private void loadVideoCover() {
		if (timelines != null && timelines.size() > 0) {
			TimeLineModel tl = timelines.get(0);
			videoView.setCover_url(tl.getPicture_url());
			videoView.showCover();
			// Video autoplay starts only on Wi-Fi for a type 1 item. Items with an id above 0 play
			// their video URL and others their local file. The trim window applies only when the
			// end is after the start, and playback seeks to the saved position if one exists.
			if (tl.getType() == 1) {
				String url = tl.getId() > 0 ? tl.getVideo_url() : tl
						.getLocal_url();
				if (StringUtils.isNotNull(url)
						&& NetWorkStatusUtils.isWifi(EventDetailActivity.this)) {
					videoView.setVideo_url(url);
					videoView.setSoundEnable(false);
					videoView.setRepeat(false);
					if (tl.getEndTime() > tl.getStartTime()) {
						videoView.setmStartTime(tl.getStartTime());
						videoView.setmEndTime(tl.getEndTime());
					}
					videoView.setAction(ACTION);
					VideoLastPosDo vdo = controller.getVideoLastPos(videoView
							.getVideo_url());
					if (vdo != null) {
						videoView.seekAndPlay(vdo.getLastPosition());
					} else {
						videoView.play();
					}
					videoView.setAspectRatio(1);
				}
			}
		}
	}

	private void loadPage(int start, int result) {
		// start is -1 for the first read or the current item count when appending. result is a
		// status code passed through to the controller.
		controller.requestMomentListFromDb(ACTION, event_id,
				String.valueOf(babyId), start, result);
	}

	/** 重新获取评论并展示在界面 */
	private void reloadComments() {
		// The answer arrives as a GetCommentEvent, which redraws the comment panel.
		controller.queryComments(ACTION, event_id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that sharing started from this screen receives its activity results.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private class MGridViewAdapter extends BaseAdapter {
		ImageLoadParams params;
		/**
		 * Every cell uses the fixed square size computed in initViews.
		 */
		int columnWidth, columnHeight;

		public MGridViewAdapter(int gw, int gh) {
			this.columnWidth = gw;
			this.columnHeight = gh;
			params = new ImageLoadParams();
			params.scaleType = ImageView.ScaleType.CENTER_CROP;
			params.placeholder = R.color.black_f;
		}

		@Override
		public int getCount() {
			return timelines == null ? 0 : timelines.size();
		}

		public TimeLineModel getTimeline(int position) {
			return timelines.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getTimeline(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = ViewFactory.from(EventDetailActivity.this).getLayoutInflater()
						.inflate(R.layout.layout_event_detail_img_item, null);
				vh.photoView = (LoaderImageView) convertView
						.findViewById(R.id.img_photo);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A saved timeline (event_id above 0) loads a thumbnail URL sized to the cell; an
			// unsaved one loads its local file.
			if (timelines.get(position).getEvent_id() > 0) {
				loadImage(columnWidth, columnHeight, vh.photoView, timelines.get(position).getPicture_url());
			}else {
				ImageLoadParams p = new ImageLoadParams();
				p.scaleType = ImageView.ScaleType.CENTER_CROP;
				p.width = columnWidth;
				p.height = columnWidth;
				ImageLoader.getInstance().displayImage(getApplicationContext(), vh.photoView,
						timelines.get(position).getLocal_url(), p, null);
			}
					
			// Binding a cell near the end of a full page triggers the next request;
			// requestMoreTimelines' own flags keep a request from being sent twice.
			if (hasMore) {
				if (timelines.size() >= sPageSize) {
					if (timelines.size() - position < preSize) {
						requestMoreTimelines();
					}
				}
			}
			return convertView;
		}

		public void loadImage(int columnWidth, int columnHeight,
				LoaderImageView photoDraweeView, String url) {
			int lp_w = columnWidth;
			int lp_h = columnHeight;
			// Resizes the cell's image view and reuses the adapter's shared params object, whose
			// width and height are overwritten on every call.
			ViewGroup.LayoutParams lp = photoDraweeView.getLayoutParams();
			lp.width = lp_w;
			lp.height = lp_h;
			url = UrlUtil.getThumbUrl(context, url, lp_w,
					lp_h, false, 60, false);
			params.width = lp_w;
			params.height = lp_h;
			ImageLoader.getInstance().displayImage(getApplicationContext(), photoDraweeView,
					url, params, null);
		}

		class ViewHolder {
			public LoaderImageView photoView;
		}

	}

	/**
	 * 进入事件详情页
	 * @param context
	 * @param isBigEvent
	 * @param model
	 */
	public static void entryActivity(Context context, boolean isBigEvent, TimeAxisModel model) {
		Intent it = new Intent(context, EventDetailActivity.class);
		it.putExtra("model", model);
		it.putExtra("isBigEvent", isBigEvent);
		// FLAG_ACTIVITY_NEW_TASK lets these launchers start the screen from a context that is not
		// an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
	
	/**
	 * 通用页面详情页
	 * @param context
	 * @param model
	 */
	public static void entryActivity(Context context, TimeAxisModel model) {
		Intent it = new Intent(context, EventDetailActivity.class);
		it.putExtra("model", model);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
	
	/**
	 * 通知消息跳转进入页面
	 * @param eventId
	 * @param babyId
	 */
	public static void entryActivity(long eventId, int babyId) {
		// Only ids are sent here, with no model; setupTitleBar then leaves mModel null and uses
		// these extras.
		Intent it = new Intent(BabyApplication.getContext(), EventDetailActivity.class);
		it.putExtra("event_id", eventId);
		it.putExtra("baby_id", babyId);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BabyApplication.getContext().startActivity(it);
	}

	private void requestShare(boolean editable) {
		// The flag is stored because it is read only later, when GetShareIdEvent builds the
		// dialog.
		shareEditable = editable;
		if (event_id < 1) {// 未保存
			ToastUtils.showToast(
					EventDetailActivity.this,
					getString(R.string.publishing_can_not_edit));
			return;
		}
		if (!NetWorkStatusUtils.isNetworkAvailable(EventDetailActivity.this)) {
			ToastUtils.showToastRes(BabyApplication.getContext(),
					R.string.network_broken);
			return;
		}
		if(mModel.getType() == 1){
			controller.requestShareId(ACTION, TimeAxisModel.TYPE_EVENT, mModel.getEvent_id(), mModel.getEvent_id());
		}else{
			controller.requestShareId(ACTION, TimeAxisModel.TYPE_EVENT, mModel.getEvent_id(), mModel.getEvent_id());
		}
	}
	
	TextWatcher commentWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String content = commentInput.getText().toString();
			// An empty input skips the byte check entirely.
			boolean isEmpty = StringUtils.isNull(content);
			try {
				// Only fires once the GB2312 byte length exceeds 2000, then keeps the longest run
				// of whole characters that fits in 2000 bytes; setText re-enters this watcher, but
				// the shorter text no longer passes the 2000 check, so it does not loop.
				if (!isEmpty && content.getBytes("GB2312").length > 2000) {
					// The cut is made between whole characters, so a double-byte character is
					// never split.
					int end = 0;
					int bytes = 0;
					while (end < content.length()) {
						// codePointAt and charCount step over surrogate pairs as one unit. For
						// example, 999 two-byte characters followed by five one-byte ones total
						// 2003 bytes; the walk reaches 2000 at the second one-byte character and
						// stops with end at 1001.
						int next = end + Character.charCount(content.codePointAt(end));
						bytes += content.substring(end, next).getBytes("GB2312").length;
						if (bytes > 2000)
							break;
						end = next;
					}

					String ins = content.substring(0, end);
					commentInput.setText(ins);

					if (commentInput.isFocused())
						commentInput.setSelection(ins.length());
					ToastUtils.showToast(EventDetailActivity.this,
							getString(R.string.baby_comment_limit));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			// The send button turns highlighted while there is text and grey when the input is
			// empty.
			if (!StringUtil.isEmptyOrNull(commentInput.getText().toString())) {
				sendButton.setTextColor(getResources().getColor(
						R.color.reb_ff74b9));
			} else {
				sendButton.setTextColor(getResources().getColor(R.color.black_d));
			}
		}
	};
}

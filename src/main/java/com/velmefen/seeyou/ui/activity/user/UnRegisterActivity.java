/*
 * Shows an account-deregistration form above a list of earlier feedback messages and support
 * replies, and sends the form's text and photos as feedback. onCreate reads the launch extras,
 * builds the form as a list header plus a paging footer, loads the newest history page, and binds
 * the listeners. Scrolling to the end fetches older pages with the last item's created_at as a
 * cursor. Submitting checks the text and network, shows a progress dialog, uploads any photos not
 * yet uploaded, then runs SendTask; on success the returned entry is put at the top and the form
 * is reset. Most state is shared fields, chiefly the sending flag, the feedBackModels list the
 * adapter reads, and the parallel photoModels and photoPaths lists.
 */
package com.velmefen.seeyou.ui.activity.user;

import com.oblatia.framework.permission.PermissionsManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackAllModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackTagsModel;
import com.velmefen.seeyou.ui.activity.my.feedback.database.RecordUploadController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.AsyncTaskParallel;
import com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog;
import com.oblatia.app.common.networktool.NetworkCheckController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.common.App;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.widget.FigureImageView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈
 */
public class UnRegisterActivity extends PeriodBaseActivity implements
		View.OnClickListener {

	public static final String DEFAULT_TEXT = "default_text";

	/**
	 * Builds a launch intent with no extras, so parseIntentExtras leaves isYouzijieFeedback false
	 * and selectType at -1. The NEW_TASK flag lets a non-activity context start it.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context,
				UnRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * The order matters. The extras must be parsed before initAdapter starts the first load, which
	 * reads isYouzijieFeedback and selectType. initViews must run before initAdapter, which sets
	 * the adapter on listView and fills the photo slots. bindListeners comes last because it uses
	 * the views created earlier.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntentExtras();
		setupTitleBar();
		initViews();
		initAdapter();
		bindListeners();
	}

	private void setupTitleBar() {
		titleBarCommon.setTitle("注销账户");
	}

	public static final String IS_YOUZIJIE_FEEDBACK = "isYouzijieFeedback";
	public static final String SELECT_TYPE = "SELECT_TYPE";
	private boolean isYouzijieFeedback;

	/**
	 * The boolean is stored under IS_YOUZIJIE_FEEDBACK, and parseIntentExtras ORs it with any
	 * protocol parameter of the same name.
	 */
	public static void start(Context context, boolean isYouzijie) {
		Intent intent = new Intent(context,
				UnRegisterActivity.class);
		intent.putExtra(IS_YOUZIJIE_FEEDBACK, isYouzijie);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param selectype
	 *            指定问题类型
	 * @param default_text
	 *            指定描述默认内容
	 */
	public static void start(Context context, int selectype,
			String default_text) {
		// selectype is later matched against the loaded tags through indexOfTag to preselect a
		// tag. default_text is put into editContent by initViews.
		Intent intent = new Intent(context,
				UnRegisterActivity.class);
		intent.putExtra(SELECT_TYPE, selectype);
		intent.putExtra(DEFAULT_TEXT, default_text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void parseIntentExtras() {
		boolean isYouzijie;
		// A protocol launch carries the flag as a string parameter. Only a numeric value equal to
		// 1 counts as true, so "1" gives true, while "0", "abc" or a missing value give false.
		if (ProtocolUtil.isFromProtocol(getIntent())) {
			String yid = ProtocolUtil.getParamValue(IS_YOUZIJIE_FEEDBACK, getIntent().getExtras());
			if (!StringUtils.isNull(yid) && StringUtils.isNumeric(yid)) {
				isYouzijie = StringUtils.toInt(yid) == 1;
			} else {
				isYouzijie = false;
			}
		} else {

			isYouzijie = false;
		}
		// Either source can switch the flag on: a boolean extra of true wins even when the
		// protocol value was false. selectType falls back to -1 when the extra is absent.
		isYouzijie = getIntent().getBooleanExtra(IS_YOUZIJIE_FEEDBACK, false) || isYouzijie;
		selectType = getIntent().getIntExtra(SELECT_TYPE, -1);


		this.isYouzijieFeedback = isYouzijie;
	}

	/**
	 * This layout must contain listView and loadingView, because initViews looks them up on the
	 * activity.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.feedback;
	}

	private LinearLayout contentsLayout;// 内容控件加载层
	/**
	 * Index into tagModels. It is set when a loaded tag matches selectType, or by the tag chooser.
	 */
	private int selectedTagIndex;
	private int selectType;// 指定反馈问题类型
	private PhoneProgressDialog progressDialog;
	private ListView listView;
	private LoadingView loadingView;
	private View footerView;
	private String logTag = "UnRegisterActivity";
	private String nextDirection = "next";
	private String prevDirection = "prev";// 查询之前反馈
	/**
	 * Compressed local file paths. They are uploaded and also sent with the feedback, and are kept
	 * index-aligned with photoModels.
	 */
	private List<String> photoPaths = new ArrayList<String>();// 反馈的图片地址
	/**
	 * Drives the three thumbnail slots. refreshPhotos reads its size to decide which slots show a
	 * photo, an add button, or nothing.
	 */
	private List<PhotoModel> photoModels = new ArrayList<PhotoModel>();// 界面显示的图片地址
	private Button submitButton;
	private EditText editContent;// 内容控件
	/**
	 * Set true in SendTask.onPreExecute and cleared on cancel or completion; submitFeedback
	 * refuses to start a second send while it is true.
	 */
	private boolean sending;
	private SendTask sendTask;
	/**
	 * Caps how many slots refreshPhotos shows. At 3 it matches the three slot ids in hImageIds.
	 */
	private int maxPhotoCount = 3;
	/**
	 * The same list instance is handed to FeedBackAdapter, so changing it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<FeedBackModel> feedBackModels = new ArrayList<FeedBackModel>();
	private List<FeedBackTagsModel> tagModels = new ArrayList<FeedBackTagsModel>();
	/**
	 * Collects the URLs that image uploads report as done. Paths already in it are not uploaded
	 * again on a resubmit; it is cleared after a successful send.
	 */
	private List<String> uploadedUrls = new ArrayList<String>();
	private FeedBackAdapter adapter;
	private FeedBackAllModel feedBackAll;

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setBackgroundColor(getResources().getColor(
				R.color.yq_feedback_list_bg));
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		// The form, holding the text box, submit button and photo slots, is inflated separately
		// and added as a list header, so it scrolls together with the history rows.
		View v = ViewFactory.from(getApplicationContext())
				.getLayoutInflater().inflate(
						R.layout.layout_unregister, null);
		editContent = (EditText) v.findViewById(R.id.editContent);
		editContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down, this stops the ListView from taking over the gesture so
				// the text box can scroll its own text. Permission is given back on ACTION_UP, and
				// returning false lets the EditText still handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		editContent.setText(getIntent().getStringExtra(
				DEFAULT_TEXT));
		contentsLayout = (LinearLayout) v.findViewById(R.id.ll_contents);
		submitButton = (Button) v.findViewById(R.id.btnFankui);
		listView.addHeaderView(v);
		// The footer and photo slots are set up only after the header is in place.
		initFooter();
		initPhotoViews();
	}

	private void initFooter() {
		// The footer stays hidden until paging sets its state; onDestroy resets the shared footer
		// helper.
		footerView = ViewUtilController.getInstance().inflateFooter(
				ViewFactory.from(getApplicationContext())
						.getLayoutInflater());
		listView.addFooterView(footerView);
		ViewUtilController.getInstance().hideView(footerView);
	}

	private void initAdapter() {
		// refreshPhotos runs before any photo is picked, so only the first slot shows, with the
		// camera add background. Because feedBackAll is still null, loadFeedBack(true) starts with
		// the loading status.
		adapter = new FeedBackAdapter(this, feedBackModels);
		listView.setAdapter(adapter);
		refreshPhotos();
		loadFeedBack(true);

		// The network check starts only if READ_PHONE_STATE is granted; a denial does nothing
		// here.
		PermissionsManager.getInstance().requestPermissions(this, new String[]{
				Manifest.permission.READ_PHONE_STATE
		}, new PermissionsResultAction() {
			@Override
			public void onGranted() {
				NetworkCheckController.getInstance().startCheck();
			}

			@Override
			public void onDenied(String permission) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ViewUtilController is a singleton, so its footer state is reset when this screen goes
		// away.
		ViewUtilController.getInstance().resetFooter();
	}

	private void loadFeedBack(boolean emptyView) {

		// The loading status replaces the list only for a first load with no data yet. Otherwise
		// the list stays visible while the fetch runs.
		if (emptyView) {
			if (feedBackAll == null) {
				listView.setVisibility(View.GONE);
				// 加载中
				loadingView.setStatus(this, LoadingView.STATUS_LOADING);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			loadingView.hide();
		}

		ThreadUtil.addTask(getApplicationContext(),
				new ThreadUtil.ITasker() {


					@Override
					public Object onExcute() {
						// Empty direction and time arguments ask for the newest page, in contrast
						// to loadMoreFeedBack's "next" plus timestamp.
						return FeedBackController.getInstance(
								getApplicationContext()).fetchFeedBack("", "",
								isYouzijieFeedback);
					}

					@Override
					public void onFinish(Object result) {
						// A null result also overwrites feedBackAll, so a failed reload makes
						// updateListState show the error status.
						feedBackAll = (FeedBackAllModel) result;
						if (feedBackAll != null) {
							refreshTags(false);
							feedBackModels.clear();
							// The history is replaced, not appended, and sorted by time before the
							// adapter is told to redraw.
							feedBackModels.addAll(FeedBackController
									.getInstance(getApplicationContext())
									.sortByTime(feedBackAll.feedBackModels));
							adapter.notifyDataSetChanged();

							// A negative index means selectType matched no tag; this includes the
							// default -1, and in that case selectedTagIndex keeps its value.
							int index = FeedBackController
									.getInstance(getApplicationContext())
									.indexOfTag(selectType, feedBackAll.feedBackTagsModels);
							if (index >= 0) {
								selectedTagIndex = index;
								refreshTags(true);
							}

						}
						// The status is hidden first, and updateListState may then show the
						// no-network or no-data status again.
						loadingView.hide();
						updateListState();
					}
				});
	}

	private void refreshTags(boolean autoScrollToQQ) {
		// The body runs inside try because callers such as SendTask's success path and the tag
		// chooser can reach it while feedBackAll is still null; the resulting exception is caught
		// and logged.
		try {

			String qq = feedBackAll.strQQ;
			String guanfang_qq = feedBackAll.strTelephone;
			tagModels.clear();
			// tagModels is rebuilt from the latest load; submitFeedback and showTagChooser read
			// it.
			tagModels.addAll(feedBackAll.feedBackTagsModels);
			if (autoScrollToQQ) {
				if (tagModels.size() > 0) {
					FeedBackTagsModel tag = tagModels.get(selectedTagIndex);
				}
			} else {
				if (tagModels.size() > 0) {
					if (isYouzijieFeedback) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateListState() {
		// With no data, the list is hidden and loadingView shows why: no network if the device is
		// offline, otherwise no data. Tapping loadingView retries, as set up in bindListeners.
		if (feedBackAll == null) {
			listView.setVisibility(View.GONE);
			if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
				// 无网络
				loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
			} else {
				// 加载失败
				loadingView.setStatus(this, LoadingView.STATUS_NODATA);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			loadingView.hide();
		}
	}

	/**
	 * Holds 50 only until initPhotoViews computes the real slot size; the adapter also uses it for
	 * history thumbnails.
	 */
	private int photoSize = 50;
	private int[] hImageIds = { R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3 };
	private LoaderImageView[] ivImages = new LoaderImageView[hImageIds.length];

	private void initPhotoViews() {

		// Three slots share the screen width minus twelve small spacings. For a 1080 px screen
		// with an 8 px space_xxs this is (1080 - 96) / 3 = 328 px. The cast applies to
		// getDimension before the multiplication.
		photoSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - (int) getResources()
				.getDimension(R.dimen.space_xxs) * 12) / 3;
		for (int i = 0; i < ivImages.length; i++) {
			ivImages[i] = (LoaderImageView) findViewById(hImageIds[i]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImages[i]
					.getLayoutParams();
			params.height = photoSize;
			params.width = photoSize;
			ivImages[i].requestLayout();
		}

		// Each slot routes its clicks to this activity's onClick, which hands them to
		// onPhotoClick.
		for (int i = 0; i < ivImages.length; i++) {
			ivImages[i] = (LoaderImageView) findViewById(hImageIds[i]);
			ivImages[i].setOnClickListener(this);
		}
	}

	private void refreshPhotos() {
		for (int i = 0; i < ivImages.length; i++) {
			// With n picked photos, slots below n show photos, slot n shows the add button while n
			// < 3, and later slots are hidden. For n = 1, slot 0 shows the photo, slot 1 the add
			// button, and slot 2 is hidden; for n = 3, all three show photos.
			if(i > photoModels.size() || i >= maxPhotoCount) {
				ivImages[i].setVisibility(View.GONE);
			} else if (i == photoModels.size() && i < maxPhotoCount) {
				ivImages[i].setVisibility(View.VISIBLE);
				ivImages[i].setImageBitmap(null);
				// The camera-style add background is used only while no photo is chosen; after
				// that the plain add background is used.
				if(photoModels.size() == 0) {
					ivImages[i]
							.setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
				} else {
					ivImages[i]
							.setBackgroundResource(R.drawable.apk_all_photo_add_selector);
				}
			} else {
				ivImages[i].setVisibility(View.VISIBLE);

				PhotoModel photoModel = photoModels.get(i);
				Context context = getApplicationContext();
				ImageLoadParams params = new ImageLoadParams();
				params.width = photoSize;
				params.height = photoSize;
				// The thumbnail, which becomes the compressed path after picking, is preferred
				// over Url; continue skips clearing the background.
				if (!StringUtils.isNull(photoModel.UrlThumbnail)) {
					ImageLoader.getInstance().displayImage(context, ivImages[i],
							photoModels.get(i).UrlThumbnail, params, null);
					continue;
				} else if (!StringUtils.isNull(photoModel.Url)) {
					ImageLoader.getInstance().displayImage(context, ivImages[i],
							photoModels.get(i).Url, params, null);
					continue;
				} else {
					ivImages[i].setBackgroundDrawable(null);
				}
			}
		}

	}

	private void bindListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 反馈
				AnalysisClickAgent.onEvent(
						getApplicationContext(),
						"yjfk-tjfk");

				// Text is required even when photos are attached.
				if (StringUtils.isNull(editContent.getText().toString())) {
					ToastUtils.showToast(UnRegisterActivity.this,
							"为了更好的帮你，请写下反馈意见哦~");
					return;
				}
				if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
					ToastUtils.showToast(UnRegisterActivity.this,
							getString(R.string.network_broken));
					return;
				}

				// showSubmitProgress both shows the dialog and starts the submission.
				showSubmitProgress();
			}
		});

		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadFeedBack(true);
			}
		});

		listView.setOnScrollListener(new OnListViewScrollListener(
				getApplicationContext(), new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Paging waits until the first page has produced rows.
						if (feedBackModels.size() == 0) {
							return;
						}
						// ListView positions count the header row, so with 10 items last is 9. The
						// check then passes once list position 9 is visible, which is the ninth
						// item.
						int last = adapter.getCount() - 1;
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& !loadingMore
								&& view.getLastVisiblePosition() >= last) {
							// loadingMore blocks overlapping page requests until
							// loadMoreFeedBack's onFinish clears it.
							loadingMore = true;
							ViewUtilController
									.getInstance()
									.setFooterState(footerView,
											ViewUtilController.ListViewFooterState.LOADING,
											"");

							FeedBackModel last_model = feedBackModels.get(last);
							String created_at = last_model.created_at;
							// The oldest loaded row's timestamp is the paging cursor. Without one,
							// the footer is marked complete, no request is made, and loadingMore
							// stays set, so no later page is requested.
							if (!StringUtils.isNull(created_at)) {
								loadMoreFeedBack(created_at, isYouzijieFeedback);
							} else {
								ViewUtilController
										.getInstance()
										.setFooterState(footerView,
												ViewUtilController.ListViewFooterState.COMPLETE,
												"");
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				}));
	}

	private boolean loadingMore = false;

	private void loadMoreFeedBack(final String created_at,
			final boolean isYouzijie) {

		ThreadUtil.addTask(getApplicationContext(),
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						// Fetches entries after created_at in the "next" direction, using the flag
						// captured when paging began.
						return FeedBackController.getInstance(
								getApplicationContext()).fetchFeedBack(
								nextDirection, created_at, isYouzijie);
					}

					@Override
					public void onFinish(Object result) {
						loadingMore = false;
						FeedBackAllModel allModel = (FeedBackAllModel) result;
						// A non-empty page is sorted and appended below the existing rows, and the
						// footer goes back to normal so the next scroll can page again. A null or
						// empty result marks the list complete.
						if (allModel != null
								&& allModel.feedBackModels.size() > 0) {
							feedBackModels
									.addAll(FeedBackController
											.getInstance(
													getApplicationContext())
											.sortByTime(
													allModel.feedBackModels));
							adapter.notifyDataSetChanged();
							ViewUtilController
									.getInstance()
									.setFooterState(footerView,
											ViewUtilController.ListViewFooterState.NORMAL,
											"");
						} else {
							ViewUtilController
									.getInstance()
									.setFooterState(footerView,
											ViewUtilController.ListViewFooterState.COMPLETE,
											"");
						}
					}
				});
	}

	/*
	 * 显示提交进度
	 */
	private void showSubmitProgress() {
		// The field is only checked for null before dismissing; the dialog itself is shown and
		// dismissed through the static calls with this activity.
		progressDialog = new PhoneProgressDialog();
		PhoneProgressDialog.show(this, "反馈中",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog cancels any running SendTask and clears sending,
						// so a later submit can start again.
						if (sendTask != null) {
							sendTask.cancel(true);
						}
						sending = false;
					}
				});

		submitFeedback();
	}

	/*
	 * 提交
	 */
	private void submitFeedback() {

		try {
			// If a send is still in progress, the dialog just shown by showSubmitProgress is
			// dismissed and nothing new starts.
			if (sending) {
				LogUtils.debug(logTag, "正在反馈中");

				if (progressDialog != null) {
					PhoneProgressDialog.dismiss(this);
				}
				return;
			}

			String content = editContent.getText().toString();
			int tagid = selectedTagIndex < tagModels.size() ? tagModels.get(selectedTagIndex).id : -1;
			// The content is captured now, and the tag id is passed as -1. The feedback type is 1
			// for the flagged variant and 0 otherwise.
			sendTask = new SendTask(content, -1,
					isYouzijieFeedback ? 1 : 0);

			RecordUploadController.getInstance().uploadDatabase(context);

			// The send waits for uploads. Each path not yet in uploadedUrls is uploaded, and
			// fileList, a copy of photoPaths, tracks what is still outstanding.
			if (photoPaths != null && photoPaths.size() > 0) {
				boolean hasUploadPic = false;
				List<String> fileList = new ArrayList<String>();
				fileList.addAll(photoPaths);
				for (final String url : photoPaths) {

					if (!uploadedUrls.contains(url)) {
						hasUploadPic = true;
						LogUtils.debug(logTag, "上传图片 url:" + url);
						UnUploadPicModel unModel = new UnUploadPicModel();
						unModel.strFilePathName = url;
						unModel.strFileName = StringUtil.getFileNameFromPath(url);
						ImageUploader.getInstance().uploadPic(unModel, null,
								new ImageUploadListener() {

									@Override
									public void onSuccess(String aliasUrl) {

										try {
											LogUtils.debug(logTag,
													"上传图片成功，url" + aliasUrl);
											uploadedUrls.add(aliasUrl);

											// Each success removes the returned alias from
											// fileList. The task runs from the callback that
											// empties the list.
											if (fileList.contains(aliasUrl)) {
												fileList.remove(aliasUrl);
												LogUtils.debug(logTag, "上传图片成功，还剩下："
														+ fileList.size());
											}
											if (fileList.size() == 0
													&& sendTask != null) {
												sendTask.executeParallel(new Void[0]);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onProcess(String url,
											int completedBytesCount) {

									}

									@Override
									public void onFail(String url,
											String errorCode, String errorMsg) {
										// An upload failure dismisses the dialog and shows the
										// uploader's message, or a generic one. sending was never
										// set, because the task did not start.
										if (progressDialog != null) {
											PhoneProgressDialog.dismiss(UnRegisterActivity.this);
										}
										if (!TextUtils.isEmpty(errorMsg)) {
											ToastUtils.showToast(getApplicationContext(),
													errorMsg);
										} else {
											ToastUtils.showToast(getApplicationContext(),
													"上传图片失败");
										}
									}
								});
					}
				}

				// 图片已全部上传，但图片地址未变
				if (!hasUploadPic && sendTask != null) {
					// When every path was already in uploadedUrls, for example on a resubmit after
					// an earlier upload, the send runs after a 3000 ms delay.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							sendTask.executeParallel(new Void[0]);
						}
					}, 3000);
				}

			} else if (sendTask != null) {
				// Without photos, the send starts at once.
				sendTask.executeParallel(new Void[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while preparing the send dismisses the dialog so the screen does not
			// stay blocked.
			if (progressDialog != null) {
				PhoneProgressDialog.dismiss(this);
			}
		}
	}

	/**
	 * Holds the values captured at submit time and performs the network send, updating the shared
	 * sending flag and the list as it runs.
	 */
	private class SendTask extends AsyncTaskParallel<Void, Void, Object> {

		private String content;
		private int tagId;
		private int feedbackType;

		public SendTask(String content, int tagId, int feedbackType) {
			this.content = content;
			this.tagId = tagId;
			this.feedbackType = feedbackType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sending = true;
		}

		@Override
		protected Object doInBackground(Void... params) {
			return sendInBackground();
		}

		protected Object sendInBackground() {

			// photoPaths is read from the activity field when the task runs, not when it was
			// constructed.
			return AccountManager.getInstance().submitFeedback(
					getApplicationContext(), content, "", "", tagId,
					feedbackType, photoPaths);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			sending = false;
		}

		@Override
		protected void onPostExecute(Object model) {
			super.onPostExecute(model);
			try {
				// A result that is not an HttpResult throws here, and the catch below dismisses
				// the dialog.
				HttpResult result = (HttpResult) model;
				sending = false;

				if (result == null || !result.isSuccess()) {
					// 失败
					if (progressDialog != null) {
						PhoneProgressDialog.dismiss(UnRegisterActivity.this);
					}

					// The server's message is shown, or the generic toast when that message is
					// empty.
					String msg = result == null ? "" : result.getErrorMessage();
					if (StringUtils.isNull(msg)) {
						ToastUtils.showToast(getApplicationContext(), "反馈失败");
					} else {
						ToastUtils.showToast(getApplicationContext(), msg);
					}
					if (progressDialog != null) {
						PhoneProgressDialog.dismiss(UnRegisterActivity.this);
					}
				} else {
					// 成功
					if (progressDialog != null) {
						PhoneProgressDialog.dismiss(UnRegisterActivity.this);
					}

					// Outside debug builds, a payload whose mode is 1 carries its entry encrypted
					// in "data" and is decrypted through the account protocol stub before parsing.
					String data = result.getResult().toString();
					if (!App.isDebug()) {
						JSONObject json = JSON.parseObject(data);
						if (json != null) {
							int mode = json.getIntValue("mode");
							if (mode == 1) {
								String encrypt = json.getString("data");
								data = ProtocolInterpreter.getDefault().create(
										SeeyouToAccountStub.class).decrypt(encrypt);
							}
						}
					}
					if (!StringUtils.isNull(data)) {
						org.json.JSONObject jsonDate = new org.json.JSONObject(data);
						FeedBackModel model1 = new FeedBackModel(
								jsonDate);
						// The new entry goes to index 0, so it appears at the top of the history.
						feedBackModels.add(0, model1);
					}
					adapter.notifyDataSetChanged();
					ToastUtils.showToast(getApplicationContext(),
							"感谢你的反馈，青橙会尽快回复~");
					// The form is reset after success: uploaded URLs, text and both photo lists
					// are cleared, and refreshPhotos returns the slots to a single camera button.
					uploadedUrls.clear();
					editContent.setText("");
					refreshTags(true);
					photoModels.clear();
					photoPaths.clear();
					refreshPhotos();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					PhoneProgressDialog.dismiss(UnRegisterActivity.this);
				}
			}
		}
	}

	/**
	 * 展示问题列表
	 */
	void showTagChooser() {
		// Does nothing until tags have loaded. The chosen row index becomes selectedTagIndex.
		if (tagModels.size() > 0) {
			List<String> tags = new ArrayList<String>();
			for (FeedBackTagsModel model : tagModels) {
				tags.add(model.name);
			}
			ChooceStringDialog dialog = new ChooceStringDialog(this, tags,
					selectedTagIndex);
			dialog.setOkListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedTagIndex = which;
					refreshTags(true);
				}
			});
			dialog.show();
		}

	}

	/**
	 * Only the photo slots register this activity as their click listener.
	 */
	@Override
	public void onClick(View v) {
		onPhotoClick(v);
	}

	private void onPhotoClick(View v) {

		try {
			for (int i = 0; i < hImageIds.length; i++) {
				if (v.getId() == hImageIds[i]) {
					AnalysisClickAgent.onEvent(
							getApplicationContext(),
							"fb-tjtp");
					// A slot that holds a photo opens the preview at that index; an empty slot
					// opens the picker. With one photo, tapping slot 0 previews it, while tapping
					// slot 1 opens the picker.
					if (photoModels.size() >= i + 1) {
						int length = photoModels.size();
						List<PreviewImageModel> oList = new ArrayList<PreviewImageModel>();
						for (int index = 0; index < length; index++) {
							PreviewImageModel model = new PreviewImageModel();
							model.isChecked = false;
							// The preview shows the original Url, not the compressed thumbnail.
							model.url = photoModels.get(index).Url;
							oList.add(model);
						}
						LogUtils.debug(logTag, "进入预览页面：" + oList.size());
						PreviewImageActivity.enterActivity(this, true, false, 0,
								oList, i, new PreviewImageActivity.OnOperationListener() {

									@Override
									public void onDelete(int position) {
										try {
											LogUtils.debug(
													logTag,
													"------->onDelete position:"
															+ position);
											// The same position is removed from both lists to keep
											// them index-aligned.
											photoModels.remove(position);
											photoPaths.remove(position);
											refreshPhotos();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					} else {
						openPhotoPicker();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPhotoPicker() {
		// The picker allows up to 3 photos and receives the current photoModels as its starting
		// selection.
		PhotoConfig config = new PhotoConfig(3, false, UserController
				.getInstance().getUserType(getApplicationContext()), "feedback");
		config.setTitle("帮助与反馈");
		PhotoActivity.enterActivity(getApplicationContext(), photoModels,
				config, new OnSelectPhotoListener() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onResultSelect(List<PhotoModel> arr) {
						// An empty or null selection leaves the current photos unchanged.
						if (arr != null && arr.size() != 0) {
							photoModels.clear();
							photoModels.addAll(arr);
							refreshPhotos();
						}
					}

					@Override
					public void onResultSelectCompressPath(List<String> paths) {
						if (paths != null && paths.size() != 0) {
							// Compressed paths are matched to photoModels by index, and photoPaths
							// is replaced with them for upload and sending.
							for (int index = 0; index < paths.size(); index++) {
								String compressPath = paths.get(index);
								photoModels.get(index).UrlThumbnail = compressPath;
								photoModels.get(index).compressPath = compressPath;
							}
							photoPaths.clear();
							photoPaths.addAll(paths);
						}
					}
				});
	}

	@SuppressLint("ResourceAsColor")
	public class FeedBackAdapter extends BaseAdapter {

		private List<FeedBackModel> items;
		private Context context;
		private float itemImageSize;

		public FeedBackAdapter(Context context, List<FeedBackModel> items) {
			this.items = items;
			this.context = context;
			itemImageSize = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils
					.dip2px(context, 30) - DeviceUtils.dip2px(context, 6)) / 3;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
			// returns that holder.
			ViewHolder holder = null;
			if (convertView == null) {

				// 如果缓存convertView为空，则需要创建View
				holder = new ViewHolder();
				convertView = ViewFactory.from(context)
						.getLayoutInflater()
						.inflate(R.layout.unregister_item, parent, false);
				holder.bindViews(convertView);
				convertView.setTag(holder);

			} else {

				// 如果缓存convertView不为空，则直接取出holder对象
				holder = (ViewHolder) convertView.getTag();
			}

			FeedBackModel model = items.get(position);
			holder.timeView.setText(model.created_at);
			// Type 1 is labelled as the user's own feedback and type 2 as a support reply; both
			// show attached images.
			if (model.type == 1) {
				holder.authorView.setText("我的反馈");
				holder.authorView.setTextColor(context.getResources().getColor(
						R.color.black_b));
				bindImages(holder, model);
			}

			if (model.type == 2) {
				holder.authorView.setText("客服回复");
				holder.authorView.setTextColor(context.getResources().getColor(
						R.color.red_a));
				bindImages(holder, model);
			}
			if (!StringUtils.isNull(model.content)) {
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setUrlColorId(R.color.colour_a);
				holder.contentView.setHtmlText(model.content);
			} else {
				holder.contentView.setVisibility(View.GONE);
			}
			// A single row gets the single-item background and no divider. Otherwise the first row
			// gets the top background, the last row the bottom one with no divider, and middle
			// rows plain white.
			if (items.size() == 1) {
				holder.background
						.setBackgroundResource(R.drawable.share_unregister_bg);
				holder.divider.setVisibility(View.GONE);
			} else {
				if (position == 0) {
					holder.background
							.setBackgroundResource(R.drawable.share_unregister_bg_top);
					holder.divider.setVisibility(View.VISIBLE);
				} else if (position == items.size() - 1) {
					holder.background
							.setBackgroundResource(R.drawable.share_unregister_bg_bottom);
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.background.setBackgroundColor(getResources()
							.getColor(R.color.white));
					holder.divider.setVisibility(View.VISIBLE);
				}

			}

			return convertView;
		}

		/**
		 * Images are drawn as squares of photoSize in a three-column grid, tagged with the
		 * context's hash.
		 */
		private void bindImages(ViewHolder holder, FeedBackModel model) {
			if (model.images.size() > 0) {
				holder.imagesView.setVisibility(View.VISIBLE);
				ImageLoadParams params = new ImageLoadParams();
				params.isSquare = true;
				params.defaultHolderRes = R.color.black_f;
				params.tag = context.hashCode();
				params.height = photoSize;
				params.width = photoSize;
				holder.imagesView.setImages(
						toDisplayModels(model.images), params.width, params.height, 3,
						params);
			} else {
				holder.imagesView.setVisibility(View.GONE);
			}
		}

		private List<FigureImageView.DisplayImageModel> toDisplayModels(
				List<String> images) {
			List<FigureImageView.DisplayImageModel> models = new ArrayList<FigureImageView.DisplayImageModel>();
			for (String url : images) {
				FigureImageView.DisplayImageModel item = new FigureImageView.DisplayImageModel();
				item.url = url;
				models.add(item);
			}
			return models;
		}

	}

	/**
	 * Caches the row's child views so getView looks them up only once per inflated row.
	 */
	public class ViewHolder {

		public View divider;
		public LinearLayout background;
		public CustomUrlTextView contentView;
		public TextView timeView;
		public TextView authorView;
		public FigureImageView imagesView;

		public void bindViews(View view) {
			divider = view.findViewById(R.id.line1);
			contentView = (CustomUrlTextView) view
					.findViewById(R.id.tvContent);
			timeView = (TextView) view.findViewById(R.id.tvTime);
			authorView = (TextView) view.findViewById(R.id.tvWho);
			imagesView = (FigureImageView) view.findViewById(R.id.gvImage);
			background = (LinearLayout) view.findViewById(R.id.ll_bg);
		}
	}
}

/*
 * Shows the user's past feedback as a paged list, with a form above it for sending new feedback:
 * problem type, text, QQ, phone and up to three photos. onCreate parses the intent into
 * isYouzijieFeedback and selectType, builds the views, then loadFeedBackList fetches the first
 * page on a ThreadUtil worker; the result is stored in allModel, which fills the contact fields
 * and tagsList. Scrolling to the end of the list calls loadMoreFeedBacks with the last row's
 * created_at. Submitting validates the form, then uploadAndSend uploads photos not yet recorded in
 * uploadedUrls and runs SendTask once the outstanding uploads succeed. The sending flag, set and
 * cleared by SendTask, stops a new attempt while a send is running.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import com.oblatia.framework.permission.PermissionsManager;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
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
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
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
 * 反馈页面
 */
public class FeedBackActivity extends PeriodBaseActivity implements View.OnClickListener {
    
    /**
     * Tag passed to every LogUtils.info call in this class.
     */
    private String logTag = "FeedBackActivity";
    
    /**
     * Extra key read two ways in parseIntent: as a boolean extra, and for protocol-routed intents
     * as a numeric string where 1 means true.
     */
    public static final String IS_YOUZIJIE_FEEDBACK = "isYouzijieFeedback";
    /**
     * Int extra naming a feedback tag type; after the first fetch, indexOfTag turns it into a
     * position in tagsList to preselect.
     */
    public static final String SELECT_TYPE = "SELECT_TYPE";
    /**
     * String extra whose value is put into the content box by initViews.
     */
    public static final String DEFAULT_TEXT = "default_text";

    private EditText contentEdit;
    /**
     * Holds past feedback rows; the form is its header view and the load-more indicator its footer
     * view.
     */
    private ListView listView;
    private FeedBackAdapter adapter;
    private LoadingView loadingView;
    /**
     * Load-more footer; it starts hidden, and the scroll listener and loadMoreFeedBacks switch it
     * between loading, normal and complete states.
     */
    private View footerView;

    private RelativeLayout tagsLayout;
    private TextView tagsText;
    private EditText qqEdit;
    private EditText phoneEdit;
    private Button submitButton;

    /**
     * Last first-page result. It is null until a fetch returns data, and loadFeedBackList and
     * updateEmptyState use that to choose between the list and the loading view; bindFeedBackData
     * reads contacts and tags from it.
     */
    private FeedBackAllModel allModel;
    private boolean isYouzijieFeedback;
    /**
     * Defaults to -1 when the SELECT_TYPE extra is absent.
     */
    private int selectType;// 反馈类型
    /**
     * Index into tagsList of the chosen problem type. It starts at 0 and is changed by the tag
     * dialog or by the preselection in loadFeedBackList; submit reads the tag id at this index.
     */
    private int selectedTagIndex;// 选中的问题类型

    /**
     * Ids of the three photo slots; onPhotoClick matches a clicked view back to its slot index
     * through this array.
     */
    private int[] photoViewIds = { R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3 };
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length];
    /**
     * First argument to fetchFeedBack when paging forward; the first-page fetch passes an empty
     * string instead.
     */
    private String nextKey = "next";
    private String prevKey = "prev";
    /**
     * Compressed file paths from the picker. These are the paths that get uploaded and are passed
     * to submitFeedback.
     */
    private List<String> selectedPhotoPaths = new ArrayList<String>();
    /**
     * Picker models shown in the slots; refreshPhotos draws one slot per entry plus an add slot
     * while there is room.
     */
    private List<PhotoModel> selectedPhotos = new ArrayList<>();
    private int maxPhotoCount = 3;// 最大3张
    /**
     * Slot edge in pixels; it stays 50 until initPhotoViews computes it from the screen width.
     */
    private int photoSize = 50;
    /**
     * Assigned in submit; every dismiss path checks it before calling
     * PhoneProgressDialog.dismissDialog.
     */
    private PhoneProgressDialog progressDialog;

    /**
     * Rows behind the adapter: replaced by a first-page fetch, appended by paging, and given the
     * newly sent item at index 0.
     */
    private List<FeedBackModel> feedBackList = new ArrayList<FeedBackModel>();
    /**
     * Problem types, refilled from allModel on every bindFeedBackData call; the tag dialog and
     * submit both index into it.
     */
    private List<FeedBackTagsModel> tagsList = new ArrayList<FeedBackTagsModel>();

    /**
     * Values reported by ImageUploader.onSuccess. A photo path already in this list is not
     * uploaded again on a retry, and the list is cleared after a successful send.
     */
    private List<String> uploadedUrls = new ArrayList<String>();
    /**
     * Built anew on each uploadAndSend call and executed once uploads finish; the progress
     * dialog's cancel listener cancels it.
     */
    private SendTask sendTask;
    /**
     * True from SendTask.onPreExecute until the task finishes or is cancelled, or until the user
     * cancels the dialog.
     */
    private boolean sending;
    /**
     * Stops a second page fetch from starting before the current one reaches onFinish.
     */
    private boolean loadingMore = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; no extras are added, so
     * selectType comes out as -1.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent notificationIntent = new Intent(context, FeedBackActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notificationIntent;
    }

    /**
     * Order matters: parseIntent sets isYouzijieFeedback and selectType before setupList starts
     * the fetch that uses them, and initViews fills the views and photo slots that setupList and
     * bindListeners touch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setupTitleBar();
        initViews();
        setupList();
        bindListeners();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.set_item_fankui);
        titleBarCommon.setRightText("帮助").setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the help click, then opens the feedback help web page through the account
                // protocol stub.
                AnalysisClickAgent.onEvent(getApplicationContext(), "yjfk-bz");
                ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).toFeedBackWebViewActivity(
                    getApplicationContext());
            }
        });
    }

    /**
     * Sets only the boolean mode extra, so selectType stays -1 and no tag is preselected.
     */
    public static void start(Context context, boolean isYouzijieFeedback) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(IS_YOUZIJIE_FEEDBACK, isYouzijieFeedback);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 问题反馈
     * 
     * @param context
     * @param selectType 选择的类型
     * @param defaultText 显示的文字
     */
    public static void start(Context context, int selectType, String defaultText) {
        // selectType is matched against the tags after the first fetch, and defaultText fills the
        // content box; the boolean mode extra is not set here.
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(SELECT_TYPE, selectType);
        intent.putExtra(DEFAULT_TEXT, defaultText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 解析路由参数
     */
    private void parseIntent() {
        // Two sources are OR-ed. For protocol-routed intents the param counts only if it is
        // numeric and equals 1: "1" gives true, while "0" or a non-numeric string gives false. The
        // plain boolean extra is then read too, so either one being true turns the mode on.
        boolean isYouzijie = false;
        if (ProtocolUtil.isFromProtocol(getIntent())) {
            String isYouzijieStr = ProtocolUtil.getParam(IS_YOUZIJIE_FEEDBACK, getIntent().getExtras());
            if (!StringUtils.isEmpty(isYouzijieStr) && StringUtils.isNumber(isYouzijieStr)) {
                isYouzijie = StringUtils.toInt(isYouzijieStr) == 1 ? true : false;
            }
        }
        boolean isYouzijieFeedback = getIntent().getBooleanExtra(
            IS_YOUZIJIE_FEEDBACK,
            false);
        selectType = getIntent().getIntExtra(SELECT_TYPE, -1);
        this.isYouzijieFeedback = isYouzijie || isYouzijieFeedback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        Context context = getApplicationContext();
        // The form is inflated as a separate header so that it scrolls together with the history
        // rows.
        View headerView = ViewFactory.from(context).getLayoutInflater().inflate(
            R.layout.feedback_new_list_header,
            null);

        contentEdit = (EditText) headerView.findViewById(R.id.editContent);
        // Lets the multi-line content box scroll its own text: on touch it asks the parent list
        // not to intercept, and it releases that on ACTION_UP. Returning false keeps normal
        // EditText handling.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        // An absent DEFAULT_TEXT extra gives null, which leaves the box empty.
        contentEdit.setText(getIntent().getStringExtra(DEFAULT_TEXT));
        tagsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tags);
        tagsText = (TextView) headerView.findViewById(R.id.tvTags);
        qqEdit = (EditText) headerView.findViewById(R.id.editQQ);
        phoneEdit = (EditText) headerView.findViewById(R.id.editPhone);
        submitButton = (Button) headerView.findViewById(R.id.btnFankui);

        // On older Android versions ListView throws if a header is added after setAdapter, so this
        // runs before setupList.
        listView.addHeaderView(headerView);

        initFooter();
        initPhotoViews();
    }

    private void initFooter() {
        // Footer comes from the shared ViewUtilController singleton and stays hidden until the
        // scroll listener sets its loading state.
        footerView = ViewUtilController.getInstance().inflateFooter(
            ViewFactory.from(getApplicationContext()).getLayoutInflater());
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().hideView(footerView);
    }

    private void setupList() {
        adapter = new FeedBackAdapter(this, feedBackList);
        listView.setAdapter(adapter);
        // With no photos selected, slot 0 shows the camera add background and the other two slots
        // are hidden.
        refreshPhotos();
        // true puts the loading status over the list, because allModel is still null here.
        loadFeedBackList(true);

        // NetworkCheckController.check runs only if READ_PHONE_STATE is granted; a denial does
        // nothing.
        PermissionsManager.getInstance().requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        NetworkCheckController.getInstance().check();
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of inflateFooter on the shared singleton, called as the screen is destroyed.
        ViewUtilController.getInstance().resetFooter();
    }

    private void loadFeedBackList(boolean isShowEmpty) {
        // isShowEmpty true (first load, or a tap on the loading view) shows the loading status
        // only when nothing has loaded yet. false (a retry from the tag row) keeps whatever is
        // already on screen.
        if (isShowEmpty) {
            if (allModel == null) {
                // 无数据时隐藏列表，展示loading页面
                listView.setVisibility(View.GONE);
                loadingView.setStatus(this, LoadingView.STATUS_LOADING);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            // 设置原有的数据可见，loading页面隐藏
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }

        // onExcute runs the fetch with an empty key and time, unlike the paging call in
        // loadMoreFeedBacks; onFinish applies the result to the views.
        ThreadUtil.addTask(
            getApplicationContext(),
            new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return FeedBackController.getInstance(getApplicationContext()).fetchFeedBack(
                        "",
                        "",
                        isYouzijieFeedback);
                }

                @Override
                public void onFinish(Object data) {
                    // A null result also replaces any earlier allModel, so updateEmptyState then
                    // shows no-network or no-data.
                    allModel = (FeedBackAllModel) data;

                    if (allModel != null) {
                        // With false, only the contacts and tagsList are filled and the tag label
                        // is left alone, so the preselection below has a filled tagsList to index.
                        bindFeedBackData(false);
                        feedBackList.clear();
                        // The rows are replaced rather than appended, so a refetch does not
                        // duplicate them.
                        feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortByTime(
                            allModel.feedBackModels));
                        adapter.notifyDataSetChanged();
                        // Only a non-negative index selects a tag and rebinds with auto true,
                        // which shows that tag's name and tips. Otherwise the label is left as it
                        // was, and submit refuses until the user picks a type.
                        int defaultIndex = FeedBackController.getInstance(getApplicationContext()).indexOfTag(
                            selectType,
                            allModel.feedBackTagsModels);
                        if (defaultIndex >= 0) {
                            selectedTagIndex = defaultIndex;
                            bindFeedBackData(true);
                        }
                    }
                    loadingView.hide();
                    updateEmptyState();
                }
            });
    }

    /**
     * 绑定反馈数据
     */
    private void bindFeedBackData(boolean auto) {
        // Only non-empty server values overwrite QQ and phone; empty ones leave what is typed.
        // With auto true, the label and content hint follow tagsList at selectedTagIndex, e.g.
        // index 2 with three tags shows the third tag's name and tips. A null allModel or an index
        // past the list throws, and the catch only prints it.
        try {
            String qq = allModel.strQQ;
            if (!StringUtils.isEmpty(qq)) {
                qqEdit.setText(qq);
            }

            String phone = allModel.strTelephone;
            if (!StringUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }

            tagsList.clear();
            tagsList.addAll(allModel.feedBackTagsModels);
            if (auto) {
                if (tagsList.size() > 0) {
                    FeedBackTagsModel feedback = tagsList.get(selectedTagIndex);
                    tagsText.setText(feedback.name);
                    contentEdit.setHint(feedback.tips);
                }
            } else {
                if (tagsList.size() > 0) {
                    if (isYouzijieFeedback) {
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        // Runs after each first-page fetch. With no model, the loading view shows no-network when
        // offline and no-data otherwise; tapping it calls loadFeedBackList(true) again.
        if (allModel == null) {
            listView.setVisibility(View.GONE);
            if (!NetWorkStatusUtils.isConnected(this)) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(this, LoadingView.STATUS_NODATA);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    /**
     * 初始化照片墙，最大3张
     */
    private void initPhotoViews() {
        // The dimension is truncated to int before it is multiplied by 6. With space_xs of 5px on
        // a 1080px screen, each slot is (1080 - 30) / 3 = 350px square.
        int margin = (int) getResources().getDimension(R.dimen.space_xs) * 6;
        photoSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - margin) / 3;// 3张
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            // The cast requires each slot's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
            params.height = photoSize;
            params.width = photoSize;
            photoViews[i].requestLayout();
        }

        // 设置监听器
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = (LoaderImageView) findViewById(photoViewIds[i]);
            photoViews[i].setOnClickListener(this);
        }
    }

    private void refreshPhotos() {
        // For n photos, slots 0 to n-1 show the photos and slot n shows an add button while n <
        // maxPhotoCount; later slots are hidden. E.g. n = 1 shows photo, add, hidden; n = 3 shows
        // three photos and no add slot.
        for (int i = 0; i < photoViews.length; i++) {
            if (i <= selectedPhotos.size() && i < maxPhotoCount) {
                if (i == selectedPhotos.size()) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    // Clears any image left by a photo that used to occupy this slot.
                    photoViews[i].setImageBitmap(null);

                    if (0 == selectedPhotos.size()) {
                        // The camera icon is used only when nothing is selected yet; otherwise the
                        // plus icon is shown.
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
                    } else {
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_selector);
                    }
                } else {
                    photoViews[i].setVisibility(View.VISIBLE);
                    PhotoModel photoModel = selectedPhotos.get(i);
                    Context context = getApplicationContext();
                    ImageLoadParams params = new ImageLoadParams();
                    params.width = photoSize;
                    params.height = photoSize;
                    // The compressed thumbnail is preferred over Url; a photo with neither has its
                    // background cleared.
                    if (!StringUtils.isEmpty(photoModel.UrlThumbnail)) {// 优先使用压缩图
                        ImageLoader.getInstance().displayImage(
                            context,
                            photoViews[i],
                            selectedPhotos.get(i).UrlThumbnail,
                            params,
                            null);
                    } else if (!StringUtils.isEmpty(photoModel.Url)) {
                        ImageLoader.getInstance().displayImage(
                            context,
                            photoViews[i],
                            selectedPhotos.get(i).Url,
                            params,
                            null);
                    } else {
                        photoViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        // Checks run in order, and the first failure toasts and stops. The label must differ from
        // the selectfankui prompt, the contact rule for the mode must hold, a non-empty QQ must
        // pass isQQNumber, the content must be non-empty, and the network must be connected.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "yjfk-tjfk");
                String content = contentEdit.getText().toString();
                String qq = qqEdit.getText().toString();
                String phone = phoneEdit.getText().toString();

                // 选择类型
                String tagTextStr = tagsText.getText().toString();
                if (tagTextStr.equals(getResources().getString(R.string.selectfankui))) {
                    ToastUtils.show(FeedBackActivity.this, "请选择您要反馈的问题类型哦~");
                    return;
                }

                // In this mode both QQ and phone are required. Otherwise one is enough: a phone
                // alone passes, but both empty fails.
                if (isYouzijieFeedback) {
                    if (StringUtils.isEmpty(qq) || StringUtils.isEmpty(phone)) {
                        ToastUtils.show(FeedBackActivity.this, "为更好的解决你的问题，请填写两种联系方式哦~");
                        return;
                    }
                } else {
                    if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(phone)) {
                        ToastUtils.show(FeedBackActivity.this, "请至少填写一种联系方式哦~");
                        return;
                    }
                }

                if (!StringUtils.isEmpty(phone)) {
                }
                if (!StringUtils.isEmpty(qq)) {
                    if (!StringUtils.isQQNumber(qq)) {
                        ToastUtils.show(FeedBackActivity.this, "QQ格式不正确~");
                        return;
                    }
                }

                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(FeedBackActivity.this, "为了更好的帮你，请写下反馈意见哦~");
                    return;
                }

                if (!NetWorkStatusUtils.isConnected(getApplicationContext())) {
                    ToastUtils.show(FeedBackActivity.this, getString(R.string.network_broken));
                    return;
                }

                submit();
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeedBackList(true); // 当加载失败，设置为刷新
            }
        });
        tagsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps only show a toast.
                if (!NetWorkStatusUtils.isConnected(getApplicationContext())) {
                    ToastUtils.show(FeedBackActivity.this, getString(R.string.network_broken));
                    return;
                }

                // In this mode an empty tagsList triggers a refetch that keeps the current screen
                // visible. In the other mode showTagDialog is called, and it does nothing when
                // tagsList is empty.
                if (isYouzijieFeedback && (tagsList == null || tagsList.size() == 0)) {// 如果数据请求失败，重新拉起接口
                    loadFeedBackList(false);
                } else {
                    showTagDialog();
                }
            }
        });

        listView.setOnScrollListener(new OnListViewScrollListener(
            getApplicationContext(),
            new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With no rows there is no created_at to page from.
                    if (feedBackList.size() == 0) {
                        return;
                    }

                    // getLastVisiblePosition counts header and footer positions. E.g. 10 rows give
                    // lastItemPosition 9; positions run header 0, rows 1 to 10, footer 11, so the
                    // fetch starts once list position 9 is visible while the list is idle.
                    int lastItemPosition = adapter.getCount() - 1;
                    if (scrollState == SCROLL_STATE_IDLE && !loadingMore && view.getLastVisiblePosition() >=
                            lastItemPosition) {
                        // Set before the fetch so that more idle events wait for onFinish.
                        loadingMore = true;
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
                        // An empty created_at shows the complete footer instead; loadingMore then
                        // stays true, so no later page is requested.
                        String lastCreatedTime = feedBackList.get(lastItemPosition).created_at;
                        if (!StringUtils.isEmpty(lastCreatedTime)) {
                            loadMoreFeedBacks(lastCreatedTime, isYouzijieFeedback);
                        } else {
                            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            }));
    }

    /**
     * The isYouzijieFeedback parameter hides the field of the same name, and the scroll listener
     * passes that field's value in.
     */
    private void loadMoreFeedBacks(final String lastCreatedTime, final boolean isYouzijieFeedback) {
        ThreadUtil.addTask(
            getApplicationContext(),
            new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return FeedBackController.getInstance(getApplicationContext()).fetchFeedBack(
                        nextKey,
                        lastCreatedTime,
                        isYouzijieFeedback);
                }

                @Override
                public void onFinish(Object data) {
                    // Cleared first so that paging can continue whether or not this page
                    // succeeded.
                    loadingMore = false;
                    // The local allModel hides the field, so paging never changes the first-page
                    // model.
                    FeedBackAllModel allModel = (FeedBackAllModel) data;
                    // A null or empty page shows the complete footer. Rows are sorted only within
                    // the new page and appended after the existing ones.
                    if (allModel != null && allModel.feedBackModels.size() > 0) {
                        feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortByTime(
                            allModel.feedBackModels));
                        adapter.notifyDataSetChanged();
                        ViewUtilController.getInstance().setFooterState(
                            footerView,
                            ViewUtilController.ListViewFooterState.NORMAL,
                            "");
                    } else {
                        ViewUtilController.getInstance().setFooterState(
                            footerView,
                            ViewUtilController.ListViewFooterState.COMPLETE,
                            "");
                    }
                }
            });
    }

    private void submit() {
        // 显示转圈圈loading
        progressDialog = new PhoneProgressDialog();
        // Cancelling the dialog cancels sendTask if one exists and clears sending.
        PhoneProgressDialog.showDialog(
            this,
            "反馈中",
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (sendTask != null) {
                        sendTask.cancel(true);
                    }
                    sending = false;
                }
            });

        // 先上传照片，再上传反馈
        uploadAndSend();
    }

    /**
     * 先上传照片，再上传反馈内容
     *
     */
    private void uploadAndSend() {
        try {
            // A send is already running, so this call only logs and closes the dialog that submit
            // just opened.
            if (sending) {
                LogUtils.info(logTag, "正在反馈中");
                if (progressDialog != null) {
                    PhoneProgressDialog.dismissDialog(this);
                }
            } else {
                final String content = contentEdit.getText().toString();
                final String qq = qqEdit.getText().toString();
                final String phone = phoneEdit.getText().toString();

                // An empty tagsList throws here; the catch below closes the dialog.
                final int tagId = tagsList.get(selectedTagIndex).id;
                // feedbackType is 1 in this mode and 0 otherwise.
                sendTask = new SendTask(content, qq, phone, tagId, isYouzijieFeedback ? 1 : 0);

                RecordUploadController.getInstance().uploadDatabase(context);
                if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
                    // 有图片
                    final List<String> pending = new ArrayList<String>();
                    pending.addAll(selectedPhotoPaths);
                    boolean sent = false;
                    for (final String url : selectedPhotoPaths) {
                        // Paths already recorded in uploadedUrls are not uploaded again.
                        if (!uploadedUrls.contains(url)) {
                            LogUtils.info(logTag, "上传图片 url:" + url);
                            UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
                            unUploadPicModel.strFilePathName = url; // 文件路径名
                            unUploadPicModel.strFileName = StringUtil.getFileNameFromPath(url); // 文件名
                            ImageUploader.getInstance().upload(unUploadPicModel, null,
                                new ImageUploadListener() {
                                    @Override
                                    public void onProcess(String filePathName, int process) {

                                    }

                                    @Override
                                    public void onFail(String filePathName, String error, String errorMsg) {
                                        // A failure closes the dialog and shows the uploader's
                                        // message, or a generic text if it has none; nothing on
                                        // this path starts the send.
                                        if (progressDialog != null) {
                                            PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
                                        }
                                        if (!TextUtils.isEmpty(errorMsg)) {
                                            ToastUtils.show(
                                                    getApplicationContext(),
                                                    errorMsg);
                                        } else {
                                            ToastUtils.show(
                                                    getApplicationContext(),
                                                    "上传图片失败");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String string) {
                                        try {
                                            LogUtils.info(logTag, "上传图片成功，url" + string);
                                            //记录已经上传过的请求
                                            uploadedUrls.add(string);
                                            if (pending.contains(string)) {
                                                pending.remove(string);
                                                LogUtils.info(logTag, "上传图片成功，还剩下：" + pending.size());
                                            }
                                            if (pending.size() == 0) {
                                                // 发起反馈请求
                                                if (sendTask != null) {
                                                    sendTask.executeParallel(new Void[0]);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            );
                            sent = true;
                        }
                    }

                    // When no upload was started, the send is posted to a Handler on the calling
                    // thread and runs 3000 ms later.
                    if (!sent) {
                        // 都是已存在的照片，直接上传

                        if (sendTask != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendTask.executeParallel(new Void[0]);
                                }
                            }, 3000);
                        }

                    }
                } else {
                    // 无图片，直接上传反馈
                    if (sendTask != null) {
                        // With no photos, the send starts at once.
                        sendTask.executeParallel(new Void[0]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while preparing the attempt closes the dialog.
            if (progressDialog != null) {
                PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
            }
        }
    }

    /**
     * Runs once per attempt with the form values captured when uploadAndSend built it; the photo
     * paths are read from selectedPhotoPaths when the request runs.
     */
    private class SendTask extends AsyncTaskParallel<Void, Void, Object> {
        private String content;
        private String qq;
        private String phone;
        private int tagId;
        private int feedbackType;

        public SendTask(String content, String qq, String phone, int tagId, int feedbackType) {
            this.content = content;
            this.qq = qq;
            this.phone = phone;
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
            // The request runs off the main thread; its HttpResult is handed to onPostExecute.
            return sendRequest(params);
        }

        protected Object sendRequest(Void... params) {
            // Sends the form values, tag id, mode flag and the current selectedPhotoPaths in one
            // request.
            HttpResult result = AccountManager.getInstance().submitFeedback(
                getApplicationContext(),
                content,
                qq,
                phone,
                tagId,
                feedbackType,
                selectedPhotoPaths);
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            sending = false;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                HttpResult result = (HttpResult) o;
                // Cleared before any parsing, so a later attempt can proceed even if the code
                // below throws.
                sending = false;
                if (result != null && result.isSuccess()) {
                    if (progressDialog != null) {
                        PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
                    }
                    Object res = result.getResult();
                    String json = res.toString();
                    // In non-debug builds the response may be wrapped as an object with mode and
                    // data; mode 1 means data is decrypted through the account stub before
                    // parsing. Debug builds parse the raw string.
                    if (!App.isDebug()) {
                        JSONObject object = JSON.parseObject(json);
                        if (object != null) {
                            int mode = object.getIntValue("mode");
                            if (mode == 1) {
                                // 加密模式
                                String data = object.getString("data");
                                json = ProtocolInterpreter.getDefault().create(
                                    SeeyouToAccountStub.class).decrypt(data);
                            }
                        }
                    }

                    // The decoded object becomes a FeedBackModel inserted at the top of the list;
                    // an empty json still refreshes the list and shows the thanks toast.
                    if (!StringUtils.isEmpty(json)) {
                        org.json.JSONObject dataJson = new org.json.JSONObject(json);
                        FeedBackModel feedBackModel = new FeedBackModel(dataJson);
                        feedBackList.add(0, feedBackModel);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(
                        getApplicationContext(),
                        "感谢你的反馈，青禾会尽快回复~");
                    // Resets the form after a success. bindFeedBackData(true) puts back the stored
                    // QQ, phone, tag label and hint from allModel, and both photo lists are
                    // cleared, so refreshPhotos shows only the camera slot.
                    uploadedUrls.clear();
                    contentEdit.setText("");
                    bindFeedBackData(true);

                    selectedPhotos.clear();
                    selectedPhotoPaths.clear();
                    refreshPhotos();
                } else {
                    if (progressDialog != null) {
                        PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
                    }

                    // The server's error message is shown, or the generic toast when it gives none.
                    String msg = result != null ? result.getErrorMessage() : "";
                    if (StringUtils.isEmpty(msg)) {
                        ToastUtils.show(
                            getApplicationContext(),
                            "反馈失败");
                    } else {
                        ToastUtils.show(getApplicationContext(), msg);
                    }
                    if (progressDialog != null) {
                        PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
                    }
                }
            } catch (Exception e) {
                // Parse failures after a successful response land here, e.g. json that is not an
                // object; the dialog closes and no toast is shown.
                e.printStackTrace();
                if (progressDialog != null) {
                    PhoneProgressDialog.dismissDialog(FeedBackActivity.this);
                }
            }
        }
    }

    /**
     * 弹出问题类型选择窗
     */
    void showTagDialog() {
        // Names are added in tagsList order, so the dialog's which is an index into tagsList; the
        // current selection is preselected, and OK rebinds the label and hint.
        if (tagsList.size() > 0) {
            List<String> tagsNameList = new ArrayList<>();
            for (FeedBackTagsModel tag : tagsList) {
                tagsNameList.add(tag.name);
            }
            ChooceStringDialog dialog = new ChooceStringDialog(
                    this,
                    tagsNameList,
                    selectedTagIndex);
            dialog.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedTagIndex = which;
                    bindFeedBackData(true);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the photo slots use this activity as their click listener.
        onPhotoClick(v);
    }

    private void onPhotoClick(View v) {
        try {
            // A slot that holds a photo (selectedPhotos.size() >= i + 1) opens the preview; the
            // add slot opens the picker. E.g. with two photos, slot 1 previews the second photo
            // and slot 2 opens the picker.
            for (int i = 0; i < photoViewIds.length; i++) {
                if (v.getId() == photoViewIds[i]) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "fb-tjtp");
                    if (selectedPhotos.size() >= i + 1) /** 浏览 */{
                        int photoSize = selectedPhotos.size();
                        List<PreviewImageModel> previewImageModels = new ArrayList<PreviewImageModel>();
                        for (int j = 0; j < photoSize; j++) {
                            PreviewImageModel model = new PreviewImageModel();
                            // Preview entries use each photo's Url with isLocal false, and the
                            // preview opens at the clicked index i.
                            model.isLocal = false;
                            model.url = selectedPhotos.get(j).Url;
                            previewImageModels.add(model);
                        }
                        LogUtils.info(logTag, "进入预览页面：" + previewImageModels.size());
                        PreviewImageActivity.enterActivity(
                            this,
                            true,
                            false,
                            0,
                            previewImageModels,
                            i,
                            new PreviewImageActivity.OnOperationListener() {
                                @Override
                                public void onDelete(int position) {
                                    try {
                                        LogUtils.info(logTag, "------->onDelete position:" + position);
                                        // Removes the same position from both lists, relying on
                                        // them lining up; an out-of-range position is caught and
                                        // printed.
                                        selectedPhotos.remove(position);
                                        selectedPhotoPaths.remove(position);
                                        refreshPhotos();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        );
                    } else /** 选择 */{
                        openPhotoPicker();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPhotoPicker() {
        /** 选择 */
        PhotoConfig photoConfig = new PhotoConfig(
                3, false,
                UserController.getInstance().getUserId(getApplicationContext()),
                "feedback");
        photoConfig.setTitle("帮助与反馈");
        // The current selection is passed in so the picker opens with it. onResultSelect replaces
        // selectedPhotos and redraws; in both callbacks an empty result leaves the state
        // unchanged.
        PhotoActivity.enterActivity(
            getApplicationContext(),
            selectedPhotos,
            photoConfig,
            new OnSelectPhotoListener() {
                @Override
                public void onResultSelect(List<PhotoModel> paths) {
                    // 含有大图和原图的地址，可以拿来显示
                    if (paths == null || paths.size() == 0) {
                        return;
                    }
                    selectedPhotos.clear();
                    selectedPhotos.addAll(paths);
                    refreshPhotos();
                }

                @Override
                public void onResultSelectCompressPath(List<String> compressPaths) {
                    // 记录压缩图路径，用于显示和上传
                    if (compressPaths == null || compressPaths.size() == 0) {
                        return;
                    }
                    // Indexes selectedPhotos by position, so it relies on onResultSelect having
                    // filled it first. Each compressed path becomes that photo's thumbnail and
                    // compressPath, and selectedPhotoPaths is replaced, so the upload order
                    // follows the picker's order.
                    for (int i = 0; i < compressPaths.size(); i++) {
                        String compressPath = compressPaths.get(i);
                        selectedPhotos.get(i).UrlThumbnail = compressPath;
                        selectedPhotos.get(i).compressPath = compressPath;
                    }
                    selectedPhotoPaths.clear();
                    selectedPhotoPaths.addAll(compressPaths);
                }

                @Override
                public void onCancel() {

                }
            }
        );
    }
}

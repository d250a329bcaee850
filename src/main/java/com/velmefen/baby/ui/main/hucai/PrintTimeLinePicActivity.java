/*
 * Lets the user pick timeline pictures for printing, page by page, and returns the choice to the
 * caller. onCreate builds the grid adapter, wires the listeners, seeds the bucket list, asks for
 * photo permission and then either reuses cached paging state or requests the first page. Pages
 * arrive on the main thread as PrintTimeLineListEvent; scrolling to the last item requests the
 * next page, using the last item's id and taken_at as a cursor. The selection lives in the
 * HuCaiUtils singleton; every finish() titles and optionally sorts it and sets it as the result.
 * Static fields keep the cursor, scroll position and event titles across launches until
 * clearStatic().
 */
package com.velmefen.baby.ui.main.hucai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.ChooseBucketEvent;
import com.velmefen.baby.event.DoSaveDraftEvent;
import com.velmefen.baby.event.PickHuCaiPhotoDoneEvent;
import com.velmefen.baby.event.PickTimeLinePhotoEvent;
import com.velmefen.baby.event.PrintTimeLineListEvent;
import com.velmefen.baby.event.UploadGuideEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.PicEventModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.ChooseBucketActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.PickLocalPhotoActivity;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.EditAlbumFloatUtil;
import com.velmefen.baby.ui.utils.EmojiFilter;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择用于打印的照片
 */
public class PrintTimeLinePicActivity extends BabyActivity {

    /**
     * saveSelection() sets this result code on every finish(), whether or not anything was picked;
     * callers read the list back with getResult().
     */
    public static final int SELECTED_RESULT_CODE = 100;

    public static final String SELECTED_TIME_LINES = "selectedTimeLines";

    /**
     * Stays true until the user first scrolls to the bottom; it decides whether a received page
     * replaces or extends the adapter's items.
     */
    private boolean isFirstPage = true;

    private PrintTimeLinePicRecyclerAdapter adapter;

    private GridLayoutManager gridLayoutManager;

    private View emptyView;

    private TextView tipTextView,uploadTextView,chooseTextView,cancelTextView,
            finishTextView,previewTextView, uploadInstructorTextView;

    public TextView tv_to_upload_instructor;

    private RecyclerView recyclerView;

    private LoadingView loadingView;

    /**
     * Paging cursor taken from the last item of the latest page. Being static, a non-empty
     * lastItemId tells a new instance that pages were already loaded, so initData() requests
     * nothing.
     */
    private static String lastItemId, lastTakenAt;
    /**
     * Written by saveSelection() from the first visible child and applied by initData() when the
     * cache is reused.
     */
    private static int scrollPosition;//滚动位置

    /**
     * Event titles keyed by event id, filled from every loaded page and used by saveSelection() to
     * title the chosen pictures; it also survives across launches until clearItems().
     */
    private static HashMap<Long, PicEventModel> eventModelMap = new HashMap<Long, PicEventModel>();

    private LinearLayout gridContainer;

    private RelativeLayout relativeContainer;

    /**
     * Guards loadTimeLines() against overlapping requests; it is set before a request and cleared
     * once its PrintTimeLineListEvent has been handled.
     */
    private boolean isLoading;

    @Inject
    TimeAxisController controller;

    public static final int ALBUM_BUCKET_ID = 10086;
    private ArrayList<AlbumLineModel> addedTimeLineModels;
    private LinearLayout extraLayout;
    public LinearLayout ll_no_more;

    /**
     * Keyed by AlbumLineModel id and built from the "hasAddTimeLineModels" extra. The adapter
     * receives the map, and its key set is passed to PickLocalPhotoActivity.
     */
    private HashMap<Integer, AlbumLineModel> addedModelMap = new HashMap<>();


    private String babyId;
    private int printType;
    /**
     * Turns false once a later page comes back empty; loadTimeLines() then requests nothing more.
     */
    private boolean hasMore = true;
    private int minWidth;
    private int minHeight;
    private int maxCount;//最大选择的数目
    private int position;
    private int selectedCount = 0;
    /**
     * Static, so a cached relaunch can show the upload guide again without waiting for a new
     * UploadGuideEvent.
     */
    private static boolean hasUploadGuide = false;

    private boolean isTimeList;//是否是为时间轴
    private List<BucketModel> buckets = new ArrayList<>();

    /**
     * The order matters: initListeners() and refreshBuckets() both use the adapter built in
     * initViews(), and initData() runs last so its first request finds the grid ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_time_line_pic);
        titleBarCommon.setCustomTitleBar(-1);
        initViews();
        initListeners();
        refreshBuckets();
        requestPhotoPermission();
        initData();
    }

    /**
     * These extras are read after initViews() built the adapter; minWidth and minHeight were
     * already read there for the adapter.
     */
    private void initData() {
        babyId = getIntent().getStringExtra("baby_id");
        printType = getIntent().getIntExtra("print_type", 0);
        minWidth = getIntent().getIntExtra("minWidth", 0);
        minHeight = getIntent().getIntExtra("minHeight", 0);
        position = getIntent().getIntExtra("position", 0);

        loadingView.setVisibility(View.VISIBLE);

        // With a cache, the grid shows whatever the adapter holds and scrolls to the saved
        // position; no request is made.
        if (!TextUtils.isEmpty(lastItemId)) {//有缓存
            showContent();
            gridLayoutManager.scrollToPosition(scrollPosition);
            if (hasUploadGuide){
                showUploadGuide();
            }
        } else {//无缓存
            // Offline, a tap on the loading view retries only when a connection exists; otherwise
            // the tap does nothing.
            if (!NetWorkStatusUtils.isConnected(PrintTimeLinePicActivity.this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkStatusUtils.isConnected(PrintTimeLinePicActivity.this)) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setStatus(LoadingView.STATUS_LOADING);
                            controller.requestUploadGuide();
                            loadTimeLines();
                        }
                    }
                });
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                controller.requestUploadGuide();
                loadTimeLines();
            }
        }
    }

    /**
     * The scroll listener can call this many times in a row, but hasMore and isLoading let only
     * one request through. On the first load the cursor is null; after that it comes from the last
     * received page.
     */
    private void loadTimeLines() {
        if (hasMore && !isLoading){
            isLoading = true;
            BabyInfoDO bido = controller.getOwnBabyInfoDO2();
            // Without the user's own baby (null or id 0), no request is sent: isLoading is
            // released and the empty view is shown instead of the loader.
            if (bido != null && bido.getId() > 0){
                controller.requestPrintTimeLines(babyId, printType, lastItemId, lastTakenAt);
            } else {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {

        uploadInstructorTextView = (TextView)findViewById(R.id.tv_upload_instructor);
        uploadInstructorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        gridContainer = (LinearLayout) findViewById(R.id.gride_container);

        emptyView = findViewById(R.id.layout_empty);
        uploadTextView = (TextView) findViewById(R.id.tv_to_upload);
        chooseTextView = (TextView) findViewById(R.id.tv_choose);

        cancelTextView  = (TextView)findViewById(R.id.tv_cancel);
        finishTextView = (TextView)findViewById(R.id.txt_finish);
        finishTextView.setTextColor(SkinManager.getInstance().getColor(R.color.white_a_50_percent_transparency));
        previewTextView = (TextView)findViewById(R.id.txt_preview);
        recyclerView = (RecyclerView) findViewById(R.id.gridView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // maxCount, the minimum sizes and the already added pictures are read here because the
        // adapter built below needs them.
        maxCount = getIntent().getIntExtra("maxCount", 0);
        minWidth = getIntent().getIntExtra("minWidth", 0);
        minHeight = getIntent().getIntExtra("minHeight", 0);
        addedTimeLineModels = (ArrayList<AlbumLineModel>) getIntent().getSerializableExtra("hasAddTimeLineModels");


        if (addedTimeLineModels != null){
            for (int i=0;i<addedTimeLineModels.size();i++){
                addedModelMap.put(addedTimeLineModels.get(i).getId(), addedTimeLineModels.get(i));
            }
        }

        isTimeList = getIntent().getBooleanExtra("is_time_list", false);

        adapter = new PrintTimeLinePicRecyclerAdapter(this, isTimeList, controller, maxCount, minWidth,minHeight, addedModelMap);

        // Four columns. For example, ten photo items fill rows of 4, 4 and 2, and an item of
        // another type after them starts a row of its own.
        gridLayoutManager = new GridLayoutManager(this, 4);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 照片项占一列，其余项占满整行
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                }
                return 4;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        chooseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent(controller.getAnalysisParam("xcdy-xzxc",true));
                // The list opened here always starts with the own-album bucket built in
                // refreshBuckets().
                ChooseBucketActivity.enterActivity(PrintTimeLinePicActivity.this, buckets, true);
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed() clears the HuCaiUtils selection before the activity finishes, so
                // saveSelection() then returns the cleared selection.
                onBackPressed();
            }
        });
        finishTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TongJi.onEvent("xcdy-wc");
                // finish() is overridden to call saveSelection(), so this path returns the current
                // selection.
                finish();
            }
        });
        previewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent("xcdy-yl");
                // Opens the preview with no list, position 0 and false, unlike a tapped item,
                // which passes all loaded items and true.
                AlbumLineChoosePreviewActivity.enterActivity(PrintTimeLinePicActivity.this, null, 0, false, maxCount);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible position reaches the last adapter item and the
                // adapter has items; with 40 items, a last visible index of 39 triggers it.
                // isFirstPage goes false, so the next page is appended.
                if (gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1 && gridLayoutManager.getItemCount() != 0) {
                    isFirstPage = false;
                    loadTimeLines();
                }
            }
        });

        adapter.setOnSelectedListener(new PrintTimeLinePicRecyclerAdapter.OnSelectedListener() {
            @Override
            public void onItemClick(AlbumLineModel model, List<AlbumLineModel> pictureList, int dataPosition) {
                TongJi.onEvent("xcdy-ckdt");
                List<AlbumLineModel> list = adapter.getContentItems();
                // The start index is the tapped model's place in the full content list.
                AlbumLineChoosePreviewActivity.enterActivity(PrintTimeLinePicActivity.this, list, list.indexOf(model), true, maxCount);
            }

            @Override
            public void onSelectionChanged() {
                updateFinishButton();
            }
        });

        uploadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyInfoDO bido = controller.getOwnBabyInfoDO2();
                // With the user's own baby, a DoSaveDraftEvent is posted before jumping to the
                // upload screen; otherwise the quick setup screen opens.
                if (bido != null && bido.getId() > 0){
                    EventBus.getDefault().post(new DoSaveDraftEvent());
                    controller.jumpToUpload();
                } else {
                    BabyTimeJumpDispatcher.getInstance().jumpQuickSetActivity();
                }
                return;
            }
        });

        uploadInstructorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadInstructorActivity.launch(PrintTimeLinePicActivity.this);
                return;
            }
        });
    }

    private void requestPhotoPermission() {
        requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // If local photos are not loaded yet, they load asynchronously and the buckets are
                // rebuilt in the callback; otherwise they are refreshed and the buckets rebuilt at
                // once.
                List<PhotoModel> list =PhotoController.getInstance(BabyApplication.getContext()).getPhotoList();
                if (list == null || list.size() == 0) {
                    PhotoController.getInstance(BabyApplication.getContext()).loadPhotos(new PhotoController.OnResultListener() {
                        @Override
                        public void onResult() {
                            refreshBuckets();//刷新数据
                        }
                    });
                } else {
                    PhotoController.getInstance().refresh(BabyApplication.getContext());
                    refreshBuckets();//刷新数据
                }
            }

            @Override
            public void onDenied(String permission) {
                List<String> mPermissionList = new ArrayList<String>();
                mPermissionList.add(permission);
                PermissionsDialogUtil.showPermissionDialog(PrintTimeLinePicActivity.this, mPermissionList);
            }
        });
    }

    /**
     * 刷新分组的数据
     */
    private void refreshBuckets() {
        // Index 0 is always this own-album bucket, which later code updates through
        // buckets.get(0). Local buckets from the controller follow it, so a size above 1 means
        // local photo buckets exist.
        BucketModel bucketModel = new BucketModel(ALBUM_BUCKET_ID, getString(R.string.baby_you_album), "");
        List<AlbumLineModel> list = adapter.getContentItems();
        if (list != null && list.size() > 0){
            bucketModel.Cover = list.get(0).getPicture_url();
            bucketModel.PhotoCount = list.size();
        }
        buckets.clear();
        buckets.add(bucketModel);
        if (controller.getBucketList() != null && controller.getBucketList().size() > 0){
            buckets.addAll(controller.getBucketList());
        }

        // Each rebuild also resets the photo selection in PhotoController and in HuCaiUtils.
        PhotoController.getInstance(BabyApplication.getContext()).clearSelectedPhotos();
        //清空已经选择的照片
        HuCaiUtils.getInstance().clearAll();
    }

    private void updateFinishButton() {
        // The count comes from HuCaiUtils. At zero, finish and preview are disabled; with 3 picked
        // and maxCount 9, the label gets a "(3/9)" prefix.
        selectedCount = HuCaiUtils.getInstance().getCount();
        if (selectedCount == 0  ) {
            finishTextView.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
            finishTextView.setEnabled(false);
            previewTextView.setEnabled(false);
            finishTextView.setText("\u5b8c\u6210");
        } else {
            finishTextView.setTextColor(getResources().getColor(R.color.white_a));
            finishTextView.setEnabled(true);
            previewTextView.setEnabled(true);
            finishTextView.setText("(" + selectedCount + "/" + maxCount + ")\u5b8c\u6210");
        }
    }

    /**
     * 存储上传指引
     * @param event
     */
    public void onEventMainThread(UploadGuideEvent event) {
        // The guide appears only when the first instruction's end_at, truncated to its day, lies
        // after today. The current time is divided by 1000, so end_at is taken as seconds; an end
        // date of today does not qualify.
        if (event.instructions!= null && event.instructions.size()>0 && BabyTimeUtil.truncateToDay(event.instructions
                .get(0).getEnd_at())> BabyTimeUtil.truncateToDay(Calendar.getInstance().getTimeInMillis() / 1000)){
            hasUploadGuide = true;
            showUploadGuide();
        }
    }

    private void showUploadGuide() {
        // Showing the guide also sets the adapter's no-more state.
        adapter.setNoMore();
        uploadInstructorTextView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(PrintTimeLineListEvent event) {

        loadingView.setVisibility(View.GONE);

        List<AlbumLineModel> albumLineModelList = event.albumLines;
        if (albumLineModelList != null && albumLineModelList.size() != 0) {
            // The cursor for the next request comes from the last element of this page, as string
            // forms of its id and taken_at.
            AlbumLineModel lastModel = albumLineModelList.get(albumLineModelList.size() - 1);
            lastItemId = "" + lastModel.getId();
            lastTakenAt = "" + lastModel.getTaken_at();

            if (isFirstPage) {
                // The first page replaces the adapter's items and may show the selection tip.
                showContent();
                adapter.replaceItems(albumLineModelList);
                showSelectTip();
            } else {
                adapter.appendItems(albumLineModelList);
            }
        } else if (isFirstPage) {
            // An empty first page with local buckets present opens the first local bucket (index
            // 1) directly, with finish and preview disabled. The empty view is shown only when the
            // own-album bucket is the sole bucket.
            if (buckets.size() > 1){
                finishTextView.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
                finishTextView.setEnabled(false);
                previewTextView.setEnabled(false);
                HashSet<Integer> addedModelId = new HashSet<>(addedModelMap.keySet());
                PickLocalPhotoActivity.enterActivity(this,null, buckets.get(1), addedModelId, maxCount, minWidth, minHeight);
            }
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(buckets.size() > 1 ? View.GONE : View.VISIBLE);
        } else {
            // An empty later page ends paging for good.
            hasMore = false;
            adapter.setLoadingFinished();
        }

        List<AlbumLineModel> albumLineModels = adapter.getContentItems();
        if (albumLineModels != null && albumLineModels.size() > 0){
            // The own-album bucket takes its cover from the first loaded item and its count from
            // all items loaded so far.
            buckets.get(0).Cover = albumLineModels.get(0).getPicture_url();
            buckets.get(0).PhotoCount = albumLineModels.size();
        }

        // Released only after the page is handled, so the next scroll can request again.
        isLoading = false;

        List<PicEventModel> picEventModels = event.picEvents;
        if (picEventModels != null) {
            // Titles from each page are merged into the static map; a repeated event id overwrites
            // the earlier entry.
            for (int i = 0; i < picEventModels.size(); i++) {
                ((HashMap) eventModelMap).put(picEventModels.get(i).getEvent_id(), picEventModels.get(i));
            }
        }
    }

    public void onEventMainThread(ChooseBucketEvent event){
        // Choosing the own album needs no action, since its pictures are already in this grid. Any
        // other bucket opens the local picker with the own-album bucket and the ids already added.
        if (event.bucket.Id != ALBUM_BUCKET_ID){
            HashSet<Integer> addedModelId = new HashSet<>(addedModelMap.keySet());
            PickLocalPhotoActivity.enterActivity(this, buckets.get(0),event.bucket, addedModelId, maxCount, minWidth, minHeight);
        }
    }

    /**
     * 接收选择了时间轴图片事件
     * @param event
     */
    public void onEventMainThread(PickTimeLinePhotoEvent event) {
        // The selection changed on another screen, so the grid redraws and the button state is
        // recomputed.
        adapter.notifyDataSetChanged();
        updateFinishButton();
    }


    /**
     * 接收选好了图片的事件
     */
    public void onEventMainThread(PickHuCaiPhotoDoneEvent event) {
        // finish() runs saveSelection(), so the picked photos are returned as the result.
        finish();
        return;
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        finishTextView.setVisibility(View.VISIBLE);
        // updateFinishButton() reads the count again from HuCaiUtils, so the reset only matters
        // when the selection is empty.
        selectedCount = 0;
        updateFinishButton();
        gridContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection can change in the preview or the picker while this screen is paused, so
        // the button is refreshed on return.
        updateFinishButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionsManager is what triggers the callback given in
        // requestPhotoPermission().
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void finish() {
        // The selection is saved before super.finish(), so the result is set on every path that
        // closes this activity.
        saveSelection();
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // The selection is cleared before super.onBackPressed() leads to finish(), so back returns
        // the cleared selection.
        HuCaiUtils.getInstance().clearAll();
        super.onBackPressed();
    }

    /**
     * 保存选择状态
     */
    private void saveSelection() {
        List<AlbumLineModel> models = HuCaiUtils.getInstance().getModels();
        for (int i=0;i<models.size();i++){
            AlbumLineModel model = models.get(i);
            // Only models whose event id has an entry get a title: an empty title becomes "" and
            // others pass through the emoji filter. Models without an entry keep their own title.
            if (eventModelMap.get(model.getEvent_id()) != null) {
                String title = eventModelMap.get(model.getEvent_id()).getTitle();//用事件的标题填充
                model.setTitle(TextUtils.isEmpty(title) ? "":EmojiFilter.filterByFont(title,
                        1));//过滤表情符
            }
        }

        // Sorting happens only for time-list picks, newest first. For taken_at 100 and 200,
        // compare gives 200 - 100 = 100, which is positive, so the 200 item comes first.
        if (isTimeList){
            Collections.sort(models, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    AlbumLineModel model1 = (AlbumLineModel)arg0;
                    AlbumLineModel model2 = (AlbumLineModel)arg1;
                    return compareByTakenAt(model1, model2);
                }

                /**
                 * 按拍摄时间倒序排列
                 * @param model1
                 * @param model2
                 * 
                 * @return 
                 */
                public int compareByTakenAt(AlbumLineModel model1, AlbumLineModel model2) {
                    return (int) (model2.getTaken_at() - model1.getTaken_at());
                }
            });
        }

        //将选择结果通过intent返回
        setResult(SELECTED_RESULT_CODE, getIntent().putExtra(SELECTED_TIME_LINES, (Serializable) models));

        //将gridLayoutManager当前显示的第一个item位置保存
        View view = gridLayoutManager.getChildAt(0);//得到指定位置的itemView
        // With no child view, the previous scroll position is kept.
        if(view != null){
            scrollPosition = gridLayoutManager.getPosition(view);//得到当前RecyclerView显示的第一个item的位置
        }
    }


    private void showSelectTip() {
        // Type 3 always calls the one-off tip helper with its preference key; other types show the
        // multi-photo tip only when the caller asked for it.
        if (printType == 3){
            EditAlbumFloatUtil.showTipDialog(this,"has_show_select_print_time_line_pic_tip", null, true);
        } else {
            boolean shouldShowSelectTip = getIntent().getBooleanExtra("should_show_select_tip", false);
            if (shouldShowSelectTip) {
                EditAlbumFloatUtil.showMultiPhotoTip(this);
            }
        }
    }

    /**
     * A null intent gives an empty list; otherwise the stored extra is returned as it is.
     */
    public static ArrayList<AlbumLineModel> getResult(Intent data) {
        if(data != null) {
            return (ArrayList<AlbumLineModel>) data.getSerializableExtra(SELECTED_TIME_LINES);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * After this, the next onCreate finds lastItemId empty and loads from the first page, without
     * the earlier titles, guide flag or scroll position.
     */
    public static void clearStatic(){
        hasUploadGuide = false;
        eventModelMap.clear();
        scrollPosition = 0;
        lastItemId = null;
        lastTakenAt = null;
        PrintTimeLinePicRecyclerAdapter.clearItems();
    }

    /**
     * @param activity 启动Activity
     * @param requestCode 请求码
     * @param isTimeList AlbumLine是否来自时间轴
     * @param babyId 宝宝id
     * @param printType 打印类型，取值1到3
     * @param maxCount 照片最大可选数量
     * @param minWidth 照片最小宽度
     * @param minHeight 照片最小高度
     * @param hasAddTimeLineModels 已添加的照片
     * @param position 位置
     * @param isAdd 是否添加
     * @param isLastPage 是否最后一页
     * @param shouldShowSelectTip 是否显示选择提示
     */
    public static void luanchForResult(Activity activity, int requestCode, boolean isTimeList, String babyId, int printType, int maxCount,
                                       int minWidth, int minHeight, ArrayList<AlbumLineModel> hasAddTimeLineModels, int position, boolean isAdd, boolean isLastPage, boolean shouldShowSelectTip) {
        // Invalid arguments start nothing, with no error: for example, printType 4 or a maxCount
        // of 0 just returns.
        if (TextUtils.isEmpty(babyId) || printType < 1 || printType > 3 || maxCount <= 0 || minWidth <= 0 || minHeight <= 0) {
            return;
        }
        Intent intent = new Intent(activity, PrintTimeLinePicActivity.class);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("print_type", printType);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("minWidth", minWidth);
        intent.putExtra("minHeight", minHeight);
        intent.putExtra("position", position);
        intent.putExtra("is_time_list", isTimeList);
        intent.putExtra("hasAddTimeLineModels", hasAddTimeLineModels);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("is_last_page", isLastPage);
        intent.putExtra("should_show_select_tip", shouldShowSelectTip);
        activity.startActivityForResult(intent, requestCode);
    }

}

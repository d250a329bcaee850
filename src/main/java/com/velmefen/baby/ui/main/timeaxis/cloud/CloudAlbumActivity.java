/*
 * Shows the baby's cloud album as a seven-column grid grouped by month, combining photos fetched
 * from the network one month at a time with local photos that are not yet synced. A load first
 * requests the month list; onEventMainThread(CloudMonthEvent) then steps through monthKeys using
 * loadNextMonth and onEventMainThread(CloudPhotoEvent). That handler gathers each month into
 * timelinePhotos through buildPhotoGroups, and showPhotos hands the buffer to the adapter every
 * sixth month or at the last month. loadedPhotosMap holds network months and the static
 * unSyncPhotosMap holds local months, and the delete and publish handlers rebuild the whole list
 * from these two maps.
 */
package com.velmefen.baby.ui.main.timeaxis.cloud;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.BabyUnBindEvent;
import com.velmefen.baby.event.CloudMonthEvent;
import com.velmefen.baby.event.CloudPhotoDelEvent;
import com.velmefen.baby.event.CloudPhotoEvent;
import com.velmefen.baby.event.CloudPhotoPublishEvent;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.velmefen.baby.ui.widget.WrapContentGrideLayoutManager;
import com.quavolix.android.react.widget.PullToRefreshLayout;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 云相册页面
 */
public class CloudAlbumActivity extends BabyActivity {
    private CloudAlbumAdapter adapter;
    private PullToRefreshLayout pullRefreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    /**
     * True from loadNextMonth until showPhotos ends a batch; the bottom listener checks it so
     * reaching the end of the list while months are still chaining does not request another month.
     */
    private boolean loading;
    public static final String SOURCE = "CloudAlbumActivity";
    private TextView uploadButton;
    /**
     * Month keys from the last CloudMonthEvent, in request order; the month whose photos are
     * currently expected sits at monthIndex - 1.
     */
    private List<String> monthKeys = new ArrayList<>();
    /**
     * Count of months requested so far, 0 before the first; it reaches monthKeys.size() once the
     * last month has been asked for.
     */
    private int monthIndex = 0;
    private long lastUpdateTime;
    /**
     * False until the first scroll after a load; that first scroll turns pull-to-refresh back on
     * and ends any running refresh.
     */
    private boolean initialScrollDone;
    private String tag = "";
    private TextView emptyNotice;
    private LinearLayout emptyLayout;
    private boolean firstLoad = true;
    /**
     * The most photos one month shows; longer months are cut, and the last kept item carries the
     * month's full count.
     */
    public static final int MONTH_SIZE = 35;
    /**
     * Network photos per month key, filled by the CloudPhotoEvent handler and cleared on every
     * reload.
     */
    private TreeMap<String, List<CloudPhotoModel>> loadedPhotosMap = new TreeMap<>();
    /**
     * Static, so it is shared by every instance of the page; it is cleared in loadPhotos and
     * onDestroy.
     */
    public static TreeMap<String, List<CloudPhotoModel>> unSyncPhotosMap = new TreeMap<>();//本地保存未同步

    @Inject
    TimeAxisController controller;
    /**
     * Also decides when showPhotos replaces the adapter content instead of appending to it.
     */
    private final int monthBatchSize = 6;// 加载月份数量
    /**
     * Used by mergeMonthPhotos as the number of unsynced photos kept when the network list already
     * nearly fills a month.
     */
    private final int mergeLimit = 3;//月份合并个数
    /**
     * Buffer of title and photo items built by buildPhotoGroups during one batch; showPhotos hands
     * it to the adapter and empties it.
     */
    List<CloudPhotoModel> timelinePhotos=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album);
        initViews();
        // loadPhotos uses the views set up in initViews, so initViews must run first.
        loadPhotos(false);
    }

    private void initViews() {
        titleBarCommon.setTitle("云相册");
        uploadButton = (TextView) findViewById(R.id.tv_to_upload);
        emptyNotice = (TextView) findViewById(R.id.tv_empty_notice);
        boolean isRelativeVer = controller.getPregnancyStub().isRelativeVer();
        // Upload is offered only to a logged-in user with upload privilege 1, and in the relative
        // version the active baby must also be complete; otherwise the upload button is hidden and
        // the empty text is for a viewer who cannot upload.
        if (controller.isLogined2() && (!isRelativeVer && controller.getUploadPrivilege() == 1 || isRelativeVer && controller.hasCompleteActiveBaby() && controller.getUploadPrivilege() == 1)) {
            titleBarCommon.setRightImage(R.drawable.photo_icon_nav_upload);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBarCommon.getIvRight().getLayoutParams();
            lp.setMargins(0, 0, DeviceUtils.dp2px(this, 12F), 0);
            titleBarCommon.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUploadClick(0);
                }
            });
            uploadButton.setVisibility(View.VISIBLE);
            emptyNotice.setText(getResources().getString(R.string.has_not_upload_photo));
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUploadClick(0);
                }
            });
        } else {
            uploadButton.setVisibility(View.GONE);
            emptyNotice.setText(getResources().getString(R.string.mother_has_not_upload_photo));
        }
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_view);
        pullRefreshLayout.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setItemViewCacheSize(10 * 9);
        adapter = new CloudAlbumAdapter(context, controller);
        final WrapContentGrideLayoutManager layoutManager = new WrapContentGrideLayoutManager(this, 7);
        // Items of view type 2 take one of the seven columns, so seven of them fill a row; every
        // other type, such as a month title, spans the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == 2 ? 1 : 7;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // loadPhotos disables pulling, so the first scroll after a load turns it back on
                // and closes the refresh.
                if (!initialScrollDone) {
                    pullRefreshLayout.setPullToRefreshEnabled(true);
                    initialScrollDone = true;
                    pullRefreshLayout.refreshComplete();
                }
                // After that, pulling is allowed only while the first item is fully visible, so a
                // downward drag inside the list scrolls it instead of refreshing.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != 0) {
                    pullRefreshLayout.setPullToRefreshEnabled(false);
                } else {
                    pullRefreshLayout.setPullToRefreshEnabled(true);
                }
            }
        });
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so that the first scroll after the reload again re-enables pulling and
                // ends the refresh.
                initialScrollDone=false;
                loadPhotos(true);
            }
        });
        adapter.setOnBottomListener(new CloudAlbumAdapter.OnBottomListener() {
            @Override
            public void onReachBottom() {
                // Skipped while a batch is still chaining month requests, which would otherwise
                // advance monthIndex twice.
                if (!loading) {
                    loadNextMonth();
                }
            }
        });
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                loadPhotos(true);
            }
        });

    }

    private void loadPhotos(boolean isPullRefresh) {
        emptyLayout.setVisibility(View.GONE);
        // Pulling stays off until a batch is shown or the list is scrolled.
        pullRefreshLayout.setPullToRefreshEnabled(false);
        // The returned month list is handled in onEventMainThread(CloudMonthEvent), which restarts
        // paging from the first month.
        controller.requestCloudMonths();//网络加载所有月份
        // Both maps are emptied so that months reloaded now are not merged with data from the
        // previous load.
        unSyncPhotosMap.clear();
        loadedPhotosMap.clear();
        if(isPullRefresh){
            // Without network the request is still made, but the refresh spinner is closed at once
            // and a toast is shown.
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastRes(this, R.string.network_error_no_network);
                pullRefreshLayout.refreshComplete();
            }
        }

    }
    /**
     * 加载下个月份
     */
    private void loadNextMonth() {
        // Does nothing once every month has been requested, so paging simply stops at the end.
        if (monthIndex < monthKeys.size()) {
            loading = true;
            // monthIndex is raised before the request, so the month just asked for is at
            // monthIndex - 1, and the CloudPhotoEvent handler uses that to file the photos.
            monthIndex++;
            String monthKey = monthKeys.get(monthIndex - 1);
            controller.requestMonthPhotos(monthKey);//请求加载月份相片
        }
    }

    /**
     * 本地和网络所有图片合并分组
     */
    public void onEventMainThread(CloudPhotoEvent event) {
        try {
            if (null != event.photos && event.photos.size() > 0) {
                // Empty or null results are not stored, but the batch chain still goes on.
                loadedPhotosMap.put(monthKeys.get(monthIndex - 1), event.photos);
            }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                //本次加载的时间范围（秒）
                long front = monthIndex == monthKeys.size() ? 0 : controller.getMonthStartMillis(monthKeys.get(monthIndex - 1)) / 1000;
                long back = monthIndex == 1 ? calendar.getTimeInMillis() / 1000 : controller.getMonthStartMillis(monthKeys.get(monthIndex - 2)) / 1000;
                buildPhotoGroups(event.photos, front, back);
                // Example with 8 months: months 1 to 5 chain straight to the next request, month 6
                // shows the first batch, a bottom reach then loads month 7, which chains to month
                // 8, the last, and that shows the second batch.
                boolean isLoading = monthIndex == 0 || monthIndex % monthBatchSize != 0;
                boolean isLast = monthIndex == monthKeys.size();
                if (!isLoading || isLast) {// 本批加载完成或已到最后
                    showPhotos();
                } else {//继续加载
                    loadNextMonth();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one range's items to timelinePhotos. Local months from the controller are stored in
     * unSyncPhotosMap. A local month whose key is already in loadedPhotosMap is merged with the
     * given network photos, other local months are capped at MONTH_SIZE, and the network photos
     * are added alone when nothing merged. photos is null when only local photos are wanted.
     */
    private void buildPhotoGroups(List<CloudPhotoModel> photos, long front, long back) {
        TreeMap<String, List<CloudPhotoModel>> photosMap = controller.groupCloudPhotosByMonth(front, back);
        TreeMap<String, List<CloudPhotoModel>> memoryMap = new TreeMap<>();
        boolean containsPhotos = false;
        if (null != photosMap && photosMap.size() > 0) {
            unSyncPhotosMap.putAll(photosMap);
            for (Map.Entry<String, List<CloudPhotoModel>> entry : photosMap.entrySet()) {
                List<CloudPhotoModel> photoModels = entry.getValue();
                if (null != photoModels && photoModels.size() > 0) {
                    if (loadedPhotosMap.containsKey(entry.getKey()) && null != photos && photos.size() > 0) {
                        // Groups are keyed by the taken date of their last item, and a later group
                        // with the same key replaces the earlier one.
                        memoryMap.put(photos.get(photos.size() - 1).getTaken_date(), mergeMonthPhotos(photos, photoModels));
                        containsPhotos = true;
                    } else {//本地数据 加载新月份
                        List<CloudPhotoModel> monthPhotos = limitToMonth(photoModels);
                        memoryMap.put(monthPhotos.get(monthPhotos.size()-1).getTaken_date(), monthPhotos);
                    }
                }
            }
        }
        if (!containsPhotos && null != photos && photos.size() > 0) {//单独一个list
            memoryMap.put(photos.get(photos.size()-1).getTaken_date(), photos);
        }
        if (memoryMap.size() > 0) {
            // Keys are walked in descending string order, and each group gets a month title in
            // front of it.
            for (String date : memoryMap.descendingKeySet()) {
                timelinePhotos.addAll(withMonthTitle(memoryMap.get(date)));
            }
        }
    }

    /**
     * 在月份图片前插入标题项
     */
    private List<CloudPhotoModel> withMonthTitle(List<CloudPhotoModel> photos) {
        // Null or empty input gives an empty list, so a title never appears without photos.
        List<CloudPhotoModel> list = new ArrayList<>();
        if (null != photos && photos.size() > 0) {
            // The title copies its month, date, month age and calendar text from the first photo
            // of the group.
            CloudPhotoModel title = new CloudPhotoModel();
            title.isTitle = true;
            title.setMonth(photos.get(0).getMonth());
            title.setTaken_date(photos.get(0).getTaken_date());
            title.setMonth_age(photos.get(0).getMonth_age());
            title.setCalendar_str(photos.get(0).getCalendar_str());
            list.add(0, title);
            list.addAll(photos);
        }
        return list;
    }

    /**
     * 设置adapter数据及显示状态
     */
    private void showPhotos() {
        // Only the first batch of a load clears the adapter: at the sixth month, or at the last
        // month when there are fewer than six. Later batches append. Example: with 7 months the
        // sixth clears and the seventh appends.
        if (monthIndex == monthBatchSize || monthIndex == monthKeys.size() && monthIndex < monthBatchSize) {
            adapter.clearPhotos();
            // The footer shows only when there are at least monthBatchSize months.
            adapter.setFooterVisible(monthKeys.size() >= monthBatchSize);
            pullRefreshLayout.setPullToRefreshEnabled(true);
        }
        loading = false;
        // Tells the adapter whether more months remain to be requested.
        adapter.setLoading(monthIndex < monthKeys.size());
        adapter.addPhotos(timelinePhotos);
        timelinePhotos.clear();
        pullRefreshLayout.refreshComplete();
        loadingView.setStatus(0);
    }

    public void onEventMainThread(CloudMonthEvent event) {
        // A non-empty month list replaces the keys and restarts paging from the first month.
        if (null != event.months && event.months.size() > 0) {
            monthKeys = event.months;
            monthIndex = 0;
            loadNextMonth();
        } else {
            // With no months from the network but a working connection, only local photos are
            // shown, covering everything up to the end of today.
            if(NetWorkStatusUtils.isNetworkAvailable(context)){
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                long front = 0;
                long back = calendar.getTimeInMillis()/1000;
                buildPhotoGroups(null, front, back);
                if (timelinePhotos.size()>0){
                    showPhotos();
                }else{
                    adapter.clearPhotos();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                pullRefreshLayout.refreshComplete();
                loadingView.setStatus(0);
            }else{
                // Without a connection the loading view shows the no-network state; tapping it
                // calls loadPhotos again.
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }

        }
    }

    /**
     * 删除图片后重新按月分组并刷新列表
     *
     * @param event
     */
    public void onEventMainThread(CloudPhotoDelEvent event) {
        // Rebuilds the whole list after a photo in month event.key is deleted, starting from a
        // copy of loadedPhotosMap.
        if (null != event.key) {
            TreeMap<String, List<CloudPhotoModel>> cloudPhotosMap = new TreeMap<>();
            List<CloudPhotoModel> refreshList = new ArrayList<>();
            cloudPhotosMap.putAll(loadedPhotosMap);
            // For a network month, the month is read again from the controller's local copy,
            // filtered for display and merged with unsynced photos of the same month; if nothing
            // is left, the month drops out of the list.
            if (loadedPhotosMap.containsKey(event.key)) {//网络数据
                loadedPhotosMap.remove(event.key);
                cloudPhotosMap.remove(event.key);
                List<CloudPhotoModel> photos = controller.getLocalCloudPhotos(event.key);
                if (null != photos && photos.size() > 0) {
                    photos = controller.selectPhotosForDisplay(photos);
                    loadedPhotosMap.put(event.key, photos);
                    //为了merge
                    cloudPhotosMap.putAll(loadedPhotosMap);
                    if (unSyncPhotosMap.containsKey(event.key)) {
                        photos = mergeMonthPhotos(photos, unSyncPhotosMap.get(event.key));
                    }
                    cloudPhotosMap.put(event.key, photos);
                }
            } else if (unSyncPhotosMap.containsKey(event.key)) {//本地
                unSyncPhotosMap.remove(event.key);
                long front = controller.getMonthStartMillis(event.key) / 1000;
                long back = controller.getMonthEndMillis(event.key) / 1000;
                TreeMap<String, List<CloudPhotoModel>> photosMap = controller.groupCloudPhotosByMonth(front, back);
                if (null != photosMap && photosMap.size() > 0) {
                    unSyncPhotosMap.putAll(photosMap);
                }
                for (Map.Entry<String, List<CloudPhotoModel>> entry : unSyncPhotosMap.entrySet()) {
                    List<CloudPhotoModel> photoModels = entry.getValue();
                    if (null != photoModels && photoModels.size() > 0) {
                        photoModels = limitToMonth(photoModels);
                        cloudPhotosMap.put(entry.getKey(), photoModels);
                    }
                }
            } else if (!unSyncPhotosMap.containsKey(event.key)) {
                for (Map.Entry<String, List<CloudPhotoModel>> entry : unSyncPhotosMap.entrySet()) {
                    List<CloudPhotoModel> photoModels = entry.getValue();
                    if (null != photoModels && photoModels.size() > 0) {
                        photoModels = limitToMonth(photoModels);
                        cloudPhotosMap.put(entry.getKey(), photoModels);
                    }
                }
            }
            for (Map.Entry<String, List<CloudPhotoModel>> entry : cloudPhotosMap.entrySet()) {
                // The months come in ascending key order and each one is inserted at the front, so
                // the newest month ends up first.
                refreshList.addAll(0, withMonthTitle(entry.getValue()));
            }
            adapter.clearPhotos();
            if (refreshList.size() == 0) {
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                adapter.addPhotos(refreshList);
                emptyLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Adds newly published timelines to unSyncPhotosMap and rebuilds the whole list from the
     * network and unsynced maps.
     */
    public void onEventMainThread(CloudPhotoPublishEvent event) {
        if (null != event.timelines && event.timelines.size() > 0) {
            // The comparator returns the taken_at difference cast to int, which puts the newest
            // timeline first.
            Collections.sort(event.timelines, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByTakenAt((TimeLineModel) o, (TimeLineModel) t1);
                }

                public int compareByTakenAt(TimeLineModel f, TimeLineModel t1) {
                    return (int) (t1.getTaken_at() - f.getTaken_at());
                }
            });
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            // Only timelines from the start of the month being loaded up to the end of today are
            // kept; once every month is loaded, or monthKeys is null, the lower bound is 0.
            // Example: with 8 months and monthIndex 6, anything taken before the start of the
            // sixth month is skipped.
            long front = (null == monthKeys || monthIndex == monthKeys.size()) ? 0 : controller.getMonthStartMillis(monthKeys.get(monthIndex - 1)) / 1000;
            long back = calendar.getTimeInMillis() / 1000;
            for (int i = 0; i < event.timelines.size(); i++) {//用unSync集合存下传后没来得及显示的
                TimeLineModel timelineModel = event.timelines.get(i);
                if (timelineModel.getTaken_at() >= front && timelineModel.getTaken_at() < back) {
                    SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM");
                    // taken_at is in seconds, hence the factor 1000; the month key is formatted in
                    // the default locale and time zone.
                    String monthStr = sdfMonth.format(new Date(timelineModel.getTaken_at() * 1000L));
                    if (!unSyncPhotosMap.containsKey(monthStr)) {
                        unSyncPhotosMap.put(monthStr, new ArrayList<CloudPhotoModel>());
                    }
                    CloudPhotoModel cloudPhotoModel = new CloudPhotoModel(timelineModel);
                    cloudPhotoModel.setMonth(monthStr);
                    controller.fillCloudPhotoFields(cloudPhotoModel);
                    unSyncPhotosMap.get(monthStr).add(cloudPhotoModel);
                }
            }
            List<CloudPhotoModel> photos = new ArrayList<>();
            TreeMap<String, List<CloudPhotoModel>> cloudPhotosMap = new TreeMap<>();
            cloudPhotosMap.putAll(loadedPhotosMap);
            // A local month merges with network photos only when its key equals a loaded month
            // key; otherwise it shows alone, capped at MONTH_SIZE.
            for (Map.Entry<String, List<CloudPhotoModel>> entry : unSyncPhotosMap.entrySet()) {
                List<CloudPhotoModel> photoModels = entry.getValue();
                if (null != photoModels && photoModels.size() > 0) {
                    if (loadedPhotosMap.containsKey(entry.getKey())) {
                        cloudPhotosMap.put(entry.getKey(), mergeMonthPhotos(loadedPhotosMap.get(entry.getKey()), photoModels));
                    } else {//网络未加载到的月份 只显示本地同步
                        photoModels = limitToMonth(photoModels);
                        cloudPhotosMap.put(entry.getKey(), photoModels);
                    }
                }
            }
            for (Map.Entry<String, List<CloudPhotoModel>> entry : cloudPhotosMap.entrySet()) {
                photos.addAll(0, withMonthTitle(entry.getValue()));
            }
            // The adapter content is replaced even when the result is empty, and the empty view is
            // shown in that case.
            if (photos.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            adapter.clearPhotos();
            adapter.addPhotos(photos);
        }

    }

    /**
     * Puts unsynced photos before a network month's photos and caps the result at MONTH_SIZE.
     * loadedPhotoModels must not be empty. The new list holds the same item objects, so resetting
     * isLast and month_size on the old last item also changes that item in loadedPhotosMap.
     */
    private List<CloudPhotoModel> mergeMonthPhotos(List<CloudPhotoModel> loadedPhotoModels, List<CloudPhotoModel> unSyncPhotoModels) {
        List<CloudPhotoModel> memoryPhotos = new ArrayList<>();
        memoryPhotos.addAll(loadedPhotoModels);
        memoryPhotos.get(memoryPhotos.size() - 1).isLast = false;
        // A non-zero month_size on the last network item is the month's full count from an earlier
        // cap; otherwise the list length is used as the count.
        int size = memoryPhotos.get(memoryPhotos.size() - 1).getMonth_size();
        if (size != 0) {
            memoryPhotos.get(memoryPhotos.size() - 1).setMonth_size(0);
        } else {
            size = memoryPhotos.size();
        }
        int totalSize = size + unSyncPhotoModels.size();
        // With more than mergeLimit unsynced photos, they are cut to the room left below
        // MONTH_SIZE, or to mergeLimit when the network list already holds 32 or more. Example: 35
        // network items with month_size 50 plus 8 unsynced give totalSize 58; the unsynced are cut
        // to 3, the joined 38 items are cut to 35 (dropping the last 3 network items), and the
        // last item gets isLast with month_size 58.
        if(unSyncPhotoModels.size()>mergeLimit){
            int index;
            if(memoryPhotos.size()<MONTH_SIZE-mergeLimit){
                index=MONTH_SIZE-memoryPhotos.size();
            }else{
                index=mergeLimit;
            }
            if(index<unSyncPhotoModels.size()){
                unSyncPhotoModels=unSyncPhotoModels.subList(0,index);
            }
        }
        memoryPhotos.addAll(0, unSyncPhotoModels);
        if (memoryPhotos.size() > MONTH_SIZE) {
            memoryPhotos = memoryPhotos.subList(0, MONTH_SIZE);
        }
        // Only a full month gets the cut-off marker. Example: 20 network items plus 10 unsynced
        // keep all 10 (the room is 15), give 30 items and no marker.
        if (memoryPhotos.size() == MONTH_SIZE) {
            memoryPhotos.get(memoryPhotos.size() - 1).isLast = true;
            memoryPhotos.get(memoryPhotos.size() - 1).setMonth_size(totalSize);
        }
        return memoryPhotos;
    }

    /**
     * Caps a month at MONTH_SIZE. A longer list comes back as a view of its first 35 items, with
     * the 35th marked isLast and given the full count as month_size, and the others reset to 0.
     * Example: 50 photos give 35 items, the last with month_size 50. Lists of 35 or fewer come
     * back as given, with their flags untouched.
     */
    private List<CloudPhotoModel> limitToMonth(List<CloudPhotoModel> photoModels) {
        int monthSize = photoModels.size();
        if (photoModels.size() > MONTH_SIZE) {
            photoModels = photoModels.subList(0, MONTH_SIZE);
            for (int i = 0; i < MONTH_SIZE; i++) {
                photoModels.get(i).isLast = i == MONTH_SIZE - 1;
                photoModels.get(i).setMonth_size(i == MONTH_SIZE - 1 ? monthSize : 0);
            }
        }
        return photoModels;
    }

    /**
     * The active baby is no longer in this user's list: the upload icon is hidden, and a dialog
     * that cannot be cancelled offers one button, which posts a GotChangeEvent and closes the
     * page.
     */
    public void onEventMainThread(BabyUnBindEvent event) {
        emptyLayout.setVisibility(View.GONE);
        titleBarCommon.getIvRight().setVisibility(View.GONE);
        XiuAlertDialog dialog = new XiuAlertDialog(this, getResources().getString(R.string.baby_not_in_your_list));
        dialog.setButtonOkText(getResources().getString(R.string.baby_no_att_i_know));
        dialog.setCancelable(false);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                EventBus.getDefault().post(new PowerChangeDialogActivity.GotChangeEvent(controller.getActiveBabyIdString(), PermissionChangeEvent.PERMISSION_ADD, CloudAlbumActivity.class.getName()));
                finish();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.showOneButton();
    }

    /**
     * An itemTime of 0 opens the chooser in photo mode; both upload buttons pass 0.
     */
    private void onUploadClick(long itemTime) {
        if (!controller.isLogined2()) {
            ToastUtils.showToastRes(BabyApplication.getAppContext(), R.string.login_to_up_photo);
            controller.getPregnancyStub().jumpToLoginUnBack2Main(false, SOURCE);
        } else {
            TongJi.onEvent("yxc-sc");
            // Outside the relative version, a missing active baby, an own baby with an id below 1,
            // or an own incomplete baby sends the user to quick setup before anything else.
            if (!controller.getPregnancyStub().isRelativeVer()) {
                BabyInfoDO activeBaby = controller.getActiveBabyInfoDO2();
                if (activeBaby == null) {
                    ToastUtils.showToast(this, getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }
                if (activeBaby.getId() < 1 && activeBaby.getIs_own() == 1) {
                    // 宝宝信息未填写 跳转快速设置
                    ToastUtils.showToast(this, getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }
                if (controller.isOwnActiveBaby() && !controller.hasCompleteActiveBaby()) {
                    // 宝宝信息未填写 跳转快速设置
                    ToastUtils.showToast(this, getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }
            }
            // A user without an identity is sent to invite relatives; otherwise upload needs
            // canUpload, and without it a toast naming the baby's nickname is shown.
            if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
                InviteRelativeActivity.start(this);
            } else {
                if (!controller.canUpload()) {
                    ToastUtils.showToast(BabyApplication.getAppContext(), String.format(getResources().getString(R.string.apply_power_to_mama),controller.getBabyNickname()));
                } else {
                    showMediaChooser(itemTime);
                }
            }
        }
    }

    /**
     * The chooser switches to dark colours, and its dismiss listener restores the light ones.
     */
    public void setStatusBar(boolean showBlackSkin) {
        if (showBlackSkin) {
            int color = SkinManager.getInstance().getColor(R.color.black_status_bar);
            int navColor = SkinManager.getInstance().getColor(R.color.white_an);
            StatusBarController.getInstance().setStatusBarColor(this, navColor, color);
        } else {// 浅色系
            int color = SkinManager.getInstance().getColor(R.color.white_an);
            StatusBarController.getInstance().setStatusBarColor(this, color, color);
        }

    }

    private void showMediaChooser(final long itemTime) {
        setStatusBar(true);
        MediaChooseDialog mediaDialog = new MediaChooseDialog(this, controller.getUserId2(), itemTime == 0 ? "photo" : "special");
        mediaDialog.setOnMediaChooseClickListener(new MediaChooseDialog.MediaChooseClickListener() {
            @Override
            public void onClick(View view, int index, VelmefenDialog dialog) {
                dialog.dismiss();
                // Index 1 is the photo option; any other index is treated as video.
                boolean isVideo = index != 1;
                // Login is checked again at selection time, before the publish page opens.
                if (!controller.isLogined2()) {
                    ToastUtils.showToastRes(BabyApplication.getAppContext(), R.string.login_to_up_photo);
                    controller.getPregnancyStub().jumpToLoginUnBack2Main(false, SOURCE);
                } else {
                    AnalysisClickAgent.onEvent(CloudAlbumActivity.this, controller.getAnalysisParam("home-tjzp", true));
                    openPublish(isVideo,itemTime);
                }
            }
        });
        mediaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setStatusBar(false);
            }
        });
        mediaDialog.show();
    }

    private void openPublish(final boolean isVideo, final long itemTime) {
        // Publishing needs the camera and gallery permissions. Once granted, a video entry passes
        // the video flag and a photo entry passes the item time; a denied permission opens a
        // dialog about that permission.
        requestPermissions(CloudAlbumActivity.this, PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                if (isVideo) {
                    TimeAxisPublishActivity.enterActivity(CloudAlbumActivity.this,isVideo,tag);
                } else {
                    TimeAxisPublishActivity.enterActivity(CloudAlbumActivity.this,itemTime,tag);
                }
            }

            @Override
            public void onDenied(String permission) {
                ArrayList<String> permissionList = new ArrayList<>();
                permissionList.add(permission);
                PermissionsDialogUtil.showPermissionDialog(CloudAlbumActivity.this, permissionList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unSyncPhotosMap is static, so it is cleared here so that it does not carry over to the
        // next instance.
        unSyncPhotosMap.clear();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CloudAlbumActivity.class);
        context.startActivity(intent);
    }

    /**
     * A permission change hides the upload icon and closes the page.
     */
    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        titleBarCommon.getIvRight().setVisibility(View.GONE);
        finish();
    }
}

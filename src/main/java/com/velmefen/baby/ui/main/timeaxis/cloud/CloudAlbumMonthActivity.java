/*
 * Shows one month of cloud photos in a four-column grid grouped by day, scrolled to a requested
 * day when one is given. launch puts the month and an optional taken_date in the intent. onCreate
 * builds the grid, then merges the locally stored photos with the month's entry in
 * CloudAlbumActivity.unSyncPhotosMap and hands them to CloudAlbumMonthAdapter. When a
 * DetailChangedDataEvent reports timeline entries from this month, the activity deletes them from
 * local storage and from the shared map, reloads the grid and posts a CloudPhotoDelEvent; if no
 * photos remain, it saves the month and closes.
 */
package com.velmefen.baby.ui.main.timeaxis.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.event.CloudPhotoDelEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * 云相册 按月份展示列表
 */
public class CloudAlbumMonthActivity extends BabyActivity {

    private LoadingView loadingView;
    private CloudAlbumMonthAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Month key from the intent, compared against "yyyy-MM" strings, and the optional day to
     * scroll to. Both are null until loadPhotos reads them.
     */
    private String month,takenDate;


    /**
     * Set by the injection adapter through this package-visible field; initViews passes it to the
     * grid adapter.
     */
    @Inject
    TimeAxisController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_month);
        // initViews must come first, because loadPhotos uses the adapter, layout manager and
        // loading view that it creates.
        initViews();
        loadPhotos();
    }

    private void loadPhotos(){
          month = getIntent().getStringExtra("month");
          takenDate = getIntent().getStringExtra("taken_date");
        if (month != null){
            try {
                // Example: a month string with parts X and "05" becomes the title X年5月, because
                // parseInt drops the leading zero. A malformed number is caught and leaves the
                // title unchanged.
                String[] arr = month.split("-");
                if (arr.length == 2){
                    titleBarCommon.setTitle(arr[0] + "年" + Integer.parseInt(arr[1]) + "月");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // The unsynced photos are added to the returned list in place, so that list must be
            // mutable.
            List<CloudPhotoModel> photos = controller.getLocalCloudPhotos(month);
            if (CloudAlbumActivity.unSyncPhotosMap.containsKey(month)){
                photos.addAll(CloudAlbumActivity.unSyncPhotosMap.get(month));
                // Sorting happens only when unsynced photos were merged. It orders by taken_at
                // descending, newest first, which keeps same-day photos together for the adapter's
                // grouping.
                Collections.sort(photos, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareByTakenAt((CloudPhotoModel) object1, (CloudPhotoModel) object2);
                    }

                    public int compareByTakenAt(CloudPhotoModel photo1, CloudPhotoModel photo2) {
                        return (int) (photo2.getTaken_at() - photo1.getTaken_at());
                    }
                });
            }
            if (photos.size() > 0){
                // The adapter returns the index of the header for takenDate, or 0 when takenDate
                // is null or not found, and the grid scrolls to that index.
                int topDisplayPos = adapter.updatePhotos(photos,takenDate);
                layoutManager.scrollToPosition(topDisplayPos);
                loadingView.setStatus(0);
                loadingView.hide();
            }else{
                // An empty month shows the no-data state instead of the grid.
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        }
        // Runs whether or not a month was given. It only shows a warning, and any photos already
        // loaded stay on screen.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)){
            ToastUtils.showToast(this, R.string.network_error_no_network);
        }
    }

    private void initViews(){
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        adapter = new CloudAlbumMonthAdapter(context,controller);
        layoutManager = new GridLayoutManager(this, CloudAlbumMonthAdapter.COLUMN_COUNT);
        // Thumbnail cells take one of the four columns; headers and the footer take the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == CloudAlbumMonthAdapter.TYPE_CONTENT ? 1 : CloudAlbumMonthAdapter.COLUMN_COUNT;
            }
        });
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
    }

    /**
     * EventBus calls this on the main thread for each posted DetailChangedDataEvent while the
     * activity is registered. Nothing happens unless a month is shown and the event is flagged as
     * changed.
     */
    public void onEventMainThread(DetailChangedDataEvent event){
        if (month != null){
            if (event.changed){
                boolean changed = false;
                if (event.timelines != null){
                    if (event.timelines.size() > 0){
                        for (int i = 0; i < event.timelines.size(); i ++){
                            TimeLineModel timeline = event.timelines.get(i);
                            long time = timeline.getTaken_at();
                            // taken_at is in seconds, so it is multiplied by 1000 before
                            // formatting in the default time zone. Only entries whose "yyyy-MM"
                            // equals this month are processed.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                            String date = sdf.format(new Date(time * 1000l));
                            if (date != null && month.equals(date)){
                                changed = true;
                                // Removes the entry from local storage, then rebuilds this month's
                                // unsynced list without photos whose baby_id, event_id and
                                // taken_at all match the timeline, and puts the new list in the
                                // shared map.
                                controller.deleteCloudPhotos(timeline.getBaby_id(),timeline.getEvent_id(),time);
                                if (CloudAlbumActivity.unSyncPhotosMap.containsKey(date)){
                                    List<CloudPhotoModel> currentList = CloudAlbumActivity.unSyncPhotosMap.get(date);
                                    if (currentList != null){
                                        List<CloudPhotoModel> newList = new ArrayList<>();
                                        for (int j = 0; j < currentList.size(); j ++){
                                            CloudPhotoModel photo = currentList.get(j);
                                            if (photo.getBaby_id() == timeline.getBaby_id() && photo.getEvent_id() == timeline.getEvent_id() && photo.getTaken_at() == time){

                                            }else{
                                                newList.add(photo);
                                            }
                                        }
                                        CloudAlbumActivity.unSyncPhotosMap.put(date,newList);
                                    }
                                }
                            }
                        }
                    }
                }

                // Reloads and re-sorts the same way loadPhotos does, but passes no taken date, so
                // the adapter picks no scroll target.
                if (changed){
                    List<CloudPhotoModel> photos = controller.getLocalCloudPhotos(month);

                    if (CloudAlbumActivity.unSyncPhotosMap.containsKey(month)){
                        photos.addAll(CloudAlbumActivity.unSyncPhotosMap.get(month));
                        Collections.sort(photos, new Comparator() {
                            @Override
                            public int compare(Object object1, Object object2) {
                                return compareByTakenAt((CloudPhotoModel) object1, (CloudPhotoModel) object2);
                            }

                            public int compareByTakenAt(CloudPhotoModel photo1, CloudPhotoModel photo2) {
                                return (int) (photo2.getTaken_at() - photo1.getTaken_at());
                            }
                        });
                    }

                    adapter.updatePhotos(photos,null);

                    // The delete event carries the whole timelines list, including entries from
                    // other months.
                    EventBus.getDefault().post(new CloudPhotoDelEvent(month,event.timelines));
                    // When the month is now empty, the controller saves the month and the screen
                    // closes.
                    if (photos.size() == 0){
                        controller.saveLocalCloudPhotos(month);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * taken_date is put in the intent only when it is non-null; otherwise getStringExtra returns
     * null in loadPhotos and the grid starts at its top.
     */
    public static void launch(Context context,String month,@Nullable String taken_date){
        Intent intent = new Intent(context,CloudAlbumMonthActivity.class);
        intent.putExtra("month",month);
        if (taken_date != null){
            intent.putExtra("taken_date",taken_date);
        }
        context.startActivity(intent);
    }
}

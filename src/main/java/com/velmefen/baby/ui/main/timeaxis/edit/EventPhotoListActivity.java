/*
 * Shows the photos of one time-axis event as a grid, with a trailing cell for adding more.
 * enterActivity packs the photo list, event id and day into an Intent, and onCreate reads them
 * back into timeLines and pictureUrls. The private adapter draws one cell per entry in timeLines,
 * plus the add cell. Tapping a photo opens the preview screen, and tapping the add cell opens the
 * add-photo screen. The two event handlers then delete or append entries. They must keep timeLines
 * and pictureUrls in step, because pictureUrls is what filters out photos that are already listed.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.baby.event.AddPhotoDoneEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

/**
 * 按时间轴事件照片展示
 */
public class EventPhotoListActivity extends BabyActivity {

    /**
     * Extra key used both by enterActivity to store the list and by onCreate to read it.
     */
    public static String TIME_LINES = "time_lines";
    /**
     * 当前事件日期
     */
    long day;
    /**
     * 当前事件ID
     */
    long eventId;
    /**
     * Starts empty, so with no list passed the grid shows only the add cell, since getCount
     * returns 0 + 1.
     */
    ArrayList<TimeLineModel> timeLines = new ArrayList<TimeLineModel>();

    @Inject
    TimeAxisPublishController controller;
    MGridViewAdapter adapter;
    GridView gridView;
    int imageSize;
    /**
     * Picture URLs or file paths already in the grid, checked when new photos arrive so the same
     * one is not listed twice.
     */
    Set<String> pictureUrls = new HashSet<String>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The list is cast to
     * Serializable, so callers must pass a serializable List type such as ArrayList.
     */
    public static void enterActivity(Context mContext, List<TimeLineModel> timeLines, long eventId, long day) {
        Intent in = new Intent();
        in.setClass(mContext, EventPhotoListActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("day", day);
        in.putExtra("eventId", eventId);
        in.putExtra(TIME_LINES, (Serializable) timeLines);
        mContext.startActivity(in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photo_list);
        // Cell side in pixels is the screen width minus 33dp, split into four. For example, a
        // 1080px screen at density 3 gives (1080 - 99) / 4 = 245 after integer division.
        imageSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 33)) / 4;
        gridView = (GridView) findViewById(R.id.grid_line);
        adapter = new MGridViewAdapter();
        gridView.setAdapter(adapter);

        if (getIntent().getExtras() != null && (ArrayList) getIntent().getParcelableArrayListExtra(TIME_LINES) != null) {
            // Replaces the empty default list, and the grid is refreshed to show the passed
            // photos.
            timeLines = (ArrayList<TimeLineModel>) getIntent().getSerializableExtra(TIME_LINES);
            adapter.notifyDataSetChanged();
        }
        // Day and event id are read even without photos, as the add cell and the photos it adds
        // use them; the title is set only when there is at least one photo, otherwise it is left
        // unchanged.
        day = getIntent().getLongExtra("day", 0);
        eventId = getIntent().getLongExtra("eventId", 0);
        if (timeLines != null && timeLines.size() > 0) {
            titleBarCommon.setTitle(BabyTimeUtil.formatSmartDate(day));
        }
        if (timeLines != null) {
            // Seeds the duplicate filter with every photo passed in, before any additions.
            for (TimeLineModel timeLine : timeLines) {
                pictureUrls.add(timeLine.getPicture_url());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the grid on return from another screen, so it reflects list changes made
            // while this one was covered.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除事件照片
     */
    public void onEventMainThread(EventPhotoPreviewActivity.DelEventPhoto event) {
        // Removes only the first entry whose URL matches. The break also ends the for-each at
        // once, because continuing after remove would make the list iterator throw
        // ConcurrentModificationException.
        for (TimeLineModel timeLine : timeLines) {
            if (timeLine.getPicture_url().equals(event.pictureUrl)) {
                timeLines.remove(timeLine);
                break;
            }
        }
        // A fresh adapter is bound to the grid, so every cell is rebuilt from the shortened list.
        adapter = new MGridViewAdapter();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pictureUrls.remove(event.pictureUrl);
        // When the last photo is deleted, the screen closes instead of showing only the add cell.
        if (timeLines == null || timeLines.size() == 0) {
            finish();
        }
    }

    /**
     * 照片选择完成之后刷新
     */
    public void onEventMainThread(AddPhotoDoneEvent event) {
        // The chosen photos are read from the shared PhotoController selection; the event itself
        // only supplies the baby id.
        List<PhotoModel> selectedPhotos = PhotoController.getInstance().getSelectedPhotos();
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }
        List<YuerPublishModel> yuerPublishModels = controller.buildPhotoPublishModels(selectedPhotos, true);
        for (int i = 0; i < yuerPublishModels.size(); i++) {
            // Each new photo's time is passed through alignToDate for the event's baby, and the
            // result replaces the original time.
            yuerPublishModels.get(i).setTime(BabyTimeUtil.alignToDate(event.babyId, yuerPublishModels.get(i).getTime()));
        }
        // 去掉已在列表中的照片
        int i = 0;
        // The index advances only when a photo is kept, because remove shifts later items left.
        // Each kept path is added to pictureUrls right away, so repeats within the same batch are
        // dropped too. With {x} listed and new paths [a, x, a], only the first a remains.
        while (i < yuerPublishModels.size()) {
            if (pictureUrls.contains(yuerPublishModels.get(i).getStrFilePathName())) {
                yuerPublishModels.remove(i);
                continue;
            }
            pictureUrls.add(yuerPublishModels.get(i).getStrFilePathName());
            i++;
        }

        List<TimeLineModel> addTimelines = new ArrayList<>();
        // 新增照片使用负数临时ID
        int id = new Random().nextInt(Integer.MAX_VALUE) * -1;
        for (int j = 0; j < yuerPublishModels.size(); j++) {
            TimeLineModel timeLineModel = controller.toTimeLineModel(yuerPublishModels.get(j), id + j, controller.getIdentityId(), controller.getIdentityName());
            // Ties each new entry to the event this screen shows.
            timeLineModel.setEvent_id(eventId);
            addTimelines.add(timeLineModel);
        }
        timeLines.addAll(addTimelines);
        adapter.notifyDataSetChanged();
    }

    private class MGridViewAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getTimeLine(position);
        }

        @Override
        public int getCount() {
            // 最后一格为添加照片按钮
            return timeLines == null ? 0 : timeLines.size() + 1;
        }

        /**
         * Valid only for position < timeLines.size(); the add cell at the last position has no
         * entry.
         */
        public TimeLineModel getTimeLine(int position) {
            return timeLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its ViewHolder from the tag instead of inflating and looking
            // up its views again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(EventPhotoListActivity.this).inflate(R.layout.layout_event_preview_img_item, null);
                holder.photoView = (LoaderImageView) convertView.findViewById(R.id.img_photo);
                holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Sizes are set on every bind because a recycled view may carry any earlier layout.
            holder.photoView.getLayoutParams().width = imageSize;
            holder.photoView.getLayoutParams().height = imageSize;
            holder.photoView.requestLayout();
            // Positions below the list size are photos. The one position equal to the size is the
            // add cell, which hides the photo view and shows the add layout.
            if (position < timeLines.size()) {
                loadImage(imageSize, imageSize, holder.photoView, timeLines.get(position).getPicture_url());
                holder.photoView.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.GONE);
            } else if (position == timeLines.size()) {
                holder.photoView.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
            }

            // Set on each bind so the click uses this cell's current position. The preview
            // receives the whole list and the tapped index.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventPhotoPreviewActivity.enterActivity(EventPhotoListActivity.this, timeLines, position, day, true);
                }
            });

            holder.addLayout.getLayoutParams().width = imageSize;
            holder.addLayout.getLayoutParams().height = imageSize;
            holder.addLayout.requestLayout();

            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeAxisAddPhotoActivity.enterActivity(EventPhotoListActivity.this, day);
                }
            });
            return convertView;
        }

        public void loadImage(int width, int height, LoaderImageView productIv, String url) {
            // Requests a thumbnail sized to the cell rather than the full image.
            String toHeadUrl = UrlUtil.getThumbImageUrl(context, url, width, height, false, 60, false);
            ImageLoadParams params = new ImageLoadParams();
            params.scaleType = ImageView.ScaleType.CENTER_CROP;
            params.placeholder = R.color.black_f;
            params.width = width;
            params.height = height;
            // Crops to fill the square cell, showing the placeholder colour until the image loads.
            ImageLoader.getInstance().displayImage(getApplicationContext(), productIv, toHeadUrl, params, null);
        }

        class ViewHolder {

            public LoaderImageView photoView;
            public LinearLayout addLayout;

        }
    }
}

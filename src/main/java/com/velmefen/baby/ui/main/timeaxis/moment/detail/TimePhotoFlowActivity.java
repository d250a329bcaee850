/*
 * Pages through the photos of one day on the timeline. It starts from a list passed in the intent
 * instead of loading from a source. The last item in models serves as the paging cursor through
 * pageId, pageTakenAt and pageEventId. Reaching position 0 asks the controller for more photos of
 * the day, and the answer arrives in onEventMainThread as a TimeAlbumEvent, which appends the
 * photos and moves the cursor. The loadingMore flag is set when a request starts and cleared when
 * the event arrives, so requests never overlap.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.event.TimeAlbumEvent;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.io.Serializable;
import java.util.List;

public class TimePhotoFlowActivity extends EventPhotoFlowActivity {

    private long day;
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading view is hidden because the photos are already in the intent.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void getIntentData() {
        day = getIntent().getLongExtra("day", 0);
        currentPosition = getIntent().getIntExtra("position", -1);
        List<TimeLineModel> lineModels = (List<TimeLineModel>) getIntent()
                .getSerializableExtra("lineModels");
        if (lineModels != null && lineModels.size() > 0) {
            models.addAll(lineModels);
            // currentModel is set only when the position falls inside the list. With 3 items and
            // position 5 it stays unset.
            if (lineModels.size() > currentPosition) {
                currentModel = models.get(currentPosition);
            }
            // The last item seeds the cursor that the next requestDayPhotos call continues from.
            TimeLineModel model = models.get(models.size() - 1);
            pageId = model.getId();
            pageTakenAt = model.getTaken_at();
            pageEventId = model.getEvent_id();
        }
    }


    @Override
    protected void updateHeader() {
        // The size check guards models.get against a position past the end.
        if (models != null && models.size() > currentPosition) {
            TimeLineModel model = models.get(currentPosition);
            String text = controller.formatDate(model.getTaken_at());
            titleView.setText(text);
        }
    }

    @Override
    protected void loadData() {
        if (models != null && models.size() > 0) {
            notifyDataSetChanged();
            pager.setCurrentItem(currentPosition, false);
            TimeLineModel model = models.get(currentPosition);
            showSourceHint(model.getPicture_url());
        }
    }

    @Override
    protected void loadAdjacentPage(int position) {
        if (models == null || models.size() == 0) {
            return;
        }
        // 只有当pageIndex=0时，才加载更多数据
        if (position == 0 && !loadingMore && canLoadNext && pageIndex == 0
                && day > 0 && pageEventId > 0) {
            // loadingMore is set before the request so that more swipes to position 0 send nothing
            // until onEventMainThread clears it.
            loadingMore = true;
            controller.requestDayPhotos(day, 60, pageId,
                    pageTakenAt);
        }
    }

    public void onEventMainThread(TimeAlbumEvent event) {
        // The pageIndex comes from the event, so any nonzero position stops further loads.
        pageIndex = event.position;
        loadingMore = false;
        // New photos go after the current ones, so the indexes of pages already shown stay the
        // same.
        models.addAll(event.timelines);
        notifyDataSetChanged();
        if (models.size() > 0) { // 更新分页参数
            TimeLineModel model = models.get(models.size() - 1);
            pageId = model.getId();
            pageTakenAt = model.getTaken_at();
            pageEventId = model.getEvent_id();
        }
    }

    public static void enterActivity(Context context, long day,
                                     List<TimeLineModel> list, int position) {
        Intent intent = new Intent();
        intent.setClass(context, TimePhotoFlowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("day", day);
        intent.putExtra("position", position);
        // The list travels as a Serializable extra, and getIntentData reads it back under the same
        // key lineModels.
        intent.putExtra("lineModels", (Serializable) list);
        context.startActivity(intent);
    }
}

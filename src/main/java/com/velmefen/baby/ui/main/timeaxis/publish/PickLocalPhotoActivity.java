package com.velmefen.baby.ui.main.timeaxis.publish;

import android.app.Activity;
import android.content.Intent;

import com.velmefen.baby.event.ChooseBucketEvent;
import com.velmefen.baby.event.PickHuCaiPhotoDoneEvent;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks local photos of one bucket for a printed album (PrintTimeLinePicActivity): the choices go
 * to HuCaiUtils, photos already in the album show as added, and finishing posts
 * PickHuCaiPhotoDoneEvent. Choosing another bucket closes this screen; the album screen then
 * shows the album bucket or opens this screen again for a local bucket.
 */
public class PickLocalPhotoActivity extends TimeAxisPublishActivity {

    private static final String EXTRA_ALBUM_BUCKET = "album_bucket";
    private static final String EXTRA_BUCKET = "bucket";
    private static final String EXTRA_ADDED_IDS = "added_ids";
    private static final String EXTRA_MIN_WIDTH = "min_width";
    private static final String EXTRA_MIN_HEIGHT = "min_height";

    private BucketModel albumBucket;
    private BucketModel bucket;

    @SuppressWarnings("unchecked")
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        fromHuCai = true;
        albumBucket = (BucketModel) getIntent().getSerializableExtra(EXTRA_ALBUM_BUCKET);
        bucket = (BucketModel) getIntent().getSerializableExtra(EXTRA_BUCKET);
        if (bucket != null) {
            isAll = false;
            bucketId = bucket.Id;
        }
        HashSet<Integer> addedIds = (HashSet<Integer>) getIntent().getSerializableExtra(EXTRA_ADDED_IDS);
        if (addedIds != null) {
            hasAddIdSet = addedIds;
        }
        minWidth = getIntent().getIntExtra(EXTRA_MIN_WIDTH, 0);
        minHeight = getIntent().getIntExtra(EXTRA_MIN_HEIGHT, 0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (bucket != null) {
            titleBarCommon.setTitle(bucket.Name);
        }
    }

    /** The album's own bucket heads the list, so the user can go back to album photos. */
    @Override
    protected void showBucketChooser(List<BucketModel> buckets) {
        List<BucketModel> list = new ArrayList<BucketModel>();
        if (albumBucket != null) {
            list.add(albumBucket);
        }
        list.addAll(buckets);
        super.showBucketChooser(list);
    }

    @Override
    protected void onSelectedPhotosChanged(boolean isAdd, List<PhotoModel> list) {
        for (PhotoModel photo : list) {
            if (isAdd) {
                HuCaiUtils.getInstance().addModel(HuCaiUtils.fromPhoto(photo, controller.getActiveBabyIdString()));
            } else {
                HuCaiUtils.getInstance().removeModel(HuCaiUtils.fromPhoto(photo, controller.getActiveBabyIdString()));
            }
        }
    }

    @Override
    protected void finishChoose(boolean selectFromPreview) {
        EventBus.getDefault().post(new PickHuCaiPhotoDoneEvent());
        finish();
    }

    @Override
    public void onEventMainThread(ChooseBucketEvent event) {
        finish();
    }

    public static void enterActivity(Activity activity, BucketModel albumBucket, BucketModel bucket,
                                     HashSet<Integer> addedIds, int maxCount, int minWidth, int minHeight) {
        Intent intent = new Intent(activity, PickLocalPhotoActivity.class);
        intent.putExtra(EXTRA_ALBUM_BUCKET, albumBucket);
        intent.putExtra(EXTRA_BUCKET, bucket);
        intent.putExtra(EXTRA_ADDED_IDS, addedIds);
        intent.putExtra("max_num", maxCount);
        intent.putExtra(EXTRA_MIN_WIDTH, minWidth);
        intent.putExtra(EXTRA_MIN_HEIGHT, minHeight);
        activity.startActivity(intent);
    }
}

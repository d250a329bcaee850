/*
 * Shows a full-screen list of photo buckets passed in through an Intent, and reports the one the
 * user taps through EventBus before closing. enterActivity packs the list and a flag into extras.
 * onCreate then runs initViews, initData and bindData in that order, so the list view and its
 * click handler exist before the list is read from the Intent, trimmed and pushed into
 * ChoosePhotoPoLayout. A chosen bucket reaches any subscribers on the default bus as a
 * ChooseBucketEvent.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.event.ChooseBucketEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.utils.ClickUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.ui.photo.model.BucketModel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class ChooseBucketActivity extends BabyActivity {

    public static final String BUCKET_MODEL = "bucket_model";

    ChoosePhotoPoLayout photoPopLayout;

    List<BucketModel> bucketModels;

    // 为 true 时去掉 Id 为 101010101010 的相册
    boolean removeRecentBucket;

    /**
     * The list is cast to Serializable for the extra, so callers must pass a List implementation
     * that is serializable, such as ArrayList. NEW_TASK lets a non-Activity context start this
     * screen.
     */
    public static void enterActivity (Context context, List<BucketModel> bucketModels, boolean removeRecentBucket) {
        Intent intent = new Intent ();
        intent.setClass (context, ChooseBucketActivity.class);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("isRemoveRecent", removeRecentBucket);
        intent.putExtra (BUCKET_MODEL, (Serializable) bucketModels);
        context.startActivity (intent);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_choose_bucket);

        initViews ();
        initData ();
        bindData ();

    }

    private void initViews () {
        titleBarCommon.setTitle (R.string.event_choose_photo);
        titleBarCommon.getRightTextView ().setText (R.string.cancel);
        titleBarCommon.getRightTextView ().setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Cancel only goes back, so no event is posted and subscribers see no choice.
                onBackPressed ();
            }
        });
        titleBarCommon.getLeftTextView ().setVisibility (View.GONE);
        titleBarCommon.getLeftButtonView ().setVisibility (View.GONE);

        photoPopLayout = ( ChoosePhotoPoLayout ) findViewById (R.id.ll_pop_win);
        photoPopLayout.setOnBucketItemClicked (new ChoosePhotoPoLayout.OnBucketItemClicked () {
            @Override
            public void onItemClicked (BucketModel bucketModel, int position) {

                //选择相册
                TongJi.onEvent ("xzxc-dj");

                // Taps inside the fast-click window are dropped, so rapid repeated taps do not
                // post duplicate events. The event is posted before finish.
                if (!ClickUtil.isFastDoubleClick ()) {
                    EventBus.getDefault ().post (new ChooseBucketEvent (bucketModel));
                    finish ();
                }

            }
        });
    }

    private void initData () {

        bucketModels = ( List<BucketModel> ) getIntent ().getSerializableExtra (BUCKET_MODEL);
        removeRecentBucket = getIntent ().getBooleanExtra ("isRemoveRecent", false);
        if (removeRecentBucket) {

            // 去掉最近图片的相册
            if (bucketModels != null && bucketModels.size () > 0) {
                // Only the first bucket with that Id is removed. Breaking right after remove stops
                // the for-each before its iterator is used again, which would otherwise throw
                // ConcurrentModificationException.
                for (BucketModel bucketModel : bucketModels) {
                    if (bucketModel.Id == 101010101010L) {
                        bucketModels.remove (bucketModel);
                        break;
                    }
                }
            }

        }

    }

    private void bindData () {
        photoPopLayout.setData (bucketModels);
    }
}

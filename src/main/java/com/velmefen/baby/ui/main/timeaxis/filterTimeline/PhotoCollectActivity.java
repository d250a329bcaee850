/*
 * Screen that inflates activity_photo_collect and then runs initViews and initData in that order;
 * filterCtrl is its injected FilterTimeController.
 */
package com.velmefen.baby.ui.main.timeaxis.filterTimeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;

import javax.inject.Inject;

public class PhotoCollectActivity extends BabyActivity {
    @Inject
    FilterTimeController filterCtrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collect);
        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {

    }

    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, PhotoCollectActivity.class);
        // Adding NEW_TASK allows the launch from a non-Activity Context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

}

/*
 * Edit screen for a video moment, built on EventEditActivity. It shows the cover of the first
 * timeline of the first TimeAxisModel in a square view above a hidden image grid, and tapping the
 * video area opens the edit-mode video viewer for that timeline. Before the base class handles an
 * edit result, the saved play position of the video is reset, and the screen closes when a
 * DetailChangedDataEvent reports a change.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoViewForEditActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

public class VideoEditActivity extends EventEditActivity {

	FrescoImageView videoImage;
	View videoContainer;
	/**
	 * The cover view is sized to a square as wide as the screen. The image table is hidden because
	 * this screen edits a single video, not a set of pictures.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		videoImage = (FrescoImageView) findViewById(R.id.img_video);
		videoContainer = findViewById(R.id.rl_video);
		videoContainer.setVisibility(View.VISIBLE);
		videoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventVideoViewForEditActivity.enterActivity(VideoEditActivity.this,timeAxisModels.get(0).getTimelines().get(0));
			}
		});
		videoImage = (FrescoImageView)findViewById(R.id.img_video);
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) videoImage.getLayoutParams();
		mLayoutParams.width = DeviceUtils.getScreenWidth(this);
		mLayoutParams.height = mLayoutParams.width;
		videoImage.requestLayout();
		findViewById(R.id.image_table).setVisibility(View.GONE);
	}
	/**
	 * Only runs when the first model has at least one timeline. The cover is loaded center-cropped
	 * at screen width by three quarters of that; for example, 1080 wide gives a requested height
	 * of 1080 * 3 / 4 = 810 inside the square view.
	 */
	@Override
	protected void refreshTableView() {
		if(timeAxisModels.get(0).getTimelines() != null && timeAxisModels.get(0).getTimelines().size()>0){
			ImageLoadParams InamgeLoader = new ImageLoadParams();
			InamgeLoader.scaleType = ImageView.ScaleType.CENTER_CROP;
			int width = DeviceUtils.getScreenWidth(this);
			InamgeLoader.width = width;
			InamgeLoader.height = width * 3 / 4;
			String path = timeAxisModels.get(0).getTimelines().get(0).getPicture_url();
			ImageLoader.getInstance().displayImage(context,videoImage, path,InamgeLoader,null);
		}
	}

	/**
	 * Same value as VideoPublishActivity returns; the base class uses it in place of its own.
	 */
	@Override
	protected int getMediaType() {
		return 1;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a Context that is not an Activity.
	 */
	public static void enterActivity(Context activity,TimeAxisModel model) {
		Intent mIn = new Intent(activity, VideoEditActivity.class);
		mIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIn.putExtra(AXIS_MODEL,model);
		activity.startActivity(mIn);
	}
	@Override
	public void onEventMainThread(final TimeAxisPublishController.EditResult result) {
		// Resets the saved play position of the edited video to 0 before the base class handles the edit result.
		controller.saveVideoLastPos(timeAxisModels.get(0).getTimelines().get(0).getVideo_url(), 0);
		super.onEventMainThread(result);
	}

	/**
	 * Closes the editor when the moment is reported changed or deleted.
	 */
	public void onEventMainThread(DetailChangedDataEvent event) {
		if (event.changed){
			finish();
		}
	}
}

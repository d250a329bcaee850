/*
 * Lists the classes that a Dagger 1 object graph may members-inject through this module: 60
 * activities, fragments and other app classes, including one receiver, one job helper, one service
 * and the application class. The module binds nothing itself. Each listed class gets its @Inject
 * members from other modules in the same graph, which is why the module is marked incomplete. Its
 * only constructor takes a Context, so Dagger cannot build the module on its own. An instance has
 * to be created and passed in when the graph is created.
 */
package com.oblatia.pregnancy.baby;

import android.content.Context;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.receiver.TimeAixsNetworkJobHelper;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity;
import com.velmefen.baby.ui.main.babyinfo.BabyNicknameActivity;
import com.velmefen.baby.ui.main.hucai.CustomAlbumActivity;
import com.velmefen.baby.ui.main.hucai.PrintTimeLinePicActivity;
import com.velmefen.baby.ui.main.hucai.UploadInstructorActivity;
import com.velmefen.baby.ui.main.quickset.QuickSetActivity;
import com.velmefen.baby.ui.main.relative.ui.BabyManageActivity;
import com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity;
import com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity;
import com.velmefen.baby.ui.main.relative.ui.InvitationRichScanActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity;
import com.velmefen.baby.ui.main.relative.ui.RelativeDetailsActivity;
import com.velmefen.baby.ui.main.relative.ui.RelativeManageActivity;
import com.velmefen.baby.ui.main.relative.ui.RelativeSelectActivity;
import com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity;
import com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisActivity;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment;
import com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteActivity;
import com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendManageActivity;
import com.velmefen.baby.ui.main.timeaxis.babyinfo.ShareInviteActivity;
import com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoActivity;
import com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity;
import com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumMonthActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoCropActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoCropFragment;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoMultiCropActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventPhotoListActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoEditActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeActivity;
import com.velmefen.baby.ui.main.timeaxis.filterTimeline.PhotoCollectActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoViewForEditActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimePhotoFlowActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventTagActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.ChooseBucketActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.PhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.PickLocalPhotoActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity;

import dagger.Module;

/**
 * Injecting a class that is listed neither here nor in another module of the graph fails. The list
 * has to stay in step with memberKeys in BabyBeanModule$$ModuleAdapter. For example, adding a new
 * activity means one entry here and one matching "members/..." key there, at the same position.
 * complete = false lets the listed classes' dependencies resolve from other modules without a
 * validation error. library = true stops bindings that nobody uses from being reported.
 */
@Module(
		injects = { CloudAlbumMonthActivity.class, CloudAlbumActivity.class, MediaChooseActivity.class,
				UploadInstructorActivity.class, PrintTimeLinePicActivity.class, TimeAxisActivity.class,
				TimeAxisFragment.class,
				TimeAxisNetworkChangeReceiver.class, TimeAixsNetworkJobHelper.class, TimeAxisPublishActivity.class,
				PickLocalPhotoActivity.class, AlbumLineChoosePreviewActivity.class,
				TimeAxisAddPhotoActivity.class, ChooseBucketActivity.class,
				TimeAxisDetailActivity.class, EventPhotoFlowActivity.class, EventPhotoPreviewActivity.class,
				EventsPublishActivity.class,
				EventPublishActivity.class, VideoPublishActivity.class, VideoEditActivity.class,
				EventDetailActivity.class,
				BigEventActivity.class, EventTagActivity.class, EventEditActivity.class, EventVideoPreviewActivity.class,
				EventVideoViewForEditActivity.class,
				VideoCropActivity.class, VideoMultiCropActivity.class, VideoCropFragment.class,
				TimeAxisVideoActivity.class, PhotoUploadActivity.class, PhotoPreviewActivity.class,PhotoChoosePreviewActivity.class,
				BabyInformationActivity.class,BabyNicknameActivity.class,
				TimeSyncService.class,BabyModifyActivity.class,SwitchBabyActivity.class,
				InvitationCodeActivity.class,InviteRelativeActivity.class,InviteRelativeDetailsActivity.class,
				InvitationRichScanActivity.class,BabyManageActivity.class,EventPhotoListActivity.class,
				PowerChangeDialogActivity.class,
				RelativeManageActivity.class,RelativeSelectActivity.class,RelativeDetailsActivity.class,CustomAlbumActivity.class,
				FilterTimeActivity.class, PhotoCollectActivity.class, TimePhotoFlowActivity.class, QuickSetActivity.class,
				BabyApplication.class, TimeAxisBabyInfoActivity.class, FriendInviteActivity.class,
				FriendManageActivity.class, ShareInviteActivity.class, TimeMomentActivity.class

		},
		complete = false, library = true)
public class BabyBeanModule {

	// Set once in the constructor and never reassigned by this class. No method exposes it to the
	// graph, so it is not available for injection through this module.
	private Context context;

	// This is the only constructor, so the module can only exist with a Context argument. Dagger
	// cannot instantiate it reflectively, and callers must build it themselves and pass it to the
	// graph. A null Context is not rejected here; it is stored as given.
	public BabyBeanModule(Context context) {
		// The reference is stored as given, so the Context stays reachable for as long as the
		// module instance is.
		this.context = context;
	}
}

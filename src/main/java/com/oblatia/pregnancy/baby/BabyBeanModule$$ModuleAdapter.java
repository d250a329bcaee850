/*
 * Describes BabyBeanModule to Dagger 1's object graph as plain data rather than through the
 * annotation: the members-injection keys for the classes the module may inject, plus empty lists
 * of static-injection types and included modules. The constructor hands these arrays and three
 * flags to ModuleAdapter, which the graph reads when it builds and links bindings. This class
 * overrides no binding method, so the module adds no bindings of its own. Its whole effect is to
 * allow injection into the 60 listed classes and to pass on the module's flags.
 */
package com.oblatia.pregnancy.baby;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link BabyBeanModule}.
 */
public final class BabyBeanModule$$ModuleAdapter extends ModuleAdapter<BabyBeanModule> {
  /**
   * Each entry is "members/" plus the fully qualified name of one class in the module's injects
   * list, in the same order. For example, TimeAxisActivity in package
   * com.velmefen.baby.ui.main.timeaxis becomes
   * "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisActivity". Adding, removing, renaming or
   * moving an injected class means changing both this array and the annotation. A key that names
   * no real class fails when the graph tries to link it.
   */
  private static final String[] memberKeys = {
    "members/com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumMonthActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity",
     "members/com.velmefen.baby.ui.main.hucai.UploadInstructorActivity",
     "members/com.velmefen.baby.ui.main.hucai.PrintTimeLinePicActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment",
     "members/com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver",
     "members/com.velmefen.baby.receiver.TimeAixsNetworkJobHelper",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.PickLocalPhotoActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.ChooseBucketActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.VideoPublishActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.VideoEditActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.event.EventTagActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.EventEditActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoViewForEditActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.crop.VideoCropActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.crop.VideoMultiCropActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.crop.VideoCropFragment",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoPreviewActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity",
     "members/com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity",
     "members/com.velmefen.baby.ui.main.babyinfo.BabyNicknameActivity",
     "members/com.velmefen.baby.service.TimeSyncService",
     "members/com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.InvitationRichScanActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.BabyManageActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.edit.EventPhotoListActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.RelativeManageActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.RelativeSelectActivity",
     "members/com.velmefen.baby.ui.main.relative.ui.RelativeDetailsActivity",
     "members/com.velmefen.baby.ui.main.hucai.CustomAlbumActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.filterTimeline.FilterTimeActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.filterTimeline.PhotoCollectActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.TimePhotoFlowActivity",
     "members/com.velmefen.baby.ui.main.quickset.QuickSetActivity",
     "members/com.velmefen.baby.app.BabyApplication",
     "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.TimeAxisBabyInfoActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendInviteActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.FriendManageActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.ShareInviteActivity",
     "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity", };
  private static final Class<?>[] staticInjectionTypes = { };
  /**
   * Empty because the module includes no other modules, so building a graph from it pulls nothing
   * else in. Any binding the injected classes need must come from other modules given to the same
   * graph.
   */
  private static final Class<?>[] includedModules = { };

  /**
   * The no-argument constructor only creates the adapter. It does not create a BabyBeanModule
   * instance; the module has no no-argument constructor, so its instance has to be supplied
   * separately.
   */
  public BabyBeanModule$$ModuleAdapter() {
    // Arguments follow ModuleAdapter's order: module class, injectable keys, static injections,
    // overrides = false, includes, complete = false and library = true. With overrides false,
    // these bindings may not replace bindings from other modules. The last two flags match the
    // @Module annotation. Because complete is false, the graph does not fail validation when a
    // dependency of an injected class is bound in another module. Because library is true, entries
    // that nothing uses are not reported.
    super(BabyBeanModule.class, memberKeys, staticInjectionTypes, false, includedModules, false,
        true);
  }
}

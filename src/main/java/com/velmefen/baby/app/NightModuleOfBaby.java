package com.velmefen.baby.app;

import com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity;
import com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity;
import com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity;
import com.velmefen.baby.ui.main.timeaxis.MediaChooseActivity;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisActivity;
import com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoCropActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoMultiCropActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoViewForEditActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Night-mode status bar setting of the baby album: its screens that colour the status bar
 * themselves are left alone.
 */
public class NightModuleOfBaby {

    private NightModuleOfBaby() {
    }

    private static class Holder {
        static final NightModuleOfBaby INSTANCE = new NightModuleOfBaby();
    }

    public static NightModuleOfBaby getInstance() {
        return Holder.INSTANCE;
    }

    public StatusbarConfig getConfig() {
        return StatusbarConfig.newBuilder().setActivityNames(getNightActivityNames()).build();
    }

    /** Screens of the album that set their own status bar colour. */
    public List<String> getNightActivityNames() {
        List<String> names = new ArrayList<>();
        names.add(TimeAxisActivity.class.getName());
        names.add(TimeAxisDetailActivity.class.getName());
        names.add(TimeAxisVideoActivity.class.getName());
        names.add(EventVideoPreviewActivity.class.getName());
        names.add(EventVideoViewForEditActivity.class.getName());
        names.add(EventPhotoPreviewActivity.class.getName());
        names.add(AlbumLineChoosePreviewActivity.class.getName());
        names.add(PhotoChoosePreviewActivity.class.getName());
        names.add(VideoCropActivity.class.getName());
        names.add(VideoMultiCropActivity.class.getName());
        names.add(MediaChooseActivity.class.getName());
        names.add(CloudAlbumActivity.class.getName());
        names.add(BabyInformationActivity.class.getName());
        names.add(BabyModifyActivity.class.getName());
        names.add(SwitchBabyActivity.class.getName());
        return names;
    }
}

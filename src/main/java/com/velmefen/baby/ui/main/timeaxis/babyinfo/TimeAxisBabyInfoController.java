/*
 * Helper for the baby profile screen that extends BabyTimeController to reach active-baby data. It
 * turns the birthday text into an age string, reads the active baby's avatar URL, and loads an
 * avatar into a LoaderImageView at a square size scaled by screen density.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;
import android.widget.ImageView;

import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TagModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 宝宝档案信息控制类
 */
public class TimeAxisBabyInfoController extends  BabyTimeController {


    @Inject
    public TimeAxisBabyInfoController() {
    }


    /**
     * 年龄显示
     */
    public String getPowerCode() {
        // The age is measured from the parsed birthday to the current time, so it depends on
        // getBirthdayString returning a format that parseDate accepts.
        String age = BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseDate(getBirthdayString()), BabyBronDayUtil.getNow());
        return age;
    }

    /**
     * 当前宝宝的头像
     */
    public String getBirthday2Avatar() {
        // With no active baby info the result is an empty string, which loadAvatar passes to the
        // loader unchanged.
        return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getAvatar() : "";
    }

    /**
     * 加载头像：length 为 dp 边长；imageType 为 2 时加载中显示用户头像，否则透明、失败显示旧头像
     */
    public void loadAvatar(Context context, LoaderImageView imageView, String url, int length, int imageType) {
        // For example, length 95 at density 2 gives 190 px for both width and height.
        int size = (int) (DeviceUtils.getDensity(context) * length);
        ImageLoadParams params = new ImageLoadParams();
        if (imageType == 2) {
            params.defaultHolder = R.drawable.apk_all_usericon;
            params.loadingHolder = R.drawable.apk_all_usericon;
        } else {
            params.defaultHolder = R.color.trans_color;
            params.loadingHolder = R.color.trans_color;
            params.failureHolder = R.drawable.apk_all_usericon_old;
        }
        params.scaleType = ImageView.ScaleType.CENTER_CROP;
        params.widthPx = size;
        params.heightPx = size;
        params.resize = true;
        // Only null is replaced, with the literal "fail", so displayImage always receives a
        // non-null URL.
        url = url == null ? "fail" : url;
        ImageLoader.getInstance().displayImage(context, imageView, url, params, null);
    }

    public static class GetMomentList {
        public List<TagModel> tagModels;

        public GetMomentList(List<TagModel> tagModels) {
            // Keeps the caller's list reference rather than a copy.
            this.tagModels = tagModels;
        }
    }

}

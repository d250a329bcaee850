/*
 * Sets up and shows the second-floor ad for the home tab, mostly by delegating to the
 * SecondFloorHelper returned by newInstance(). initData takes the first CRModel for
 * HOME_ITEM_SECOND_FLOOR, passes it to the helper, starts a download keyed by attr_text and asks
 * ImageLoader for the load image. If no such model is present, initData clears the helper instead.
 * The six-argument show first checks for index.html in the second-floor directory and runs
 * initData again if it is missing. When the file is present, show either opens an overlay built
 * from a bitmap of the activity or starts AdFloorNewActivity. The attached flag stops further
 * shows after the overlay has appeared, until setAttached(false).
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.AdFloorNewActivity;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.SecondFloorAdView3;
import com.quavolix.crsdk.view.tworefresh.SecondFloorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SecondFloorManager extends BaseManager {
    public static final String TAG = "SecondFloorManager";
    /**
     * Becomes true only when the overlay view is shown, not when the activity is opened; while it
     * is true, show displays nothing.
     */
    private boolean attached = false;

    public SecondFloorManager(Context context) {
        super(context);
    }

    public void setContext(Activity mContext) {
        // Replaces the context held by BaseManager with the given activity.
        this.mContext = mContext;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        super.initData(adDataMap);
        if (null != adDataMap && adDataMap.size() > 0) {
            List<CRModel> crModelList = adDataMap.get(CR_ID.HOME_ITEM_SECOND_FLOOR.value());
            if(crModelList!=null && crModelList.size()>0 ){
                CRModel crModel = crModelList.get(0);
                // A model with show_times 0 gets times_type 0 before it reaches the helper.
                if(crModel.show_times==0){
                    crModel.times_type = 0;
                }
                SecondFloorHelper.newInstance().setInfo(crModel);
                // The download listener only forwards each event to its base callbacks.
                SecondFloorHelper.newInstance().init(crModel.attr_text, new DLTaskListener() {
                    @Override
                    public void onStart(String relativePath, String savePath) {
                        super.onStart(relativePath, savePath);
                    }

                    @Override
                    public void onFinish(File result) {
                        super.onFinish(result);
                    }

                    @Override
                    public void onError(String errstr) {
                        super.onError(errstr);
                    }
                });

                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.animatedGif = true;
                imageLoadParams.imageScaleType = ImageView.ScaleType.FIT_XY;
                String imageUrl = getADLoadImg();
                // All four callbacks are empty, so nothing here acts on the loaded image; GIFs may
                // animate and are scaled to fill the view.
                ImageLoader.getInstance().loadImage(QuavolixFramework.getContext(), imageUrl, imageLoadParams,
                        new AbstractImageLoader.onCallBack() {
                            @Override
                            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obs) {

                            }

                            @Override
                            public void onFail(String url, Object... obs) {

                            }

                            @Override
                            public void onProgress(int progress, int total) {

                            }

                            @Override
                            public void onExtend(Object... obs) {
                            }
                        });
            }else{
                // With no model for this position the helper is cleared, so an ad set up earlier
                // is not kept.
                SecondFloorHelper.newInstance().clear();
            }

        }
    }

    public boolean showAd() {
        return SecondFloorHelper.newInstance().isShowAD();
    }

    public String getADLoadImg() {
        return SecondFloorHelper.newInstance().getADLoadImg(QuavolixFramework.getContext());
    }

    public String getADOpenUrl() {
        return SecondFloorHelper.newInstance().getADOpenUrl(QuavolixFramework.getContext());
    }


    public int getADLoadImgHi(String imgUrl) {
        return SecondFloorHelper.newInstance().getADLoadImgHi(QuavolixFramework.getContext(), imgUrl);
    }

    public int getRefereshHight() {
        int hight = 0;
        List<CRModel> crModelList = null;
        if (null != adDataMap && adDataMap.size() > 0) {
            crModelList = adDataMap.get(CR_ID.HOME_ITEM_SECOND_FLOOR.value());
        }
        if (null != crModelList && crModelList.size() > 0) {
            CRModel crModel = crModelList.get(0);
            hight = crModel.f2_active_height;
        }
        // Example: f2_active_height 200 gives dip2px(200); a value of 0 or less falls back to 150
        // dp.
        if (hight > 0) {
            return DeviceUtils.dip2px(QuavolixFramework.getContext(), hight);
        }
        return DeviceUtils.dip2px(QuavolixFramework.getContext(), 150.0F);
    }

    public void setHomeTabSelectListener(SecondFloorHelper.IHomeTabCurrentSelectListener mHomeTabCurrentSelectListener) {
        SecondFloorHelper.newInstance().setHomeTabSelectListener(mHomeTabCurrentSelectListener);
    }

    /**
     * This overload does nothing.
     */
    @Deprecated
    @Override
    public void show(Fragment fragment, ViewGroup viewGroup, OnInsertCRListener onInsertCRListener) {

    }

    @Deprecated
    @Override
    public void show(Fragment fragment, ViewGroup viewGroup, int position, OnInsertCRListener onInsertCRListener) {
        // Calls the base three-argument show, so position is dropped.
        super.show(fragment, viewGroup, onInsertCRListener);
    }

    public void show(Fragment fragment, ViewGroup viewGroup, int position, int width, int height, OnInsertCRListener onInsertCRListener) {
        try {
            String path = VideoDownManager.getSecondFloorDir(QuavolixFramework.getContext());//二楼文件夹
            // A missing index.html resets the helper's version to an empty string and reruns
            // initData; nothing is shown on this call.
            if(!new File(path+ File.separator+"index.html").exists()){//二楼文件不存在，重新初始化
                SecondFloorHelper.newInstance().setTwoRefreshVersion("");
                initData(adDataMap);
            }else{
                if (null != fragment && null != adDataMap) {
                    boolean isShowAd = adDataMap.size() > 0;
                    // True while no overlay has been shown yet.
                    boolean isAttached = !attached;
                    // Both operands are plain booleans, so & gives the same result as &&.
                    if (isShowAd & isAttached) {
                        // The helper's ad count is decremented before either display path is
                        // taken.
                        SecondFloorHelper.newInstance().subtractADcount(QuavolixFramework.getContext());
                        boolean preload = SecondFloorHelper.newInstance().adLuanchPreload();
                        if (preload) {
                            // Only the overlay path sets attached, so the activity path can be
                            // taken again on a later call.
                            attached = true;
                            // A bitmap of the fragment's activity is captured and passed to the
                            // overlay builder along with position and size.
                            Bitmap bitmap = AdSytemUtil.saveCustomViewBitmap(fragment.getActivity());
                            new SecondFloorAdView3.Builder(fragment.getActivity()) //
                                    .initData(position, width, height, bitmap).show();
                        } else {
                            //开启二楼页
                            Intent intent = new Intent(getContext(), AdFloorNewActivity.class);
                            // preload is always false on this path.
                            intent.putExtra("preload_ad",preload);
                            fragment.startActivity(intent);
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any failure while checking the file or showing is printed, and the call returns
            // without showing anything.
            e.printStackTrace();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }
}

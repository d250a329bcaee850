package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.BitmapBlurUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 搜索对外接口
 */
@Protocol("GlobalSearch2Tools")
public class GlobalSearch2ToolsImp {
    /**
     * 跳转到可以吃和可以做界面
     *
     * @param context  跳转的上下文Context
     * @param type     数据类型（1：吃 2：做）
     * @param keyword  搜索（吃什么，做什么）关键词
     * @param fromType 来源
     */
    public void jumpToCanEatOrDoSearchActivity(Context context, int type, String keyword, int fromType) {
        PregnancyToolDock.enterToolActivity.startCanEatOrDoSearchByKeyword(context, type, keyword, fromType);
    }

    /**
     * 跳转到可以吃的详情界面
     *
     * @param context  跳转的上下文Context
     * @param foodId   当前食物 ID
     * @param from     来源
     * @param isNotice 是否是提示
     */
    public void jumpToCanEatDetailActivity(Context context, long foodId, String from, boolean isNotice) {
        // from and isNotice are forwarded; null is always passed for the remaining argument.
        PregnancyToolDock.enterToolActivity.startCanEatDetail(context, foodId, from, null, isNotice);
    }

    /**
     * 跳转到可以做详情界面
     *
     * @param context  跳转的上下文Context
     * @param id       当前 可以做 ID
     * @param tabTitle 一级界面的 tab 类型
     */
    public void jumpToCanDoDetailActivity(Context context, int id, String tabTitle) {
        PregnancyToolDock.enterToolActivity.startCanDoDetail(context, id, tabTitle);
    }

    /**
     * 通用跳转
     *
     * @param context           当前页面的上下文Context
     * @param url               跳转url
     * @param title             跳转 title
     * @param from              来源
     */
    public void jumpToToolsDetail(Context context, String url, String title, String from) {
        ToolJumpDO toolJumpDO = new ToolJumpDO();
        // An empty or null url ends the call with no jump.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        toolJumpDO.setUrl(url);
        toolJumpDO.setTitle(title);
        toolJumpDO.setFrom(from);
        PregnancyToolDock.getInstance().jumpToTool(context, toolJumpDO);
    }

    /**
     * 设置模糊背景
     * @param context 跳转的上下文Context
     * @param imageView 图片
     * @param url        图片地址
     * @param blurRadius 模糊程度
     * @param blurScale  缩放比列
     */
    public void setImageBlur(final Context context, final ImageView imageView, String url, int blurRadius, int blurScale){
        if (!TextUtils.isEmpty(url)) {
            try {
                ImageLoadParams params = new ImageLoadParams();
                // The width and height requested for loading come from blurRadius and blurScale
                // turned from dp to px, e.g. 10 dp on a 3x screen gives 30 px.
                params.width = DeviceUtils.dip2px(context, blurRadius);
                params.height = DeviceUtils.dip2px(context, blurScale);
                ImageLoader.getInstance().loadImage(context, url, params, new AbstractImageLoader.onCallBack() {

                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... obj) {
                        // Scale type is set before the blurred bitmap is put in, so it is cropped
                        // to fill the view.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        BitmapBlurUtil.blurIntoView(context,imageView,bitmap);
                    }

                    @Override
                    public void onExtend(Object... obj) {
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    // On failure the view is left as it was.
                    @Override
                    public void onFail(String url, Object... obj) {
                    }

                });
            } catch (Exception e) {
                LogUtils.d("sampleapp", "Loading image error : The url may be invalid");
            }
        }
    }

    /**
     * 搜索跳转曝光
     * @param show      true 条目显示 false 条目隐藏
     * @param tipId      曝光条目的ID
     * @param position   曝光的条目在第几楼
     */
    public void exposureTips(boolean show,String tipId,int position){
        HomeTipsStaticDO homeTipsStaticDO=new HomeTipsStaticDO();
        // Same numbering as the community exposure: 2 when shown, 1 when hidden.
        homeTipsStaticDO.action= show?2:1;
        // Source tag for exposures coming from search.
        homeTipsStaticDO.from= "\u641c\u7d22";
        homeTipsStaticDO.floor=position;
        homeTipsStaticDO.tips_id=tipId;
        PregnancyToolDock.getInstance().showHomeTips(PregnancyToolApp.getContext(),homeTipsStaticDO);
    }
}

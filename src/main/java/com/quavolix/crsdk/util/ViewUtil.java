package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.IAdCommonSend;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 广告视图的通用处理：曝光与点击、跳转拦截、可见性判断和一些尺寸计算
 */
public class ViewUtil {

    /**
     * 浮标图片的设计稿宽度
     */
    private static final float DESIGN_WIDTH = 750f;

    /**
     * 是否是资讯详情类页面
     */
    public static boolean isNewsDetailID(int pageId) {
        return pageId == CR_ID.NEWS_DETAIL.value()
                || pageId == CR_ID.VIDEO_NEWS_DETAIL.value()
                || pageId == CR_ID.NEWS_IMAGE_DETAIL.value();
    }

    /**
     * 上报曝光，每个广告只上报一次
     */
    public static void showReport(CRModel crModel) {
        if (crModel != null && !crModel.isHadShow) {
            crModel.isHadShow = true;
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
        }
    }

    /**
     * 点击广告：可选上报点击，跳转不被拦截时走通用跳转
     */
    public static void clickAd(Context context, CRModel crModel, boolean report) {
        if (crModel == null || context == null) {
            return;
        }
        crModel.isClicked = true;
        if (report) {
            CRController.getInstance().postStatics(crModel, ACTION.CLICK);
        }
        if (!interceptJump(context, crModel)) {
            ProtocolInterpreter.getDefault().create(IAdCommonSend.class).handleADJump(context.getApplicationContext(), crModel);
        }
    }

    /**
     * 广告带有 deeplink 且本机有应用能打开时直接打开它，返回 true；否则返回 false，由调用方按普通跳转处理
     */
    public static boolean interceptJump(Context context, CRModel crModel) {
        if (context == null || crModel == null || TextUtils.isEmpty(crModel.deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(crModel.deeplink));
            PackageManager pm = context.getPackageManager();
            if (pm == null || intent.resolveActivity(pm) == null) {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开下载等站内协议
     */
    public static boolean formatProtocolService(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return QuavolixDilutions.getInstance().handleUri(uri.trim());
    }

    /**
     * view 是否至少有一部分显示在屏幕上
     */
    public static boolean checkIsVisible(Context context, View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int screenHeight = DeviceUtils.getScreenHeight(context);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        return rect.bottom > 0 && rect.top < screenHeight && rect.right > 0 && rect.left < screenWidth;
    }

    /**
     * view 是否整体在屏幕范围内
     */
    public static boolean viewOnScreen(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
        return location[1] >= 0 && location[1] + view.getHeight() <= screenHeight;
    }

    /**
     * ListView 的 pos 位置是否在可见范围内
     */
    public static boolean isListViewVideoVisiable(ListView listView, int pos) {
        if (listView == null) {
            return false;
        }
        return pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition();
    }

    /**
     * RecyclerView 的 pos 位置（不含头部）是否在可见范围内
     */
    public static boolean isListViewVideoVisiable(RecyclerView recyclerView, View view, int pos, int headerCount) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int adapterPos = pos + headerCount;
        return adapterPos >= manager.findFirstVisibleItemPosition() && adapterPos <= manager.findLastVisibleItemPosition();
    }

    /**
     * ListView 中 pos 位置的条目在屏幕上的情况：{是否可见(1/0), 条目中 view 的顶部在屏幕上的 y}
     *
     * @param viewHeight   view 的高度
     * @param topOffset    顶部被遮挡的高度
     * @param bottomMargin 底部被遮挡的高度
     */
    public static int[] getListViewVisiableRect(ListView listView, View view, int pos, int viewHeight, int topOffset, int bottomMargin) {
        if (!isListViewVideoVisiable(listView, pos) || view == null) {
            return new int[]{0, 0};
        }
        return getVisiableRect(view, viewHeight, topOffset, bottomMargin);
    }

    /**
     * RecyclerView 中 pos 位置的条目在屏幕上的情况：{是否可见(1/0), view 的顶部在屏幕上的 y}
     */
    public static int[] getRecyclerViewVisiableRect(RecyclerView recyclerView, View view, int pos, int viewHeight, int topOffset, int bottomMargin, int headerCount) {
        if (!isListViewVideoVisiable(recyclerView, view, pos, headerCount) || view == null) {
            return new int[]{0, 0};
        }
        return getVisiableRect(view, viewHeight, topOffset, bottomMargin);
    }

    private static int[] getVisiableRect(View view, int viewHeight, int topOffset, int bottomMargin) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];
        int height = viewHeight > 0 ? viewHeight : view.getHeight();
        int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
        boolean visible = y + height > topOffset && y < screenHeight - bottomMargin;
        return new int[]{visible ? 1 : 0, y};
    }

    /**
     * 图片加载失败时显示与占位相同的底色
     */
    public static void setFailedPlaceholder(ImageLoadParams params) {
        if (params != null && params.placeholder != 0) {
            params.failureRes = params.placeholder;
        }
    }

    /**
     * 文字在给定宽度下的行数
     */
    public static int getTextViewLineCount(TextView textView, String text, int width) {
        if (textView == null || TextUtils.isEmpty(text) || width <= 0) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }

    /**
     * 扩大 view 的点击区域（px）
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * 浮标图片按屏幕宽度缩放后的宽度（图片按 750 宽的设计稿制作）
     */
    public static int getBesideWidth(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return (int) (bitmap.getWidth() * DeviceUtils.getScreenWidth(context) / DESIGN_WIDTH);
    }

    public static int getBesideHeight(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return (int) (bitmap.getHeight() * DeviceUtils.getScreenWidth(context) / DESIGN_WIDTH);
    }

    /**
     * 插屏广告页的状态栏设为透明
     */
    public static void setStatusColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}

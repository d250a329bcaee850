package com.quavolix.crsdk.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNativeStrand;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.InmobiLoadListener;

/**
 * inmobi 开屏广告的加载与展示（inmobi2 来源）。预加载的广告对象通过 {@link #setObjDiff(Object)} 交给展示页
 */
public class InmobiDiff {

    /**
     * 预加载好、交给开屏页展示的广告对象
     */
    private static Object sObjDiff;

    /**
     * 本实例加载到的广告对象
     */
    private Object mInmobi;

    public static void setObjDiff(Object obj) {
        sObjDiff = obj;
    }

    public Object getStaticInmobi() {
        return sObjDiff;
    }

    public Object getInmobi() {
        return mInmobi;
    }

    public static boolean isInmobi2(String source) {
        return CRSource.INMOBI2.equals(source);
    }

    public static boolean isInmobi2(CRModel model) {
        return model != null && isInmobi2(model.source);
    }

    public static boolean isInmobiReady(Object ad) {
        return ad instanceof InMobiNativeStrand;
    }

    /**
     * 广告对象存在且没有被校验规则判为不展示
     */
    public static boolean isInmobiValidate(CRModel model, Object ad) {
        if (!isInmobiReady(ad) || model == null) {
            return false;
        }
        return !CRController.getInstance().handleCheckValidateLog(model, model.title + model.content, model.attr_text, model.toString());
    }

    /**
     * 上报取到的广告是否有效；该位置算作已展示而广告无效时同时上报曝光
     */
    public static void reportGet(CRModel model, Object ad, boolean isValidate, boolean isShow) {
        if (model == null) {
            return;
        }
        CRController.getInstance().postSDKStatics(model, ACTION.SDK_GET, ad == null ? "" : String.valueOf(ad), isValidate);
        if (isShow && !isValidate) {
            CRController.getInstance().postStatics(model, ACTION.SHOW);
        }
    }

    /**
     * 加载广告位 pid 的广告，结果回调给 listener
     */
    public void loadInmobiAD(Context context, String pid, final InmobiLoadListener listener) {
        long placementId;
        try {
            placementId = Long.parseLong(pid);
        } catch (Exception e) {
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        InMobiNativeStrand strand = new InMobiNativeStrand(context, placementId, new InMobiNativeStrand.NativeStrandAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNativeStrand nativeStrand) {
                mInmobi = nativeStrand;
                if (listener != null) {
                    listener.succeed(nativeStrand);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNativeStrand nativeStrand, InMobiAdRequestStatus status) {
                mInmobi = null;
                if (listener != null) {
                    listener.fail();
                }
            }

            @Override
            public void onAdImpressed(InMobiNativeStrand nativeStrand) {
            }

            @Override
            public void onAdClicked(InMobiNativeStrand nativeStrand) {
                if (listener != null) {
                    listener.click(null);
                }
            }
        });
        strand.load();
    }

    /**
     * 广告的视图，没有则返回 null
     */
    public View getInmobiView(Object ad, ViewGroup parent) {
        if (ad instanceof InMobiNativeStrand) {
            return ((InMobiNativeStrand) ad).getStrandView(null, parent);
        }
        return null;
    }

    public void releaseInmobi() {
        mInmobi = null;
    }
}

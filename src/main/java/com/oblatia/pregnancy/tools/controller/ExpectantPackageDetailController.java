package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderTotalListener;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.ExpectantPackDetailEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageDetailEvent;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageDetailManager;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 待产包物品详情：详情请求、本地物品的查找与保存、同步、购买信息输入的限制与图片上传
 */
public class ExpectantPackageDetailController extends PregnancyToolBaseController {

    @Inject
    Lazy<ExpectantPackageDetailManager> detailManager;
    @Inject
    Lazy<ExpectantPackageManager> manager;

    @Inject
    public ExpectantPackageDetailController() {
    }

    /**
     * 请求物品详情，结果（失败时为null）以ExpectantPackageDetailEvent发出
     */
    public void requestPackageDetail(Context context, final int packageId, final int packageUserId, final String from) {
        submitNetworkTask("requestExpectantPackageDetail", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<ExpectantPackageDetailDO> result = detailManager.get()
                        .loadPackageDetail(getHttpHelper(), packageId, packageUserId, from);
                ExpectantPackageDetailDO detail = null;
                if (result != null && result.isSuccess()) {
                    detail = result.getResult();
                }
                EventBus.getDefault().post(new ExpectantPackageDetailEvent(detail));
            }
        });
    }

    /**
     * 按名称与添加时间找当前用户的本地物品（本地新加、尚无ID的物品）
     */
    public ExpectantPackageGoodsDO findGoods(String name, long addTime) {
        return manager.get().queryGoodsByNameAndTime(getUserId(), name, addTime);
    }

    /**
     * 保存物品的购买信息；本地没有这件物品时新增
     */
    public void saveGoods(final ExpectantPackageGoodsDO goods) {
        submitLocalTask("saveExpectantPackageGoods", new HttpRunnable() {
            @Override
            public void run() {
                long userId = getUserId();
                goods.setUserId(userId);
                manager.get().convertShowImageList(goods, true);
                ExpectantPackageGoodsDO local = manager.get()
                        .queryGoodsByPackage(userId, goods.getPackage_id(), goods.getPackage_user_id());
                if (local != null) {
                    goods.setColumnId(local.getColumnId());
                    manager.get().updateGoodsDetails(goods);
                } else {
                    manager.get().insertGoods(goods);
                }
                EventBus.getDefault().post(new com.oblatia.pregnancy.tools.event.ExpectantPackageStateChangeEvent());
            }
        });
    }

    /**
     * 把本地待同步的物品提交到服务器
     */
    public void syncExpectantPackage(final Context context) {
        submitNetworkTask("syncExpectantPackage", new HttpRunnable() {
            @Override
            public void run() {
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    manager.get().syncPackage(context, isVirtualAccount(), getUserId(), 0, getHttpHelper());
                }
            }
        });
    }

    public boolean hasNickName() {
        return !TextUtils.isEmpty(getNickName());
    }

    /**
     * 上传选好的图片；上传完成后以ExpectantPackDetailEvent发出图片（上传成功的为地址，失败的仍为本地路径，同步时再传）
     */
    public void uploadPicsToQiniu(Context context, List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        List<UnUploadPicModel> models = new ArrayList<UnUploadPicModel>();
        for (String path : pathList) {
            models.add(new UnUploadPicModel(path, new File(path).getName()));
        }
        final List<String> images = Collections.synchronizedList(new ArrayList<String>());
        UploadParams params = UploadParams.newBuilder().setCompress(true).setAsync(true)
                .setUploaderType(ImageupLoaderType.QINIU.value()).build();
        ImageUploader.getInstance().uploadPicsWithTotal(models, params, new ImageUploadListener() {
            @Override
            public void onSuccess(String path) {
                images.add(ImageUploaderUtil.getImageUrl(new File(path).getName()));
            }

            @Override
            public void onFail(String filePath, String errorCode, String errorMessage) {
                images.add(filePath);
            }
        }, new ImageUploaderTotalListener() {
            @Override
            public void onSuccess() {
                post();
            }

            @Override
            public void onFail(List<String> errorCodes, String errors, String caller) {
                post();
            }

            private void post() {
                EventBus.getDefault().post(new ExpectantPackDetailEvent(new ArrayList<String>(images)));
            }
        });
    }

    /**
     * 购买数量：整数，至少为1，最多两位
     */
    public InputFilter[] createNumInputFilter(final Context context) {
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                if (!"".equals(sourceText)) {
                    String destText = dest.toString();
                    if (TextUtils.isEmpty(destText)) {
                        if ("0".equals(sourceText)) {
                            ToastUtils.showToast(context, "不能为0");
                            return "1";
                        }
                    } else if (destText.length() > 1) {
                        ToastUtils.showToast(context, "不能超过99");
                        int exceedCount = destText.length() + 1 - 2;
                        if (exceedCount > 0) {
                            return source.subSequence(start, Math.max(start, end - exceedCount));
                        }
                    }
                }
                return null;
            }
        }};
        return filters;
    }

    /**
     * 购买价格：保留一位小数，整数部分最多四位
     */
    public InputFilter[] createPriceInputFilter(final Context context) {
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                if (!"".equals(sourceText)) {
                    String destText = dest.toString();
                    if (!TextUtils.isEmpty(destText)) {
                        String[] parts = destText.split("\\.");
                        if (parts.length > 1) {
                            int exceedCount = parts[1].length();
                            if (exceedCount > 0) {
                                return source.subSequence(start, Math.max(start, end - exceedCount));
                            }
                        }
                        if (!".".equals(sourceText) && !destText.contains(".") && destText.length() > 3) {
                            ToastUtils.showToast(context, "不能超过9999.9");
                            int exceedCount = destText.length() + 1 - 4;
                            if (exceedCount > 0) {
                                return source.subSequence(start, Math.max(start, end - exceedCount));
                            }
                        }
                    } else {
                        if (".".equals(sourceText)) {
                            return "0" + sourceText;
                        }
                        if ("0".equals(sourceText)) {
                            return "";
                        }
                    }
                }
                return null;
            }
        }};
        return filters;
    }
}

/*
 * Loads the detail of one expectant package from the server as a single JSON object parsed into
 * ExpectantPackageDetailDO, and uploads pictures through the ImageUploader singleton using the
 * Qiniu uploader type. Like the other managers, the loader prints and swallows HttpException,
 * ParseException and IOException and returns null in that case.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 待产包详情业务层.
 */
public class ExpectantPackageDetailManager extends PregnancyToolBaseManager {


    @Inject
    public ExpectantPackageDetailManager() {
    }

    /**
     * 获取待产包详情.
     */
    public HttpResult<ExpectantPackageDetailDO> loadPackageDetail(HttpHelper httpHelper, int id, int packageUserId, String from) {

        // Three parameters are always sent. For example, id 5, packageUserId 0 and from "list"
        // give package_id=5, package_user_id=0 and from=list. A null from is stored as a null map
        // value, which HashMap permits.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("package_id", String.valueOf(id));
        eventParams.put("package_user_id", String.valueOf(packageUserId));
        eventParams.put("from", from);


        HttpResult<ExpectantPackageDetailDO> response = null;
        try {
            // Uses requestWithinParseJson rather than the array variant, so the typed result
            // carries one ExpectantPackageDetailDO.
            response = requestWithinParseJson(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_DETAIL.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_DETAIL.getMethod(),
                    new RequestParams(eventParams),
                    ExpectantPackageDetailDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 通过七牛上传图片, 列表为空时不做处理.
     */
    public void uploadPackagePictures(Context context, List<UnUploadPicModel> pictures) {
        if (null != pictures && pictures.size() > 0) {
            // Builds one UploadParams for the whole list, with compression on, background upload
            // on and the Qiniu uploader type.
            UploadParams uploadParams = UploadParams.newBuilder().setCompress(true).setInBackground(true).setUploaderType(ImageupLoaderType.QINIU.value()).build();
            ImageUploader.getInstance().uploadPics(pictures, uploadParams, null);
        }
    }


}

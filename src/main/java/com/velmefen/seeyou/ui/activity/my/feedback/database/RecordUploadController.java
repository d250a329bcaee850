/*
 * Uploads the signed-in user's local record database file to remote storage and remembers where it
 * can be fetched. A single shared controller, created lazily, builds a timestamped upload name,
 * checks that the database file exists, and hands it to the shared ImageUploader configured for
 * OSS and database media. When the uploader reports success, the callback builds the remote URL
 * and saves it in AccountHelper under "recordUrl".
 */
package com.velmefen.seeyou.ui.activity.my.feedback.database;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;

public class RecordUploadController {
    private static final String TAG = "RecordUploadController";
    private static RecordUploadController instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static RecordUploadController getInstance(){
        if(instance == null){
            instance = new RecordUploadController();
        }
        return instance;
    }

    public void uploadDatabase(final Context context){
        // The number returned by getUserType is used both in the local database file name and in
        // the upload name.
        int userId = UserController.getInstance().getUserType(context);
        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        // Example: with a value of 3 and a clock of 12345 ms, the upload name is
        // "record3_12345.db" and the local file read is "record3.db".
        final String fileName = "record"+userId+"_"+System.currentTimeMillis()+".db";
        unUploadPicModel.strFileName = fileName;
        File file = context.getDatabasePath("record"+userId+".db");
        // If the database file is absent, nothing is uploaded and no callback runs.
        if(file.exists()){
            unUploadPicModel.strFilePathName = file.getAbsolutePath();
            final UploadParams params = UploadParams.newBuilder().setServerType(ImageupLoaderType.OSS.value())
                    .setMediaType(ImageUploaderMediaType.DB).setCustomName(true).build();
            ImageUploader.getInstance().uploadPic(unUploadPicModel,params,new ImageUploadListener() {
                @Override
                public void onSuccess(String strFilePathName) {
                    // The URL is built from the fixed prefix plus the locally chosen fileName. The
                    // path passed to this callback is not used.
                    String cdn = "https://upload-bucket.example/"+fileName; // 手动拼接的
                    AccountHelper accountHelper = AccountHelper.getInstance(context);
                    LogUtils.debug(TAG,("upload db： "+cdn));
                    accountHelper.setValue("recordUrl",cdn);
                }

                @Override
                public void onProcess(String strFilePathName, int process) {
                }

                // On failure nothing is stored, so any earlier "recordUrl" value stays as it was.
                @Override
                public void onFail(String strFilePathName, String strErrCode, String strMsg) {
                }
            });
        }


    }
}

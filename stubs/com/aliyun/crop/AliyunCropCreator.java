// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): gives the cropper. The
// stand-in has no encoder: each job fails at once through CropCallback.onError with
// ERROR_NO_ENGINE and writes no file; video durations are read with the platform's retriever.
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

public class AliyunCropCreator {
    /** The error code of every job: the native crop engine is not there. */
    public static final int ERROR_NO_ENGINE = -20003002;

    private static AliyunICrop instance;

    public static synchronized AliyunICrop getCropInstance(Context context) {
        if (instance == null) {
            instance = new Cropper();
        }
        return instance;
    }

    public static synchronized void destroyCropInstance() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    private static class Cropper implements AliyunICrop {
        private CropParam param;
        private CropCallback callback;

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public int startCrop() {
            if (callback != null) {
                callback.onError(ERROR_NO_ENGINE);
            }
            return ERROR_NO_ENGINE;
        }

        @Override
        public void cancel() {
            if (callback != null) {
                callback.onCancelComplete();
            }
        }

        @Override
        public long getVideoDuration(String path) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return d == null ? 0 : Long.parseLong(d);
            } catch (Exception e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

package com.oblatia.pregnancy.event;

import android.graphics.Bitmap;

/**
 * 图片已保存到文件，bitmap可回收；notifyPhotoChange为是否通知头像变更
 */
public class SaveBmp2FileEvent {
    public Bitmap bitmap;
    public boolean notifyPhotoChange;

    public SaveBmp2FileEvent(Bitmap bitmap, boolean notifyPhotoChange) {
        this.bitmap = bitmap;
        this.notifyPhotoChange = notifyPhotoChange;
    }
}

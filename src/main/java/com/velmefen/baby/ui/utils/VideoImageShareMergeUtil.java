package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.velmefen.baby.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享视频时用的图：在视频封面上画一个播放按钮，存到缓存目录。封面不是本地文件或画不出时，原样返回封面地址。
 */
public class VideoImageShareMergeUtil {

    private final Context context;
    private final String imagePath;

    public VideoImageShareMergeUtil(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    /** 合成后图片的本地路径 */
    public String getLocalPath() {
        if (imagePath == null || !new File(imagePath).exists()) {
            return imagePath;
        }
        Bitmap cover = BitmapFactory.decodeFile(imagePath);
        if (cover == null) {
            return imagePath;
        }
        Bitmap merged = cover.copy(Bitmap.Config.ARGB_8888, true);
        cover.recycle();
        Canvas canvas = new Canvas(merged);
        Drawable play = context.getResources().getDrawable(R.drawable.selector_video_play);
        int size = Math.min(merged.getWidth(), merged.getHeight()) / 3;
        int left = (merged.getWidth() - size) / 2;
        int top = (merged.getHeight() - size) / 2;
        play.setBounds(left, top, left + size, top + size);
        play.draw(canvas);
        File out = new File(context.getCacheDir(), "share_video_" + Math.abs(imagePath.hashCode()) + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            merged.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        } finally {
            merged.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

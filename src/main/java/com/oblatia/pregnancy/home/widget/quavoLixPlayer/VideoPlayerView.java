package com.oblatia.pregnancy.home.widget.quavoLixPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * 首页育儿相册里的视频播放器：在播放器之上可判断画面的 surface 是否已就绪（就绪后才能设置视频）
 */
public class VideoPlayerView extends QuavolixPlayerView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 画面的 surface 已可用
     */
    public boolean hasSurface() {
        return hasSurface(this);
    }

    private static boolean hasSurface(View view) {
        if (view instanceof TextureView) {
            return ((TextureView) view).isAvailable();
        }
        if (view instanceof SurfaceView) {
            return ((SurfaceView) view).getHolder().getSurface() != null
                    && ((SurfaceView) view).getHolder().getSurface().isValid();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasSurface(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

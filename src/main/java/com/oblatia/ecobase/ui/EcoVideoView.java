/*
 * Video player view that adds cover-image handling and a play/complete listener on top of
 * BaseVideoView. The cover can come from a URL sized to the view width, from an explicit size, or
 * from the first sync frame decoded from the video on a background task. setPlaySource keeps the
 * source so that onComplete can hand it to the listener's onFinish2. The cover size falls back to
 * the screen width and a 200dp dimension while it is unset.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.EcoImageLoaderUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoMobileNetworkLayout;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

public class EcoVideoView extends BaseVideoView {
    /**
     * Cover width and height in pixels; 0 means unset, and the getters then fill in a default on
     * first read.
     */
    private int picWidth;
    private int picHeight;

    public EcoVideoView(Context context) {
        super(context);
    }

    public EcoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置视频封面
     *
     * @param pic
     */
    @Override
    public void setVideoPic(String pic) {
        LoaderImageView videoCoverImv = getVideoCoverImv();
        if (videoCoverImv != null) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderRes = params.errorRes = R.color.black_f;
            int width = getPicWidth();
            // When the URL encodes the image size as two ints (width, height), the height keeps
            // that aspect ratio at the view width. A 640x360 image at width 1080 gives
            // 1080*360/640 = 607 after integer division, and a zero source width leaves the height
            // at 0.
            int[] imgSize = UrlUtil.parseImageSize(pic);
            if (imgSize != null && imgSize.length == 2) {
                int height = 0;
                if (imgSize[0] != 0) {
                    height = (width * imgSize[1]) / imgSize[0];
                }
                LogUtils.log("EcoVideoView", "height = " + height + "width = " + width);
                params.height = height;
                params.width = width;
            } else {
                params.width = getPicWidth();
                params.height = getPicHeight();
            }
            params.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext(), videoCoverImv, pic, params, null);
        }
    }

    /**
     * 直接加载封面图片
     *
     * @param pic
     */
    public void loadCoverImage(Context mContext, String pic, int widthSpec, int heightSpec) {
        // Nothing is loaded for a null context or an empty URL; the size specs go straight to the
        // image loader utility.
        if (mContext == null || TextUtils.isEmpty(pic))
            return;
        LoaderImageView videoCoverImv = getVideoCoverImv();
        if (videoCoverImv != null) {
            EcoImageLoaderUtils.loadImageWithSize(mContext, videoCoverImv, pic, widthSpec, heightSpec);
        }
    }

    /**
     * Kept so onComplete can report which source finished.
     */
    private String playSource;
    @Override
    public void setPlaySource(String playSource) {
        this.playSource = playSource;
        super.setPlaySource(playSource);
    }

    public void setVideoStatus(OnVideoStatus videoStatus) {
        this.videoStatusListener = videoStatus;
    }

    public void setPicWidth(int width) {
        this.picWidth = width;
    }

    public void setPicHeight(int height) {
        this.picHeight = height;
    }

    /**
     * 图片高度
     *
     * @return
     */
    public int getPicHeight() {
        // Lazily defaults to the dp_value_200 dimension and caches it, so after setPicHeight(0)
        // the default is recomputed on the next read.
        if (picHeight == 0) {
            picHeight = (int) getContext().getResources().getDimension(R.dimen.dp_value_200);
        }
        return picHeight;
    }

    /**
     * 图片宽度
     *
     * @return
     */
    public int getPicWidth() {
        // Lazily defaults to the screen width in pixels, cached the same way as the height.
        if (picWidth == 0) {
            picWidth = DeviceUtils.getScreenWidth(getContext());
        }
        return picWidth;
    }

    /**
     * 显示某一帧的画面
     */
    public void loadVideoFrame(Context mContext, final String url) {
        if (!TextUtils.isEmpty(url)) {
            // Decoding runs as a ThreadUtil task; onFinish receives whatever onExcute returned,
            // and only a non-null Bitmap is put on the cover.
            ThreadUtil.addTask(mContext, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // URLs starting with http use the header-taking setDataSource overload
                        // with an empty header map; anything else is passed as a path string.
                        if (url.startsWith("http")) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            retriever.setDataSource(url, headers);
                        } else {
                            retriever.setDataSource(url);
                        }
                        // Asks for the sync frame closest to time 0, which is the first key frame.
                        Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//时间位置
                        return bitmap == null ? null : bitmap;
                    } finally {
                        // release runs whether decoding succeeded or threw, and any failure of
                        // release itself is only logged.
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            LogUtils.log(TAG, "release retriever failed: " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFinish(Object bitmap) {
                    if (bitmap != null) {
                        getVideoCoverImv().setImageBitmap((Bitmap) bitmap);
                    }
                }
            });
        }
    }

    public interface OnVideoStatus {
        void onFinish2(String source);

        void onPlay();
    }

    /**
     * Single listener slot; setVideoStatus replaces it, and null turns the callbacks off.
     */
    public OnVideoStatus videoStatusListener;

    /**
     * 隐藏移动网络布局的 时间 ---- 流量
     */
    public void hideMobileNetworkTime() {
        VideoMobileNetworkLayout mobileNetworkLayout = getMobileNetworkLayout();
        if (mobileNetworkLayout != null) {
            // Hides both the time text and its parent LinearLayout, so the whole time row
            // disappears, not just the text.
            TextView timeTV = (TextView) mobileNetworkLayout.findViewById(R.id.video_mobile_network__time_tv);
            if (timeTV != null) {
                LinearLayout layout = ((LinearLayout) timeTV.getParent());
                if (layout != null) layout.setVisibility(View.GONE);
                timeTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示 全屏按钮
     *
     * @param visible
     */
    public void setVideoFullScreenVisible(int visible) {
        VideoOperateLayout operateLayout = getOperateLayout();
        if (operateLayout != null) {
            // The int is passed through unchanged to the operate layout; nothing happens if that
            // layout is absent.
            operateLayout.setFullScreenVisible(visible);
        }
    }

    @Override
    public void onPlayEvent() {
        // The base handling runs first, and then the listener is told that playback started.
        super.onPlayEvent();
        if (videoStatusListener != null) {
            videoStatusListener.onPlay();
        }
    }

    @Override
    public void onComplete() {
        // The listener gets the source last passed to setPlaySource, or null if none was set.
        super.onComplete();
        if (videoStatusListener != null) {
            videoStatusListener.onFinish2(playSource);
        }
    }

    private static final String TAG = "EcoVideoView";

}

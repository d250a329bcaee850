/*
 * A frame layout that wraps a video view and forces its own measure and layout after every layout
 * request. Each requestLayout posts a runnable that re-measures the layout at exactly its current
 * width and height and lays it out at its current bounds, so the child video view is resized on
 * the next message loop cycle.
 */
package com.quavolix.android.react.uimanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtils;

public class AMYRNVideoLayout extends FrameLayout {

    private BaseVideoView videoView;

    public AMYRNVideoLayout(@NonNull Context context) {
        super(context);
    }

    public AMYRNVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AMYRNVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The video view is added as a full-size child. Calling this again adds another child, and the
     * field keeps only the latest one.
     */
    public void setQuavolixVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
        addView(this.videoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseVideoView getQuavolixVideoView() {
        return videoView;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        LogUtils.d("test", "requestLayout");
        // Every call posts the runnable again, so several requests in one frame cause several
        // identical passes.
        this.post(layoutRunnable);
    }

    // 重新按当前尺寸测量并布局
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("AMYRNVideoLayout", "requestlayout(), width:" + getWidth() + ",height:" + getHeight() + ",top:" + getTop() + ",left:" + getLeft() + ", right:" + getRight() + ",bottom:" + getBottom());
            AMYRNVideoLayout.this.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            AMYRNVideoLayout.this.layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void setId(int id) {
        // Requires setQuavolixVideoView to have been called first, or videoView is null.
        super.setId(id);
        // Stores the layout's id on the video view under the video_view_id tag, so the video view
        // can be matched to this layout.
        videoView.setTag(R.id.video_view_id, id);
    }
}

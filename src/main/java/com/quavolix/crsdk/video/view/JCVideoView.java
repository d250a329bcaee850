package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The concrete JC video view: a {@link JCVideoPlayer} with its default layout. Pages use it (or
 * its topic / ad subclasses) for inline and full-screen videos.
 */
public class JCVideoView extends JCVideoPlayer {

    public JCVideoView(Context context) {
        super(context);
    }

    public JCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

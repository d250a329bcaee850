package com.quavolix.media.player.client.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The texture a screen's shared player draws into: the screen sets its own surface listener and
 * binds the player through its bridge when the texture becomes available.
 */
public class QuavolixPlayerTextureView extends QuavolixPlayerView {

    public QuavolixPlayerTextureView(Context context) {
        super(context);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.oblatia.framework.ui.video;

import android.view.View;

import com.quavolix.media.player.client.ui.IQuavolixViewBridge;

/**
 * A view bridge that also tells which video view it belongs to, so that code holding only the
 * player (for example the auto-play of a list) can find the view that plays in it.
 */
public abstract class XQuavolixViewBridge implements IQuavolixViewBridge {

    /** The video view (the whole widget, not only its texture) this bridge joins to the player. */
    public abstract View getView();

    /** Same as {@link #getView()}. */
    public View getVideoView() {
        return getView();
    }
}

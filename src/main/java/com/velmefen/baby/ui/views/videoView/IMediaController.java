/*
 * Declares the controller calls a video view needs: showing with or without a timeout, hiding,
 * enabling, anchoring and binding a player.
 */
package com.velmefen.baby.ui.views.videoView;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void show();

    void show(int timeout);

    void setAnchorView(View view);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

    void attachToView(View anchorView);

	boolean isShowing();

	void hide();
}

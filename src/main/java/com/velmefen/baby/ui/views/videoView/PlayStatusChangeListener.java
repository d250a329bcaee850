package com.velmefen.baby.ui.views.videoView;

public interface PlayStatusChangeListener {
}

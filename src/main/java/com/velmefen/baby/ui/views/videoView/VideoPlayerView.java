package com.velmefen.baby.ui.views.videoView;

public class VideoPlayerView {
}

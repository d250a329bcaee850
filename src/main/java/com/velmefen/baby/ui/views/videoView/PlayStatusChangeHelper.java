/*
 * Gives empty bodies for the PlayStatusChangeListener callbacks for playback and controller
 * events, so a subclass overrides only those it reacts to; being abstract, it must be subclassed
 * even when nothing is overridden.
 */
package com.velmefen.baby.ui.views.videoView;

public abstract class PlayStatusChangeHelper implements PlayStatusChangeListener{

    @Override
    public void onPrepared() {}

    @Override
    public void onPlaybackResumed() {}

    @Override
    public void onPlaybackPaused() {}

    @Override
    public void onProgressChanged(long currentPosition, long duration) {}

    @Override
    public void onBufferingStarted() {}

    @Override
    public void onPlaybackStopped() {}

    @Override
    public void onPlaybackError() {}

    @Override
    public void onPlaybackCompleted() {}

    @Override
    public void onSeekEnded() {}
    
	@Override
	public void onControllerHidden() {}
	
	@Override
	public void onControllerShown() {}
	
	@Override
	public void onControllerVisibilityChanged(boolean visible) {}
}

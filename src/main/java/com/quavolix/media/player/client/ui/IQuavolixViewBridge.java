package com.quavolix.media.player.client.ui;

/**
 * What joins a view to a shared player: the player draws into the bridge's view, and tells the
 * bridge to reset when another view takes the player over.
 */
public interface IQuavolixViewBridge {

    /** The view the player draws into; null for sound only. */
    QuavolixPlayerView getQuavolixPlayerView();

    /** Another view took the player: the view goes back to its idle look. */
    void reset();

    void play();

    void pause();
}

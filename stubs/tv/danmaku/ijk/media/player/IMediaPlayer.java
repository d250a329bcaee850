// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, which needs native code): the player
// type that info callbacks name, and the info codes they give.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
}

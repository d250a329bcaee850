// Stand-in for the Umeng share SDK's QZoneShareContent: the content of a post to that platform.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}

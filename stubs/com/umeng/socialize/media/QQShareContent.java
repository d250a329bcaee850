// Stand-in for the Umeng share SDK's QQShareContent: the content of a post to that platform.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

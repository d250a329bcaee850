package com.oblatia.framework.share.sdk;

import com.oblatia.framework.share.sdk.media.MeetyouediaObject;

/**
 * What a share carries: text, title, target URL and one media object.
 */
public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public String mFilePath;
    public MeetyouediaObject mediaObject;
    /** The message style asked for (see WeiXinShareContent), -1 for the one the content gives. */
    public int shareType = -1;
}

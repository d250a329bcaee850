// Stand-in for the WeChat OpenSDK's WXEmojiObject: an emoji image.
package com.tencent.mm.opensdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}

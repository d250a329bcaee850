// Stand-in for the WeChat OpenSDK's WXMediaMessage: one message to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** The content of a message: text, image, link, ... */
    public interface IMediaObject {
    }
}

// Stand-in for the WeChat OpenSDK's WXImageObject: image content.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}

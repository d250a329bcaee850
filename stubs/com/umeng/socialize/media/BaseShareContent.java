// Stand-in for the Umeng share SDK's BaseShareContent: title, text, link and media of one post.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String title;
    private String targetUrl;
    private String shareContent;
    private UMediaObject shareMedia;

    /** Sets the title. */
    public void a(String title) {
        this.title = title;
    }

    /** Sets the link. */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Sets the text. */
    public void d(String shareContent) {
        this.shareContent = shareContent;
    }

    /** Sets the image or other media. */
    public void a(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }
}

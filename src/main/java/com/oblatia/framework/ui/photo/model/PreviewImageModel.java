package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/**
 * One picture shown by the image preview: its address (a web url or a file path; the callers set
 * it under several names) and whether it is a local file. A picture is local when its address is
 * not a web url.
 */
public class PreviewImageModel implements Serializable {
    public String url;
    public String a;
    public String imageUrl;
    public String path;
    public String c;
    public boolean isLocal;
    public boolean b;
    public boolean isFromNetwork;
    public boolean isNetworkImage;
    public boolean realImageFromNet;
    public boolean isChecked;
    public boolean selected;

    /** The address, whichever name set it. */
    public String getUrl() {
        return url != null ? url : a != null ? a : imageUrl != null ? imageUrl : path != null ? path : c;
    }

    public boolean isLocalImage() {
        String u = getUrl();
        return u != null && !u.startsWith("http://") && !u.startsWith("https://");
    }
}

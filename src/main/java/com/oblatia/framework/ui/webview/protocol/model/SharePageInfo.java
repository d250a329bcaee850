package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * What the share button of a web page shares.
 */
public class SharePageInfo implements Serializable {
    public String title;
    public String content;
    public String imageURL;
    public String fromURL;
}

// Stand-in for ShareCallback of the Tencent ad SDK; share results of the landing page.
package com.tencent.tads.view;

public class ShareCallback extends AdServiceListener {

    private final AdPage mPage;

    public ShareCallback(AdPage page) {
        mPage = page;
    }
}

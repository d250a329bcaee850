// Stand-in for AdPageCallback of the Tencent ad SDK; hears the landing page come and go.
package com.tencent.tads.view;

public interface AdPageCallback {

    void onPageCreated();

    void onCloseClicked();

    void onPageExit();

    void onPageRemoved();
}

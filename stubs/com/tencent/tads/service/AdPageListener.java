// Stand-in for AdPageListener of the Tencent ad SDK; hears a landing page load and go.
package com.tencent.tads.service;

public interface AdPageListener {

    void onLoadStart();

    void onPageDestroyed();
}
